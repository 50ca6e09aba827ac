/*
 * Starts the camera once permission is granted, asking it to save the photo at
 * ImagePicker.tempPath. The capture result reaches onActivityResult of target when it is an
 * Activity or support Fragment; any other target launches nothing, and a denial is ignored.
 */
package app.common.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

final class CameraPermissionCallback implements PermissionUtils.PermissionCallback {
    final Object target;

    CameraPermissionCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImagePicker.tempPath);

        // 37189: request code for taking a photo with the camera
        if (target instanceof Activity) {
            ((Activity) target).startActivityForResult(intent, 37189);
        } else if (target instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) target).startActivityForResult(intent, 37189);
        }
    }

    @Override
    public void onDenied() {}
}
