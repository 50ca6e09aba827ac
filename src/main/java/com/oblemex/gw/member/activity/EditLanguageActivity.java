/*
 * Screen for choosing the app language. It records the language in effect before it builds the
 * spinner, and LanguageSelectedListener tracks the chosen language code. On submit it closes at
 * once when nothing changed. Otherwise it asks for confirmation through LanguageDialogListener,
 * which saves the choice and restarts the app.
 */
package com.oblemex.gw.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import app.common.util.LocaleUtils;
import app.common.util.SpinnerHelper;
import app.request.StatusMessages;

import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;

import java.util.List;

public class EditLanguageActivity extends BaseActivity implements View.OnClickListener {

    Button submitButton;
    Spinner languageSpinner;
    String originalLanguage = "";
    String selectedLanguage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once, so onClick compares the spinner's choice against the language in effect
        // when the screen opened.
        originalLanguage = LocaleUtils.getLanguage(this);

        initViews();
    }

    public void initViews() {
        setPageLayout(R.layout.activity_editlanguage);

        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);

        languageSpinner = findViewById(R.id.languageSpinner);
        List<String> languageNames = LocaleUtils.getLanguageNames();

        SpinnerHelper.setupSpinner(this, languageSpinner, languageNames);

        languageSpinner.setOnItemSelectedListener(
                new LanguageSelectedListener(EditLanguageActivity.this));

        int currentLanguagePosition = LocaleUtils.getLanguagePosition(this);

        // A negative position is skipped, which leaves the spinner's default selection in place.
        if (currentLanguagePosition >= 0) {
            languageSpinner.setSelection(currentLanguagePosition, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == submitButton.getId()) {
            // Equal strings mean no change, so the screen closes without showing the restart
            // dialog.
            if (originalLanguage.equals(selectedLanguage)) {
                finish();
            } else {
                showSaveDialog();
            }
        }
    }

    private void showSaveDialog() {
        String message = StatusMessages.getMessage(this, "10022");

        showDialog(message, new LanguageDialogListener(EditLanguageActivity.this));
    }

}
