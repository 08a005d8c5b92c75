package com.brirevia.ebap.mer.connector;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.brirevia.ebap.mer.utils.PermissionUtil;

/**
 * 申请运行时权限：已授予直接回调成功，否则申请；结果经无界面的 Fragment 收回。
 */
public class PermissionRequester {

    private static final String TAG = "PermissionRequester";
    private final Activity activity;
    private final PermissionCallback callback;

    public PermissionRequester(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestPermissions() {
        // A null result means nothing is left to ask for, so success is reported at once and no
        // fragment is added.
        String[] denied = PermissionUtil.getDeniedPermissions(activity, callback.getPermissions());
        if (denied == null) {
            callback.requestPermissionsSuccess();
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        fragment.permissions = denied;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class ResultFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                // Clearing the array stops a later onStart, such as the one after the system
                // dialog closes, from asking again.
                requestPermissions(permissions, callback.getPermissionsRequestCode());
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty grantResults, as when the request is cancelled, counts as denied. Otherwise
            // every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (callback == null) {
                // 界面重建后回调已丢失，结果交给重建后的界面
                callback = (PermissionCallback) getActivity();
            }
            if (granted) {
                callback.requestPermissionsSuccess();
            } else {
                callback.requestPermissionsFail();
            }
            // The fragment removes itself after reporting, so each request gets a fresh one.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
