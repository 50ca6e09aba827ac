/*
 * Runtime permission requests with two callback styles. The ResultCallback overloads register the
 * callback under a fresh request code and ask the system; the host must pass its result data to
 * onRequestPermissionsResult here, which looks up the code, builds a permission-to-result map,
 * calls back once and forgets the code. The PermissionCallback overloads first filter out
 * permissions already held, answer onGranted at once when none are missing, and otherwise wrap the
 * listener in PermissionCallbackAdapter and take the ResultCallback path for the missing ones.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    public interface ResultCallback {
        void onRequestResult(String[] permissions, Map<String, Integer> results);
    }

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * Request codes, as strings, of requests still waiting for a result; an entry lives from
     * requestWithCallback until its result is delivered.
     */
    private static Map<String, PermissionUtils.ResultCallback> pendingCallbacks;

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final String key = requestCode + "";

        // Codes this class did not issue, or has already answered, are ignored, so the host can
        // forward every permission result here.
        if (!pendingCallbacks.containsKey(key)) {
            return;
        }

        PermissionUtils.ResultCallback callback = pendingCallbacks.get(key);
        if (callback == null) {
            return;
        }

        Map<String, Integer> results = new HashMap<>();
        for (int i = 0, len = permissions.length; i < len; i++) {
            results.put(permissions[i], grantResults[i]);
        }

        callback.onRequestResult(permissions, results);
        // Removal after the callback means a request started inside the callback cannot reuse this
        // code.
        pendingCallbacks.remove(key);
    }

    public final static void requestPermissions(Activity activity, PermissionUtils.ResultCallback callback, String[] permissions) {
        PermissionUtils.requestWithCallback(activity, callback, permissions);
    }

    public final static void requestPermissions(Activity activity, String[] permissions, PermissionUtils.PermissionCallback callback) {
        PermissionUtils.requestWithListener(activity, permissions, callback);
    }

    public final static void requestPermissions(android.support.v4.app.Fragment fragment, PermissionUtils.ResultCallback callback, String[] permissions) {
        PermissionUtils.requestWithCallback(fragment, callback, permissions);
    }

    public final static void requestPermissions(android.support.v4.app.Fragment fragment, String[] permissions, PermissionUtils.PermissionCallback callback) {
        PermissionUtils.requestWithListener(fragment, permissions, callback);
    }

    private final static void dispatchRequest(Object container, int requestCode, String[] deniedPermissions) {
        // Below API 23 nothing is requested, and any container other than an Activity or support
        // Fragment sends nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || deniedPermissions.length == 0) {
            return;
        }

        if (container instanceof Activity) {
            ((Activity) container).requestPermissions(deniedPermissions, requestCode);
            return;
        }

        if (container instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) container).requestPermissions(deniedPermissions, requestCode);
            return;
        }
    }

    private final static void requestWithCallback(Object container, PermissionUtils.ResultCallback callback, String[] deniedPermissions) {
        // Below API 23 or with nothing to request, the callback is neither registered nor ever
        // called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || deniedPermissions.length == 0) {
            return;
        }

        // Pick a random request code that is not already waiting for a result
        int requestCode;
        do {
            // Codes fall in 0 to 999; Math.random() of 0.4567 gives 456.
            requestCode = (int) (Math.random() * 1000);
        } while (pendingCallbacks.get(requestCode + "") != null);

        pendingCallbacks.put(requestCode + "", callback);
        dispatchRequest(container, requestCode, deniedPermissions);
    }

    private final static void requestWithListener(Object container, String[] permissions, PermissionUtils.PermissionCallback callback) {
        Context context = null;
        android.support.v4.app.Fragment fragment   = null;
        Activity activity = null;
        if (container instanceof Activity) {
            activity = (Activity) container;
            context  = activity;
        } else if (container instanceof android.support.v4.app.Fragment) {
            fragment = (android.support.v4.app.Fragment) container;
            context  = fragment.getContext();
        }

        // Below API 23 hasPermission is always true, so the denied list is empty and onGranted
        // runs immediately on this path.
        String[] deniedPermissions = getDeniedPermissions(context, permissions);
        if (deniedPermissions.length == 0) {
            callback.onGranted();
            return;
        }

        PermissionCallbackAdapter adapter = new PermissionCallbackAdapter(callback);
        // Only the missing permissions are requested, and the adapter turns the result map back
        // into onGranted or onDenied.
        if (activity != null) {
            requestPermissions(activity, adapter, deniedPermissions);
            return;
        }

        requestPermissions(fragment, adapter, deniedPermissions);
    }

    public final static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final static boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Stops at the first missing permission; an empty array counts as granted.
        for (String name : permissions) {
            if (!hasPermission(context, name)) {
                return false;
            }
        }

        return true;
    }

    public static final String[] getDeniedPermissions(Context context, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return new String[0];
        }

        // Keeps the input order and repeats duplicates.
        List<String> deniedPermissions = new ArrayList<>();
        for (String name : permissions) {
            if (!hasPermission(context, name)) {
                deniedPermissions.add(name);
            }
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    static {
        pendingCallbacks = new HashMap<String, PermissionUtils.ResultCallback>();
    }
}
