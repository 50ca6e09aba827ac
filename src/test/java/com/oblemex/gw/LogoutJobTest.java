/*
 * Logs in, then logs out from the member screen through its confirm dialog. It checks that neither
 * the login screen the logout starts nor a fresh one logs in by itself or keeps the number.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.oblemex.gw.login.activity.LoginActivity;
import com.oblemex.gw.member.activity.MemberActivity;

import org.junit.Test;

/** After the confirm dialog the stored credentials are gone and login does not log in by itself. */
public class LogoutJobTest extends JobTest {

    @Test
    public void logoutClearsTheCredentials() {
        logIn("0912345678", "123456");
        // Opened directly, without going through home's header.
        MemberActivity member = open(MemberActivity.class);
        click(member, R.id.logoutButton);
        assertEquals(member.getString(R.string.api_status_code_10026), dialogMessage());
        // confirm() clicks OK and settles, so the logout requests and the start of login finish
        // first.
        confirm();

        LoginActivity login = follow(member, LoginActivity.class);
        assertNull(shadowOf(login).getNextStartedActivity());
        LoginActivity next = open(LoginActivity.class);
        // The empty number field shows the stored number was removed as well.
        assertEquals("", text(next, R.id.login_input_msisdn));
        assertNull(shadowOf(next).getNextStartedActivity());
    }
}
