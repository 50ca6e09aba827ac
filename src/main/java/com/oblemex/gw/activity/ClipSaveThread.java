package com.oblemex.gw.activity;

import android.graphics.Bitmap;

import app.common.util.FileUtils;
import app.common.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

class ClipSaveThread extends Thread {
    final PhotoClipActivity activity;

    ClipSaveThread(PhotoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The drawing cache captures the view as currently zoomed and panned, so the saved image
        // is what the user sees. It is copied, because turning the cache off below frees it.
        activity.photoView.setDrawingCacheEnabled(true);
        Bitmap cache = activity.photoView.getDrawingCache();
        Bitmap bitmap = cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
        
        if (!activity.savePhotoPath.isEmpty() && bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                // Quality 80 is passed to compressToStream. Write errors are swallowed and the
                // result is still delivered.
                baos = ImageUtils.compressToStream(bitmap, 80);
                FileUtils.writeToFile(baos, new File(activity.savePhotoPath));
            } catch (Exception e) {

            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception e) {

                    }
                }
            }
        }
        activity.photoView.setDrawingCacheEnabled(false);
        // Result delivery touches views and finishes the activity, so it goes back to the UI
        // thread.
        activity.runOnUiThread(new SaveResultRunnable(this, bitmap));
    }

}
