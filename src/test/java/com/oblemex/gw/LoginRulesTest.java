/*
 * Checks the login screen's checks before any login, and the update offer that follows from the
 * version the gateway reports. Messages are compared with the app's string resources, so the tests
 * hold whatever those strings say. The gateway's version setting stays for the class's other
 * tests, so each version test sets its own.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.oblemex.gw.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginRulesTest extends JobTest {

    @Test
    public void anEmptyFieldOrABadNumberIsRefusedBeforeAnyLogin() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_input_msisdn, "0912345678");
        click(login, R.id.login_submit);
        // Number typed but no password: refused with this message.
        assertEquals(login.getString(R.string.api_status_code_10021), dialogMessage());

        // The password is filled in this time, so the second message refuses the number alone.
        type(login, R.id.login_input_msisdn, "0812345678");
        type(login, R.id.login_input_pw, "123456");
        click(login, R.id.login_submit);
        assertEquals(login.getString(R.string.api_status_code_10027), dialogMessage());
        // Neither refusal started any screen.
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionOffersTheUpdate() {
        // The dialog is read right after open(), whose settle() has delivered the version answer.
        gateway.setAppVersion("9.0.0", false, "<p>Faster top-ups</p>");
        LoginActivity login = open(LoginActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.dialog_button_app_update_now),
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(login.getString(R.string.dialog_button_app_update_wait),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void theAppsOwnVersionOffersNoUpdate() {
        gateway.setAppVersion("2.9", false, "<p>Faster top-ups</p>");
        open(LoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either no dialog was ever created or the latest one is not showing.
        assertTrue(dialog == null || !dialog.isShowing());
    }
}
