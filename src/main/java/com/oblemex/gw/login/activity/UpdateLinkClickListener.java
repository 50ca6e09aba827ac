/*
 * Dialog button handler that opens the update URL from an AppUpdateResponse with an ACTION_VIEW
 * intent, then finishes every tracked screen. The view intent is started first, so the other app
 * is asked to open before this app's screens close.
 */
package com.oblemex.gw.login.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.gateway.response.AppUpdateResponse;

import com.oblemex.gw.main.BaseActivity;

class UpdateLinkClickListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;
	final AppUpdateResponse item;

	UpdateLinkClickListener(LoginActivity activity, AppUpdateResponse item) {
		this.activity = activity;
		this.item = item;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item
				.getUpdateUrl()));
		activity.startActivity(intent);
		BaseActivity.finishAllActivities();
	}
}
