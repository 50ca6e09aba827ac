package com.oblemex.gw.member.activity;

import android.content.DialogInterface;

import app.common.util.ApiFacade;

class LogoutDialogListener implements DialogInterface.OnClickListener {

    final MemberActivity activity;

    LogoutDialogListener(MemberActivity activity) {
        super();

        this.activity = activity;
    }

    /**
     * The reply arrives in MemberActivity.onApiResponse under 4608, which dismisses the waiting
     * indicator and logs out.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showWaiting();

        ApiFacade.logout(activity, 4608, activity);
    }

}
