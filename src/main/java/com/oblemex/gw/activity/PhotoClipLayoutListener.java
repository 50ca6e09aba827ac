package com.oblemex.gw.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewTreeObserver;

/**
 * Fits the image once the photo view has a size, and copies the save options from the intent onto
 * the activity.
 */
class PhotoClipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PhotoClipActivity activity;

    PhotoClipLayoutListener(PhotoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Once only: a later layout would decode the file again and undo the user's zoom and pan.
        activity.photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int viewWidth = activity.photoView.getWidth();
        int viewHeight = activity.photoView.getHeight();
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            try {
                String path = bundle.getString("photoPath", "");
                activity.savePhotoPath = bundle.getString("savePhotoPath", "");

                activity.returnBitmap = bundle.getBoolean("returnBitmap", false);
                // An empty photoPath leaves the view without an image.
                if (!path.isEmpty()) {
                    // decodeFile gives null for an unreadable file. getWidth then throws and the
                    // catch leaves the view empty.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    float fitScale = 1;
                    float width = (float)bitmap.getWidth();
                    float height = (float)bitmap.getHeight();
                    // image fitted to the view width leaves space vertically: zoom to fill the height
                    if (((float)viewWidth / width) * height < (float)viewHeight) {
                        // E.g. a 1000x1000 bitmap in a 1080x1920 view fits at 1080 high, so the
                        // scale is 1920/1080 ≈ 1.78, clamped to the view's min and max.
                        fitScale = Math.max(activity.photoView.getMinimumScale(), Math.min(activity.photoView.getMaximumScale(), (float)viewHeight / ((float)viewWidth / width * height)));
                    }

                    float scale = fitScale;
                    // image fitted to the view height leaves space horizontally: zoom to fill the width
                    if (width * ((float)viewHeight / height) < (float)viewWidth) {
                        // E.g. a 500x1000 bitmap in a 1080x1000 view is 500 wide at full height,
                        // so the scale is 1080/500 = 2.16. Otherwise fitScale stays.
                        scale = Math.max(activity.photoView.getMinimumScale(), Math.min(activity.photoView.getMaximumScale(), (float)viewWidth / (width * ((float)viewHeight / height))));
                    }

                    activity.photoView.setImageBitmap(bitmap);
                    // The bitmap is set before the scale, so setScale applies to the new image.
                    activity.photoView.setScale(scale);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
