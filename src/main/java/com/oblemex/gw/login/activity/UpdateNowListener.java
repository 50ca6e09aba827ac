/*
 * Click handler for the button that accepts an app update. It opens the link from the update
 * response with a view intent.
 */
package com.oblemex.gw.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.gateway.response.AppUpdateResponse;

import com.oblemex.gw.main.BaseActivity;

class UpdateNowListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;
	/**
	 * The update response; its getUpdateUrl gives the link, which is parsed as given.
	 */
	final AppUpdateResponse item;

	UpdateNowListener(LoginActivity activity, AppUpdateResponse item) {
		this.activity = activity;
		this.item = item;
	}

	/**
	 * There is no way back into the app: after the update link is launched, every tracked activity
	 * is finished.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// goto app url
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item
				.getUpdateUrl()));
		// The view intent is started first, while the login activity is still running to launch
		// it.
		activity.startActivity(intent);
		BaseActivity.finishAllActivities();
	}
}
