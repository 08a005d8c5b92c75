/*
 * Shows a read-only detail page for the promotion stored in AppSession. initData reads that detail
 * once into aResponse, fills the header fields and the cycle checkbox, and builds the user and
 * merchant limit texts from the method limit list. It also fills the merchant grid and hides each
 * section that has no data. getRuleOffer runs only when the offer list is non-empty and turns each
 * entry into label/value rows whose layout depends on the active type. No handler messages are
 * acted on.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.request.home.ListDetailRequest;
import com.brirevia.ebap.mer.request.shop.ArithcListRequest;
import com.brirevia.ebap.mer.request.shop.MchtPayChnlListRequest;
import com.brirevia.ebap.mer.request.shop.MethodLmtListRequest;
import com.brirevia.ebap.mer.respons.login.AuthResponse;
import com.brirevia.ebap.mer.respons.shop.ActiveDtlQryResponse;
import com.brirevia.ebap.mer.ui.adapter.AuthCheckAdapter;
import com.brirevia.ebap.mer.ui.adapter.ListDetailAdapter2;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.view.ListviewScorllivew;
import com.brirevia.ebap.mer.ui.view.MultiGridView;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.MerchantUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title:{店铺详情规则}
 */
public class ShopRuleDetailActivity extends BaseActivity {
    @BindView(R.id.tv_market_manage_number)
    TextView tvNumber;
    @BindView(R.id.tv_market_manage_name)
    TextView tvName;
    @BindView(R.id.tv_market_manage_type)
    TextView tvType;
    @BindView(R.id.tv_market_manage_date)
    TextView tvDate;
    @BindView(R.id.tv_operation_budget)
    TextView tvBudget;

    @BindView(R.id.cb_shop_rule_period)
    CheckBox cbPeriod;//活动周期

    @BindView(R.id.tv_shop_xz)
    TextView tvShopXz;//支持商户使用范围提示
    @BindView(R.id.tv_jt_yx)
    TextView tvJtYx;//计通优享文案提示
    @BindView(R.id.ls_shop_offer_rule)
    ListviewScorllivew lvOfferRule;//优惠规则

    @BindView(R.id.tv_user_rule)
    TextView tvUserRule;//用户规则
    @BindView(R.id.tv_shop_rule)
    TextView tvShopRule;//商户规则
    @BindView(R.id.tv_shop_rule_detail)
    TextView tvShopBranches;//优惠门店

    @BindView(R.id.tv_user_rule_title)
    TextView tvRuleTitle;//用户使用规则
    @BindView(R.id.tv_offer_rule)
    TextView tvOfferRule;//优惠规则

    @BindView(R.id.tv_limit_rule)
    TextView tvLimitRule;//限制规则

    @BindView(R.id.gv_trans)
    MultiGridView gvTrans;//参与交易
    /**
     * Created only when the merchant list has entries; otherwise gvTrans keeps no adapter.
     */
    private AuthCheckAdapter gvTransAdapter;
    /**
     * One row per merchant from getMchtPayChnlList, rebuilt on each initData.
     */
    private List<AuthResponse> authList;
    /**
     * Adapter for the label/value offer rows in lvOfferRule.
     */
    private ListDetailAdapter2 rAdapter;//优惠规则
    /**
     * Label/value rows built by getRuleOffer; it can end up empty when the active type matches
     * none of its cases.
     */
    private List<ListDetailRequest> rList;
    /**
     * Set at the start of initData and read by getRuleOffer, so getRuleOffer must run after that
     * assignment.
     */
    private ActiveDtlQryResponse aResponse;


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.oper_rule_details), null, 0, 0, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_rule_detail;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Intentionally empty; this page posts and handles no messages.
     */
    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected void initData() {
        // The code reads getActiveDtlVO without a null check, so the session must already hold a
        // detail with its VO filled.
        aResponse = AppSession.getInstance().getActiveDetail();
        tvNumber.setText(aResponse.getActiveDtlVO().getActiveNo());
        tvName.setText(aResponse.getActiveDtlVO().getActiveName());
        // Both budgets write the same view, so when both are non-null the merchant budget set
        // second is the one shown. When both are null the view keeps its layout text.
        if (aResponse.getActiveDtlVO().getBankBudget() != null) {
            tvBudget.setText(DateUtils.formatAmount(aResponse.getActiveDtlVO().getBankBudget()));
        }
        if (aResponse.getActiveDtlVO().getMchtBudget() != null) {
            tvBudget.setText(DateUtils.formatAmount(aResponse.getActiveDtlVO().getMchtBudget()));
        }
        tvType.setText(MerchantUtils.getActiveTypeName(aResponse.getActiveDtlVO().getActiveType()));
        // Start and end dates come in as yyyyMMdd and are shown as yyyy-MM-dd, joined by tabs
        // around the word for "to".
        tvDate.setText(DateUtils.formatDate(aResponse.getActiveDtlVO().getsDate(), "yyyyMMdd", "yyyy-MM-dd")
                + "\t至\t" + DateUtils.formatDate(aResponse.getActiveDtlVO().geteDate(), "yyyyMMdd",
                "yyyy-MM-dd"));
        // Only the exact value "0" leaves the box unchecked; any other flag, including null,
        // checks it.
        if ("0".equals(aResponse.getActiveDtlVO().getCycleFlg())) {
            //不循环
            cbPeriod.setChecked(false);
        } else {
            //循环
            cbPeriod.setChecked(true);
        }
        // The title and list are shown or hidden together, so a promotion with no offer entries
        // shows no offer section at all.
        if (aResponse.getArithcList() != null && aResponse.getArithcList().size() > 0) {
            getRuleOffer();
            tvOfferRule.setVisibility(View.VISIBLE);
            lvOfferRule.setVisibility(View.VISIBLE);
        } else {
            tvOfferRule.setVisibility(View.GONE);
            lvOfferRule.setVisibility(View.GONE);
        }
        //        用户使用规则
        String userRule = "";
        if (aResponse.getMethodLmtList() != null) {
            for (int i = 0; i < aResponse.getMethodLmtList().size(); i++) {
                MethodLmtListRequest uRequest = aResponse.getMethodLmtList().get(i);
                // Role "1" is the per-user limit. A DAY entry is placed before the existing text and
                // an ALL entry appends, so the daily line always comes first. For example, DAY 2
                // followed by ALL 5 gives both lines, and ALL 5 followed by DAY 2 also gives both
                // lines, daily line first.
                if ("DAY".equals(uRequest.getLmtCycle()) && "1".equals(uRequest.getLmtRole())) {
                    userRule = "同一用户每天最多可享受" + uRequest.getLmtValue() + "次优惠" + "\n\n" + userRule;
                }
                if ("ALL".equals(uRequest.getLmtCycle()) && "1".equals(uRequest.getLmtRole())) {
                    userRule += "同一用户活动期间最多可享受" + uRequest.getLmtValue() + "次优惠";
                }
            }
        }
        // An empty result means no role "1" entry had a DAY or ALL cycle, so both the text and its
        // title are hidden.
        if (!"".equals(userRule)) {
            tvUserRule.setText(userRule);
        } else {
            tvUserRule.setVisibility(View.GONE);
            tvRuleTitle.setVisibility(View.GONE);
        }


        //        商户限制规则
        String shopRule = "";
        // Second pass over the same list; entries whose role is neither "0" nor "1" never show up
        // in either text.
        if (aResponse.getMethodLmtList() != null) {
            for (int i = 0; i < aResponse.getMethodLmtList().size(); i++) {
                MethodLmtListRequest uRequest = aResponse.getMethodLmtList().get(i);
                // Role "0" is the merchant quota. It uses the same prepend-then-append order as
                // the user rule above.
                if ("DAY".equals(uRequest.getLmtCycle()) && "0".equals(uRequest.getLmtRole())) {
                    shopRule = "每天最多有" + uRequest.getLmtValue() + "个优惠名额" + "\n\n" + shopRule;
                }
                if ("ALL".equals(uRequest.getLmtCycle()) && "0".equals(uRequest.getLmtRole())) {
                    shopRule += "活动期间最多有" + uRequest.getLmtValue() + "个优惠名额";
                }
            }
        }
        // With no merchant quota, the usage-scope hint is hidden along with the rule text.
        if (!"".equals(shopRule)) {
            tvShopRule.setText(shopRule);
        } else {
            tvShopXz.setVisibility(View.GONE);
            tvShopRule.setVisibility(View.GONE);
        }

        // The shared limit heading stays visible if either text has content and is hidden only
        // when both are empty.
        if ("".equals(shopRule) && "".equals(userRule)) {
            tvLimitRule.setVisibility(View.GONE);//限制规则
        }

        //参与交易
        authList = new ArrayList<>();
        if (aResponse.getMchtPayChnlList() != null && aResponse.getMchtPayChnlList().size() > 0) {
            for (int i = 0; i < aResponse.getMchtPayChnlList().size(); i++) {
                AuthResponse info = new AuthResponse();
                // The + "" turns each value into a String, so a null merchant number or name shows
                // as the text "null".
                info.setAuthId(aResponse.getMchtPayChnlList().get(i).getMchtNo() + "");
                info.setAuthName(aResponse.getMchtPayChnlList().get(i).getMchtName() + "");
                // Every merchant row gets isSelect set to "1"; nothing on this page changes it.
                info.setIsSelect("1");
                authList.add(info);
            }
            gvTransAdapter = new AuthCheckAdapter(getActivity(), authList);
            gvTrans.setAdapter(gvTransAdapter);
        } else {
            // Only the heading is hidden here; gvTrans stays in place with no adapter.
            tvShopBranches.setVisibility(View.GONE);
        }

    }

    /**
     * Turns each offer entry into label/value rows by active type. "01" and "03" give four rows
     * per entry (bounds plus two parameters), "02" gives two, and "04" gives one or three. An
     * unmatched type leaves rList empty but still sets the adapter.
     */
    private void getRuleOffer() {
        rList = new ArrayList<>();
        if ("01".equals(aResponse.getActiveDtlVO().getActiveType())) {
            for (int i = 0; i < aResponse.getArithcList().size(); i++) {
                ArithcListRequest aList = aResponse.getArithcList().get(i);
                ListDetailRequest request = new ListDetailRequest();
                request.setListLeft(getString(R.string.mini_amount));
                request.setListRight(DateUtils.formatAmount(aList.getSectionLeft()));
                rList.add(request);
                request = new ListDetailRequest();
                request.setListLeft(getString(R.string.max_amount));
                request.setListRight(DateUtils.formatAmount(aList.getSectionRight()));
                rList.add(request);
                request = new ListDetailRequest();
                request.setListLeft(getString(R.string.single_discount));
                // A value with a decimal point is read as a fraction and scaled by ten, for
                // example "0.8" becomes 8.0 and shows as "8.0折". A whole value such as "8" is
                // shown as "8折" unchanged.
                if (aList.getSectionParam1().indexOf(".") != -1) {
                    request.setListRight(Double.parseDouble(aList.getSectionParam1()) * 10 + "折");
                } else {
                    request.setListRight(aList.getSectionParam1() + "折");
                }
                rList.add(request);
                request = new ListDetailRequest();
                request.setListLeft(getString(R.string.deduction_ceiling));
                request.setListRight(DateUtils.formatAmount(aList.getSectionParam2()));
                rList.add(request);
            }
        } else if ("02".equals(aResponse.getActiveDtlVO().getActiveType())) {
            for (int i = 0; i < aResponse.getArithcList().size(); i++) {
                ArithcListRequest aList = aResponse.getArithcList().get(i);
                ListDetailRequest request = new ListDetailRequest();
                request.setListLeft(getString(R.string.transaction_amount));
                request.setListRight(DateUtils.formatAmount(aList.getSectionParam1()));
                rList.add(request);

                request = new ListDetailRequest();
                request.setListLeft(getString(R.string.relief_amount));
                request.setListRight(DateUtils.formatAmount(aList.getSectionParam2()));
                rList.add(request);
            }
        } else if ("03".equals(aResponse.getActiveDtlVO().getActiveType())) {
            for (int i = 0; i < aResponse.getArithcList().size(); i++) {
                ArithcListRequest aList = aResponse.getArithcList().get(i);
                ListDetailRequest request = new ListDetailRequest();
                request.setListLeft(getString(R.string.mini_amount));
                request.setListRight(DateUtils.formatAmount(aList.getSectionLeft()));
                rList.add(request);
                request = new ListDetailRequest();
                request.setListLeft(getString(R.string.max_amount));
                request.setListRight(DateUtils.formatAmount(aList.getSectionRight()));
                rList.add(request);
                request = new ListDetailRequest();
                request.setListLeft(getString(R.string.main_relief));
                request.setListRight(DateUtils.formatAmount(aList.getSectionParam1()));
                rList.add(request);
                request = new ListDetailRequest();
                request.setListLeft(getString(R.string.max_relief));
                request.setListRight(DateUtils.formatAmount(aList.getSectionParam2()));
                rList.add(request);
            }
        } else if ("04".equals(aResponse.getActiveDtlVO().getActiveType())) {
            for (int i = 0; i < aResponse.getArithcList().size(); i++) {
                ArithcListRequest aList = aResponse.getArithcList().get(i);
                ListDetailRequest request = new ListDetailRequest();
                request.setListLeft(getString(R.string.activity_mode));
                // Parameter 3 equal to "1" selects the code_dt mode and hides the tvJtYx hint.
                // Since this runs per entry, the last entry decides the hint's visibility.
                if ("1".equals(aList.getSectionParam3())) {
                    request.setListRight(getString(R.string.code_dt));
                    tvJtYx.setVisibility(View.GONE);
                } else {
                    request.setListRight(getString(R.string.code_jt));
                    tvJtYx.setVisibility(View.VISIBLE);
                }
                rList.add(request);
                // The original and fixed amount rows are added only for the non-"1" mode, so a "1"
                // entry contributes just the mode row.
                if (!"1".equals(aList.getSectionParam3())) {
                    request = new ListDetailRequest();
                    request.setListLeft(getString(R.string.original_transaction_amount));
                    request.setListRight(DateUtils.formatAmount(aList.getSectionParam1()));
                    rList.add(request);
                    request = new ListDetailRequest();
                    request.setListLeft(getString(R.string.fixed_consumption_amount));
                    request.setListRight(DateUtils.formatAmount(aList.getSectionParam2()));
                    rList.add(request);
                }
            }
        }
        // The list always gets a fresh adapter, even when rList is empty.
        rAdapter = new ListDetailAdapter2(getActivity(), rList, R.layout.shop_rule_item_left_right);
        lvOfferRule.setAdapter(rAdapter);
    }
}
