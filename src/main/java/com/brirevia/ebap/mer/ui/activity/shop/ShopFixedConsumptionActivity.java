/*
 * Step of a marketing-activity setup that edits the first rule entry of the activity request held
 * in the session. Two toggles set sectionParam3: "1" hides the amount inputs, and "0" shows them.
 * In the "0" mode, the next step validates both amounts and writes them into sectionParam1 and
 * sectionParam2. The next button replaces the request's rule list with that single entry and opens
 * the restriction-rule screen, whose 1044 result is passed up. initData must find the session
 * request, or the screen closes at once.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.shop.ActiveInfoMngRequest;
import com.brirevia.ebap.mer.request.shop.ArithcListRequest;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.MarketingMethodDialog;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopFixedConsumptionActivity extends BaseActivity {
    /**********************VIEW**************************/
    @BindView(R.id.ev_offer_rule_main_amount)
    EditText evYjAmount;            //营销金额
    @BindView(R.id.ev_offer_rule_max_amount)
    EditText evGdAmount;				//固定金额
    @BindView(R.id.tv_fixed_code_dt)
    TextView tvDtCode;	            //限制消费单条
    @BindView(R.id.tv_fixed_code_jt)
    TextView tvJtCode;				//限制消费阶梯
    @BindView(R.id.tv_yuan_txAmt)
    LinearLayout llYuan;
    /**********************VIEW**************************/

    /**********************DATA**************************/
    private ActiveInfoMngRequest activeInfoMngRequest;
    /**
     * The rule entry edited here: either the first of an existing list or a new one.
     */
    private ArithcListRequest aRequest;
    private List<ArithcListRequest> arithcList;
    /**********************DATA**************************/
    /**
     * 函数描述：初始化控件
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.market_pz), null, 0, 0, null);
    }

    /**
     * 函数描述 初始化数据
     */
    @Override
    protected void initData() {
        // With no active-info request in the session there is nothing to configure, so the
        // screen closes.
        if (AppSession.getInstance().getActiveInfoRequest() != null) {
            activeInfoMngRequest = AppSession.getInstance().getActiveInfoRequest();
            if (activeInfoMngRequest.getArithcList() != null) {
                arithcList = activeInfoMngRequest.getArithcList();
                // Reuses the first existing entry so its earlier values stay; an existing but
                // empty list throws here.
                aRequest = arithcList.get(0);
            } else {
                arithcList = new ArrayList<ArithcListRequest>();
                aRequest = new ArithcListRequest();
            }
        } else {
            finish();
            return;
        }
        // The screen starts in single mode whatever the entry held, matching the hidden amount
        // row.
        aRequest.setSectionParam3("1");
        llYuan.setVisibility(View.GONE);
        DateUtils.setAmountInput(evYjAmount);
        DateUtils.setAmountInput(evGdAmount);
    }

    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {//下一步

            // The list is cleared and refilled with aRequest alone, so the request always leaves
            // with exactly one rule entry. aRequest was taken before clearing, so it survives.
            arithcList.clear();
            // Amount checks run only in the mode that shows the amount row; in the other mode, any
            // params already on aRequest are left as they are.
            if (llYuan.getVisibility() == View.VISIBLE){

                //营销金额
                if("".equals(evYjAmount.getText().toString())){
                    showToast(ErrorMessages.getMessage("799958"));
                    return;
                }
                // Each amount is checked in order: empty, below 0.1, then above 99999999999. Each
                // failure shows its own message and stops.
                Double yj = Double.parseDouble(DateUtils.formatAmount(evYjAmount.getText().toString()));
                if (yj < 0.1){
                    showToast(ErrorMessages.getMessage("799957"));
                    return;
                }
                if (yj > 99999999999D){
                    showToast(ErrorMessages.getMessage("799901"));
                    return;
                }
                //固定金额
                if("".equals(evGdAmount.getText().toString())){
                    showToast(ErrorMessages.getMessage("799900"));
                    return;
                }
                Double gd = Double.parseDouble(DateUtils.formatAmount(evGdAmount.getText().toString()));
                if (gd < 0.1){
                    showToast(ErrorMessages.getMessage("799899"));
                    return;
                }
                if (gd > 99999999999D){
                    showToast(ErrorMessages.getMessage("799898"));
                    return;
                }
                // The fixed amount may not exceed the marketing amount: 100 and 20 pass, 100 and
                // 150 stop with 799894, and equal values pass.
                if (gd > yj){
                    showToast(ErrorMessages.getMessage("799894"));
                    return;
                }


                // Stored as the formatAmount strings, not as the parsed doubles.
                aRequest.setSectionParam1(DateUtils.formatAmount(evYjAmount.getText().toString()));
                aRequest.setSectionParam2(DateUtils.formatAmount(evGdAmount.getText().toString()));

            }
            arithcList.add(aRequest);
            activeInfoMngRequest.setArithcList(arithcList);
            // Request code 1001 is matched in onActivityResult.
            toActivityForResult(ShopRestrictionRuleActivity.class, 1001);

        } else if (v.getId() == R.id.iv_fixed_wh) {
            new MarketingMethodDialog(getActivity(),R.layout.dialog_marketing_method).show();
        } else if (v.getId() == R.id.tv_fixed_code_dt){
            //单条
            aRequest.setSectionParam3("1");
            llYuan.setVisibility(View.GONE);
            // The first pair styles the single toggle and the second the tiered one; the selected
            // toggle gets btn_shop_clerk_true and white text.
            setSelectBg(R.drawable.btn_shop_clerk_true,R.drawable.btn_radin_clerk,android.R.color.white,R.color.top_color);
        } else if (v.getId() == R.id.tv_fixed_code_jt){
            //阶梯
            aRequest.setSectionParam3("0");
            llYuan.setVisibility(View.VISIBLE);
            setSelectBg(R.drawable.btn_radin_clerk,R.drawable.btn_shop_clerk_true,R.color.top_color,android.R.color.white);
        }
    }

    /**
     * 函数描述：设置选中背景
     */
    private void setSelectBg(int dtBg,int jtBg,int dtColor,int jtColor){
        tvDtCode.setBackgroundResource(dtBg);
        tvJtCode.setBackgroundResource(jtBg);
        tvDtCode.setTextColor(getResources().getColor(dtColor));
        tvJtCode.setTextColor(getResources().getColor(jtColor));
    }

    @Override
    protected void handler(Message msg) {
    }

    /**
     * 函数描述：返回Activity请求
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1044 from that screen is forwarded; any other result leaves this screen open
        // for further edits.
        if (1001 == requestCode && 1044 == resultCode) {
            setResult(1044);
            ShopFixedConsumptionActivity.this.finish();
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fixed_cvonsumption;
    }
}
