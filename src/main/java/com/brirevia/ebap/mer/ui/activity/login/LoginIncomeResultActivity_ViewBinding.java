/*
 * Connects LoginIncomeResultActivity's fields to views in an inflated layout. The constructor
 * looks up each id in source and assigns the result to the matching field, and unbind sets every
 * one of those fields back to null. No listeners are attached, so unbind only has to drop
 * references. Every lookup is required: an id missing from the layout, or a view of the wrong
 * class, stops construction with an exception that names the field.
 */
package com.brirevia.ebap.mer.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirevia.ebap.mer.R;

public class LoginIncomeResultActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind, so it also tells whether the bindings
     * have already been cleared.
     */
    private LoginIncomeResultActivity target;

    @UiThread
    public LoginIncomeResultActivity_ViewBinding(LoginIncomeResultActivity target, View source) {
        this.target = target;

        // Each typed lookup throws IllegalStateException, quoting the field description, if the id
        // is absent from source or the view is not the requested ImageView or TextView.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_result_logo, "field 'ivLogo'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_result_shop_name, "field 'tvName'", TextView.class);
        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_result_shop_data, "field 'tvData'", TextView.class);
        target.tvNature = Utils.findRequiredViewAsType(source, R.id.tv_result_shop_nature, "field 'tvNature'", TextView.class);
        target.tvSix = Utils.findRequiredViewAsType(source, R.id.tv_result_six, "field 'tvSix'", TextView.class);
        target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_result_four, "field 'tvFour'", TextView.class);
        target.tvFourNote = Utils.findRequiredViewAsType(source, R.id.tv_result_four_note, "field 'tvFourNote'", TextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_result_four_error, "field 'tvError'", TextView.class);
        target.tvFives = Utils.findRequiredViewAsType(source, R.id.tv_result_fives, "field 'tvFives'", TextView.class);
        target.tvFivesNote = Utils.findRequiredViewAsType(source, R.id.tv_result_fives_note, "field 'tvFivesNote'", TextView.class);
        target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_result_one, "field 'ivOne'", ImageView.class);
        target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_result_two, "field 'ivTwo'", ImageView.class);
        target.ivThree = Utils.findRequiredViewAsType(source, R.id.iv_result_three, "field 'ivThree'", ImageView.class);
        target.ivFour = Utils.findRequiredViewAsType(source, R.id.iv_result_four, "field 'ivFour'", ImageView.class);
        target.ivFives = Utils.findRequiredViewAsType(source, R.id.iv_result_fives, "field 'ivFives'", ImageView.class);
        target.ivSix = Utils.findRequiredViewAsType(source, R.id.iv_result_six, "field 'ivSix'", ImageView.class);
        // The connector fields are declared as plain View, so these lookups skip the type check
        // and accept any view class found at the id.
        target.ivLineOne = Utils.findRequiredView(source, R.id.iv_result_line_one, "field 'ivLineOne'");
        target.ivLineTwo = Utils.findRequiredView(source, R.id.iv_result_line_two, "field 'ivLineTwo'");
        target.ivLineThree = Utils.findRequiredView(source, R.id.iv_result_line_three, "field 'ivLineThree'");
        target.ivLineFour = Utils.findRequiredView(source, R.id.iv_result_line_four, "field 'ivLineFour'");
        target.ivLineFives = Utils.findRequiredView(source, R.id.iv_result_line_fives, "field 'ivLineFives'");
        target.ivLineSix = Utils.findRequiredView(source, R.id.iv_result_line_six, "field 'ivLineSix'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read into a local and nulled before the fields are cleared, so a repeated
        // unbind throws at the check instead of running a second time.
        LoginIncomeResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the activity's view fields are all null, so any later access to them from
        // the activity, such as in initData or its helpers, throws NullPointerException.
        target.ivLogo = null;
        target.tvName = null;
        target.tvData = null;
        target.tvNature = null;
        target.tvSix = null;
        target.tvFour = null;
        target.tvFourNote = null;
        target.tvError = null;
        target.tvFives = null;
        target.tvFivesNote = null;
        target.ivOne = null;
        target.ivTwo = null;
        target.ivThree = null;
        target.ivFour = null;
        target.ivFives = null;
        target.ivSix = null;
        target.ivLineOne = null;
        target.ivLineTwo = null;
        target.ivLineThree = null;
        target.ivLineFour = null;
        target.ivLineFives = null;
        target.ivLineSix = null;
    }
}
