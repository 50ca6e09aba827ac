/*
 * Screen for changing the member's birthday. It opens with the current value from the "birthday"
 * extra and sends the field's text to the server on submit. On success it returns that text to the
 * caller with RESULT_OK. The waiting indicator shown in onClick is cleared in onApiResponse, and a
 * failed reply leaves the screen open with the server's message.
 */
package com.oblemex.gw.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.common.util.ApiFacade;
import app.gateway.response.ResponseBase;

import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;
import com.oblemex.gw.view.DatePickerSpinner;

public class EditBirthdayActivity extends BaseActivity implements View.OnClickListener {

    DatePickerSpinner birthdayInput;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        setPageLayout(R.layout.activity_editbirthday);

        birthdayInput = findViewById(R.id.birthdayEditText);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);

        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // A missing key falls back to an empty string, so the field starts blank when the
                // caller passes no birthday.
                birthdayInput.setText(extras.getString("birthday", ""));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == submitButton.getId()) {
            // The text goes to the server as it stands; no empty or format check is made here.
            String inputBirthday = birthdayInput.getText().toString();

            showWaiting();

            // The reply is matched in onApiResponse by this same request code, 8192.
            ApiFacade.updateBirthday(this, 8192, inputBirthday, this);
        }
    }

    @Override
    public void onApiResponse(int requestCode, ResponseBase response) {
        if (requestCode == 8192) {
            dismissLoading();

            if (response.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("birthday", birthdayInput.getText().toString());

                setResult(RESULT_OK, intent);
                finish();
            } else {
                showMessage(response.getLangDesc());
            }
        }
    }

}
