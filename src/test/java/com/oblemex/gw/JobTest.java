/*
 * Base for the job tests: one gateway server per test class, on a port the system picks, with its
 * base URL put in a system property. Static helpers open screens, type, click and read views as a
 * user would. Every helper that can make the app send a request ends in settle(), which runs the
 * main looper until no request thread is alive and a frame has been laid out, so assertions made
 * right after see the answers. follow() consumes the next started intent and opens that screen, so
 * each started screen is taken once and in order.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblemex.gw.home.activity.HomeActivity;
import com.oblemex.gw.login.activity.LoginActivity;

import gateway.GatewayServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs a job as a user does: the app against the gateway stand-in on a free loopback port,
 * typing and clicking on its screens, and waiting until the gateway's answers are in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /**
     * Shared by all tests of a class, so data one test adds is still there for the others.
     */
    static GatewayServer gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl() then carries the one chosen.
        gateway = GatewayServer.start(0);
        // Set once, before any test of the class opens a screen.
        System.setProperty("gw.api.base", gateway.baseUrl());
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /** Runs the main looper until no request thread is left and its answers are delivered and laid out. */
    static void settle() {
        // Twenty seconds in all; past that the test fails instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling alone is not enough, because answers come back from request threads, so the
            // looper is run again until none is left.
            if (!requestsRunning()) {
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // and lay out what the answers changed
                // Checked again after the frame, because laying out what the answers changed can
                // start new requests.
                if (!requestsRunning()) return;
            }
            try {
                // Gives the request threads time to run between rounds.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("the gateway's answers did not arrive");
    }

    private static boolean requestsRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Threads are matched by class name, so any live thread whose class name ends this way
            // counts as a request still running.
            if (t.getClass().getName().endsWith("AsyncRequest$RequestThread") && t.isAlive()) return true;
        }
        return false;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and becoming visible, so the
        // requests it sends on opening are settled before it is returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Consumes the started intent; when nothing was started, next is null and the line below
        // throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Compares class names, so a different screen fails here before it is built.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    /**
     * Sets the text only, without settling; work the text change starts runs on the next settle().
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of a view in row index of a list the screen fills. */
    static String row(ViewGroup list, int index, int id) {
        // getChildAt counts laid-out children, so index is a position among the rows on screen.
        return text(list.getChildAt(index), id);
    }

    /** Picks a spinner's row; its listener hears of it when the spinner is next laid out, which settle() lets happen. */
    static void choose(Activity activity, int spinner, int row) {
        ((Spinner) activity.findViewById(spinner)).setSelection(row);
        settle();
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener at once; settle() then delivers the answers to what it
        // requested.
        activity.findViewById(id).performClick();
        settle();
    }

    /** The message of the dialog on top. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the framework message view, so a dialog without that view makes this throw.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Logs in on the login screen (no automatic login with saved credentials) and returns the home screen it opens. */
    static HomeActivity logIn(String msisdn, String password) {
        // With autoLogin false the screen does not log in with stored credentials, so the typed
        // ones are used even after an earlier login in the same run.
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("autoLogin", false));
        type(login, R.id.login_input_msisdn, msisdn);
        type(login, R.id.login_input_pw, password);
        click(login, R.id.login_submit);
        // The accepted login starts the home screen; follow() fails if nothing or something else
        // was started.
        return follow(login, HomeActivity.class);
    }

    /** Taps entry i of the footer (0 Home, 1 Recharge, 2 Exchange, 3 Promotion, 4 Gift). */
    static void tapFooter(Activity screen, int entry) {
        ((ViewGroup) screen.findViewById(R.id.baseFooter)).getChildAt(entry).performClick();
        // entry counts the footer's children in order.
        settle();
    }

    /** Waits until the image view shows a picture: images load on their own threads, not as requests. */
    static boolean showsImage(ImageView view) {
        // Ten seconds; after that false is returned and the caller's assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            // Runs posted callbacks, so a picture handed over from an image thread gets set on the
            // view.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return view.getDrawable() != null;
    }

    /** Hands the result of a finished screen back to the screen that started it for a result, as Android would. */
    static void returnTo(Activity from, Activity to) {
        // A screen that has not called finish() has no result to hand back.
        assertTrue(from.isFinishing());
        // from's own intent is passed as the one it was started with, so the result is matched to
        // that request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** Answers OK on the confirm dialog on top (the app's support-library AlertDialog). */
    static void confirm() {
        // The cast fails if the top dialog is a framework AlertDialog rather than the support one.
        confirm((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog());
        settle();
    }

    /** Answers OK on this confirm dialog; its listener runs when the main looper runs next. */
    static void confirm(android.support.v7.app.AlertDialog dialog) {
        // Only clicks; the no-argument confirm() is the one that settles afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
