/*
 * Bitmap helpers for turning a file path or content Uri into a rotated, downscaled and compressed
 * image. Rotation comes from EXIF data with a MediaStore fallback, decodeSampledBitmap and
 * scaleBitmap shrink pixels, and compressToStream lowers JPEG quality to meet a size limit.
 * Failures are swallowed and become defaults such as 0 degrees, the input bitmap, null or an empty
 * string.
 */
package app.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtils {

    public static float getExifRotation(Context context, String path) {
        float rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; mirrored or transposed orientations
            // and ORIENTATION_NORMAL fall to default and give 0, as does an unreadable file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                    rotate = getOrientationFromUri(context, Uri.parse(path));
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {}

        return rotate;
    }

    public static synchronized Bitmap scaleBitmap(Context context, Bitmap bit) {
        try {
            // Scale is the longest side over the screen's long side: a 4000x3000 bitmap on a
            // screen with a 2000px long side gives 2, so it becomes 2000x1500. At or below 1 the
            // same instance comes back, so callers must not assume a new bitmap.
            float scale = (float) Math.max(bit.getWidth(), bit.getHeight()) / DeviceInfo.getInstance(context).getScreenLongSide();
            if (scale <= 1) {
                return bit;
            }

            return Bitmap.createScaledBitmap(bit, (int) (bit.getWidth() / scale), (int) (bit.getHeight() / scale), false);
        } catch (Exception e) {
            return bit;
        }
    }

    public static synchronized Bitmap decodeSampledBitmap(String path, int reqSize)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        // The bounds-only pass fills in width and height without allocating pixels; a file that
        // cannot be decoded leaves no positive size, and then null is returned.
        int longestSide = Math.max(options.outWidth, options.outHeight);
        if (longestSide <= 0 || reqSize <= 0) {
            return null;
        }

        // Doubles the power-of-two sample size while half the longest side still exceeds reqSize:
        // for 4000 and 500 it goes 1, 2, 4, and decoding gives a 1000px longest side.
        if (longestSide > reqSize) {
            final int halfSide = longestSide / 2;
            while ((halfSide / sampleSize) > reqSize) {
                sampleSize *= 2;
            }
        }

        // Decode bitmap with inSampleSize set
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static synchronized ByteArrayOutputStream compressToStream(Bitmap bitmap, int sizeKB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap == null) {
            return baos;
        }

        int quality = 100;

        // Quality starts at 100 and falls by 5 after each try, so at most 20 encodings run, the
        // last at quality 5, and that last result is returned even if still above the limit. KB
        // uses integer division, so 2047 bytes counts as 1 KB.
        do {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5;
        } while (baos.toByteArray().length / 1024 > sizeKB && quality > 0);

        return baos;
    }

    public static String getRealPathFromUri(Context context, Uri contentUri) {
        // The Uri's own path is kept when the DATA column cannot be read, including a null cursor
        // or an empty result.
        String path = contentUri.getPath();
        String[] proj = { MediaStore.Images.Media.DATA };
        try {
            Cursor cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {}
        return path;
    }

    public static float getOrientationFromUri(Context context, Uri photoUri) {
        int orientation = 0;
        try {
            String[] proj = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.ORIENTATION };
            Cursor cursor = context.getContentResolver().query(photoUri, proj, null, null, null);

            if (cursor == null) {
                return orientation;
            }

            try {
                // An empty cursor makes getInt throw, which is caught and gives 0.
                cursor.moveToFirst();
                orientation = cursor.getInt(cursor.getColumnIndex(proj[1]));
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            return 0;
        }

        return orientation;
    }

    public static synchronized String encodeFileToBase64(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }

        byte[] bytes = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads in 1 KB chunks while available() reports bytes; any read failure leaves bytes
            // null and the method returns an empty string.
            while (fis.available() > 0) {
                int len = fis.read(buf);
                if (len == -1) {
                    break;
                }
                bos.write(buf, 0, len);
            }
            bytes = bos.toByteArray();
        } catch (Exception e) {} finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {}
        }

        if (bytes == null) {
            return "";
        }

        // Base64.DEFAULT inserts line breaks into the output, unlike the NO_WRAP form used in
        // Crypto.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
