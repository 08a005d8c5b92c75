package cn.zenbedex.android.device.base.sources;

import android.os.IInterface;

/**
 * 设备标识服务的Binder接口。
 */
interface IdService extends IInterface {
}
