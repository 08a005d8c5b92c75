package cn.jpush.android.api;

/**
 * Stand-in for the second push SDK's command result (no commands come from it here).
 */
public class CmdMessage {
}
