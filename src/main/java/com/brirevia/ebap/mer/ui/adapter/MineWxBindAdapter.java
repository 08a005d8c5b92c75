/*
 * Lists staff bound to WeChat. Each row shows a role icon, a name, a masked mobile number and a
 * bound count. Role "03" gets the 店长 icon and a partly masked name; any other role is shown as 店员
 * with the name unmasked. The first row always shows a role header, and the second row shows one
 * only when the first row's role is "03".
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.mine.WxBingResponse;

import java.util.List;

/**
 * 微信绑定改造的Adapter
 */

public class MineWxBindAdapter extends BaseQuickAdapter<WxBingResponse, BaseViewHolder> {
    private Context mContext;
    /**
     * Holds the list given to the constructor, so convert can read the first row's role when it
     * decides the second row's header.
     */
    private List<WxBingResponse> data;

    public MineWxBindAdapter(Context context, int layoutResId, @Nullable List<WxBingResponse> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, WxBingResponse item) {
        int position = helper.getLayoutPosition();
        String  roleName;
        String  staffName = item.getStaffName();
        //店长
        if ("03".equals(item.getStaffRole())) {
            helper.setImageResource(R.id.iv_tx, R.mipmap.tx);
            roleName = "店长";
            if(staffName != null && !"".equals(staffName)) {
                // Names longer than 3 characters lose their first two, so five characters become
                // "**" plus the last three. Names of 2 or 3 characters lose their first one. A
                // 1-character name is left unchanged.
                if(staffName.length() > 3) {
                    staffName =  "**" + staffName.substring(2);
                }else if(staffName.length()==3 || staffName.length() == 2){
                    staffName =  "*" + staffName.substring(1);
                }
            } else {
                staffName = "";
            }
        }else{
            helper.setImageResource(R.id.iv_tx, R.mipmap.clerk_shop_tx);
            roleName = "店员";
            if(staffName == null || "".equals(staffName))staffName = "";
        }
        //position是第一条记录
        if(position==0){
            helper.setGone(R.id.lv_wx_bind_type,true);
            helper.setText(R.id.tv_wx_bind_type,roleName);
        }
        //position是第二条记录
        else if(position ==1){
            //第一条记录是店长
            if("03".equals(data.get(0).getStaffRole())){
                helper.setGone(R.id.lv_wx_bind_type,true);
                helper.setText(R.id.tv_wx_bind_type,roleName);
            }else{
                helper.setGone(R.id.lv_wx_bind_type,false);
            }

        }else{
            helper.setGone(R.id.lv_wx_bind_type,false);
        }
        helper.setText(R.id.tv_mine_wx_name, staffName);
        String mobile = item.getMobile();
        // Numbers longer than 7 characters keep their first 3 and last 4 around "****", so an
        // 11-digit number hides its middle 4 digits. Shorter or empty numbers show nothing.
        if(mobile!=null && !"".equals(mobile) && mobile.length() > 7)
            mobile = mobile.substring(0,3) + "****" + mobile.substring(mobile.length()-4);
        else mobile = "";
        helper.setText(R.id.tv_mine_wx_mobile,mobile);
        String  bindCnt = item.getBindCnt();
        // A missing count is shown as "0个".
        if(bindCnt==null || "".equals(bindCnt)) bindCnt="0";
        helper.setText(R.id.tv_mine_wx_nunber, bindCnt +"个");
    }

}
