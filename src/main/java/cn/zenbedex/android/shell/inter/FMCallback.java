package cn.zenbedex.android.shell.inter;

/**
 * 采集结束的回调。
 */
public interface FMCallback {
    /**
     * @param blackBox 编码后的指纹，出错时为错误信息
     */
    void onEvent(String blackBox);
}
