package app.common.util;

import android.content.pm.PackageManager;

import java.util.Map;

final class PermissionCallbackAdapter implements PermissionUtils.ResultCallback {
    final PermissionUtils.PermissionCallback callback;

    PermissionCallbackAdapter(PermissionUtils.PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRequestResult(String[] permissions, Map<String, Integer> results) {
        // A single denied permission reports onDenied once. onGranted runs only when none were
        // denied. An interrupted request delivers empty arrays and counts as denied.
        if (permissions.length == 0) {
            callback.onDenied();
            return;
        }
        for (String p : permissions) {
            if (results.get(p) == PackageManager.PERMISSION_DENIED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }
}
