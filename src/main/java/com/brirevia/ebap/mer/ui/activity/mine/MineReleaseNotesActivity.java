/*
 * Shows the release notes of the app version stored in settings. It reads the "App_Version"
 * setting as JSON into a VersionQueryResponse and displays its version description. It falls back
 * to a fixed about text when that description is null or empty. initData and handler are left
 * empty, so all work happens in initView.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.login.VersionQueryResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.SharedPrefs;

/**
 * 发布版本说明
 */
public class MineReleaseNotesActivity extends BaseActivity {


    @BindView(R.id.tv_bb_sm)
    TextView tvBbSm;

    private VersionQueryResponse vResponse;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_release_notes;
    }


    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.release_notes_sm), null, 0, 0, null);

        // When the setting is empty nothing is parsed and tvBbSm keeps whatever text the layout
        // gives it.
        if (!SharedPrefs.getSetting(getActivity(), "App_Version").equals("")) {
            String str = SharedPrefs.getSetting(getActivity(), "App_Version");

            vResponse = new Gson().fromJson(str, VersionQueryResponse.class);

            // A blank description shows the about_content string, so the screen is never left with
            // an empty notes field once a version record exists.
            if (vResponse.getVerDesc() == null || vResponse.getVerDesc().isEmpty()) {
                tvBbSm.setText(getString(R.string.about_content));
            } else {
                tvBbSm.setText(vResponse.getVerDesc());
            }
        }
    }


    @Override
    protected void handler(Message message) {
    }


    @Override
    protected Activity getActivity() {
        return this;
    }
}
