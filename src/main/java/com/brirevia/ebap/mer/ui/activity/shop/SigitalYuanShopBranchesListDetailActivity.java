/*
 * Shows the details of one shop branch taken from the session's branch list, in three lists: basic
 * shop data, settlement and digital wallet data, and rate rows. initView reads the branch index
 * and the list, and initData turns that entry into label/value rows, each list with its own
 * ListDetailAdapter3. When the notice flag is on, tapping the first basic row opens a dialog, and
 * after it verifies, getBranches asks the server for the branches again, stores them in AppSession
 * and calls intData to rebuild every list for the same merchant id. A text link opens a wallet
 * transaction screen for the wallet number that initData worked out, and isReflash decides whether
 * leaving restarts the branch list screen.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.QuerySubMchtInfoBean;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.manager.ActivityRegistry;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.home.ListDetailRequest;
import com.brirevia.ebap.mer.respons.shop.BranchInformationListResponse;
import com.brirevia.ebap.mer.respons.shop.BranchInformationResponse;
import com.brirevia.ebap.mer.respons.shop.ProductResponse;
import com.brirevia.ebap.mer.ui.adapter.ListDetailAdapter3;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ShowInfoMationDialog;
import com.brirevia.ebap.mer.ui.digitalyuan.SigitalYuanPersionTransactionActivity;
import com.brirevia.ebap.mer.ui.digitalyuan.SigitalYuanTransactionActivity;
import com.brirevia.ebap.mer.ui.view.ListviewScorllivew;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Hooks of BaseActivity: initView runs before initData, because initData reads pos, bResponse and
 * tv_qbxq, which initView sets.
 */
public class SigitalYuanShopBranchesListDetailActivity extends BaseActivity {

    /**
     * Shows bsList, the basic shop rows, and is the only list that reacts to taps.
     */
    @BindView(R.id.rv_basic)
    ListviewScorllivew rvBasic;
    /**
     * Shows bsListOne, the status, settlement account and wallet rows.
     */
    @BindView(R.id.rv_basic_one)
    ListviewScorllivew rvBasicOne;
    /**
     * Shows bsListTwo, one row per settlement rate entry.
     */
    @BindView(R.id.rv_basic_two)
    ListviewScorllivew rvBasicTwo;
    private List<ListDetailRequest> bsListOne, bsListTwo;
    private ListDetailAdapter3 bsAdapterOne, bsAdapterTwo;
    /**
     * Shared list from AppSession; pos indexes into it, so pos must lie within its size or the get
     * calls throw.
     */
    private List<BranchInformationResponse> bResponse;
    /**
     * Set from the intent at start and moved by intData to the entry whose merchant id matches
     * after a refresh.
     */
    private int pos;
    private List<ListDetailRequest> bsList;
    private ListDetailAdapter3 bsAdapter;
    /**
     * Kept from the shown entry so that intData can find the same branch in a newly loaded list
     * and the dialog can be opened for it.
     */
    private String mchtId;
    /**
     * Becomes true only after a refresh that returned branches; both exit paths then reopen the
     * branch list screen.
     */
    private Boolean isReflash = false;
    private TextView tv_qbxq;
    /**
     * Wallet number handed to the transaction screens; it stays empty until initData fills it, and
     * the link does nothing while it is empty.
     */
    private String strWalletId = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.branches_information), null, 0, 0, null);
        TextView top_tile_name = findViewById(R.id.top_tile_name);
        top_tile_name.setText(getString(R.string.branch_shop_list));
        // Assigns the inherited back button field, so that the listener below is attached to this
        // view.
        llTopTitleBack = ((LinearLayout) findViewById(R.id.top_back));
        if (tvTopTitle != null) {
            tvTopTitle.setText(getString(R.string.branches_information));
        }
        llTopTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getBranches finished the old list screen when it refreshed, so a new one is
                // started to show the stored list before this screen closes.
                if (isReflash) {
                    ActivityRegistry.getInstance().finish("ShopBranchesListActivity");
                    Intent intent = new Intent(getActivity(), ShopBranchesListActivity.class);
                    startActivity(intent);
                }
                getActivity().finish();
            }
        });

        // Index of the branch chosen on the calling screen; with no extra it falls back to 0, the
        // first entry.
        pos = getIntent().getIntExtra("NUMBER", 0);
        bResponse = AppSession.getInstance().getBranchList();

        tv_qbxq = findViewById(R.id.tv_qbxq);
        // Kept hidden until initData has worked out a wallet number; underlining and anti-aliasing
        // make it look like a link.
        tv_qbxq.setVisibility(View.GONE);
        tv_qbxq.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_qbxq.getPaint().setAntiAlias(true);
        tv_qbxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil2.info("strWalletId---->" + strWalletId);
                // A null or empty number means no wallet, so the tap is ignored.
                if (strWalletId != null && !"".equals(strWalletId)) {
                    // 钱包编号第四位为类型：1 个人；2 单位
                    if (strWalletId.length() >= 4) {
                        // substring(3, 4) is the fourth character; for example "0011..." has '1'
                        // there and opens the personal screen, any other character opens the other
                        // one.
                        if ("1".equals(strWalletId.substring(3, 4))) {
                            Intent intent = new Intent(getActivity(), SigitalYuanPersionTransactionActivity.class);
                            intent.putExtra("walletId", strWalletId);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), SigitalYuanTransactionActivity.class);
                            intent.putExtra("walletId", strWalletId);
                            startActivity(intent);
                        }
                    } else {
                        // Numbers shorter than four characters have no type character, so they go
                        // to the non-personal screen.
                        Intent intent = new Intent(getActivity(), SigitalYuanTransactionActivity.class);
                        intent.putExtra("walletId", strWalletId);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        bsList = new ArrayList<>();
        // With the flag on, an extra first row is added, which moves every later row down one
        // place and makes position 0 the dialog trigger.
        if (AppConfig.isNoticeEnabled) {
            ListDetailRequest info = new ListDetailRequest();
            info.setListLeft("");
            info.setListRight(getString(R.string.string_informession));
            bsList.add(info);
        }
        ListDetailRequest bean = new ListDetailRequest();
        bean.setListLeft(getString(R.string.store_name));
        // Names longer than 12 characters are cut: a 15-character name shows its first 12
        // characters plus "...", while a name of exactly 12 shows whole.
        if (bResponse.get(pos).getMchtSimName().length() > 12) {
            bean.setListRight(bResponse.get(pos).getMchtSimName().substring(0, 12) + "...");
        } else {
            bean.setListRight(bResponse.get(pos).getMchtSimName());
        }
        bsList.add(bean);

        ListDetailRequest shop_code = new ListDetailRequest();
        shop_code.setListLeft(getString(R.string.store_mechid));
        // Saved to the field because the tap handler and intData both need it.
        mchtId = bResponse.get(pos).getMchtId();
        shop_code.setListRight(mchtId);
        bsList.add(shop_code);

        ListDetailRequest area = new ListDetailRequest();
        area.setListLeft(getString(R.string.district_belong));
        area.setListRight(bResponse.get(pos).getAreaName());
        bsList.add(area);

        ListDetailRequest contact = new ListDetailRequest();
        contact.setListLeft(getString(R.string.contacts_name));
        contact.setListRight(bResponse.get(pos).getStaffName());
        bsList.add(contact);

        ListDetailRequest tel = new ListDetailRequest();
        tel.setListLeft(getString(R.string.contacts_phone));
        tel.setListRight(bResponse.get(pos).getStaffPhone());
        bsList.add(tel);


        // 结算账户信息
        bsListOne = new ArrayList<>();
        ListDetailRequest state = new ListDetailRequest();
        state.setListLeft(getString(R.string.status_of_business));
        // State "11" and "12" get their own texts; any other code, null included, shows the
        // shop_state_01 text, since "11".equals(null) is false.
        if ("11".equals(bResponse.get(pos).getMchtState())) {
            state.setListRight(getString(R.string.shop_state_11));
        } else if ("12".equals(bResponse.get(pos).getMchtState())) {
            state.setListRight(getString(R.string.shop_state_12));
        } else {
            state.setListRight(getString(R.string.shop_state_01));
        }
        bsListOne.add(state);

        ListDetailRequest regDate = new ListDetailRequest();
        regDate.setListLeft(getString(R.string.registered_date));
        regDate.setListRight(bResponse.get(pos).getRegDate());
        bsListOne.add(regDate);

        ListDetailRequest jszh = new ListDetailRequest();
        jszh.setListLeft(getString(R.string.js_zh_zh));
        jszh.setListRight(bResponse.get(pos).getSettlAcctNo());
        bsListOne.add(jszh);

        ListDetailRequest jszhhm = new ListDetailRequest();
        jszhhm.setListLeft(getString(R.string.js_zh_hm));
        jszhhm.setListRight(bResponse.get(pos).getSettlAcctName());
        bsListOne.add(jszhhm);

        String walletName = bResponse.get(pos).getWalletName();
        ListDetailRequest wName = new ListDetailRequest();
        wName.setListLeft("数字钱包名称");
        wName.setListRight(walletName);
        bsListOne.add(wName);

        String walletId = bResponse.get(pos).getWalletId();
        ListDetailRequest wId = new ListDetailRequest();
        wId.setListLeft("数字钱包编号");
        wId.setListRight(walletId);
        bsListOne.add(wId);

        ListDetailRequest wDuihuan = new ListDetailRequest();
        wDuihuan.setListLeft("钱包自动兑回");
        // The automatic exchange back row always shows the fixed text, whatever the entry holds.
        wDuihuan.setListRight("是");
        bsListOne.add(wDuihuan);

        // The plain wallet number, when present, is preferred for the link over the one shown in
        // the list.
        String walletIdUnEncrypt = bResponse.get(pos).getWalletIdUnEncrypt();
        if (walletIdUnEncrypt != null) {
            strWalletId = walletIdUnEncrypt;
        }
        LogUtil2.info("strWalletId-aaa--->" + strWalletId);
        // The link is shown even when no number is found; the tap handler then ignores it.
        tv_qbxq.setVisibility(View.VISIBLE);


        // Falls back to the listed wallet number only if no number is set yet, and only if it
        // holds no '*', so a masked value is never used for the link.
        if ((strWalletId==null||"".equals(strWalletId)) && walletId != null && !"".equals(walletId) && !walletId.contains("*")) {
            strWalletId = walletId;
        }
        String autoSubAccNo = bResponse.get(pos).getWalletStlAccNo();
        ListDetailRequest stlAcctNo = new ListDetailRequest();
        stlAcctNo.setListLeft("自动兑回账户");
        stlAcctNo.setListRight(autoSubAccNo);
        bsListOne.add(stlAcctNo);

        String wBalance = bResponse.get(pos).getWalletBalance();
        ListDetailRequest wBalance_ = new ListDetailRequest();
        wBalance_.setListLeft("数字钱包余额");
        wBalance_.setListRight(wBalance);
        bsListOne.add(wBalance_);


        // Each list gets its own adapter on the same row layout.
        bsAdapterOne = new ListDetailAdapter3(getActivity(), bsListOne, R.layout.sigital_yuan_shop_fee_product);
        rvBasicOne.setAdapter(bsAdapterOne);
        // 产品信息
        bsListTwo = new ArrayList<>();
        boolean mFunctionRate = false;
        ListDetailRequest beanTwo;
        // With no rate list the rate view gets an empty list.
        if (bResponse.get(pos).getMchtSettlRates() != null) {
            for (int i = 0; i < bResponse.get(pos).getMchtSettlRates().size(); i++) {
                ProductResponse productResponse = bResponse.get(pos).getMchtSettlRates().get(i);
                // The channel number is turned into its dictionary text and compared with the
                // chl_dict_00 text, which picks the channel that is handled apart from the rest.
                if (MerchantUtils.getChannelDictText(getActivity(), productResponse.getAcctChnlNo()).equals(getString(R.string.chl_dict_00))) {
                    // For that channel, j runs from 1 to 8, adding eight rows built from the same
                    // entry, and mFunctionRate is set so that the outer loop stops after it.
                    for (int j = 1; j < 9; j++) {
                        beanTwo = new ListDetailRequest();
                        beanTwo.setListLeft(productResponse.getAcctChnlName());
                        beanTwo.setListRight(productResponse.getChargeValue());
                        // Limits get the currency text appended only when they are present: a max
                        // of "500" becomes "500" followed by the yuan string, and a null leaves
                        // the field unset.
                        if (productResponse.getMaxParam() != null) {
                            beanTwo.setMaxParam(productResponse.getMaxParam() + getString(R.string.yuan));
                        }
                        if (productResponse.getMinParam() != null) {
                            beanTwo.setMinParam(productResponse.getMinParam() + getString(R.string.yuan));
                        }
                        beanTwo.setGone(false);
                        bsListTwo.add(beanTwo);
                        mFunctionRate = true;
                    }
                } else {
                    beanTwo = new ListDetailRequest();
                    beanTwo.setListLeft(productResponse.getAcctChnlName());
                    beanTwo.setListRight(productResponse.getChargeValue());
                    if (productResponse.getMaxParam() != null) {
                        beanTwo.setMaxParam(productResponse.getMaxParam() + getString(R.string.yuan));
                    }
                    if (productResponse.getMinParam() != null) {
                        beanTwo.setMinParam(productResponse.getMinParam() + getString(R.string.yuan));
                    }
                    beanTwo.setGone(false);
                    bsListTwo.add(beanTwo);
                }
                // Once the special channel has been added, rates listed after it are not read;
                // rates before it were already added one row each.
                if (mFunctionRate) {
                    break;
                }
            }
        }

        // The adapter is built before the listener is set, because the listener calls
        // bsAdapter.setData.
        bsAdapter = new ListDetailAdapter3(getActivity(), bsList, R.layout.sigital_yuan_shop_fee_product);
        rvBasic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil2.debug("huang", "position---->" + position);
                // j is the last index that is not toggled: 8 normally, 9 when the extra first row
                // is present.
                int j = 8;
                if (AppConfig.isNoticeEnabled) {
                    j = 9;
                    // Only the extra first row opens the dialog, and only when a merchant id is
                    // known; after it verifies, the dialog closes and the branches are loaded
                    // again.
                    if (position == 0) {
                        if (!"".equals(mchtId) && mchtId != null) {
                            new ShowInfoMationDialog(getActivity(), "2", mchtId) {

                                @Override
                                public void onVerifySuccess() {
                                    dismiss();
                                    getBranches();
                                }
                            }.show();
                        }
                    }
                }
                // Rows after index j flip their gone flag and the whole list is handed back to the
                // adapter to redraw.
                if (position > j) {
                    ListDetailRequest bean = bsList.get(position);
                    if (bean.isGone()) {
                        bean.setGone(false);
                    } else {
                        bean.setGone(true);
                    }
                    bsList.set(position, bean);
                    bsAdapter.setData(bsList);
                }

            }
        });
        rvBasic.setAdapter(bsAdapter);


        // The rate list is bound last; its rows have no tap handling.
        bsAdapterTwo = new ListDetailAdapter3(getActivity(), bsListTwo, R.layout.sigital_yuan_shop_fee_product);
        rvBasicTwo.setAdapter(bsAdapterTwo);


    }

    /**
     * Rebuilds all three lists after a refresh. It first checks that mchtId is still in the new
     * session list and returns, leaving the old display, if it is not. pos is then moved to the
     * entry that matched, so the rows are read from it.
     */
    private void intData() {
        BranchInformationResponse localSubMchtInfo = null;
        // Reads the list again because getBranches has just replaced it in AppSession.
        bResponse = AppSession.getInstance().getBranchList();
        for (int i = 0; i < bResponse.size(); i++) {
            if (mchtId.equals(bResponse.get(i).getMchtId())) {
                localSubMchtInfo = bResponse.get(i);
                pos = i;
                break;
            }
        }
        // When the branch is gone from the new list, the lists, pos and the wallet number stay as
        // they were.
        if (localSubMchtInfo == null) {
            return;
        }
        // Clears the old list before making a new one; the old adapter is replaced below, so
        // nothing still points at the new rows until setAdapter.
        if (bsList != null) {
            bsList.clear();
            bsList = null;
        }
        bsList = new ArrayList<>();
        if (AppConfig.isNoticeEnabled) {
            ListDetailRequest info = new ListDetailRequest();
            info.setListLeft("");
            info.setListRight(getString(R.string.string_informession));
            bsList.add(info);
        }
        ListDetailRequest bean = new ListDetailRequest();
        bean.setListLeft(getString(R.string.store_name));
        if (bResponse.get(pos).getMchtSimName().length() > 12) {
            bean.setListRight(bResponse.get(pos).getMchtSimName().substring(0, 12) + "...");
        } else {
            bean.setListRight(bResponse.get(pos).getMchtSimName());
        }
        bsList.add(bean);

        ListDetailRequest shop_code = new ListDetailRequest();
        shop_code.setListLeft(getString(R.string.store_mechid));
        // The id is set again from the matched entry, which holds the same value the search used.
        mchtId = bResponse.get(pos).getMchtId();
        shop_code.setListRight(mchtId);
        bsList.add(shop_code);

        ListDetailRequest area = new ListDetailRequest();
        area.setListLeft(getString(R.string.district_belong));
        area.setListRight(bResponse.get(pos).getAreaName());
        bsList.add(area);

        ListDetailRequest contact = new ListDetailRequest();
        contact.setListLeft(getString(R.string.contacts_name));
        contact.setListRight(bResponse.get(pos).getStaffName());
        bsList.add(contact);

        ListDetailRequest tel = new ListDetailRequest();
        tel.setListLeft(getString(R.string.contacts_phone));
        tel.setListRight(bResponse.get(pos).getStaffPhone());
        bsList.add(tel);


        // 结算账户信息
        bsListOne = new ArrayList<>();
        ListDetailRequest state = new ListDetailRequest();
        state.setListLeft(getString(R.string.status_of_business));
        if ("11".equals(bResponse.get(pos).getMchtState())) {
            state.setListRight(getString(R.string.shop_state_11));
        } else if ("12".equals(bResponse.get(pos).getMchtState())) {
            state.setListRight(getString(R.string.shop_state_12));
        } else {
            state.setListRight(getString(R.string.shop_state_01));
        }
        bsListOne.add(state);

        ListDetailRequest regDate = new ListDetailRequest();
        regDate.setListLeft(getString(R.string.registered_date));
        regDate.setListRight(bResponse.get(pos).getRegDate());
        bsListOne.add(regDate);

        ListDetailRequest jszh = new ListDetailRequest();
        jszh.setListLeft(getString(R.string.js_zh_zh));
        jszh.setListRight(bResponse.get(pos).getSettlAcctNo());
        bsListOne.add(jszh);

        ListDetailRequest jszhhm = new ListDetailRequest();
        jszhhm.setListLeft(getString(R.string.js_zh_hm));
        jszhhm.setListRight(bResponse.get(pos).getSettlAcctName());
        bsListOne.add(jszhhm);

        String walletName = bResponse.get(pos).getWalletName();
        ListDetailRequest wName = new ListDetailRequest();
        wName.setListLeft("数字钱包名称");
        wName.setListRight(walletName);
        bsListOne.add(wName);

        String walletId = bResponse.get(pos).getWalletId();
        ListDetailRequest wId = new ListDetailRequest();
        wId.setListLeft("数字钱包编号");
        wId.setListRight(walletId);
        bsListOne.add(wId);

        ListDetailRequest wDuihuan = new ListDetailRequest();
        wDuihuan.setListLeft("钱包自动兑回");
        wDuihuan.setListRight("是");
        bsListOne.add(wDuihuan);

        // Unlike initData, strWalletId may already hold the previous number here, so the '*'
        // fallback below only runs when that is empty too.
        String walletIdUnEncrypt = bResponse.get(pos).getWalletIdUnEncrypt();
        if (walletIdUnEncrypt != null) {
            strWalletId = walletIdUnEncrypt;
        }
        LogUtil2.info("strWalletId-aaa--->" + strWalletId);
        tv_qbxq.setVisibility(View.VISIBLE);

        if ((strWalletId==null||"".equals(strWalletId)) && walletId != null && !"".equals(walletId) && !walletId.contains("*")) {
            strWalletId = walletId;
        }

        String autoSubAccNo = bResponse.get(pos).getWalletStlAccNo();
        ListDetailRequest stlAcctNo = new ListDetailRequest();
        stlAcctNo.setListLeft("自动兑回账户");
        stlAcctNo.setListRight(autoSubAccNo);
        bsListOne.add(stlAcctNo);

        String wBalance = bResponse.get(pos).getWalletBalance();
        ListDetailRequest wBalance_ = new ListDetailRequest();
        wBalance_.setListLeft("数字钱包余额");
        wBalance_.setListRight(wBalance);
        bsListOne.add(wBalance_);

        // New adapters are created and set instead of updating the old ones, so each view shows
        // the rebuilt lists.
        bsAdapterOne = new ListDetailAdapter3(getActivity(), bsListOne, R.layout.sigital_yuan_shop_fee_product);
        rvBasicOne.setAdapter(bsAdapterOne);
        // 产品信息
        bsListTwo = new ArrayList<>();
        boolean mFunctionRate = false;
        ListDetailRequest beanTwo;
        if (bResponse.get(pos).getMchtSettlRates() != null) {
            for (int i = 0; i < bResponse.get(pos).getMchtSettlRates().size(); i++) {
                ProductResponse productResponse = bResponse.get(pos).getMchtSettlRates().get(i);
                if (MerchantUtils.getChannelDictText(getActivity(), productResponse.getAcctChnlNo()).equals(getString(R.string.chl_dict_00))) {
                    for (int j = 1; j < 9; j++) {
                        beanTwo = new ListDetailRequest();
                        beanTwo.setListLeft(productResponse.getAcctChnlName());
                        beanTwo.setListRight(productResponse.getChargeValue());
                        if (productResponse.getMaxParam() != null) {
                            beanTwo.setMaxParam(productResponse.getMaxParam() + getString(R.string.yuan));
                        }
                        if (productResponse.getMinParam() != null) {
                            beanTwo.setMinParam(productResponse.getMinParam() + getString(R.string.yuan));
                        }
                        beanTwo.setGone(false);
                        bsListTwo.add(beanTwo);
                        mFunctionRate = true;
                    }
                } else {
                    beanTwo = new ListDetailRequest();
                    beanTwo.setListLeft(productResponse.getAcctChnlName());
                    beanTwo.setListRight(productResponse.getChargeValue());
                    if (productResponse.getMaxParam() != null) {
                        beanTwo.setMaxParam(productResponse.getMaxParam() + getString(R.string.yuan));
                    }
                    if (productResponse.getMinParam() != null) {
                        beanTwo.setMinParam(productResponse.getMinParam() + getString(R.string.yuan));
                    }
                    beanTwo.setGone(false);
                    bsListTwo.add(beanTwo);
                }
                if (mFunctionRate) {
                    break;
                }
            }
        }

        bsAdapter = new ListDetailAdapter3(getActivity(), bsList, R.layout.sigital_yuan_shop_fee_product);
        // The listener is set again so that it uses the new bsAdapter and the notice flag as the
        // refresh left it.
        rvBasic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil2.debug("huang", "position---->" + position);
                int j = 8;
                if (AppConfig.isNoticeEnabled) {
                    j = 9;
                    if (position == 0) {
                        if (!"".equals(mchtId) && mchtId != null) {
                            new ShowInfoMationDialog(getActivity(), "2", mchtId) {

                                @Override
                                public void onVerifySuccess() {
                                    dismiss();
                                    getBranches();
                                }
                            }.show();
                        }
                    }
                }
                if (position > j) {
                    ListDetailRequest bean = bsList.get(position);
                    if (bean.isGone()) {
                        bean.setGone(false);
                    } else {
                        bean.setGone(true);
                    }
                    bsList.set(position, bean);
                    bsAdapter.setData(bsList);
                }

            }
        });
        rvBasic.setAdapter(bsAdapter);


        bsAdapterTwo = new ListDetailAdapter3(getActivity(), bsListTwo, R.layout.sigital_yuan_shop_fee_product);
        rvBasicTwo.setAdapter(bsAdapterTwo);
    }

    /**
     * Asks the server for the sub-merchant list and, on success, stores it and rebuilds this
     * screen through intData.
     */
    private void getBranches() {
        final QuerySubMchtInfoBean query = new QuerySubMchtInfoBean();
        final PagingRequest pagingRequest = new PagingRequest();
        pagingRequest.setPageNum(1);
        pagingRequest.setPageNo(1);
        // A single page of up to 1000 entries is requested, so branches past that count are not
        // loaded.
        pagingRequest.setPageSize(1000);
        query.setPagnParams(pagingRequest);
        query.setHuiPayFlag(true);
        query.setBusCode("001.QuerySubMchtInfo");
        query.addBaseInfo(getActivity());
        DateUtils.currentDate();
        query.addBaseMSG("EBAP_OPAY_0150");
        // The request body is built from the filled query and its business code, so every setter
        // above must run first.
        RequestBody requestBody = RetrofitManager.getInstance().createRequestBody(getActivity(), query, query.getBusCode(), "001");
        // Work starts on a new thread; the last observeOn decides where the callbacks run, so
        // onNext can touch views and show toasts on the main thread.
        RetrofitManager.getInstance().getApiService().postData(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        try {

                            String result = RetrofitManager.getInstance().parseResponse(getActivity(), o);
                            LogUtil2.debug("分店信息接口:" + result);
                            // An empty or null parsed result ends the callback without a message.
                            if (result == null || result.isEmpty())
                                return;
                            JSONObject jsObject = new JSONObject(result);
                            String respCode = jsObject.getString("respCode");
                            // Only respCode "0000" counts as success; any other code shows the
                            // server's respMsg.
                            if ("0000".equals(respCode)) {
                                BranchInformationListResponse queryMerchantInfo =
                                        new Gson().fromJson(result, BranchInformationListResponse.class);
                                // An empty or missing list counts as a failed refresh: isReflash
                                // is cleared and a short toast is shown, and the display stays as
                                // it was.
                                if (queryMerchantInfo.getSubMchtInfoList() != null && queryMerchantInfo.getSubMchtInfoList().size() > 0) {
                                    isReflash = true;
                                    // The old list screen is closed now, and isReflash makes sure
                                    // that leaving this screen opens a new one.
                                    ActivityRegistry.getInstance().finish("ShopBranchesListActivity");
                                    AppSession.getInstance().setBranchList(queryMerchantInfo.getSubMchtInfoList());

                                    final Boolean encrypt = queryMerchantInfo.getEncrypt();
                                    // A missing encrypt value keeps the current flag; a present
                                    // one decides whether intData adds the extra first row.
                                    if (encrypt != null) {
                                        AppConfig.isNoticeEnabled = encrypt;
                                    }

                                    // Must run after setBranchList, since intData reads the list
                                    // from AppSession.
                                    intData();
                                } else {
                                    isReflash = false;
                                    Toast.makeText(getActivity(), "刷新数据失败", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                sList.size();
                                Toast.makeText(getActivity().getApplicationContext(),
                                        jsObject.getString("respMsg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });

    }

    @Override
    public void onBackPressed() {
        if (isReflash) {
            ActivityRegistry.getInstance().finish("ShopBranchesListActivity");
            Intent intent = new Intent(getActivity(), ShopBranchesListActivity.class);
            startActivity(intent);
        }
        getActivity().finish();
    }

    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sigital_yuan_shop_branches_list_detail;
    }

}
