package com.lorvebex.sea;

import org.xutils.x;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 周期检测的调度者：每隔 interval 毫秒运行网络事件检测、随机延迟检测和崩溃日志发送；云手机厂商检测在自己的线程上运行。
 */
public class CheckOwner {
    public final CheckOwner outer = this;
    public final CheckController controller = CheckController.Holder.INSTANCE;
    public final int interval;
    private ScheduledExecutorService scheduler;

    public CheckOwner(int interval) {
        // Values below 1 ms are raised to 1, because scheduleWithFixedDelay rejects a delay of
        // zero or less.
        this.interval = Math.max(interval, 1);
    }

    public synchronized void start() {
        // Repeated calls do nothing, so at most one scheduler and one cloud thread ever run.
        if (scheduler != null) return;
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "wxgz-check");
                thread.setDaemon(true);
                return thread;
            }
        });
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Failures are logged and end only this round. An exception escaping a fixed-delay
                // task would cancel every later run.
                try {
                    new NetworkEventRunnable(outer).run();
                    // The random delay bound is half the interval, and never below 2. For example,
                    // 1000 gives 500 and 3 gives 2.
                    x.task().run(new RandomDelayTask(outer, Math.max(2, interval / 2)));
                    new CrashLogSender(null).run();
                } catch (Throwable t) {
                    Logger2.logThrowable(t);
                }
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
        Thread cloudCheck = new Thread(new CloudVendorDetector.PeriodicCheckRunnable(), "wxgz-cloud");
        cloudCheck.setDaemon(true);
        cloudCheck.start();
    }
}
