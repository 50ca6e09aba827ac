/*
 * Hides the soft keyboard for the window that holds a given view. It does this by passing that
 * view's window token to the input method service.
 */
package app.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Callers pass getCurrentFocus(), which is null when nothing has focus; then there is no
     * keyboard to hide.
     */
    public static void hideKeyboard(Context context, View focused) {
        if (focused == null) return;
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 sets no conditions on hiding.
        manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }
}
