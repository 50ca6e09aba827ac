/*
 * Drives image picking. startPick either shows a camera-or-album chooser or requests runtime
 * permissions, passing a permission callback object to PermissionUtils. The host must forward its
 * onActivityResult here, which routes the returned URI or thumbnail bitmap to a background
 * UriImageTask or BitmapImageTask. Those threads write the compressed image to options.outputPath
 * and post the bitmap to ResultHandler, which dismisses the progress dialog and calls the
 * ImagePickCallback. The picker, its tasks and the handler share one Options object and the static
 * temp paths.
 */
package app.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.oblemex.gw.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Picks an image from the camera or the album and hands the result to an {@link ImagePickCallback}.
 */
public class ImagePicker {

    /**
     * Base directory for the shared temp and crop files, resolved once at class load from public
     * DCIM storage, with a trailing separator.
     */
    private static final String dcimDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM) + File.separator;

    /**
     * Fixed paths shared with the image tasks, which delete these files after processing,
     * depending on the request code.
     */
    final static String tempPath = dcimDir + "apptempxx";
    final static String cropPath = dcimDir + "croppickxx";

    /**
     * Image pick callback method.
     */
    public interface ImagePickCallback {
        void onPicked(Bitmap pickedBitmap);
    }

    /**
     * Delivers results on the thread whose looper created it. The weak references let the picker
     * and callback be collected if the host goes away before a task finishes; in that case the
     * result is dropped.
     */
    static class ResultHandler extends Handler {

        WeakReference<ImagePickCallback> callbackRef;
        WeakReference<ImagePicker> pickerRef;

        public ResultHandler(ImagePicker picker, ImagePickCallback callback) {
            callbackRef = new WeakReference<ImagePickCallback>(callback);
            pickerRef = new WeakReference<ImagePicker>(picker);
        }

        /**
         * Wraps a bitmap that may be null as the message object; null tells the callback that
         * picking failed.
         */
        public static Message toMessage(Bitmap pickedBitmap) {
            Message msg = new Message();
            msg.obj = pickedBitmap;
            return msg;
        }

        @Override
        public void handleMessage(Message msg) {
            ImagePicker picker = pickerRef.get();
            if (picker != null) {
                picker.dismissProgress();
            }
            ImagePickCallback callback = callbackRef.get();
            if (callback != null) {
                Bitmap pickedBitmap = (Bitmap) msg.obj;
                callback.onPicked(pickedBitmap);
            }
        }
    }

    Object host;
    Context context;
    ResultHandler handler;
    Options options;
    private ProgressDialog progressDialog;

    /**
     * Per-picker settings filled in by Builder; outputPath and outputSize are read by the
     * background tasks.
     */
    static class Options {
        private ImagePickCallback callback;
        private boolean useCamera = false;
        private boolean showChooser = true;
        private boolean fromActivity = false;
        private boolean circleCrop = false;
        private boolean crop = false;
        String outputPath;
        /**
         * Default value that both tasks pass to ImageUtils.compressToStream; Builder can override
         * it.
         */
        int outputSize = 5000;

        private Options() {
        }
    }

    /**
     * Only an Activity constructor exists here, so fromActivity is always true and build always
     * takes the Activity path.
     */
    public static class Builder {
        private Options options = new Options();
        private Object host;

        public Builder(Activity activity) {
            options.fromActivity = true;
            host = activity;
        }

        public Builder setCrop(boolean crop) {
            options.crop = crop;
            return this;
        }

        public Builder setShowChooser(boolean showChooser) {
            options.showChooser = showChooser;
            return this;
        }

        public Builder setOutputSize(int outputSize) {
            options.outputSize = outputSize;
            return this;
        }

        public Builder setUseCamera(boolean useCamera) {
            options.useCamera = useCamera;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            options.outputPath = outputPath;
            return this;
        }

        public Builder setCallback(ImagePickCallback callback) {
            options.callback = callback;
            return this;
        }

        public ImagePicker build() {
            return options.fromActivity ? new ImagePicker((Activity) host, options) : new ImagePicker((Fragment) host, options);
        }
    }

    /**
     * The handler is created on the calling thread, so results come back to the thread that built
     * the picker. A missing output path defaults to a file named pic_pick in the app's cache
     * directory.
     */
    private ImagePicker(Activity activity, Options options) {
        this.handler = new ResultHandler(this, options.callback);
        this.options = options;
        this.host = activity;
        this.context = activity;
        if (this.options.outputPath == null) {
            this.options.outputPath = context.getCacheDir() + File.separator + "pic_pick";
        }
    }

    private ImagePicker(Fragment fragment, Options options) {
        this.handler = new ResultHandler(this, options.callback);
        this.options = options;
        this.host = fragment;
        this.context = fragment.getContext();
        if (this.options.outputPath == null) {
            this.options.outputPath = context.getCacheDir() + File.separator + "pic_pick";
        }
    }

    private ImagePicker() {
    }

    /**
     * Calls the callback directly on the current thread, bypassing the handler and the progress
     * dialog; onActivityResult uses it for immediate failures.
     */
    private void deliverResult(Bitmap bitmap) {
        if (options.callback != null) {
            options.callback.onPicked(bitmap);
        }
    }

    /**
     * Asks for storage access before cropping, with a callback that holds the URI and host. Any
     * exception thrown by the request is swallowed.
     */
    private final static void requestCropPermission(Object host, Uri uri, String savePath) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        try {
            CropPermissionCallback callback = new CropPermissionCallback(uri, host);
            if (host instanceof Activity) {
                PermissionUtils.requestPermissions((Activity) host, perms, callback);
            } else if (host instanceof Fragment) {
                PermissionUtils.requestPermissions((Fragment) host, perms, callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The camera path needs storage permissions plus CAMERA; a host that is neither an Activity
     * nor a Fragment gets no request.
     */
    final static void requestCameraPermission(Object host) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        try {
            CameraPermissionCallback callback = new CameraPermissionCallback(host);
            if (host instanceof Activity) {
                PermissionUtils.requestPermissions((Activity) host, perms, callback);
            } else if (host instanceof Fragment) {
                PermissionUtils.requestPermissions((Fragment) host, perms, callback);
            }
        } catch (Exception e) {
        }
    }

    final static void requestStoragePermission(Object host) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        try {
            GalleryPermissionCallback callback = new GalleryPermissionCallback(host);
            if (host instanceof Activity) {
                PermissionUtils.requestPermissions((Activity) host, perms, callback);
            } else if (host instanceof Fragment) {
                PermissionUtils.requestPermissions((Fragment) host, perms, callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Offers the camera and album choices in that order; ChoiceClickListener receives this picker
     * so it can act on the chosen entry.
     */
    private void showPickDialog() {
        String[] names = {context.getString(R.string.PickPic_from_camera),
                context.getString(R.string.PickPic_from_album)};
        DialogUtils.showListDialog(context, names, new ChoiceClickListener(this));
    }

    /**
     * Handles only its own request codes and ignores all others; a result that is not RESULT_OK
     * produces no callback at all.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 37189:
            case 37190:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    Uri uri = data.getData();
                    try {
                        // A URI goes to the crop permission flow when cropping is on, or straight
                        // to background decoding when it is off. With no URI, the bitmap in the
                        // "data" extra is used; with neither, the callback gets null.
                        if (uri != null) {
                            if (options.crop) {
                                requestCropPermission(context, uri, options.outputPath);
                            } else {
                                processUri(requestCode, uri);
                            }
                        } else if (extras != null) {
                            Bitmap pickedBitmap = (Bitmap) extras.get("data");
                            saveBitmap(requestCode, pickedBitmap);
                        } else {
                            deliverResult(null);
                        }
                    } catch (Exception ex) {
                        deliverResult(null);
                    }
                }
                break;
            case 37191:
                // the cropped image is read back from cropPath
                if (resultCode == Activity.RESULT_OK)
                    processUri(requestCode, Uri.fromFile(new File(ImagePicker.cropPath)));
                break;
        }
    }

    /**
     * Starts the bitmap task without showing progress, unlike processUri, so the handler's later
     * dismiss finds no visible dialog.
     */
    public void saveBitmap(int requestCode, Bitmap bitmap) {
        new BitmapImageTask(this, bitmap, requestCode).start();
    }

    /**
     * Shows the wait dialog first, then decodes the URI on a new thread; both the task and the
     * handler dismiss the dialog.
     */
    public void processUri(int requestCode, Uri uri) {
        showProgress();
        new UriImageTask(this, uri, requestCode).start();
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The chooser appears only when both the camera and chooser options are on. Camera without the
     * chooser goes to the camera permission request, and every other combination goes to the
     * album.
     */
    public void startPick() {
        if (options.showChooser && options.useCamera) {
            showPickDialog();
        } else if (options.useCamera) {
            requestCameraPermission(host);
        } else {
            requestStoragePermission(host);
        }
    }

    /**
     * Creates the dialog lazily and reuses it, showing it only when hidden so repeated calls don't
     * stack dialogs.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.waiting));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
