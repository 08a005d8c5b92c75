package com.brirevia.ebap.mer.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.passguard.PassGuardEdit;

import com.brirevia.ebap.mer.R;

/**
 * Binds the views and the clicks of MineUpdatePasswordActivity, and releases them in unbind.
 */
public class MineUpdatePasswordActivity_ViewBinding implements Unbinder {
    private MineUpdatePasswordActivity target;

    private View viewBtnSubmit;

    @UiThread
    public MineUpdatePasswordActivity_ViewBinding(MineUpdatePasswordActivity target) {
        // Binds against the window's decor view, so every view in the activity's content layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineUpdatePasswordActivity_ViewBinding(final MineUpdatePasswordActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws at bind time if the id is missing from the layout or the
        // view has another type, rather than failing later on first use.
        target.etUpdate = Utils.findRequiredViewAsType(source, R.id.et_update, "field 'etUpdate'", PassGuardEdit.class);
        target.etNew = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'etNew'", PassGuardEdit.class);
        target.etConfirm = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'etConfirm'", PassGuardEdit.class);
        target.updatePwd = Utils.findRequiredViewAsType(source, R.id.updatePwd, "field 'updatePwd'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewBtnSubmit = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so one tap calls onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineUpdatePasswordActivity target = this.target;
        // A second unbind throws. The target is cleared before the fields, so any later call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUpdate = null;
        target.etNew = null;
        target.etConfirm = null;
        target.updatePwd = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
