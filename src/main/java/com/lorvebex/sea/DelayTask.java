package com.lorvebex.sea;

import org.xutils.common.task.AbsTask;

/**
 * 服务端要求退避时：等待 delay 毫秒后再做一轮网络事件检测。
 */
public class DelayTask extends AbsTask<Void> {
    public final long delay;

    public DelayTask(long delay) {
        this.delay = delay;
    }

    @Override
    public Void doBackground() throws Throwable {
        // Sleeps on a worker thread. An interruption goes to onError and skips the follow-up
        // check.
        Thread.sleep(delay);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        // The follow-up round runs with a null owner.
        new NetworkEventRunnable(null).run();
    }

    @Override
    public void onError(Throwable ex, boolean isCallbackError) {
    }
}
