/*
 * Runs a password reset from code request to login. The test asks for a code, delivers it as an
 * SMS Retriever broadcast, sets a new password, and follows the screens to home. It then checks
 * that the old password is turned away.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.oblemex.gw.login.activity.ForgetPasswordActivity;
import com.oblemex.gw.login.activity.LoginActivity;
import com.oblemex.gw.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A forgotten password is reset with the code that arrives by SMS, and login then works with the new one. */
public class ForgetPasswordJobTest extends JobTest {

    /** The phone's part: the SMS Retriever hands the message to the app as a broadcast. */
    static void receiveSms(String message) {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        // A success status is required alongside the message text for the broadcast to carry the
        // code.
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        settle();
    }

    @Test
    public void theCodeFromTheSmsResetsThePassword() {
        ForgetPasswordActivity reset = open(ForgetPasswordActivity.class);
        type(reset, R.id.msisdnEditText, "0912345678");
        click(reset, R.id.sendButton);
        // After sending, the dialog shows the status 10007 message.
        assertEquals(reset.getString(R.string.api_status_code_10007), dialogMessage());

        receiveSms("<#> Your verification code is " + gateway.otp("0912345678"));
        // The app reads the code out of the message and fills the field itself; the test never
        // types it.
        assertEquals(gateway.otp("0912345678"), text(reset, R.id.verifyCodeEditText));
        type(reset, R.id.newPassWordEditText, "abc1234");
        click(reset, R.id.sendButton);

        LoginActivity login = follow(reset, LoginActivity.class);
        // The login screen opened after the reset goes on to home without further input.
        follow(login, HomeActivity.class);

        // With autoLogin false the screen waits for typed input, so the old password 123456 can be
        // tried and refused.
        LoginActivity again = open(LoginActivity.class, new Intent().putExtra("autoLogin", false));
        type(again, R.id.login_input_pw, "123456");
        click(again, R.id.login_submit);
        assertEquals("The mobile number or password is incorrect", dialogMessage());
    }
}
