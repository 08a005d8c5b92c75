package com.baidu.security.engine.cloud.algorithm.impl;

/**
 * Stand-in for the antivirus engine's native cloud-data encryption (libcec): this project runs
 * with "avp_cloudscan_use_cec=no-cec", so the data is passed on unchanged.
 */
public class CloudInfo5KeysMgr {
    private static final CloudInfo5KeysMgr INSTANCE = new CloudInfo5KeysMgr();

    public static CloudInfo5KeysMgr getInstance() {
        return INSTANCE;
    }

    public byte[] cecEncData(byte[] data) {
        return data;
    }
}
