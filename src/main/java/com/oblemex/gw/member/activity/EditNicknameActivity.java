/*
 * Screen for changing the member's nickname. The field is filled from the "nickname" extra and has
 * a NicknameTextWatcher attached, and submit sends the trimmed text under request code 8192. A
 * successful reply hides the keyboard and returns the field's text with RESULT_OK. A failure shows
 * the server's localized description and keeps the screen open.
 */
package com.oblemex.gw.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.common.util.ApiFacade;
import app.common.util.KeyboardUtils;
import app.gateway.response.ResponseBase;

import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;

public class EditNicknameActivity extends BaseActivity implements View.OnClickListener {

    EditText nicknameInput;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        setPageLayout(R.layout.activity_editnickname);

        nicknameInput = findViewById(R.id.nickNameEditText);
        // The watcher is added before the extra is copied into the field, so it also receives that
        // first setText.
        nicknameInput.addTextChangedListener(
                new NicknameTextWatcher(EditNicknameActivity.this));

        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);

        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                nicknameInput.setText(extras.getString("nickname", ""));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == submitButton.getId()) {
            String nickname = nicknameInput.getText().toString().trim();

            // Input made only of whitespace trims to empty and is rejected here, before any
            // waiting indicator is shown.
            if (nickname.isEmpty()) {
                showMessage(getString(R.string.EditNickname_input_email_error_msg_empty));
            } else {
                showWaiting();

                ApiFacade.updateNickname(this, 8192,
                        nickname, this);
            }
        }
    }

    @Override
    public void onApiResponse(int requestCode, ResponseBase response) {
        if (requestCode == 8192) {
            dismissLoading();

            // The keyboard is hidden before finish, using whichever view currently has focus.
            if (response.isSuccess()) {
                KeyboardUtils.hideKeyboard(this, getCurrentFocus());

                Intent intent = new Intent();
                intent.putExtra("nickname", nicknameInput.getText().toString());

                setResult(RESULT_OK, intent);
                finish();
            } else {
                showMessage(response.getLangDesc());
            }
        }
    }

}
