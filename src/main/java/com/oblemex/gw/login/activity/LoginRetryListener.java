package com.oblemex.gw.login.activity;

import android.content.DialogInterface;

class LoginRetryListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	LoginRetryListener(LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Retry fills in the stored credentials again.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.autoFillCredentials();
	}
}
