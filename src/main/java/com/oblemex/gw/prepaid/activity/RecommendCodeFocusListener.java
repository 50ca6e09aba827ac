/*
 * Fills the recommend code field from the saved preference when the field gains focus while empty,
 * and leaves a field that already has text alone. RechargeActivity saves the value when recharge
 * is tapped.
 */
package com.oblemex.gw.prepaid.activity;

import android.view.View;

import app.common.util.Prefs;

class RecommendCodeFocusListener implements View.OnFocusChangeListener {
    private final RechargeActivity activity;

    RecommendCodeFocusListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.recommendCodeEditText.getText().toString().isEmpty()) {
            // 取出使用者上次輸入的推薦碼
            activity.recommendCodeEditText.setText(Prefs.getInstance(activity).getStoreRecommendCode());
        }
    }
}
