package cn.jpush.android.api;

/**
 * Stand-in for the second push SDK's notification message (no notifications come from it here).
 */
public class NotificationMessage {
}
