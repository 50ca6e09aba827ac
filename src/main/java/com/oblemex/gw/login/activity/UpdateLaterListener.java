/*
 * Click handler for the dialog button that puts off an app update. It keeps the login screen and
 * calls back into it.
 */
package com.oblemex.gw.login.activity;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	UpdateLaterListener(LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Later goes on with the start: the stored credentials are filled in.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.autoFillCredentials();
	}
}
