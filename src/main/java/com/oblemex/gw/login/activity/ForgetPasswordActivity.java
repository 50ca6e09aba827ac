/*
 * Two-step password reset. On step 0x1100 the number is validated and its customer profile looked
 * up (37376); only if that succeeds is the number stored and an OTP sent (36864), and a successful
 * send moves to step 0x1200. There the code and new password are checked locally, then submitted
 * (37120); success saves both to Prefs and returns to login. The SMS Retriever with
 * OtpCodeListener fills the code automatically, and currentStep decides which page, button text
 * and back behaviour apply.
 */
package com.oblemex.gw.login.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.request.AuthRequest;
import app.request.ProfileRequest;
import app.request.StatusMessages;
import app.gateway.response.ResponseBase;
import app.common.util.KeyboardUtils;
import app.common.util.KeyboardVisibilityListener;
import app.common.util.Prefs;
import app.common.util.Validators;

import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;
import com.oblemex.gw.receiver.OtpReceiver;

public class ForgetPasswordActivity extends BaseActivity
        implements View.OnClickListener {

    private com.google.android.gms.auth.api.phone.SmsRetrieverClient smsRetriever;

    private AuthRequest requestSender;
    private ProfileRequest profileRequest;

    private ViewGroup page1Layout;
    private ViewGroup page2Layout;

    private EditText msisdnInput;
    /**
     * Package-private so OtpCodeListener can write the received code into it.
     */
    EditText verifyCodeInput;
    private EditText newPasswordInput;

    private TextView verificationDescText;

    private Button nextButton;
    private Button resendButton;

    /**
     * Package-private so LogoAnimationListener can animate the logos.
     */
    AppCompatImageView tstarLogo;
    AppCompatImageView viboLogo;

    private KeyboardVisibilityListener keyboardListener;

    /**
     * 0x1100 is number entry and 0x1200 is code and password entry; no other value matches a
     * branch in showStep, onClick or onBackPressed.
     */
    private int currentStep = 0x1100;
    /**
     * Set only after the profile lookup succeeds, so the OTP send, resend and reset all use the
     * number that passed that check.
     */
    private String msisdn = "";


    private void requestOtp(String msisdn) {
        showWaiting();
        // The indicator stays up through the OTP send that follows a successful lookup; it is
        // dismissed in the 36864 reply or on lookup failure.
        profileRequest.getCustProfile(37376, msisdn);
    }

    private void sendVerificationCode() {
        requestSender.sendOtp(36864, msisdn);
    }

    private void submitPasswordReset() {
        showWaiting();

        String code = verifyCodeInput.getText().toString().trim();
        String newPwd = newPasswordInput.getText().toString().trim();
        requestSender.changePassword(37120, msisdn, code, newPwd);
    }

    private void initSmsRetriever() {
        smsRetriever = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(this);
        // Listening starts before any OTP is requested, and the static callback on OtpReceiver
        // routes a received code to this activity.
        smsRetriever.startSmsRetriever();

        OtpReceiver.setCallback(new OtpCodeListener(this));
    }

    private void resendCode() {
        showWaiting();
        // Listening restarts before a new code is requested, so the resent SMS can still be picked
        // up.
        if (smsRetriever != null) {
            smsRetriever.startSmsRetriever();
        }
        sendVerificationCode();
    }

    private void validateMsisdn() {
        String inputNumber = msisdnInput.getText().toString().trim();

        if (!Validators.isValidMobile(inputNumber)) {
            showMessage(StatusMessages.getMessage(this, "10027"));
        } else {
            requestOtp(inputNumber);
        }
    }

    private void validatePasswordForm() {
        int messageResId = 0;

        String code = verifyCodeInput.getText().toString().trim();
        String pwd = newPasswordInput.getText().toString().trim();

        // Checks run in order and the first failure wins; 0 means no error. The code needs at
        // least 5 characters and the password 6 to 12 characters after trimming. For example, code
        // "1234" gives the code length message, and code "12345" with password "abc" gives the
        // password length message.
        if (code.isEmpty()) {
            messageResId = R.string.ForgetPassword_input_code_error_msg_empty;
        } else if (code.length() < 5) {
            messageResId = R.string.ForgetPassword_input_code_error_msg_length;
        } else if (pwd.isEmpty()) {
            messageResId = R.string.ForgetPassword_input_new_pw_error_msg_empty;
        } else if (pwd.length() < 6 || pwd.length() > 12) {
            messageResId = R.string.ForgetPassword_input_new_pw_error_msg_length;
        }

        if (messageResId == 0) {
            submitPasswordReset();
        } else {
            showMessage(getString(messageResId));
        }
    }

    private void showStep(int stepId) {
        currentStep = stepId;

        if (currentStep == 0x1100) {
            page1Layout.setVisibility(View.VISIBLE);
            page2Layout.setVisibility(View.GONE);
            resendButton.setVisibility(View.GONE);

            nextButton.setText(R.string.ForgetPassword_button_next);
        } else if (currentStep == 0x1200) {
            page1Layout.setVisibility(View.GONE);
            page2Layout.setVisibility(View.VISIBLE);

            nextButton.setText(R.string.button_confirm);
            resendButton.setVisibility(View.VISIBLE);

            // Reads the input text, which by this point matches the stored msisdn, to fill the
            // verification description.
            String msisdn = msisdnInput.getText().toString().trim();
            verificationDescText.setText(String.format(getString(R.string.ForgetPassword_verification_desc), msisdn));
        }
    }

    @Override
    public void onApiResponse(int requestId, ResponseBase response) {
        String desc = "";
        switch (requestId) {
            case 36864:
                dismissLoading();

                // Only a successful send moves to step two; on failure the page stays and the
                // reply's description is shown.
                if (response.isSuccess()) {
                    showStep(0x1200);
                    desc = StatusMessages.getMessage(this, "10007");
                } else {
                    desc = response.getLangDesc();
                }
                showMessage(desc);
                break;
            case 37120:
                dismissLoading();

                if (response.isSuccess()) {
                    KeyboardUtils.hideKeyboard(this, getCurrentFocus());
                    // Saves the number and the trimmed new password so the login screen can fill
                    // them in; on failure both fields are cleared for re-entry.
                    Prefs prefs = Prefs.getInstance(this);
                    prefs.setMsisdn(msisdn);
                    prefs.setUserPw(newPasswordInput.getText().toString().trim());

                    logoutToLogin(true);
                } else {
                    desc = response.getLangDesc();
                    showMessage(desc);
                    newPasswordInput.setText("");
                    verifyCodeInput.setText("");
                }
                break;
            case 37376: {
                // The indicator is not dismissed on success because sendVerificationCode continues
                // the same wait.
                if (response.isSuccess()) {
                    msisdn = msisdnInput.getText().toString().trim();
                    sendVerificationCode();
                } else {
                    dismissLoading();
                    desc = response.getLangDesc();
                    showMessage(desc);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back on step two returns to step one instead of leaving, and the typed values are kept.
        if (currentStep == 0x1200) {
            showStep(0x1100);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == nextButton.getId()) {
            if (currentStep == 0x1100) {
                validateMsisdn();
            } else if (currentStep == 0x1200) {
                validatePasswordForm();
            }
        } else if (view.getId() == resendButton.getId()) {
            resendCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableLoginCheck();

        requestSender = new AuthRequest(this, this);
        profileRequest = new ProfileRequest(this, this);

        initViews();

        initSmsRetriever();
    }

    public void initViews() {
        LayoutInflater inflater=getLayoutInflater();
        // Inflated by hand so the same root view can be passed to KeyboardVisibilityListener.
        View contentView = inflater.inflate(R.layout.activity_forget_password2, null);
        setContentView(contentView);
        keyboardListener = new KeyboardVisibilityListener(this, contentView);
        keyboardListener.setCallback(new LogoAnimationListener(this));

        page1Layout = findViewById(R.id.page1Layout);
        page2Layout = findViewById(R.id.page2Layout);

        msisdnInput = findViewById(R.id.msisdnEditText);
        verifyCodeInput = findViewById(R.id.verifyCodeEditText);
        newPasswordInput = findViewById(R.id.newPassWordEditText);

        verificationDescText = findViewById(R.id.verificationDescTextView);

        nextButton = findViewById(R.id.sendButton);
        nextButton.setOnClickListener(this);

        resendButton = findViewById(R.id.resendButton);
        resendButton.setOnClickListener(this);

        tstarLogo = findViewById(R.id.tstarLogo);
        viboLogo = findViewById(R.id.viboLogo);

        // Must run after the views above are found, because showStep sets their visibility and
        // text.
        showStep(0x1100);
    }
}
