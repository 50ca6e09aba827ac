/*
 * Opens an image picker once permission is granted, accepting any image MIME type. The chosen
 * image returns to onActivityResult of target when it is an Activity or support Fragment; other
 * targets launch nothing, and a denial is ignored.
 */
package app.common.util;

import android.app.Activity;
import android.content.Intent;

final class GalleryPermissionCallback implements PermissionUtils.PermissionCallback {
    final Object target;

    GalleryPermissionCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        // 37190: request code for picking an image from the gallery
        if (target instanceof Activity) {
            ((Activity) target).startActivityForResult(intent, 37190);
        } else if (target instanceof android.support.v4.app.Fragment) {
            ((android.support.v4.app.Fragment) target).startActivityForResult(intent, 37190);
        }
    }

    @Override
    public void onDenied() {
    }
}
