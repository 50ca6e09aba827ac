/*
 * Handles a tap in the country picker by reducing the stored number to digits, formatting it by
 * the tapped position and then calling or dialing it.
 */
package app.common.util;

import android.content.Context;
import android.content.DialogInterface;

final class PhoneNumberClickListener implements DialogInterface.OnClickListener {
    final String number;
    final boolean makeCall;
    final Context context;
    final Object target;

    PhoneNumberClickListener(String number, boolean makeCall, Context context, Object target) {
        this.number = number;
        this.makeCall = makeCall;
        this.context = context;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Strips every non-digit, so (02) 1234-5678 becomes 0212345678; positions other than 0 and
        // 1 keep the bare digits.
        String formatted = number.replaceAll("[^0-9]","").trim();
        switch (which) {
            case 0:
                formatted = PhoneUtils.toInternationalNumber(formatted);
                break;
            case 1:
                formatted = PhoneUtils.toLocalNumber(formatted);
                break;
        }
        if (makeCall) {
            AppUtils.callWithPermission(context, target, formatted);
        } else {
            AppUtils.dial(context, formatted);
        }
    }
}
