/*
 * Callback that receives a code string extracted from an incoming SMS.
 */
package com.oblemex.gw.receiver;

public interface OtpCallback {
    void onOtpReceived(String otp);
}
