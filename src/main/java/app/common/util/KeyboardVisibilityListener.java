/*
 * Detects the soft keyboard by comparing the root view's height with the visible window frame on
 * every layout pass, and reports changes through a KeyboardCallback. The listener registers itself
 * in the constructor, and keyboardOpen makes onOpen and onClose fire only on transitions, not on
 * each layout.
 */
package app.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private Context context;
    private View     rootView;
    private boolean  keyboardOpen = false;
    private KeyboardCallback callback;

    public KeyboardVisibilityListener(Context context, View rootView) {
        this.context  = context;
        this.rootView = rootView;

        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);

        // The keyboard is treated as open when the visible frame shrinks by more than 200dp
        int heightDiff = rootView.getRootView().getHeight() - (rect.bottom - rect.top);
        // A difference of exactly 200dp matches neither branch, so the state stays as it was; with
        // no callback set the state still updates.
        if (!keyboardOpen && heightDiff > DisplayUtils.dpToPx(context, 200.0F)) {
            keyboardOpen = true;
            if (callback != null) {
                callback.onOpen();
            }
        } else if (keyboardOpen && heightDiff < DisplayUtils.dpToPx(context, 200.0F)) {
            keyboardOpen = false;
            if (callback != null) {
                callback.onClose();
            }
        }
    }

    public interface KeyboardCallback {
        void onOpen();
        void onClose();
    }
}
