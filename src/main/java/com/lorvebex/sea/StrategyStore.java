package com.lorvebex.sea;

import android.app.Activity;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.StrategyBean;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 当前的处置策略：保存时下载策略图片，再交给悬浮窗显示；用户关闭的事件不再显示。
 */
public class StrategyStore {
    public boolean showing;
    public StrategyBean current;
    public final Set<String> dismissed = new HashSet<>();

    public static class StrategyStoreHolder {
        public static final StrategyStore INSTANCE = new StrategyStore();
        /**
         * This is the same object as INSTANCE, and InstanceHolder points to it as well.
         */
        public static final StrategyStore instance = INSTANCE;
    }

    public static class InstanceHolder {
        public static final StrategyStore INSTANCE = StrategyStoreHolder.INSTANCE;
    }

    /**
     * 服务端回复带来的策略；回复里没有策略（null）时当前策略不变。
     */
    public void save(StrategyBean bean) {
        if (bean != null) update(bean);
    }

    public void update(final StrategyBean bean) {
        // current is set before any check, so a skipped strategy still replaces the previous one.
        // refresh then hides the window only when current is null or its incident was dismissed.
        current = bean;
        if (bean == null || TextUtils.isEmpty(bean.id) || TextUtils.isEmpty(bean.imageUrl)
                || (bean.incident != null && dismissed.contains(bean.incident.id))) {
            refresh();
            return;
        }
        x.task().start(new AbsTask<File>() {
            @Override
            protected File doBackground() throws Throwable {
                // There is one cache file per strategy id, so a later download with the same id
                // overwrites it.
                File file = new File(WxgzHellper.getInstance().getContext().getCacheDir(), "wxgz_strategy_" + bean.id);
                InputStream in = new URL(bean.imageUrl).openStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                } finally {
                    ReportUtils.closeQuietly(in);
                    ReportUtils.closeQuietly(out);
                }
                return file;
            }

            @Override
            protected void onSuccess(File file) {
                // A newer update replaced current during the download, so this stale result is
                // dropped.
                if (current != bean) return;
                FloatWindowManager manager = FloatWindowManager.InstanceHolder.INSTANCE;
                manager.setStrategy(bean, file);
                // Takes the first entry of the activity stack, or null when the stack is missing
                // or empty.
                Activity activity = ActivityStack.INSTANCE.activities == null || ActivityStack.INSTANCE.activities.isEmpty()
                        ? null : ActivityStack.INSTANCE.activities.getFirst();
                manager.show(activity);
                // showing follows whether the manager ended up with a view.
                showing = manager.view != null;
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                Logger2.logThrowable(ex);
            }
        });
    }

    public void dismiss(String incidentId) {
        // Dismissed ids are kept in memory only and are never removed.
        if (incidentId != null) dismissed.add(incidentId);
    }

    /**
     * 当前策略已不在（或已被关闭）时收起悬浮窗。
     */
    public void refresh() {
        StrategyBean bean = current;
        // current is cleared only when it is null or its incident was dismissed; otherwise nothing
        // changes.
        if (bean == null || (bean.incident != null && dismissed.contains(bean.incident.id))) {
            current = null;
            FloatWindowManager.InstanceHolder.INSTANCE.hide();
            showing = false;
        }
    }
}
