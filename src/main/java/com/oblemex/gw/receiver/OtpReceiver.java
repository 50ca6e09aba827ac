/*
 * Handles SMS Retriever broadcasts: on a success status it reads the message text, takes the first
 * five-digit run as the code, and hands it to the callback registered through setCallback.
 * Messages without such a run, failed statuses and other actions are dropped silently.
 */
package com.oblemex.gw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpReceiver extends BroadcastReceiver {
    /**
     * Static, so one callback serves every receiver instance; it is read at broadcast time and may
     * be null, in which case the code is discarded.
     */
    private static OtpCallback callback;

    public static void setCallback(OtpCallback callback) {
        OtpReceiver.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }

        String message = "";
        Bundle extras = intent.getExtras();
        Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (smsRetrieverStatus.getStatusCode() == CommonStatusCodes.SUCCESS) {
            message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
        }
        if (!message.isEmpty()) {
            String otp = extractOtp(message);
            if (!otp.isEmpty()) {
                if (callback != null) {
                    callback.onOtpReceived(otp);
                }
            }
        }
    }

    private String extractOtp(String message) {
        String otp = "";

        try {
            // For "code 123456" the first match is "12345"; a message with no five consecutive
            // digits yields an empty string.
            Pattern pattern = Pattern.compile("[0-9]{5}");
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                otp = matcher.group();
            }
        } catch (Exception e) {
            // ignore
        }

        return otp;
    }
}
