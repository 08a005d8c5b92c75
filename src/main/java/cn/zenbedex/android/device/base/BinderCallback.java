package cn.zenbedex.android.device.base;

/**
 * 数据源就绪回调。
 */
public interface BinderCallback {
    /**
     * 当前的数据源已准备完毕。
     *
     * @param source 数据源
     */
    void onSourceReady(InfoSource source);
}
