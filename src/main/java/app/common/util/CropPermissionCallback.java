/*
 * Acts on the answer to a permission request. When the permission is granted, it asks the system
 * crop action to crop the image at uri and write the result to a file. The result comes back to
 * target through onActivityResult. When the permission is denied, it does nothing.
 */
package app.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

final class CropPermissionCallback implements PermissionUtils.PermissionCallback {
    final Uri uri;
    /**
     * Must be an Activity or a support-library Fragment. For any other object neither branch in
     * onGranted matches, so no crop is started.
     */
    final Object target;

    CropPermissionCallback(Uri uri, Object target) {
        this.uri = uri;
        this.target = target;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // A wildcard image type, so the crop action accepts any image format at uri.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The cropped image is read back from ImagePicker.cropPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImagePicker.cropPath)));

        // 37191: request code for cropping
        if (target instanceof Activity) {
            ((Activity) target).startActivityForResult(intent, 37191);
        } else if (target instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) target).startActivityForResult(intent, 37191);
        }
    }

    /**
     * Denial is ignored silently; nothing is cropped.
     */
    @Override
    public void onDenied() {}
}
