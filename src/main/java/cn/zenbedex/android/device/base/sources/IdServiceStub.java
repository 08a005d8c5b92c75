package cn.zenbedex.android.device.base.sources;

/**
 * 设备标识服务的Binder协议。
 */
final class IdServiceStub {
    /** 接口描述符 */
    static final String DESCRIPTOR = "cn.zenbedex.android.device.base.sources.IdService";
}
