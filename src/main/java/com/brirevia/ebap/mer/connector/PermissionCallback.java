package com.brirevia.ebap.mer.connector;

/**
 * 运行时权限申请的回调
 */
public interface PermissionCallback {
    int getPermissionsRequestCode();

    String[] getPermissions();

    /**
     * Also called directly when nothing needed asking.
     */
    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
