/*
 * Receives a StrategyBean parcelable in the StrategyBean extra and passes it to the StrategyStore
 * singleton's update. Intents without the extra, or with a null bean, are ignored.
 */
package com.ixnetec.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvebex.sea.StrategyStore;
import com.ixnetec.sdk.entity.StrategyBean;

/**
 * 接收策略更新
 */
public class StrategyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra("StrategyBean")) {
            StrategyBean bean = intent.getParcelableExtra("StrategyBean");
            if (bean != null) {
                StrategyStore.StrategyStoreHolder.instance.update(bean); // 更新策略
            }
        }
    }
}
