/*
 * Long-pressing the dial pad's back key empties the fragment's number field at once, and returning
 * true consumes the press.
 */
package com.oblemex.gw.call.activity;

import android.view.View;

class BackLongClickListener implements View.OnLongClickListener {
    final CallKeyboardFragment fragment;

    BackLongClickListener(CallKeyboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.phoneNumberView.setText("");
        return true;
    }
}
