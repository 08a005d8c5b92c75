package com.lorvebex.sea;

import org.xutils.common.Callback;

/**
 * 网络回调的基类。
 */
public abstract class BaseCallback<T> implements Callback.CommonCallback<T> {
}
