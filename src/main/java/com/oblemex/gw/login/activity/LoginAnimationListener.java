/*
 * Animates the login screen's two logos as the soft keyboard opens and closes. Opening zooms in
 * viboLogo and fades out tstarLogo, and closing zooms viboLogo out and fades tstarLogo in. Each
 * call loads new Animation objects from the resources.
 */
package com.oblemex.gw.login.activity;

import android.view.animation.AnimationUtils;

import app.common.util.KeyboardVisibilityListener;

import com.oblemex.gw.R;

class LoginAnimationListener implements KeyboardVisibilityListener.KeyboardCallback {

	final LoginActivity activity;

	LoginAnimationListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onOpen() {
		activity.viboLogo.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.logo_zoom_in));
		activity.tstarLogo.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.logo_fadeout));
	}

	public void onClose() {
		activity.viboLogo.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.logo_zoom_out));
		activity.tstarLogo.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.logo_fadein));
		
	}
}
