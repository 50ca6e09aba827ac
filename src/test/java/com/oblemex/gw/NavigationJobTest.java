/*
 * One logged-in run through every way out of home. Each header control starts its screen, footer
 * entries start tabs, the promotions screen's call button starts the phone call screen, and back
 * on a tab starts home. Home stays open throughout, so each header click is followed only to check
 * and consume the intent it started.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.oblemex.gw.call.activity.PhoneCallActivity;
import com.oblemex.gw.call.activity.ServiceCallActivity;
import com.oblemex.gw.customerservice.activity.FAQActivity;
import com.oblemex.gw.home.activity.HomeActivity;
import com.oblemex.gw.member.activity.MemberActivity;
import com.oblemex.gw.prepaid.activity.RechargeActivity;
import com.oblemex.gw.promotion.activity.PromotionActivity;

import org.junit.Test;

/** The home header opens the service screens, the footer the tabs (top-up with the PIN open); the menu calls; back returns home. */
public class NavigationJobTest extends JobTest {

    @Test
    public void headerFooterMenuAndBackLeadWhereTheySay() {
        HomeActivity home = logIn("0912345678", "123456");
        click(home, R.id.headerMemberLayout);
        // follow() also builds the started screen, so that screen's opening requests settle before
        // the next click.
        follow(home, MemberActivity.class);
        click(home, R.id.headerServiceCallLayout);
        follow(home, ServiceCallActivity.class);
        click(home, R.id.headerFaqLayout);
        follow(home, FAQActivity.class);
        click(home, R.id.headerPhoneCallButton);
        follow(home, PhoneCallActivity.class);

        tapFooter(home, 1);
        // Footer entry 1 leads here, and the PIN field is shown without any further tap.
        RechargeActivity recharge = follow(home, RechargeActivity.class);
        assertTrue(recharge.findViewById(R.id.pincodeEditText).isShown());

        // Tapped on the recharge screen, so the footer is checked on a tab other than home.
        tapFooter(recharge, 3);
        PromotionActivity promotions = follow(recharge, PromotionActivity.class);
        click(promotions, R.id.phoneCall);
        follow(promotions, PhoneCallActivity.class);
        // A single key-down event for back; the screen must start home in answer.
        promotions.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        follow(promotions, HomeActivity.class);
    }
}
