/*
 * Runs the first-launch language choice without a gateway. The class does not extend JobTest and
 * only borrows choose(), whose settle() finds no request threads and returns after one frame. The
 * splash screen starts the language screen, the chosen spinner row is stored as the app's
 * language, and a second splash reads that stored choice and goes straight to login.
 */
package com.oblemex.gw;

import static com.oblemex.gw.JobTest.choose;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.common.util.LocaleUtils;

import com.oblemex.gw.login.activity.LanguageActivity;
import com.oblemex.gw.login.activity.LoginActivity;
import com.oblemex.gw.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first launch asks for the language, stores it and opens login; the next launch goes straight to login. */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobTest {

    @Test
    public void firstLaunchStoresTheLanguageAndLaterLaunchesOpenLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only peeked at: the test builds each screen itself from the started intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        // Row 3 is the one whose language code is asserted below; choose() lets the spinner's
        // listener hear of it before the button is clicked.
        choose(language, R.id.languageSpinner, 3);
        // No settle here, because the assertions below need only the started intent and the stored
        // choice.
        language.findViewById(R.id.signupButton).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        assertEquals("vi", LocaleUtils.getLanguage(RuntimeEnvironment.getApplication()));

        // A new splash after the choice is stored must go to login, not back to the language
        // screen.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
