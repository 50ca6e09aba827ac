/*
 * Screen for changing the member's email address. It fills the field from the "email" extra,
 * checks the trimmed input locally and sends it under request code 8192. On a successful reply it
 * hides the keyboard and returns the trimmed address with RESULT_OK. A failed reply keeps the
 * screen open and shows the server's localized description.
 */
package com.oblemex.gw.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.common.util.ApiFacade;
import app.common.util.KeyboardUtils;
import app.common.util.Validators;
import app.gateway.response.ResponseBase;
import app.request.StatusMessages;

import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;

public class EditEmailActivity extends BaseActivity implements View.OnClickListener {

    EditText emailInput;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        setPageLayout(R.layout.activity_editemail);

        emailInput = findViewById(R.id.emailEditText);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);

        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                emailInput.setText(extras.getString("email", ""));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == submitButton.getId()) {
            String inputEmail = emailInput.getText().toString().trim();

            // An empty string and one that Validators rejects both show message 10005 and send
            // nothing, so no waiting indicator is left on screen.
            if (inputEmail.isEmpty() || !Validators.isValidEmail(inputEmail)) {
                showMessage(StatusMessages.getMessage(this, "10005"));
            } else {
                showWaiting();

                ApiFacade.updateEmail(this, 8192, inputEmail, this);
            }
        }
    }

    @Override
    public void onApiResponse(int requestCode, ResponseBase response) {
        // Replies under other request codes are ignored, and the loading indicator is cleared
        // before the outcome is checked.
        if (requestCode == 8192) {
            dismissLoading();

            if (response.isSuccess()) {
                KeyboardUtils.hideKeyboard(this, getCurrentFocus());

                Intent intent = new Intent();
                intent.putExtra("email", emailInput.getText().toString().trim());

                setResult(RESULT_OK, intent);
                finish();
            } else {
                showMessage(response.getLangDesc());
            }
        }
    }

}
