/*
 * Confirms a language change. It stores the spinner's current position as the language, applies it
 * as the default locale, and asks the activity to restart the app; the which argument is not
 * consulted.
 */
package com.oblemex.gw.member.activity;

import android.content.DialogInterface;

import app.common.util.LocaleUtils;

class LanguageDialogListener implements DialogInterface.OnClickListener {

    final EditLanguageActivity activity;

    LanguageDialogListener(EditLanguageActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 儲存語系設定
        LocaleUtils.setLanguage(activity, activity.languageSpinner.getSelectedItemPosition());
        LocaleUtils.applyDefaultLocale(activity);

        activity.restartApp();
    }

}
