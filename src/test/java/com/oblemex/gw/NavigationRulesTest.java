/*
 * Checks footer marking and session expiry. disabledEntry() finds which footer entry a screen has
 * disabled, and a tour through all five tabs checks that each tab marks its own entry while the
 * member screen marks none. The second test expires the session at the gateway, so the next tab's
 * request is refused. OK on that message must lead to login with the number kept and no automatic
 * login.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.oblemex.gw.gift.activity.GiftActivity;
import com.oblemex.gw.home.activity.HomeActivity;
import com.oblemex.gw.login.activity.LoginActivity;
import com.oblemex.gw.member.activity.MemberActivity;
import com.oblemex.gw.prepaid.activity.RechargeActivity;
import com.oblemex.gw.promotion.activity.PromotionActivity;
import com.oblemex.gw.purchase.activity.ExchangeActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NavigationRulesTest extends JobTest {

    /** The footer entry whose views are disabled, or -1. */
    static int disabledEntry(Activity screen) {
        // Each footer entry is a ViewGroup whose first child's enabled state marks it. The first
        // disabled index is returned, so with only entry 2 disabled the answer is 2.
        ViewGroup footer = screen.findViewById(R.id.baseFooter);
        for (int i = 0; i < footer.getChildCount(); i++) {
            if (!((ViewGroup) footer.getChildAt(i)).getChildAt(0).isEnabled()) return i;
        }
        return -1;
    }

    @Test
    public void footerEntryIOpensTabIWhereOnlyEntryIIsDisabled() {
        // Listed in footer order, so tabs.get(i) is the screen that entry i must open.
        List<Class<? extends Activity>> tabs = Arrays.asList(HomeActivity.class, RechargeActivity.class,
                ExchangeActivity.class, PromotionActivity.class, GiftActivity.class);
        Activity screen = logIn("0912345678", "123456");
        assertEquals(0, disabledEntry(screen));
        // Visits every tab once, each from a different one, and ends back on home: entry 2 from
        // home, then entry 4 from the exchange tab, and so on.
        for (int i : new int[] {2, 4, 3, 1, 0}) {
            tapFooter(screen, i);
            screen = follow(screen, tabs.get(i));
            // disabledEntry() returns the first disabled entry, so this shows the entries before i
            // are enabled and i is not.
            assertEquals(i, disabledEntry(screen));
        }
        click(screen, R.id.headerMemberLayout);
        // A screen outside the tabs has no footer entry disabled.
        assertEquals(-1, disabledEntry(follow(screen, MemberActivity.class)));
    }

    @Test
    public void anExpiredSessionLeadsBackToLoginWithoutLoggingIn() {
        HomeActivity home = logIn("0912345678", "123456");
        // Only the gateway's session is dropped, so the app's next request is the one refused.
        gateway.expireSession("0912345678");
        tapFooter(home, 3);
        PromotionActivity promotions = follow(home, PromotionActivity.class);
        // The promotions tab's opening request brings the expiry message.
        assertEquals(promotions.getString(R.string.api_status_code_10018), dialogMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's listener runs on the main looper, so settle() lets it start login.
        settle();
        LoginActivity login = follow(promotions, LoginActivity.class);
        assertEquals("0912345678", text(login, R.id.login_input_msisdn));
        // The new login fills in the stored number but does not log in by itself after an expired
        // session.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
