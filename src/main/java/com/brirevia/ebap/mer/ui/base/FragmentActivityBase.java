package com.brirevia.ebap.mer.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.igexin.sdk.PushManager;
import com.jaeger.library.StatusBarUtil;
import com.brirevia.ebap.mer.utils.LogUtil2;

/**
 * Base of the screen that hosts the tab fragments.
 */
public abstract class FragmentActivityBase extends AppCompatActivity {

    private Unbinder unbinder;
    /**
     * fragment shown in the container
     */
    private Fragment currentFragment;

    protected abstract Activity getActivity();

    protected abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // ButterKnife binds after setContentView, because it looks up the views set there.
        // initView and initData then run with them bound.
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
        initData();
    }

    protected void setStatusBar(int color) {
        StatusBarUtil.setColor(this, color, 100);
    }

    /**
     * 开启或关闭个推推送
     **/
    protected void isPush(boolean state) {
        // The push state changes only when it differs from the one asked for. The log shows the
        // state afterwards.
        if (PushManager.getInstance().isPushTurnedOn(getActivity())) {
            if (!state) {
                PushManager.getInstance().turnOffPush(getActivity());
            }
        } else {
            if (state) {
                PushManager.getInstance().turnOnPush(getActivity());
            }
        }
        LogUtil2.debug("" + PushManager.getInstance().isPushTurnedOn(getActivity()));
    }

    /**
     * Shows the fragment in the container: it is added the first time, the shown one is hidden.
     */
    public void switchContent(Fragment fragment, int containerId) {
        // A null fragment or the one already shown is ignored, so no empty transaction is
        // committed.
        if (fragment == null || fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            // Fragments are hidden, not removed, so each tab keeps its views and state across
            // switches.
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        // Allows a switch after the state is saved without an exception; the change may then be
        // lost on restore. currentFragment updates at once, even though the commit runs later.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
