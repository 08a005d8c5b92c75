package cn.jpush.android.api;

/**
 * Stand-in for the second push SDK's tag/alias operation result: error code 0 = done.
 */
public class JPushMessage {
    private final int errorCode;

    public JPushMessage(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
