/*
 * Keeps EditLanguageActivity.selectedLanguage in step with the spinner by indexing
 * LocaleUtils.getLanguages() with the chosen position, so that array must list languages in the
 * same order as the names shown.
 */
package com.oblemex.gw.member.activity;

import android.view.View;
import android.widget.AdapterView;

import app.common.util.LocaleUtils;

class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {

    final EditLanguageActivity activity;

    LanguageSelectedListener(EditLanguageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        activity.selectedLanguage = LocaleUtils.getLanguages()[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
