/*
 * A refused login shows the gateway's message and clears both fields, and the accepted one starts
 * home. A later login screen opened with no extras fills in the stored number and starts home by
 * itself.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.oblemex.gw.home.activity.HomeActivity;
import com.oblemex.gw.login.activity.LoginActivity;

import org.junit.Test;

/** Login checks the version, logs in with the right password and logs in by itself next time. */
public class LoginJobTest extends JobTest {

    @Test
    public void wrongThenRightPasswordThenAutomaticLogin() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_input_msisdn, "0912345678");
        type(login, R.id.login_input_pw, "000000");
        click(login, R.id.login_submit);
        assertEquals("The mobile number or password is incorrect", dialogMessage());
        // Both fields are emptied after the refusal, so the next attempt types both again.
        assertEquals("", text(login, R.id.login_input_msisdn));
        assertEquals("", text(login, R.id.login_input_pw));

        type(login, R.id.login_input_msisdn, "0912345678");
        type(login, R.id.login_input_pw, "123456");
        click(login, R.id.login_submit);
        HomeActivity home = follow(login, HomeActivity.class);

        // Home is finished so the new login screen stands alone; open() without the autoLogin
        // extra lets it log in by itself.
        home.finish();
        LoginActivity next = open(LoginActivity.class);
        assertEquals("0912345678", text(next, R.id.login_input_msisdn));
        // The home screen started by the automatic login is only peeked at, not opened.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
