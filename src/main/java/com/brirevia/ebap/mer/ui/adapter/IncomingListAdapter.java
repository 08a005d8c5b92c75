/*
 * Lists merchant registration applications with name, status text, business nature, apply time and
 * a note marker. The note shows on rows whose merchant name matches the last item of the list
 * given to the constructor. sName is set only at construction, so later data changes do not move
 * the note. mContext here is the field inherited from BaseQuickAdapter, since this class declares
 * none.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.login.RegResponse;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.util.List;

/**
 * 商事主体-进件信息
 */

public class IncomingListAdapter extends BaseQuickAdapter<RegResponse,BaseViewHolder> {
    /**
     * Merchant name of the last list item at construction time; it picks which rows show the note.
     */
    private String sName;

    /**
     * sName stays null for a null or empty list.
     */
    public IncomingListAdapter(int layoutResId, @Nullable List<RegResponse> data) {
        super(layoutResId, data);
        if(data != null && data.size()>0){
            sName=data.get(data.size()-1).getMchtName();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RegResponse item) {
        helper.setText(R.id.tv_incoming_item_name, item.getMchtName());
        String mchtStat = item.getMchtStat();
        String mchtStatTxt="";
        // Codes map one step down: "01" and "02" share shop_status_01, "03" through "06" give
        // shop_status_02 through shop_status_05, "07" and "08" have their own strings, and null,
        // empty or any other code falls back to shop_status_00.
        if(mchtStat!=null && !mchtStat.isEmpty()){
            if("01".equals(mchtStat) || "02".equals(mchtStat)){
                mchtStatTxt = mContext.getString(R.string.shop_status_01);
            }else if("03".equals(mchtStat)){
                mchtStatTxt = mContext.getString(R.string.shop_status_02);
            }else if("04".equals(mchtStat)){
                mchtStatTxt = mContext.getString(R.string.shop_status_03);
            }else if("05".equals(mchtStat)){
                mchtStatTxt = mContext.getString(R.string.shop_status_04);
            }else if("06".equals(mchtStat)){
                mchtStatTxt = mContext.getString(R.string.shop_status_05);
            }else if("07".equals(mchtStat)) {
                mchtStatTxt = mContext.getString(R.string.sq_zz_cg);
            }else if("08".equals(mchtStat)) {
                mchtStatTxt = mContext.getString(R.string.sq_zz_sb);
            }else{
                mchtStatTxt = mContext.getString(R.string.shop_status_00);
            }
        }else{
            mchtStatTxt = mContext.getString(R.string.shop_status_00);
        }
        helper.setText(R.id.tv_incoming_item_fp, mchtStatTxt);
        // Nature "00" gives the small-micro business label; any other value gives the ordinary
        // one.
        helper.setText(R.id.tv_incoming_item_business, item.getMchtNature().equals("00")?mContext.getString(R.string.small_micro_business):mContext.getString(R.string.ordinary_business));
        helper.setText(R.id.tv_incoming_item_date, DateUtils.reformatDate(item.getTaskApplyDate(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"));
        // Every row whose name equals sName shows the note, so rows repeating the last name all
        // get it; setVisible with false leaves the block INVISIBLE, still taking space.
        if(sName.equals(item.getMchtName())){
            helper.setVisible(R.id.ll_note,true);
        }else{
            helper.setVisible(R.id.ll_note,false);
        }
        
    }
}
