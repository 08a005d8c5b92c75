package cn.jpush.android.api;

/**
 * Stand-in for the second push SDK's custom (pass-through) message.
 */
public class CustomMessage {
    public String message;
    public String appId;
    public String senderId;
    public String messageId;

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", appId=" + appId + ", senderId=" + senderId
                + ", message=" + message + "}";
    }
}
