/*
 * Debounces store code lookups: each edit cancels the pending timer before the change and starts a
 * full new countdown after it. StoreCodeTimer therefore finishes only after the text stops
 * changing for its whole delay.
 */
package com.oblemex.gw.prepaid.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RecommendCodeWatcher implements TextWatcher {
    private final RechargeActivity activity;

    RecommendCodeWatcher(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.storeQueryTimer.cancel();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.storeQueryTimer.start();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ignore
    }
}
