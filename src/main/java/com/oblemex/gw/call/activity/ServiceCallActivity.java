/*
 * Opens a page holding only the dial pad fragment from its layout, prefilled with a fixed number,
 * and closes when the close button is tapped.
 */
package com.oblemex.gw.call.activity;

import android.os.Bundle;
import android.view.View;

import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;

public class ServiceCallActivity extends BaseActivity implements View.OnClickListener {

    CallKeyboardFragment keyboardFragment;
    View closeKeyboardButton;

    private void setupViews() {
        setPageLayout(R.layout.activity_service_call);

        keyboardFragment = (CallKeyboardFragment) getSupportFragmentManager().findFragmentById(R.id.callKeyboardFragment);
        // Whether the fragment's view exists yet decides if this lands in the text field directly
        // or waits in pendingNumber until the view is built.
        keyboardFragment.setNumber("123");

        closeKeyboardButton = findViewById(R.id.closeKeboardButton);
        closeKeyboardButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == closeKeyboardButton.getId()) {
            finish();
        }
    }
}
