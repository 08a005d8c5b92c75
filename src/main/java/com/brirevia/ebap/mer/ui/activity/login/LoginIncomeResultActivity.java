/*
 * Shows a merchant registration's progress as a six-step track. initView reads a RegResponse from
 * the serializable intent extra "ACTIVITY_ACTION", fills in the shop name, the reformatted apply
 * date and the business nature, and saves the status code. initData maps that code to which step
 * dots are filled and which connectors are colored. It hides steps four and five for every code
 * except "06", which shows them along with a rejection cause. Three private helpers apply
 * visibility, dot drawables and line colors positionally to the bound views.
 */
package com.brirevia.ebap.mer.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.login.RegResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.MerchantUtils;

public class LoginIncomeResultActivity extends BaseActivity {


    @BindView(R.id.iv_result_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_result_shop_name)
    TextView tvName;
    @BindView(R.id.tv_result_shop_data)
    TextView tvData;
    @BindView(R.id.tv_result_shop_nature)
    TextView tvNature;
    @BindView(R.id.tv_result_six)
    TextView tvSix;
    @BindView(R.id.tv_result_four)
    TextView tvFour;
    @BindView(R.id.tv_result_four_note)
    TextView tvFourNote;
    @BindView(R.id.tv_result_four_error)
    TextView tvError;
    @BindView(R.id.tv_result_fives)
    TextView tvFives;
    @BindView(R.id.tv_result_fives_note)
    TextView tvFivesNote;

    /**
     * These are the six step dots, numbered one to six. initData switches each one's background
     * between a filled and a hollow drawable.
     */
    @BindView(R.id.iv_result_one)
    ImageView ivOne;
    @BindView(R.id.iv_result_two)
    ImageView ivTwo;
    @BindView(R.id.iv_result_three)
    ImageView ivThree;
    @BindView(R.id.iv_result_four)
    ImageView ivFour;
    @BindView(R.id.iv_result_fives)
    ImageView ivFives;
    @BindView(R.id.iv_result_six)
    ImageView ivSix;
    /**
     * One connector view per step. getLineVisibility recolors them, and getVisibility also toggles
     * the visibility of lines three to six.
     */
    @BindView(R.id.iv_result_line_one)
    View ivLineOne;
    @BindView(R.id.iv_result_line_two)
    View ivLineTwo;
    @BindView(R.id.iv_result_line_three)
    View ivLineThree;
    @BindView(R.id.iv_result_line_four)
    View ivLineFour;
    @BindView(R.id.iv_result_line_fives)
    View ivLineFives;
    @BindView(R.id.iv_result_line_six)
    View ivLineSix;
    private RegResponse regResponse;
    /**
     * Holds the merchant status code from the response. It stays null when the intent carries no
     * extra, and initData treats that the same as an empty code.
     */
    private String status;


    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_income_result;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.schedule), null, 0, 0, null);
        // The extra is fetched twice, once for the null check and once for the cast. A value that
        // is not a RegResponse throws ClassCastException at the cast.
        if (getIntent().getSerializableExtra("ACTIVITY_ACTION") != null) {
            regResponse = (RegResponse) getIntent().getSerializableExtra("ACTIVITY_ACTION");
            status = regResponse.getMchtStat();
            tvName.setText(regResponse.getMchtName());
            // Converts the apply date from the compact yyyyMMddHHmmss pattern to yyyy-MM-dd
            // HH:mm:ss for display.
            tvData.setText(DateUtils.formatDate(regResponse.getTaskApplyDate(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
            String mchtNature = regResponse.getMchtNature();
            String nature;
            // Only the code "00" selects the small/micro label; any other code gets the ordinary
            // label. mchtNature must be non-null, or equals throws.
            if (mchtNature.equals("00")) {
                nature = getString(R.string.small_micro_business);
            } else {
                nature = getString(R.string.ordinary_business);
            }
            tvNature.setText(nature);
        }

    }


    @Override
    protected void initData() {
        // A null or empty code and "01" render the same way. Only dot one is filled, steps four
        // and five are hidden, and the line colors stay as the layout defines them because
        // getLineVisibility is not called.
        if (status == null || status.isEmpty()) {
            getVisibility(View.GONE);
            getDianVisibility(R.mipmap.market_dian, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.oval_copy);
        } else if ("01".equals(status)) {
            getVisibility(View.GONE);
            getDianVisibility(R.mipmap.market_dian, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.oval_copy);
        } else if ("02".equals(status)) {
            getVisibility(View.GONE);
            getDianVisibility(R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.oval_copy);
            getLineVisibility(R.color.top_color, R.color.gray_main_two, R.color.gray_main_two, R.color.gray_main_two, R.color.gray_main_two, R.color.gray_main_two);
        } else if ("03".equals(status)) {
            getVisibility(View.GONE);
            getDianVisibility(R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.oval_copy);
            getLineVisibility(R.color.top_color, R.color.top_color, R.color.gray_main_two, R.color.gray_main_two, R.color.gray_main_two, R.color.gray_main_two);
        } else if ("04".equals(status)) {
            getVisibility(View.GONE);
            tvSix.setText(R.string.sh_cg);
            getDianVisibility(R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.market_dian);
            getLineVisibility(R.color.top_color, R.color.top_color, R.color.gray_main_two, R.color.gray_main_two, R.color.gray_main_two, R.color.top_color);
        } else if ("05".equals(status)) {
            getVisibility(View.GONE);
            tvSix.setText(R.string.se_sb);
            getDianVisibility(R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.market_dian);
            getLineVisibility(R.color.top_color, R.color.top_color, R.color.gray_main_two, R.color.gray_main_two, R.color.gray_main_two, R.color.top_color);
        } else if ("06".equals(status)) {
            getVisibility(View.VISIBLE);
            tvError.setText(MerchantUtils.getShopErrorMessage((Context) getActivity(), regResponse.getTaskOprCause()));
            getDianVisibility(R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.oval_copy, R.mipmap.oval_copy);
            getLineVisibility(R.color.top_color, R.color.top_color, R.color.top_color, R.color.top_color, R.color.gray_main_two, R.color.gray_main_two);
        } else if ("07".equals(status)) {
            getVisibility(View.GONE);
            tvSix.setText(R.string.sq_zz_cg);
            getDianVisibility(R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.market_dian);
            getLineVisibility(R.color.top_color, R.color.top_color, R.color.gray_main_two, R.color.gray_main_two, R.color.gray_main_two, R.color.top_color);
        } else if ("08".equals(status)) {
            tvSix.setText(R.string.sq_zz_sb);
            getVisibility(View.GONE);
            getDianVisibility(R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.market_dian, R.mipmap.oval_copy, R.mipmap.oval_copy, R.mipmap.market_dian);
            getLineVisibility(R.color.top_color, R.color.top_color, R.color.gray_main_two, R.color.gray_main_two, R.color.gray_main_two, R.color.top_color);
        }
    }

    /**
     * Shows or hides the step four and five block, including the error text and lines three to
     * five. Line six always takes the opposite state: it is GONE when the block is VISIBLE and
     * VISIBLE otherwise.
     */
    private void getVisibility(int visibility) {
        tvFour.setVisibility(visibility);
        tvFourNote.setVisibility(visibility);
        tvError.setVisibility(visibility);
        tvFives.setVisibility(visibility);
        tvFivesNote.setVisibility(visibility);
        ivFour.setVisibility(visibility);
        ivFives.setVisibility(visibility);
        ivLineThree.setVisibility(visibility);
        ivLineFour.setVisibility(visibility);
        ivLineFives.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            ivLineSix.setVisibility(View.GONE);
        } else {
            ivLineSix.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Applies the six drawable ids positionally to dots one to six. Callers pass the filled or
     * hollow drawable for each step.
     */
    private void getDianVisibility(int one, int two, int three, int four, int fives, int six) {
        ivOne.setBackgroundResource(one);
        ivTwo.setBackgroundResource(two);
        ivThree.setBackgroundResource(three);
        ivFour.setBackgroundResource(four);
        ivFives.setBackgroundResource(fives);
        ivSix.setBackgroundResource(six);
    }

    /**
     * Applies the same positional mapping to connectors one to six, using color resource ids that
     * setBackgroundResource turns into solid backgrounds.
     */
    private void getLineVisibility(int one, int two, int three, int four, int fives, int six) {
        ivLineOne.setBackgroundResource(one);
        ivLineTwo.setBackgroundResource(two);
        ivLineThree.setBackgroundResource(three);
        ivLineFour.setBackgroundResource(four);
        ivLineFives.setBackgroundResource(fives);
        ivLineSix.setBackgroundResource(six);
    }

}
