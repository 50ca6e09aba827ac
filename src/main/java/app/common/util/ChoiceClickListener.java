/*
 * Routes a two-item chooser dialog: item 0 starts the camera permission request and item 1 the
 * storage permission request, both for owner.host; any other index does nothing.
 */
package app.common.util;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final ImagePicker owner;

    ChoiceClickListener(ImagePicker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                ImagePicker.requestCameraPermission(owner.host);
                break;
            case 1:
                ImagePicker.requestStoragePermission(owner.host);
                break;
        }
    }
}
