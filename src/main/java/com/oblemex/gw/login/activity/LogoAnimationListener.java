/*
 * Keyboard callback for ForgetPasswordActivity. When the keyboard opens, one logo zooms in while
 * the other fades out, and closing reverses both. It reads the activity's logo fields at callback
 * time.
 */
package com.oblemex.gw.login.activity;

import android.view.animation.AnimationUtils;

import app.common.util.KeyboardVisibilityListener;

import com.oblemex.gw.R;

class LogoAnimationListener implements KeyboardVisibilityListener.KeyboardCallback {
    final ForgetPasswordActivity activity;

    LogoAnimationListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        activity.viboLogo.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.logo_zoom_in));
        activity.tstarLogo.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.logo_fadeout));
    }

    @Override
    public void onClose() {
        activity.viboLogo.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.logo_zoom_out));
        activity.tstarLogo.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.logo_fadein));
    }
}
