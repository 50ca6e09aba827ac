/*
 * Checks how the reset form handles bad input. A short number, a missing or four-digit code, and a
 * three-letter password each show their own message. A wrong code clears both fields, and a code
 * that has already been used is refused.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;

import com.oblemex.gw.login.activity.ForgetPasswordActivity;

import org.junit.Test;

public class ForgetPasswordRulesTest extends JobTest {

    /**
     * Opens the form, requests a code for the second test number, and returns the screen ready for
     * a code and password.
     */
    static ForgetPasswordActivity codeSent() {
        ForgetPasswordActivity reset = open(ForgetPasswordActivity.class);
        type(reset, R.id.msisdnEditText, "0987654321");
        click(reset, R.id.sendButton);
        return reset;
    }

    @Test
    public void theFormIsCheckedBeforeItIsSent() {
        ForgetPasswordActivity reset = open(ForgetPasswordActivity.class);
        // Nine digits instead of ten gives the status 10027 message.
        type(reset, R.id.msisdnEditText, "091234");
        click(reset, R.id.sendButton);
        assertEquals(reset.getString(R.string.api_status_code_10027), dialogMessage());

        reset = codeSent();
        // Sending with no code typed.
        click(reset, R.id.sendButton);
        assertEquals(reset.getString(R.string.ForgetPassword_input_code_error_msg_empty), dialogMessage());
        type(reset, R.id.verifyCodeEditText, "1234");
        click(reset, R.id.sendButton);
        // Four digits is too short. Five passes, so the next failure comes from the password
        // length.
        assertEquals(reset.getString(R.string.ForgetPassword_input_code_error_msg_length), dialogMessage());
        type(reset, R.id.verifyCodeEditText, "12345");
        type(reset, R.id.newPassWordEditText, "abc");
        click(reset, R.id.sendButton);
        assertEquals(reset.getString(R.string.ForgetPassword_input_new_pw_error_msg_length), dialogMessage());
    }

    @Test
    public void aWrongOrReusedCodeIsRefusedAndTheFieldsCleared() {
        ForgetPasswordActivity reset = codeSent();
        String code = gateway.otp("0987654321");
        // Changes only the first digit, 9 to 0 and anything else to 9, so the wrong code keeps its
        // length but always differs from the real one.
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        type(reset, R.id.verifyCodeEditText, wrong);
        type(reset, R.id.newPassWordEditText, "newpass1");
        click(reset, R.id.sendButton);
        assertEquals("The verification code is incorrect", dialogMessage());
        assertEquals("", text(reset, R.id.verifyCodeEditText));
        assertEquals("", text(reset, R.id.newPassWordEditText));

        type(reset, R.id.verifyCodeEditText, code);
        type(reset, R.id.newPassWordEditText, "newpass1");
        click(reset, R.id.sendButton);
        // The same code again, after it has already reset the password once.
        type(reset, R.id.verifyCodeEditText, code);
        type(reset, R.id.newPassWordEditText, "newpass2");
        click(reset, R.id.sendButton);
        assertEquals("The verification code has already been used", dialogMessage());
    }
}
