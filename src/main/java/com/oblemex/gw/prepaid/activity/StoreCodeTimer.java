/*
 * A one-shot delay whose finish reads the trimmed recommend code. Empty text clears the store name
 * and the status icon; otherwise queryStoreCode sends a lookup. Ticks do nothing, so only the
 * total delay set in RechargeActivity matters.
 */
package com.oblemex.gw.prepaid.activity;

import android.os.CountDownTimer;
import android.view.View;

class StoreCodeTimer extends CountDownTimer {
    private final RechargeActivity activity;

    StoreCodeTimer(RechargeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        String recommendCode = activity.recommendCodeEditText.getText().toString().trim();
        if (recommendCode.isEmpty()) {
            activity.storeNameTextView.setText("");
            activity.storeNameTextView.setVisibility(View.GONE);
            activity.storeCodeStatusImageView.setImageDrawable(null);
        } else {
            activity.queryStoreCode(recommendCode);
        }
    }
}
