/*
 * Login screen. onCreate reads the autoLogin extra, removes expired barcode orders, then builds
 * the views, which starts an app version check (8448). Only a successful check with no version
 * change fills in the saved credentials and, if autoLogin is set, clicks login through the normal
 * validation. Login (8192) success opens HomeActivity and finishes the other activities; failure
 * clears both fields. A failed version check shows a dialog that cannot be cancelled and uses
 * ExitClickListener.
 */
package com.oblemex.gw.login.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.request.AuthRequest;
import app.request.StatusMessages;
import app.gateway.response.AppUpdateResponse;
import app.gateway.response.CustomerInfoResponse;
import app.gateway.response.ResponseBase;
import app.database.BarcodeOrderTable;
import app.common.util.ApiFacade;
import app.common.util.KeyboardUtils;
import app.common.util.KeyboardVisibilityListener;
import app.common.util.Validators;

import com.oblemex.gw.R;
import com.oblemex.gw.home.activity.HomeActivity;
import com.oblemex.gw.main.BaseActivity;

public class LoginActivity extends BaseActivity
        implements View.OnClickListener {

    private AuthRequest requestSender;
    private EditText msisdnInput;
    private EditText passwordInput;
    private Button loginButton;
    private View forgetPasswordView;

    AppCompatImageView tstarLogo;
    AppCompatImageView viboLogo;

    private KeyboardVisibilityListener keyboardListener;

    /**
     * If the intent carries any extras, a missing "autoLogin" key reads as false, so auto-login
     * stays on only when there are no extras or the key is true.
     */
    private boolean autoLogin = true;

    private BarcodeOrderTable barcodeOrderTable = null;

    private boolean validateInput() {
        // Both fields are trimmed. If either is empty the 10021 message is shown; otherwise an
        // invalid mobile number shows 10027.
        StringBuilder sb = new StringBuilder();

        String msisdn = msisdnInput.getText().toString().trim();
        String pw = passwordInput.getText().toString().trim();

        if (msisdn.isEmpty() || pw.isEmpty()) {
            sb.append(StatusMessages.getMessage(this, "10021"));
        } else {
            if (!Validators.isValidMobile(msisdn)) {
                sb.append(StatusMessages.getMessage(this, "10027"));
            }
        }

        if (sb.length() == 0) {
            return true;
        }

        showMessage(sb.toString());
        return false;
    }

    private void checkAppVersion() {
        showWaiting();
        requestSender.getAppVersion(8448);
    }

    private void submitLogin() {
        // Sends the field text without trimming; trimming is applied only in validateInput.
        String msisdn = msisdnInput.getText().toString();
        String pwd = passwordInput.getText().toString();

        showLoadingWithCount(getString(R.string.waiting_logining));

        ApiFacade.login(this, 8192, msisdn, pwd, this);
    }

    final void autoFillCredentials() {
        // Both saved values must be non-empty. performClick goes through onClick, so the saved
        // credentials are still validated before login.
        if (!ApiFacade.getSavedMsisdn(this).isEmpty() && !ApiFacade.getSavedUserPw(this).isEmpty()) {
            msisdnInput.setText(ApiFacade.getSavedMsisdn(this));
            passwordInput.setText(ApiFacade.getSavedUserPw(this));
            if(autoLogin) {
                loginButton.performClick();
            }
        }
    }

    private void openForgetPassword() {
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
        Intent i = new Intent(this, ForgetPasswordActivity.class);
        startActivity(i);
    }

    private void openHome() {
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        finishAllActivities();
    }

    @Override
    public void onApiResponse(int requestId, ResponseBase response) {
        switch (requestId) {
            case 8192:
                dismissLoading();
                CustomerInfoResponse loginResponse = (CustomerInfoResponse) response;
                if (loginResponse.isSuccess()) {
                    openHome();
                } else {
                    String desc = loginResponse.getLangDesc();
                    showMessage(desc);
                    // After a failed login both fields are cleared.
                    msisdnInput.setText("");
                    passwordInput.setText("");
                }
                break;
            case 8448:
                dismissLoading();
                AppUpdateResponse res = (AppUpdateResponse) response;
                if (res.isSuccess() ) {

                    // When the version has changed, only the update dialog is shown and the
                    // credentials are not filled in.
                    if(res.isVersionChanged()) {
                        showUpdateDialog(res);
                    } else {
                        autoFillCredentials();
                    }
                } else {
                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage(getString(R.string.api_status_code_10001))
                            .setNegativeButton(android.R.string.ok, new ExitClickListener(this))
                            .create()
                            .show();
                }
                break;
        }
    }

    public void showUpdateDialog(AppUpdateResponse response) {
        LinearLayout container = new LinearLayout(this);
        container.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        WebView webView = new WebView(this);
        webView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        String htmlStr = response.getReleaseNote();
        // The release note is loaded as HTML with a null base URL.
        webView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
        container.addView(webView);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(container);

        // When isUpdateAvailable is true there is a single OK button; otherwise the user chooses
        // between waiting and updating now. The dialog cannot be cancelled, so a button must be
        // pressed.
        if(response.isUpdateAvailable()) {
            builder.setNegativeButton(android.R.string.ok, new UpdateLinkClickListener(this, response));
        } else {
            builder.setNegativeButton(getString(R.string.dialog_button_app_update_wait), new UpdateLaterListener(this));
            builder.setNeutralButton(getString(R.string.dialog_button_app_update_now), new UpdateNowListener(this, response));
        }

        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == loginButton.getId()) {
            if (validateInput()) {
                submitLogin();
                KeyboardUtils.hideKeyboard(this, getCurrentFocus());
            }
        } else if (view.getId() == forgetPasswordView.getId()) {
            openForgetPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableLoginCheck();

        requestSender = new AuthRequest(this, this);

        // Any exception here is swallowed, so autoLogin keeps its default.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null){
                autoLogin = extras.getBoolean("autoLogin");
            }
        } catch (Exception e) {
        }

        // A failure while removing expired barcode orders is ignored and does not stop the screen
        // from loading.
        try {
            barcodeOrderTable = getTApp().getBarcodeQuery();
            barcodeOrderTable.deleteExpiredOrders(this);
        } catch (Exception e){}

        initViews();

    }

    public void initViews() {
        LayoutInflater inflater=getLayoutInflater();
        View contentView = inflater.inflate(R.layout.activity_login, null);
        setBaseContent(contentView, false, false);
        keyboardListener = new KeyboardVisibilityListener(this, contentView);
        keyboardListener.setCallback(new LoginAnimationListener(this));

        msisdnInput = findViewById(R.id.login_input_msisdn);
        passwordInput = findViewById(R.id.login_input_pw);
        loginButton = findViewById(R.id.login_submit);
        loginButton.setOnClickListener(this);
        forgetPasswordView = findViewById(R.id.forgetPw);
        forgetPasswordView.setOnClickListener(this);

        tstarLogo = findViewById(R.id.tstarLogo);
        viboLogo = findViewById(R.id.viboLogo);

        // Runs after the fields are found, because its reply may fill them and click login.
        checkAppVersion();
    }

}
