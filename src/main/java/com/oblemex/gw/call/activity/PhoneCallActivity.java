/*
 * Shows the contact book as a tab and lets the user swap it for a dial pad using a floating button
 * and a close button. Tab setup is deferred: onCreate asks for READ_CONTACTS, and only the grant
 * path builds the tabs. Denial, or the permission being gone on restart, finishes the activity.
 * The back key and the close button both return from the dial pad to the contact book, clearing
 * any typed number.
 */
package com.oblemex.gw.call.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import app.common.util.PermissionUtils;

import com.oblemex.gw.R;
import com.oblemex.gw.activity.BaseTabActivity;
import com.oblemex.gw.activity.TabFragment;

public class PhoneCallActivity extends BaseTabActivity implements View.OnClickListener {
    @Override
    protected boolean isTabSetupOnCreate() {
        // False because the tabs must wait until the contacts permission is granted.
        return false;
    }

    @Override
    protected void setupContentView() {
        setContentLayout(R.layout.activity_phone_call, true, false);
        bindViews();
    }

    @Override
    protected TabLayout getTabLayout() {
        return findViewById(R.id.tab);
    }

    @Override
    protected ViewPager getViewPager() {
        // Also caches the pager, which the view-switching methods toggle.
        viewPager = findViewById(R.id.container);
        return viewPager;
    }

    @Override
    protected TabFragment[] getTabFragments() {
        TabFragment tabFragment = new ContactBookFragment();
        tabFragment.setTitle(getString(R.string.fragment_contact_book));
        return new TabFragment[]{tabFragment};
    }

    ViewPager viewPager;
    ViewGroup keyboardLayout;
    FloatingActionButton keyboardFab;
    View closeKeyboardButton;
    CallKeyboardFragment keyboardFragment;

    @Override
    public void onBackPressed() {
        // With the dial pad open, back only returns to the contact list instead of leaving.
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            showContactBook();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == keyboardFab.getId()) {
            showKeyboard();
        } else if (id == closeKeyboardButton.getId()) {
            showContactBook();
        }
    }

    private void showContactBook() {
        // Clears the typed number so the pad is empty the next time it opens.
        keyboardFragment.clearNumber();
        keyboardLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        keyboardFab.show();
        closeKeyboardButton.setVisibility(View.GONE);
    }

    private void showKeyboard() {
        keyboardLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        keyboardFab.hide();
        closeKeyboardButton.setVisibility(View.VISIBLE);
    }

    private void bindViews() {
        keyboardFab = findViewById(R.id.keyboardButton);
        keyboardFab.setOnClickListener(this);

        keyboardLayout = findViewById(R.id.keyboardLayout);

        closeKeyboardButton = findViewById(R.id.closeKeboardButton);
        closeKeyboardButton.setOnClickListener(this);

        // Looked up rather than created, so the layout must declare it; showContactBook relies on
        // it to clear the number.
        keyboardFragment = (CallKeyboardFragment) getSupportFragmentManager().findFragmentById(R.id.callKeyboardFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The permission may be revoked while the activity is stopped; without it the list cannot
        // load, so the activity closes.
        if (!PermissionUtils.hasPermissions(this, permissions)) {
            finish();
        }
    }

    String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};

    /**
     * The callback finishes the activity on denial and sets up the tabs on grant.
     */
    private void requestPermissions() {
        PermissionUtils.requestPermissions(this, permissions, new ContactsPermissionCallback(this));
    }
}
