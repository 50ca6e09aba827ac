/*
 * Applies a language picked in a spinner. The position is stored through LocaleUtils, and only
 * when the stored language really changes are the locale applied and the screen's views rebuilt
 * with initViews.
 */
package com.oblemex.gw.login.activity;

import android.view.View;
import android.widget.AdapterView;

import app.common.util.LocaleUtils;

class LanguageSpinnerListener implements AdapterView.OnItemSelectedListener {

	final LanguageActivity activity;

	LanguageSpinnerListener(LanguageActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String oldLanguage = LocaleUtils.getLanguage(activity);
		LocaleUtils.setLanguage(activity, position);
		// Comparing the language before and after stops a repeat selection of the current language
		// from rebuilding the views.
		if (!oldLanguage.equals(LocaleUtils.getLanguage(activity))) {
			LocaleUtils.applyLocale(activity);
			activity.initViews();
		}

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
}
