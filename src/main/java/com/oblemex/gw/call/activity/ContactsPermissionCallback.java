package com.oblemex.gw.call.activity;

import app.common.util.PermissionUtils;

/**
 * The contact book cannot load without READ_CONTACTS, so denial finishes the activity and grant
 * sets up the tabs.
 */
class ContactsPermissionCallback implements PermissionUtils.PermissionCallback {
    final PhoneCallActivity activity;

    ContactsPermissionCallback(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.setupTabs();
    }

    @Override
    public void onDenied() {
        activity.finish();
    }
}
