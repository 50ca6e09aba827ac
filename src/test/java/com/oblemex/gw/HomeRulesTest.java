/*
 * Logs in through JobTest's helpers and checks what the home screen shows from the gateway's
 * answers. It checks an amount, and data left shown as a number plus a unit. It checks the banner
 * list, whose buttons either start nothing, start a screen carrying a detail banner's title and
 * content, or open the exchange screen. Banners added here stay in the gateway for the class's
 * other tests, since one gateway serves the whole class.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.oblemex.gw.exchanges.ExchangesActivity;
import com.oblemex.gw.home.activity.HomeActivity;

import org.junit.Test;

public class HomeRulesTest extends JobTest {

    @Test
    public void withoutDaysTheDataIsShownInMegabytes() {
        HomeActivity home = logIn("0987654321", "654321");
        assertEquals("$50", text(home, R.id.remainPriceText));
        // The amount and its unit sit in two text views, so they are joined before comparing.
        assertEquals("512MB", text(home, R.id.remainNetUsageText) + text(home, R.id.remainNetUsageUnitText));
    }

    @Test
    public void eachSmallBannerTakesTheDetailNamedAfterItAndOneWithoutLinkOpensNothing() {
        gateway.addBanner("TAB1_BANNER3", "Coming soon", "");
        gateway.addBanner("TAB1_BANNER4_DETAIL", "<p>Four</p>", "https://gwa.telecom.example/four/apply");
        gateway.addBanner("TAB1_BANNER4", "Four", "Banner four");
        gateway.addBanner("TAB1_BANNER5", "Five", "Banner five");
        HomeActivity home = logIn("0987654321", "654321");
        ViewGroup banners = home.findViewById(R.id.bannerList);
        // Counted after the four additions, with the list filled from the gateway's answers during
        // logIn().
        assertEquals(5, banners.getChildCount());

        // Child 2 has the banner added with an empty link and child 3 the one whose detail banner
        // was added. Both are clicked, and then the started screens are read one by one, which
        // shows that only the second click started anything.
        banners.getChildAt(2).findViewById(R.id.specialImageButton).performClick();
        banners.getChildAt(3).findViewById(R.id.specialImageButton).performClick();
        settle();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals("TAB1_BANNER4_DETAIL", offer.getStringExtra("banner_title"));
        assertEquals("<p>Four</p>", offer.getStringExtra("context"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // Without a detail banner, the offer has no link to open.
        banners.getChildAt(4).findViewById(R.id.specialImageButton).performClick();
        settle();
        // follow() fails unless the click started the exchange screen, and opens that screen with
        // the intent the click carried.
        ExchangesActivity noLink = follow(home, ExchangesActivity.class);
        click(noLink, R.id.specialButton);
        assertNull(shadowOf(noLink).getNextStartedActivity());
    }
}
