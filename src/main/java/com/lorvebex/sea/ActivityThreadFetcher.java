/*
 * Fetches the current ActivityThread by reflection and stores it in ActivityThreadAccess, then
 * wakes whichever thread is waiting on the shared lock. It is meant to run on another thread while
 * the caller blocks on that lock.
 */
package com.lorvebex.sea;

/**
 * 获取当前ActivityThread，完成后唤醒等待的线程
 */
public final class ActivityThreadFetcher implements Runnable {
    /**
     * Monitor shared with the waiting caller; notify only wakes threads already waiting on this
     * object when run finishes.
     */
    public final Object lock;

    public ActivityThreadFetcher(Object lock) {
        this.lock = lock;
    }

    @Override
    public void run() {
        try {
            // The loaded class is cached in a static, so later runs skip the class lookup.
            if (ActivityThreadAccess.activityThreadClass == null) {
                ActivityThreadAccess.activityThreadClass = Class.forName("android.app.ActivityThread");
            }
            ActivityThreadAccess.activityThread = ReflectionUtils.invokeStatic(ActivityThreadAccess.activityThreadClass, "currentActivityThread", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Notification sits in finally so the waiter wakes even when the lookup throws; in
            // that case activityThread keeps its previous value.
            synchronized (lock) {
                lock.notify();
            }
        }
    }
}
