/*
 * Dialog button handler that ignores which button was pressed and exits the whole app through
 * BaseActivity.exitApp.
 */
package com.oblemex.gw.login.activity;

import android.content.DialogInterface;

import com.oblemex.gw.main.BaseActivity;

class ExitClickListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	ExitClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		BaseActivity.exitApp();
	}

}
