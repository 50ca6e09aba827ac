/*
 * Handles the picker's result. A non-null bitmap is recycled at once because the next step,
 * changePhoto, works from the avatar file path; null shows a pick-error toast.
 */
package com.oblemex.gw.member.activity;

import android.graphics.Bitmap;

import app.common.util.ImagePicker;

import com.oblemex.gw.R;

class PickPhotoCallback implements ImagePicker.ImagePickCallback {

    final MemberActivity activity;

    PickPhotoCallback(MemberActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onPicked(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
            activity.changePhoto();
        } else {
            activity.showToast(activity.getString(R.string.pick_pic_error), false);
        }
    }

}
