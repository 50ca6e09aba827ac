/*
 * Background thread that resolves a URI to a file path and decodes a downsampled bitmap sized to
 * the screen's long side. It rotates the bitmap by its EXIF angle, writes it compressed to the
 * picker's output path, deletes temp files for certain request codes, and posts the result to the
 * picker's handler.
 */
package app.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;

class UriImageTask extends Thread {

    final Uri uri;
    final ImagePicker picker;
    final int requestCode;

    UriImageTask(ImagePicker picker, Uri uri, int requestCode) {
        this.picker = picker;
        this.uri = uri;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        Bitmap pickedBitmap = null;
        try {
            String filePath = ImageUtils.getRealPathFromUri(picker.context, uri);
            pickedBitmap = ImageUtils.decodeSampledBitmap(filePath, DeviceInfo.getInstance(picker.context).getScreenLongSide());
            float degree = ImageUtils.getExifRotation(picker.context, filePath);
            Matrix matrix = new Matrix();
            // Applies the EXIF angle to the decoded pixels so that the delivered bitmap appears
            // upright.
            matrix.postRotate(degree);
            pickedBitmap = Bitmap.createBitmap(pickedBitmap, 0, 0, pickedBitmap.getWidth(), pickedBitmap.getHeight(),
                    matrix, true);
            ByteArrayOutputStream stream = ImageUtils.compressToStream(pickedBitmap, picker.options.outputSize);
            FileUtils.writeToFile(stream, new File(picker.options.outputPath));
            stream.close();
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
            // Any failure yields null, including a null decode that reaches getWidth.
            ex.getMessage();
            pickedBitmap = null;
        }
        // The dialog is dismissed here and again by the handler. A null result is still posted, so
        // the callback also learns about failures.
        picker.dismissProgress();
        picker.handler.sendMessage(ImagePicker.ResultHandler.toMessage(pickedBitmap));
    }
}
