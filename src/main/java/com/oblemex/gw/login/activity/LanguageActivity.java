/*
 * Lets the user pick the app language before the first login. Tapping anywhere in the spinner's
 * row opens it, and the selection is handled by LanguageSpinnerListener. The signup button records
 * in Prefs that the language is set up, then opens LoginActivity and finishes the others.
 */
package com.oblemex.gw.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import app.common.util.LocaleUtils;
import app.common.util.Prefs;
import app.common.util.SpinnerHelper;

import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;

import java.util.List;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {

    Spinner languageSpinner;

    Button signupButton;

    View languageLayout;

    final void initViews() {
        setContentView(R.layout.activity_language);

        languageSpinner = findViewById(R.id.languageSpinner);
        languageLayout = findViewById(R.id.languageSpinnerLayout);
        languageLayout.setOnClickListener(this);

        List<String> languages = LocaleUtils.getLanguageNames();
        SpinnerHelper.setupSpinner(this, languageSpinner, languages,
                R.layout.spinner_item_language);

        languageSpinner.setOnItemSelectedListener(new LanguageSpinnerListener(this));

        // A negative position leaves the spinner's default selection in place.
        int langIndex = LocaleUtils.getLanguagePosition(this);
        if (langIndex >= 0) {
            languageSpinner.setSelection(langIndex, true);
        }

        signupButton = findViewById(R.id.signupButton);
        signupButton.setOnClickListener(this);
    }

    private void goToLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        // Other activities are finished after LoginActivity starts, so back cannot return here.
        finishAllActivities();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == signupButton.getId()) {
            Prefs.getInstance(this).setSetupLanguage(true);
            goToLogin();
        } else if (view.getId() == languageLayout.getId()) {
            // Makes the whole row open the dropdown, not just the spinner itself.
            languageSpinner.performClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableLoginCheck();
        initViews();
    }
}
