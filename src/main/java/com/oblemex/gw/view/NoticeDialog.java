/*
 * An alert dialog whose title and message come from the notice string resources, with one positive
 * button labelled with the platform's OK string.
 */
package com.oblemex.gw.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.oblemex.gw.R;

/**
 * The notice shown from the PIN top-up forms; OK closes it.
 */
public class NoticeDialog extends AlertDialog {

    public NoticeDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.notice_title));
        setMessage(context.getString(R.string.notice_content));
        // The cast tells Java which setButton overload to use for the null listener.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
