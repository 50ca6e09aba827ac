/*
 * Appends a tapped key's label to the fragment's number field; the cast requires every key it
 * serves to be a TextView.
 */
package com.oblemex.gw.call.activity;

import android.view.View;
import android.widget.TextView;

class DigitClickListener implements View.OnClickListener {
    final CallKeyboardFragment fragment;

    DigitClickListener(CallKeyboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TextView keyView = (TextView) v;
        fragment.phoneNumberView.append(keyView.getText().toString());
    }
}
