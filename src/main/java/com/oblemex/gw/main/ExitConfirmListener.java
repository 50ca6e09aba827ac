/*
 * Dialog button handler that ends the app through BaseActivity.exitApp, whichever button was
 * pressed.
 */
package com.oblemex.gw.main;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	ExitConfirmListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		BaseActivity.exitApp();
	}
}
