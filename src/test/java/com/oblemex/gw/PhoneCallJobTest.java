/*
 * Puts a contacts provider under the contacts authority, reaches the phone call screen from home,
 * and answers its permission requests by hand. The contact list loads on its own thread, so
 * contacts() waits for a row count rather than for requests. The test then filters by typing,
 * calls a contact, dials on the keypad with delete and clear, and closes the keypad.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.gw.call.activity.PhoneCallActivity;
import com.oblemex.gw.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** The contact book lists, filters and calls the phone's contacts; the keypad types and calls. */
public class PhoneCallJobTest extends JobTest {

    /** The phone's part: a contacts provider holding a few phone rows. */
    public static class Contacts extends ContentProvider {
        /**
         * One database per provider instance, filled once in onCreate.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database that lives only as long as the provider.
            db = SQLiteDatabase.create(null);
            // sort_key is given the display name below, so sorting on it orders the rows by name.
            db.execSQL("CREATE TABLE phone (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, sort_key TEXT)");
            for (String[] row : new String[][]{{"Amy Lin", "0911 222 333"}, {"Anna Wu", "0922333444"}, {"Bob Chen", "+63 917 123 4567"}}) {
                // Bound arguments, so names and numbers with spaces or a plus sign go in as they
                // are.
                db.execSQL("INSERT INTO phone (display_name, data1, sort_key) VALUES (?, ?, ?)", new Object[]{row[0], row[1], row[0]});
            }
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The URI is ignored: every query under the authority reads the phone table with the
            // caller's projection, selection and sort.
            return db.query("phone", projection, selection, args, null, null, sort);
        }
        /**
         * Writes are not supported: they change nothing and report no row.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Opens the phone call screen from the home header, with the phone's contacts; the user allows reading them. */
    static PhoneCallActivity openPhoneCall() {
        // Registered before the screen opens, so its first query already finds the rows.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        HomeActivity home = logIn("0912345678", "123456");
        click(home, R.id.headerPhoneCallButton);
        PhoneCallActivity calls = follow(home, PhoneCallActivity.class);
        // The screen asks to read contacts when it opens; allowing that lets the loader start.
        answer(calls, Manifest.permission.READ_CONTACTS, true);
        // a second login in the same JVM also logs in by itself: drop the screens started before this one
        while (shadowOf(calls).getNextStartedActivity() != null) ;
        return calls;
    }

    /** The user's answer on the permission dialog, which must ask for this permission. */
    static void answer(Activity screen, String permission, boolean allow) {
        // The screen's last request; the assertion below fails if it asked for another permission
        // or for more than one.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
        // Granted to the application before the callback, so a permission check inside the
        // callback passes.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // As Android's delivery of the answer does; else the screen's next request counts as interrupted.
        ReflectionHelpers.setField(screen, "mHasCurrentPermissionsRequest", false);
        // Delivered directly, with one result per requested permission.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Lets work started by the answer send its requests and receive the answers.
        settle();
    }

    /** Runs the main looper until the contact list shows this many contacts (the loader reads on its own thread). */
    static ListView contacts(Activity screen, int count) throws InterruptedException {
        ListView list = screen.findViewById(R.id.contactBookListView);
        // Up to 1000 rounds of 10 ms, about ten seconds; footer views are subtracted so only
        // contact rows count.
        for (int i = 0; i < 1000 && list.getChildCount() - list.getFooterViewsCount() != count; i++) {
            Thread.sleep(10);
            // One frame's delay is advanced each round, so the list lays out the rows the loader
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
        // Fails, showing the count actually reached, if the wait ran out.
        assertEquals(count, list.getChildCount() - list.getFooterViewsCount());
        return list;
    }

    static String name(ListView list, int row) {
        // Children are only the laid-out rows, so row is a position among those on screen.
        return row(list, row, R.id.name);
    }

    static void press(Activity screen, int... keys) {
        // Each key is a separate click with its own settle().
        for (int key : keys) click(screen, key);
    }

    @Test
    public void contactsAreSearchedAndCalledAndTheKeypadDials() throws Exception {
        PhoneCallActivity calls = openPhoneCall();
        ListView list = contacts(calls, 3);
        // Rows come in sort_key order, so the provider's first and third names sit at the ends.
        assertEquals("Amy Lin", name(list, 0));
        assertEquals("Bob Chen", name(list, 2));

        // Typed in lower case; the list narrows to the one matching contact.
        type(calls, R.id.keywordEditText, "anna");
        contacts(calls, 1);
        Spanned shown = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText();
        ForegroundColorSpan mark = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        // The highlight covers the match in the name's own case, so the filter ignores case.
        assertEquals("Anna", shown.subSequence(shown.getSpanStart(mark), shown.getSpanEnd(mark)).toString());

        // Calling needs a second permission, which is asked for only now.
        list.performItemClick(list.getChildAt(0), 0, 0);
        answer(calls, Manifest.permission.CALL_PHONE, true);
        Intent call = shadowOf(calls).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The provider's number goes unchanged into the tel: URI.
        assertEquals("tel:0922333444", call.getDataString());

        click(calls, R.id.keyboardButton);
        assertEquals(View.VISIBLE, calls.findViewById(R.id.keyboardLayout).getVisibility());
        press(calls, R.id.num0, R.id.num9, R.id.num1, R.id.num2);
        // Deletes the last digit: four typed, three left.
        click(calls, R.id.back);
        assertEquals("091", text(calls, R.id.phoneNumberTextView));
        // The assertion right after, with no settle, shows that a long press clears everything at
        // once.
        calls.findViewById(R.id.back).performLongClick();
        assertEquals("", text(calls, R.id.phoneNumberTextView));
        press(calls, R.id.num0, R.id.num8, R.id.num0, R.id.num0);
        click(calls, R.id.call);
        // The keypad's number is called, not a contact's.
        assertEquals("tel:0800", shadowOf(calls).getNextStartedActivity().getDataString());

        click(calls, R.id.closeKeboardButton);
        assertEquals(View.GONE, calls.findViewById(R.id.keyboardLayout).getVisibility());
        // Closing the keypad shows the container again.
        assertEquals(View.VISIBLE, calls.findViewById(R.id.container).getVisibility());
    }
}
