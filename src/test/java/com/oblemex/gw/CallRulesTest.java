/*
 * Works the phone-call screen under Robolectric, using helpers from PhoneCallJobTest. It covers
 * dialling from the keypad, calling a contact that needs a country choice, searching with the
 * keyword field, keypad editing, and closing the screen when the contacts permission is refused or
 * its request is cut short. Each dialled number is read from the data of the next started
 * activity.
 */
package com.oblemex.gw;

import static com.oblemex.gw.PhoneCallJobTest.answer;
import static com.oblemex.gw.PhoneCallJobTest.contacts;
import static com.oblemex.gw.PhoneCallJobTest.openPhoneCall;
import static com.oblemex.gw.PhoneCallJobTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.gw.call.activity.PhoneCallActivity;
import com.oblemex.gw.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The rules the phone and service calls rest on: which numbers are called as they are, local number conversion, search, the keypad's editing. */
public class CallRulesTest extends JobTest {

    @Test
    public void onlyANumberFromAbroadAsksForTheCountryAndIsCalledInLocalForm() throws Exception {
        PhoneCallActivity calls = openPhoneCall();
        // CALL_PHONE is granted first, so the call button starts an activity instead of asking for
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(calls, R.id.keyboardButton);
        press(calls, R.id.num8, R.id.num8, R.id.num6, R.id.num9);
        click(calls, R.id.call);
        // The typed number is dialled exactly as entered, with no country dialog.
        assertEquals("tel:8869", shadowOf(calls).getNextStartedActivity().getDataString());
        click(calls, R.id.closeKeboardButton);

        // Three contacts are expected; the one at position 2 needs a country before it can be
        // called.
        ListView list = contacts(calls, 3);
        list.performItemClick(list.getChildAt(2), 2, 0);
        AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
        // Row 1 of the country list is chosen, and the number dialled after that begins with 0.
        assertEquals("Philippines", countries.getListView().getAdapter().getItem(1));
        shadowOf(countries).clickOnItem(1);
        assertEquals("tel:09171234567", shadowOf(calls).getNextStartedActivity().getDataString());
    }

    @Test
    public void searchIgnoresSpacesInTheNumberAndShowsNoDataForNoMatch() throws Exception {
        PhoneCallActivity calls = openPhoneCall();
        // The keyword has no space, but the contact's stored number does; exactly one contact
        // should match.
        type(calls, R.id.keywordEditText, "0911222");
        ListView list = contacts(calls, 1);
        Spanned number = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.phone)).getText();
        ForegroundColorSpan mark = number.getSpans(0, number.length(), ForegroundColorSpan.class)[0];
        // The coloured span takes in the space as well: its text is the seven digits plus the
        // space between them.
        assertEquals("0911 222", number.subSequence(number.getSpanStart(mark), number.getSpanEnd(mark)).toString());
        assertEquals(View.GONE, calls.findViewById(R.id.noDataTextView).getVisibility());

        type(calls, R.id.keywordEditText, "zzz");
        // zzz matches nothing, so the list is empty and the no-data text becomes visible.
        contacts(calls, 0);
        assertEquals(View.VISIBLE, calls.findViewById(R.id.noDataTextView).getVisibility());
    }

    @Test
    public void theKeypadTypesItsLabelsSkipsAnEmptyNumberAndReopensEmpty() {
        PhoneCallActivity calls = openPhoneCall();
        click(calls, R.id.keyboardButton);
        // The dialog on record before the empty call. Comparing it afterwards shows that no new
        // dialog was opened.
        Object shownBefore = ShadowDialog.getLatestDialog();
        click(calls, R.id.back);
        // Back on an empty number leaves it empty, and calling then starts no activity.
        click(calls, R.id.call);
        assertEquals("", text(calls, R.id.phoneNumberTextView));
        assertNull(shadowOf(calls).getNextStartedActivity());
        assertEquals(shownBefore, ShadowDialog.getLatestDialog());

        // The keys mi and jin type * and #, as the expected text shows.
        press(calls, R.id.mi, R.id.num5, R.id.num7, R.id.jin);
        assertEquals("*57#", text(calls, R.id.phoneNumberTextView));
        click(calls, R.id.closeKeboardButton);
        click(calls, R.id.keyboardButton);
        assertEquals("", text(calls, R.id.phoneNumberTextView));
    }

    @Test
    public void withoutReadContactsTheScreenClosesAsItDoesWhenTheRequestIsInterrupted() {
        HomeActivity home = logIn("0912345678", "123456");
        click(home, R.id.headerPhoneCallButton);
        PhoneCallActivity calls = follow(home, PhoneCallActivity.class);
        // Refusing READ_CONTACTS finishes the screen.
        answer(calls, Manifest.permission.READ_CONTACTS, false);
        assertTrue(calls.isFinishing());

        click(home, R.id.headerPhoneCallButton);
        PhoneCallActivity interrupted = follow(home, PhoneCallActivity.class);
        // A cut-off request returns empty permission and result arrays. They are delivered with
        // the request code the screen actually used.
        interrupted.onRequestPermissionsResult(shadowOf(interrupted).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        settle();
        assertTrue(interrupted.isFinishing());
    }
}
