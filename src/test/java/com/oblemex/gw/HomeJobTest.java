/*
 * Checks the home screen after login: balance, data left, expiry, the header with a masked number,
 * and the history list toggled by its label. It also checks two banners. One opens a link; the
 * other opens an offer screen whose detail and button are checked. The gateway's service log must
 * then hold one entry per banner action, in order.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.oblemex.gw.exchanges.ExchangesActivity;
import com.oblemex.gw.home.activity.HomeActivity;

import java.util.List;

import org.junit.Test;

/** Home shows the account, the top-up history on demand and the home banners, which open their offer and are logged. */
public class HomeJobTest extends JobTest {

    @Test
    public void homeShowsTheAccountTheHistoryAndBannersThatOpenTheirOffer() {
        HomeActivity home = logIn("0912345678", "123456");
        assertEquals("$300", text(home, R.id.remainPriceText));
        // The value and its unit are separate views, so "3" and " days" are joined before
        // comparing.
        assertEquals("3 days", text(home, R.id.remainNetUsageText) + text(home, R.id.remainNetUsageUnitText));
        assertEquals(gateway.subscriber("0912345678").get("EXPIREDDATE"), text(home, R.id.expiredDateTextView));
        assertEquals("Mei", text(home, R.id.header_name));
        assertEquals("0912*4*6*8", text(home, R.id.headerMsisdn));
        assertEquals("Welcome back, Mei-Ling!", text(home, R.id.headerWelcomeText));

        ViewGroup history = home.findViewById(R.id.rechargeRecordListView);
        // The label toggles the list: the first tap shows two records and the second clears them.
        click(home, R.id.HomeHistoryText);
        assertEquals(2, history.getChildCount());
        assertEquals("Prepaid card $300", text(home, R.id.title));
        click(home, R.id.HomeHistoryText);
        assertEquals(0, history.getChildCount());

        ViewGroup banners = home.findViewById(R.id.bannerList);
        assertEquals(2, banners.getChildCount());
        assertEquals("Double data weekend", text(home, R.id.specialTextView));
        // The first banner opens its link in another activity.
        banners.getChildAt(0).findViewById(R.id.specialImageButton).performClick();
        settle();
        assertEquals("https://gwa.telecom.example/promo/double-data", shadowOf(home).getNextStartedActivity().getDataString());

        banners.getChildAt(1).findViewById(R.id.specialImageButton).performClick();
        settle();
        ExchangesActivity offer = follow(home, ExchangesActivity.class);
        assertEquals("Refer a friend", text(offer, R.id.headerTitle));
        assertTrue(showsImage(offer.findViewById(R.id.specialImageButton)));
        click(offer, R.id.exchangeDetailText);
        // The offer detail is loaded as HTML into a WebView, the first child of warningListView.
        WebView detail = (WebView) ((ViewGroup) offer.findViewById(R.id.warningListView)).getChildAt(0);
        assertEquals("<h3>How it works</h3><p>Invite a friend and both get 1GB.</p>", shadowOf(detail).getLastLoadDataWithBaseURL().data);
        click(offer, R.id.specialButton);
        String link = "https://gwa.telecom.example/referral?cno=0022421430567";
        // The offer button opens a link that carries a code.
        assertEquals(link, shadowOf(offer).getNextStartedActivity().getDataString());

        // Three entries: the first banner, the second banner, and the second banner's detail
        // button.
        List<String> log = gateway.serviceLog();
        assertEquals(3, log.size());
        // Each entry is number, action, a middle field matched by .*, and the target. The pipes
        // are escaped for the regex.
        assertTrue(log.get(0).matches("0912345678\\|TAB1_BANNER1\\|.*\\|https://gwa.telecom.example/promo/double-data"));
        assertTrue(log.get(1).matches("0912345678\\|TAB1_BANNER2\\|.*\\|Refer a friend"));
        // The ? in the link is escaped so it matches literally.
        assertTrue(log.get(2).matches("0912345678\\|TAB1_BANNER2_DETAIL\\|.*\\|" + link.replace("?", "\\?")));
    }
}
