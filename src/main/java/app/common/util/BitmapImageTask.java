/*
 * Background thread that scales a bitmap, compresses it into the picker's output file, deletes the
 * shared temp files for certain request codes, and posts the scaled bitmap to the picker's result
 * handler for delivery. On any failure it posts null instead.
 */
package app.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

class BitmapImageTask extends Thread {

    final Bitmap bitmap;
    final ImagePicker picker;
    final int requestCode;

    BitmapImageTask(ImagePicker picker, Bitmap bitmap, int requestCode) {
        this.picker = picker;
        this.bitmap = bitmap;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = ImageUtils.scaleBitmap(picker.context, bitmap);
            // A null scaled bitmap skips the write but still goes on to cleanup and delivery, so
            // the callback receives null.
            if (scaledBitmap != null) {
                ByteArrayOutputStream stream = ImageUtils.compressToStream(scaledBitmap, picker.options.outputSize);
                FileUtils.writeToFile(stream, new File(picker.options.outputPath));
            }
            // remove the temporary files left behind by the request
            if (requestCode == 37189) {
                File tmp = new File(ImagePicker.tempPath);
                tmp.delete();
            } else if (requestCode == 37191) {
                File tmp = new File(ImagePicker.tempPath);
                tmp.delete();
                tmp = new File(ImagePicker.cropPath);
                tmp.delete();
            }
        } catch (Exception ex) {
            // Any exception becomes a null result instead of a crash; the message below is still
            // always sent.
            scaledBitmap = null;
        }
        picker.handler.sendMessage(ImagePicker.ResultHandler.toMessage(scaledBitmap));
    }
}
