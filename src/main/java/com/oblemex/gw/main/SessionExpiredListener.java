package com.oblemex.gw.main;

import android.content.DialogInterface;

class SessionExpiredListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	final boolean quitApp;

	SessionExpiredListener(BaseActivity activity, boolean quitApp) {
		this.activity = activity;
		this.quitApp = quitApp;
	}

	/**
	 * When quitApp is true the app quits. Otherwise the user returns to login without auto-login.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (quitApp) {
			BaseActivity.exitApp();
		} else {
			activity.logoutToLogin(false);
		}
	}
}
