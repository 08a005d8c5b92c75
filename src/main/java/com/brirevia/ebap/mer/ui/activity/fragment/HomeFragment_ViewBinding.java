/*
 * Binds the home screen's views into fields of a HomeFragment and sends clicks on twenty-one views
 * to the fragment's single onClick method. Many views come in pairs, such as tv_home_name and
 * tv_home_name_one. Both ids of each pair must exist in the source view, because every lookup is
 * required and throws when its id is missing or its widget type does not match the field. Each
 * click-bound view is also kept on this object so unbind can remove its listener. Calling unbind
 * clears all assigned fragment fields and listeners, and a second call throws.
 */
package com.brirevia.ebap.mer.ui.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.brirevia.ebap.mer.R;

/**
 * As an Unbinder, this object is kept by the fragment, and unbind is called once when the
 * fragment's views are destroyed.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value is how a repeated unbind is detected.
     */
    private HomeFragment target;
    /**
     * These twenty-one click targets are held only so unbind can remove their listeners. Names do
     * not always match the id; for example, viewTransaction holds tv_home_day. From viewScan
     * onward none has a fragment field, so these references are the only handle to those views.
     */
    private View viewTitle;
    private View viewTitleOne;
    private View viewTransaction;
    private View viewTransactionOne;
    private View viewReceiptTwo;
    private View viewYuanTip;
    private View viewYuanOpen;
    private View viewScan;
    private View viewScanOne;
    private View viewSk;
    private View viewSkOne;
    private View viewReceiptOne;
    private View viewJy;
    private View viewJyOne;
    private View viewSktz;
    private View viewSktzOne;
    private View viewLogin;
    private View viewMessage;
    private View viewCloseHome;
    private View viewCloseHomeOne;
    private View viewClick;

    /**
     * Must run on the main thread with a source view that contains every id below. The first
     * missing or mistyped id stops the constructor with an IllegalStateException whose message
     * carries that binding's description.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // A field that also takes clicks is found once with findRequiredView and cast with
        // castView. The same view is then remembered and given a listener, so the fragment field
        // and the stored reference are one object.
        view = Utils.findRequiredView(source, R.id.tv_home_name, "field 'tvTile' and method 'onClick'");
        target.tvTile = Utils.castView(view, R.id.tv_home_name, "field 'tvTile'", TextView.class);
        this.viewTitle = view;
        // The debouncing listener ignores a click that arrives before the previous click has been
        // handled, so rapid taps on these views reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All twenty-one listeners call the same target.onClick, so the fragment tells
                // sources apart only through the view passed in. A new click binding here needs a
                // matching case there.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home_name_one, "field 'tvTileOne' and method 'onClick'");
        target.tvTileOne = Utils.castView(view, R.id.tv_home_name_one, "field 'tvTileOne'", TextView.class);
        this.viewTitleOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home_day, "field 'tvHomeDay' and method 'onClick'");
        target.tvHomeDay = Utils.castView(view, R.id.tv_home_day, "field 'tvHomeDay'", TextView.class);
        this.viewTransaction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home_day_one, "field 'tvHomeDayOne' and method 'onClick'");
        target.tvHomeDayOne = Utils.castView(view, R.id.tv_home_day_one, "field 'tvHomeDayOne'", TextView.class);
        this.viewTransactionOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views are looked up and type-checked in one step and get no listener, so
        // nothing for them is kept here.
        target.tvTxAmt = Utils.findRequiredViewAsType(source, R.id.tv_home_transaction_txAmt, "field 'tvTxAmt'", TextView.class);
        target.tvTxAmtOne = Utils.findRequiredViewAsType(source, R.id.tv_home_transaction_txAmt_one, "field 'tvTxAmtOne'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_home_number, "field 'tvNumber'", TextView.class);
        target.tvNumberOne = Utils.findRequiredViewAsType(source, R.id.tv_home_number_one, "field 'tvNumberOne'", TextView.class);
        // tvScroll and tvScrollOne must be VerticalTextview instances from the autoscrolltextview
        // library. A plain TextView at these ids fails the type check.
        target.tvScroll = Utils.findRequiredViewAsType(source, R.id.tv_home_scroll, "field 'tvScroll'", VerticalTextview.class);
        target.tvScrollOne = Utils.findRequiredViewAsType(source, R.id.tv_home_scroll_one, "field 'tvScrollOne'", VerticalTextview.class);
        target.llBoard = Utils.findRequiredViewAsType(source, R.id.home_notice_board, "field 'llBoard'", LinearLayout.class);
        target.llBoardOne = Utils.findRequiredViewAsType(source, R.id.home_notice_board_one, "field 'llBoardOne'", LinearLayout.class);
        target.tvOneSk = Utils.findRequiredViewAsType(source, R.id.tv_one_sk, "field 'tvOneSk'", TextView.class);
        target.tvOneZt = Utils.findRequiredViewAsType(source, R.id.tv_one_zt, "field 'tvOneZt'", TextView.class);
        target.tvOneTime = Utils.findRequiredViewAsType(source, R.id.tv_one_time, "field 'tvOneTime'", TextView.class);
        target.tvTwoSk = Utils.findRequiredViewAsType(source, R.id.tv_two_sk, "field 'tvTwoSk'", TextView.class);
        target.tvTwoZt = Utils.findRequiredViewAsType(source, R.id.tv_two_zt, "field 'tvTwoZt'", TextView.class);
        target.tvTwoTime = Utils.findRequiredViewAsType(source, R.id.tv_two_time, "field 'tvTwoTime'", TextView.class);
        target.llsk = Utils.findRequiredViewAsType(source, R.id.ll_sk_tz, "field 'llsk'", LinearLayout.class);
        target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
        target.llNoLogin = Utils.findRequiredViewAsType(source, R.id.ll_no_login, "field 'llNoLogin'", RelativeLayout.class);
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_home_month, "field 'tvMonth'", TextView.class);
        target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_home_week, "field 'tvWeek'", TextView.class);
        // vLine is fetched without a type check, so any View subclass at v_line is accepted.
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.viewPoints = Utils.findRequiredViewAsType(source, R.id.dots_parent, "field 'viewPoints'", LinearLayout.class);
        // llReceiptTwo is both a field and a click target. Its sibling ll_home_receipt_one further
        // down is bound only for clicks.
        view = Utils.findRequiredView(source, R.id.ll_home_receipt_two, "field 'llReceiptTwo' and method 'onClick'");
        target.llReceiptTwo = Utils.castView(view, R.id.ll_home_receipt_two, "field 'llReceiptTwo'", LinearLayout.class);
        this.viewReceiptTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.mSLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSLayout'", SwipeRefreshLayout.class);
        target.mSLayoutOne = Utils.findRequiredViewAsType(source, R.id.swipeLayout_one, "field 'mSLayoutOne'", SwipeRefreshLayout.class);
        // ll_home_one and the fields from lv_ecny on keep the underscore names of their ids. The
        // fragment must declare them with exactly these names and types.
        target.ll_home_one = Utils.findRequiredViewAsType(source, R.id.ll_home_one, "field 'll_home_one'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_sigital_yuan_tip, "field 'sigitalYuanTip' and method 'onClick'");
        target.sigitalYuanTip = Utils.castView(view, R.id.tv_sigital_yuan_tip, "field 'sigitalYuanTip'", TextView.class);
        this.viewYuanTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sigital_yuan_open, "field 'sigitalYuanOpen' and method 'onClick'");
        target.sigitalYuanOpen = Utils.castView(view, R.id.tv_sigital_yuan_open, "field 'sigitalYuanOpen'", TextView.class);
        this.viewYuanOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lv_ecny = Utils.findRequiredViewAsType(source, R.id.lv_ecny, "field 'lv_ecny'", LinearLayout.class);
        target.tv_bank_amt = Utils.findRequiredViewAsType(source, R.id.tv_bank_amt, "field 'tv_bank_amt'", TextView.class);
        target.tv_bank_cnt = Utils.findRequiredViewAsType(source, R.id.tv_bank_cnt, "field 'tv_bank_cnt'", TextView.class);
        target.tv_ecny_amt = Utils.findRequiredViewAsType(source, R.id.tv_ecny_amt, "field 'tv_ecny_amt'", TextView.class);
        target.tv_ecny_cnt = Utils.findRequiredViewAsType(source, R.id.tv_ecny_cnt, "field 'tv_ecny_cnt'", TextView.class);
        target.lv_sigital_yuan_dy = Utils.findRequiredViewAsType(source, R.id.lv_sigital_yuan_dy, "field 'lv_sigital_yuan_dy'", LinearLayout.class);
        target.lv_sigital_yuan_open = Utils.findRequiredViewAsType(source, R.id.lv_sigital_yuan_open, "field 'lv_sigital_yuan_open'", LinearLayout.class);


        // From here on, each view is bound only for its click. No cast is done, so the layout may
        // use any widget type at these ids, and the description names just the method for the
        // error message.
        view = Utils.findRequiredView(source, R.id.ll_scan, "method 'onClick'");
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_scan_one, "method 'onClick'");
        viewScanOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_sk, "method 'onClick'");
        viewSk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_sk_one, "method 'onClick'");
        viewSkOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_home_receipt_one, "method 'onClick'");
        viewReceiptOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_jy, "method 'onClick'");
        viewJy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_jy_one, "method 'onClick'");
        viewJyOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_sktz, "method 'onClick'");
        viewSktz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_sktz_one, "method 'onClick'");
        viewSktzOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_message, "method 'onClick'");
        viewMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Both close views are bound unconditionally, so both ids must exist in the layout, even
        // though they lead to the same onClick.
        view = Utils.findRequiredView(source, R.id.home_close, "method 'onClick'");
        viewCloseHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_close_one, "method 'onClick'");
        viewCloseHomeOne = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Lookups run in order, so if this last id is missing the constructor fails only after
        // every earlier field has already been assigned on the fragment.
        view = Utils.findRequiredView(source, R.id.ll_click, "method 'onClick'");
        viewClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Any override must call this implementation, or the fragment's fields and the twenty-one
     * listeners stay in place.
     */
    @CallSuper
    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // The first unbind sets target to null, so a second call on the same instance throws
        // "Bindings already cleared." before touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so if a later step threw, a retry would be refused rather
        // than run twice.
        this.target = null;

        // Nulling every bound field releases the fragment's hold on the old view tree. Fragment
        // code that runs after unbind must not assume these fields are still set.
        target.tvTile = null;
        target.tvTileOne = null;
        target.tvHomeDay = null;
        target.tvHomeDayOne = null;
        target.tvTxAmt = null;
        target.tvTxAmtOne = null;
        target.tvNumber = null;
        target.tvNumberOne = null;
        target.tvScroll = null;
        target.tvScrollOne = null;
        target.llBoard = null;
        target.llBoardOne = null;
        target.tvOneSk = null;
        target.tvOneZt = null;
        target.tvOneTime = null;
        target.tvTwoSk = null;
        target.tvTwoZt = null;
        target.tvTwoTime = null;
        target.llsk = null;
        target.llLogin = null;
        target.llNoLogin = null;
        target.tvMonth = null;
        target.tvWeek = null;
        target.vLine = null;
        target.viewPager = null;
        target.viewPoints = null;
        target.llReceiptTwo = null;
        target.ivBg = null;
        target.mSLayout = null;
        target.mSLayoutOne = null;
        target.ll_home_one = null;
        target.sigitalYuanTip = null;
        target.sigitalYuanOpen = null;
        target.lv_ecny = null;
        target.tv_bank_amt = null;
        target.tv_bank_cnt = null;
        target.tv_ecny_amt = null;
        target.tv_ecny_cnt = null;
        target.lv_sigital_yuan_dy = null;
        target.lv_sigital_yuan_open = null;


        // Each listener captures target. Removing it breaks the link from the old views back to
        // the fragment and stops a late click from calling onClick after its fields were cleared.
        // Each reference is nulled immediately after its listener is removed.
        viewTitle.setOnClickListener(null);
        viewTitle = null;
        viewTitleOne.setOnClickListener(null);
        viewTitleOne = null;
        viewTransaction.setOnClickListener(null);
        viewTransaction = null;
        viewTransactionOne.setOnClickListener(null);
        viewTransactionOne = null;
        viewReceiptTwo.setOnClickListener(null);
        viewReceiptTwo = null;
        viewYuanTip.setOnClickListener(null);
        viewYuanTip = null;
        viewYuanOpen.setOnClickListener(null);
        viewYuanOpen = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewScanOne.setOnClickListener(null);
        viewScanOne = null;
        viewSk.setOnClickListener(null);
        viewSk = null;
        viewSkOne.setOnClickListener(null);
        viewSkOne = null;
        viewReceiptOne.setOnClickListener(null);
        viewReceiptOne = null;
        viewJy.setOnClickListener(null);
        viewJy = null;
        viewJyOne.setOnClickListener(null);
        viewJyOne = null;
        viewSktz.setOnClickListener(null);
        viewSktz = null;
        viewSktzOne.setOnClickListener(null);
        viewSktzOne = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewMessage.setOnClickListener(null);
        viewMessage = null;
        viewCloseHome.setOnClickListener(null);
        viewCloseHome = null;
        viewCloseHomeOne.setOnClickListener(null);
        viewCloseHomeOne = null;
        // All twenty-one references set in the constructor are released by the end of this block.
        // Adding a click binding therefore means adding its field here as well as a matching pair
        // of lines in this block.
        viewClick.setOnClickListener(null);
        viewClick = null;
    }
}
