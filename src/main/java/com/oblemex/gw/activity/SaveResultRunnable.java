/*
 * Runs on the UI thread after the save. It hides the loading message and returns RESULT_OK with
 * the save path as the data URI. When requested, it also returns the bitmap as an extra, then
 * finishes the clip activity.
 */
package com.oblemex.gw.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

class SaveResultRunnable implements Runnable {
    final ClipSaveThread saver;

    final Bitmap bitmap;

    SaveResultRunnable(ClipSaveThread saver, Bitmap bitmap) {
        this.saver = saver;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        saver.activity.dismissLoading();
        Intent intent = new Intent();
        if (!saver.activity.savePhotoPath.isEmpty()) {
            intent.setData(Uri.parse(saver.activity.savePhotoPath));
        }
        if (saver.activity.returnBitmap) {
            intent.putExtra("photoBitmap", bitmap);
        } else if (bitmap != null) {
            // Not handed back, so its memory is freed here.
            bitmap.recycle();
        }
        saver.activity.setResult(Activity.RESULT_OK, intent);
        saver.activity.finish();
    }

}
