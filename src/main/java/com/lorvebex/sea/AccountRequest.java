package com.lorvebex.sea;

/**
 * 当前设备 IP。
 */
public class AccountRequest extends BaseBean {
    public String freqIp;
}
