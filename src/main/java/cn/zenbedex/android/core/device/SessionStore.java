package cn.zenbedex.android.core.device;

/**
 * 保存指纹服务器返回的会话标识。
 */
public class SessionStore {
    private static final SessionStore instance = new SessionStore();
    /**
     * Volatile, so a session saved on one thread is visible to readers on other threads.
     */
    private volatile String session;

    public static SessionStore getInstance() {
        return instance;
    }

    public void saveSession(String session) {
        this.session = session;
    }
}
