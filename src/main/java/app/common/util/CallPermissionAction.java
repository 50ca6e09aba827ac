/*
 * Holds a context and a number so that, once PermissionUtils reports CALL_PHONE granted, onGranted
 * starts an ACTION_CALL for that number; a denial does nothing.
 */
package app.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class CallPermissionAction implements PermissionUtils.PermissionCallback {
	final Context context;
	final String phoneNumber;

	CallPermissionAction(Context context, String phoneNumber) {
		this.context = context;
		this.phoneNumber = phoneNumber;
	}

	@Override
	@SuppressLint("MissingPermission")
	public void onGranted() {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		context.startActivity(intent);
	}

	@Override
	public void onDenied() {}
}
