/*
 * Null-safe input checks: email by Android's EMAIL_ADDRESS pattern, and mobile as exactly ten
 * digits starting with "09" or "10".
 */
package app.common.util;

import android.util.Patterns;

public class Validators {

    public static boolean isValidEmail(String email) {
        if (email != null) {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
        return false;
    }

    public static boolean isValidMobile(String mobile) {
        if (mobile != null) {
            return (mobile.matches("^(09|10)[0-9]{8}$"));
        }
        return false;
    }

}
