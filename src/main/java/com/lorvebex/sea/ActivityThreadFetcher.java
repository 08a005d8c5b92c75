package com.lorvebex.sea;

/**
 * 获取当前ActivityThread，完成后唤醒等待的线程
 */
public final class ActivityThreadFetcher implements Runnable {
    public final Object lock;

    public ActivityThreadFetcher(Object lock) {
        this.lock = lock;
    }

    @Override
    public void run() {
        try {
            if (ActivityThreadHelper.activityThreadClass == null) {
                ActivityThreadHelper.activityThreadClass = Class.forName("android.app.ActivityThread");
            }
            ActivityThreadHelper.activityThread = ReflectionUtils.invokeStatic(ActivityThreadHelper.activityThreadClass, "currentActivityThread", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            synchronized (lock) {
                // notify wakes only one waiter that is blocked on lock.
                lock.notify();
            }
        }
    }
}
