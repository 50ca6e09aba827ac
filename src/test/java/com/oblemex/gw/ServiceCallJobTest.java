package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.oblemex.gw.call.activity.ServiceCallActivity;
import com.oblemex.gw.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The keypad opens with the service number, calls it, and close ends the screen. */
public class ServiceCallJobTest extends JobTest {

    @Test
    public void theServiceNumberIsCalled() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity home = logIn("0912345678", "123456");
        click(home, R.id.headerServiceCallLayout);
        ServiceCallActivity service = follow(home, ServiceCallActivity.class);
        assertEquals("123", text(service, R.id.phoneNumberTextView));

        click(service, R.id.call);
        AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Taiwan", countries.getListView().getAdapter().getItem(0));
        shadowOf(countries).clickOnItem(0);
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+886123", call.getDataString());

        click(service, R.id.closeKeboardButton);
        assertTrue(service.isFinishing());
    }
}
