/*
 * Screen for changing the member's gender. SpinnerHelper fills the spinner, and SexSpinnerListener
 * enables submit only when an item other than the first is chosen. Submit sends the selected
 * item's text under request code 8192. On success it returns RESULT_OK with an empty Intent, so
 * the caller learns only that the update succeeded.
 */
package com.oblemex.gw.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import app.common.util.ApiFacade;
import app.common.util.SpinnerHelper;
import app.gateway.response.ResponseBase;

import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;

public class EditSexActivity extends BaseActivity implements View.OnClickListener {

    Spinner sexSpinner;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        setPageLayout(R.layout.activity_editsex);

        sexSpinner = findViewById(R.id.sexSpinner);
        SpinnerHelper.setupGenderSpinner(this, sexSpinner);

        sexSpinner.setOnItemSelectedListener(new SexSpinnerListener(EditSexActivity.this));

        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == submitButton.getId()) {
            // The indicator is shown before the spinner is read, and the value sent is the item's
            // display string rather than its position.
            showWaiting();

            String sex = sexSpinner.getSelectedItem().toString();

            ApiFacade.updateGender(this, 8192, sex, this);
        }
    }

    @Override
    public void onApiResponse(int requestCode, ResponseBase response) {
        if (requestCode == 8192) {
            dismissLoading();

            if (response.isSuccess()) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showMessage(response.getLangDesc());
            }
        }
    }

}
