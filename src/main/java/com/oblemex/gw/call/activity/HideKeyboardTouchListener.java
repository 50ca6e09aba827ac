/*
 * Dismisses the soft keyboard whenever the contact list is touched, then returns false so the list
 * still handles the touch for scrolling and item clicks.
 */
package com.oblemex.gw.call.activity;

import android.view.MotionEvent;
import android.view.View;

import app.common.util.KeyboardUtils;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final ContactBookFragment fragment;

    HideKeyboardTouchListener(ContactBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        KeyboardUtils.hideKeyboard(fragment.getContext(), fragment.getActivity().getCurrentFocus());
        return false;
    }
}
