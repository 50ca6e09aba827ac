/*
 * Keeps the pincode counter label in step with the pincode field, showing the current length over
 * a limit read from resources; for example, three characters with a limit of 10 show "3/10".
 */
package com.oblemex.gw.prepaid.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.oblemex.gw.R;

class PincodeLengthWatcher implements TextWatcher {
    private final RechargeActivity activity;
    int maxLength;

    PincodeLengthWatcher(RechargeActivity activity) {
        this.activity = activity;
        // The limit is read once here and is only displayed; nothing in this watcher stops input
        // beyond it.
        maxLength = this.activity.getResources().getInteger(R.integer.pincode_length_limit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int currentLength = this.activity.pincodeEditText.getText().toString().length();
        this.activity.counterTextView.setText(currentLength + "/" + maxLength);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ignore
    }
}
