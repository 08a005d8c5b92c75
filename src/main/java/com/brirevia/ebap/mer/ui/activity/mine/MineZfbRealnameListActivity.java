/*
 * Lists the real-name authentication records held in the app session and lets the user open one.
 * Only records whose third-party merchant number is exactly 16 characters are kept. initData
 * builds this filtered list once and gives the same list to the adapter and the item click
 * listener, so a clicked position indexes it directly. Records in state 00 or 05 only raise a
 * prompt dialog, which handler closes on message 1004. Other records open the detail screen with
 * the record passed as a Serializable extra.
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
import com.brirevia.ebap.mer.ui.adapter.WxRealNameTimeAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.PromptDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineZfbRealnameListActivity extends BaseActivity {

    @BindView(R.id.ls_cominfo_list)
    ListView lsDetail;

    private WxRealNameTimeAdapter adapter;
    /**
     * Reassigned on every prompting click, so handler dismisses whichever dialog was created last.
     */
    private PromptDialog promptDialog;

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.realNmae_tx), null, 0, 0, null);
        // The list is read from the session each time initData runs; a null auth list simply
        // yields an empty screen.
        final List<WXRealNameResponse> authList = AppSession.getInstance().getRealNameList().getAuthList();
        final List<WXRealNameResponse> validList = new ArrayList<>();
        if (authList != null) {
            for (int i = 0; i < authList.size(); i++) {
                WXRealNameResponse wxRealNameResponse = authList.get(i);
                // 只保留16位的第三方商户号
                String corpPerson = wxRealNameResponse.getTpamPagyMchtNo();
                // Null and empty numbers are skipped before the length check; for example, a
                // 15-character number is dropped and a 16-character one is kept.
                if (corpPerson != null && !"".equals(corpPerson)) {
                    if (corpPerson.length() == 16) {
                        validList.add(wxRealNameResponse);
                    }
                }
            }
        }
        // validList is final so the anonymous listener can read it, and it is the adapter's own
        // list, so position matches row order.
        adapter = new WxRealNameTimeAdapter(getActivity(), validList, R.layout.item_zfb_realname_detail);
        lsDetail.setAdapter(adapter);

        lsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 状态 00 和 05 只弹出提示，其他状态进入详情页
                if (validList.get(position).getAuthState().equals("00")) {
                    promptDialog = new PromptDialog(getActivity(), handler);
                    promptDialog.setTitleText(getString(R.string.wx_smrz_wxts));
                    promptDialog.setResultText(getString(R.string.zfb_smrz_wzcts));
                    promptDialog.show();
                } else if (validList.get(position).getAuthState().equals("05")) {
                    promptDialog = new PromptDialog(getActivity(), handler);
                    promptDialog.setTitleText(getString(R.string.wx_smrz_wxts));
                    promptDialog.setResultText(getString(R.string.zfb_smrz_ysqts));
                    promptDialog.show();
                } else {
                    // Any other state, such as 01, passes the whole record under the key
                    // realNameResponse; the cast throws ClassCastException unless
                    // WXRealNameResponse is Serializable.
                    Intent intent = new Intent(getActivity(), MineZfbRealNameDetailActivity.class);
                    intent.putExtra("realNameResponse", (Serializable) validList.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick({})
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair of request 1001 and result 1024 closes this list; any other result leaves
        // it open.
        if (1001 == requestCode && 1024 == resultCode) {
            finish();
        }
    }

    @Override
    protected void handler(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 1004) {
            promptDialog.dismiss();
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_wxrealname_list;
    }
}
