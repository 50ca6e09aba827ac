/*
 * Launch screen that moves on at once. With a language set up and stored it opens login, otherwise
 * language selection, then it finishes every tracked screen including itself.
 */
package com.oblemex.gw.main;

import android.content.Intent;
import android.os.Bundle;

import app.common.util.LocaleUtils;
import app.common.util.Prefs;

import com.oblemex.gw.R;
import com.oblemex.gw.login.activity.LanguageActivity;
import com.oblemex.gw.login.activity.LoginActivity;

public class SplashActivity extends BaseActivity {

	private void openFirstScreen() {

		Intent intent;

		if (Prefs.getInstance(this).isSetupLanguage()
				&& !LocaleUtils.getLanguage(this).isEmpty()) {
			intent = new Intent(this, LoginActivity.class);
		} else {
			intent = new Intent(this, LanguageActivity.class);
		}
		startActivity(intent);
		finishAllActivities();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Login checks are turned off so onResume does not redirect on its own while
		// openFirstScreen picks the next screen.
		disableLoginCheck();
		setContentView(R.layout.activity_splash);
		openFirstScreen();
	}
}
