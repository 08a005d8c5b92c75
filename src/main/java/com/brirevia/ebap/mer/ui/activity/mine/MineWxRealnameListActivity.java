/*
 * Lists the WXRealNameResponse entries cached in AppSession, keeping only those whose
 * TpamPagyMchtNo is exactly 9 characters long. A tap on an entry in state 00 or 05 opens a
 * PromptDialog with a message for that state, and a tap on any other state opens
 * MineWxRealNameDetailActivity with the entry. The handler closes the dialog on message 1004, and
 * a child that returns 1024 for request code 1001 finishes this screen.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.respons.mine.WXRealNameResponse;
import com.brirevia.ebap.mer.ui.adapter.WxRealNameAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.PromptDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineWxRealnameListActivity extends BaseActivity{

    @BindView(R.id.ls_cominfo_list)
    ListView lsDetail;

    private WxRealNameAdapter adapter;

    private PromptDialog promptDialog;

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_wxrealname_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.realNmae_tx), null, 0, 0, null);

        // AppSession must hold a real-name list; only a null authList is tolerated, and it gives
        // an empty screen.
        final List<WXRealNameResponse> authList  = AppSession.getInstance().getRealNameList().getAuthList();
        final List<WXRealNameResponse> filteredList = new ArrayList<>();//只保留渠道商户号为9位的记录
        if(authList!=null){
            for (int i = 0; i < authList.size(); i++) {
                WXRealNameResponse response= authList.get(i);
                final String tpamPagyMchtNo = response.getTpamPagyMchtNo();

                // Null and empty ids are skipped before the length test: an id like 123456789 is
                // kept, while one of 8 or 10 characters is dropped.
                if(tpamPagyMchtNo!=null&&!"".equals(tpamPagyMchtNo)&&tpamPagyMchtNo.length()==9){
                    filteredList.add(response);
                }
            }
        }

        // The adapter is built over filteredList, so click positions index filteredList rather
        // than authList.
        adapter=new WxRealNameAdapter(getActivity(),filteredList,R.layout.item_wx_realname_detail);
        lsDetail.setAdapter(adapter);

        lsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // authState must be non-null, because equals is called on it directly. Entries in
                // states 00 and 05 never reach the detail screen.
                if (((WXRealNameResponse)filteredList.get(position)).getAuthState().equals("00")) {

                    promptDialog = new PromptDialog(getActivity(), handler);
                    promptDialog.setTitleText(getString(R.string.wx_smrz_wxts));
                    promptDialog.setResultText(getString(R.string.wx_smrz_wzcts));
                    promptDialog.show();

                } else if (((WXRealNameResponse)filteredList.get(position)).getAuthState().equals("05")) {

                    promptDialog = new PromptDialog(getActivity(), handler);
                    promptDialog.setTitleText(getString(R.string.wx_smrz_wxts));
                    promptDialog.setResultText(getString(R.string.wx_smrz_ysqts));
                    promptDialog.show();
                } else {

                    // The entry goes out under the key the detail screen reads; the Serializable
                    // cast throws at runtime if the type does not implement it.
                    startActivity(new Intent(getActivity(),MineWxRealNameDetailActivity.class).putExtra("realNameResponse", (Serializable) filteredList.get(position)));
                }
            }
        });
    }
    @Override
    protected void handler(Message msg) {
        // Assumes a prompt was shown first: promptDialog is still null if 1004 arrives before any
        // tap on a 00 or 05 row.
        if (msg.what == 1004) {

            promptDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (1001 == requestCode && 1024 == resultCode) {
            finish();
        }

    }

    @OnClick
    public void onClick(View v) {

    }
}
