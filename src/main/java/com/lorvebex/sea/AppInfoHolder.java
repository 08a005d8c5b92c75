package com.lorvebex.sea;

import com.bridalix.security.bean.BaseInfoAPP;

import java.util.List;

public class AppInfoHolder extends BaseBean {

    /**
     * The app entries carried by this bean.
     */
    public List<BaseInfoAPP> apps;
}
