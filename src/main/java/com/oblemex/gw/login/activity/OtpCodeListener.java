/*
 * Receives a code from OtpReceiver, puts it into the verification field and moves the cursor to
 * the end so any further typing is appended.
 */
package com.oblemex.gw.login.activity;

import com.oblemex.gw.receiver.OtpCallback;

class OtpCodeListener implements OtpCallback {
    final ForgetPasswordActivity activity;

    OtpCodeListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOtpReceived(String otpCode) {
        activity.verifyCodeInput.setText(otpCode);
        activity.verifyCodeInput.setSelection(activity.verifyCodeInput.length());
    }
}
