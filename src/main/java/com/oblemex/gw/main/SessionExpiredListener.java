package com.oblemex.gw.main;

import android.content.DialogInterface;

class SessionExpiredListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	final boolean logout;

	SessionExpiredListener(BaseActivity activity, boolean logout) {
		this.activity = activity;
		this.logout = logout;
	}

	/**
	 * When logout is true the app quits. Otherwise the user returns to login without auto-login.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (logout) {
			BaseActivity.exitApp();
		} else {
			activity.logoutToLogin(false);
		}
	}
}
