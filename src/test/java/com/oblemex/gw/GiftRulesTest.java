/*
 * Checks the gift screen's first page and its back key. Your own number, a nine-digit number and
 * an unknown number each show a message and stay on page one. The first back clears page two and
 * the second closes the screen.
 */
package com.oblemex.gw;

import static com.oblemex.gw.GiftJobTest.chooseStore;
import static com.oblemex.gw.GiftJobTest.pressBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.oblemex.gw.gift.activity.GiveGiftActivity;

import org.junit.Test;

public class GiftRulesTest extends JobTest {

    /**
     * Types a number, taps next and returns the message that appears.
     */
    private static String next(GiveGiftActivity give, String msisdn) {
        type(give, R.id.msisdnEditText, msisdn);
        click(give, R.id.nextButton);
        return dialogMessage();
    }

    @Test
    public void ownBadAndUnknownNumbersStayOnPageOne() {
        logIn("0912345678", "123456");
        GiveGiftActivity give = open(GiveGiftActivity.class);
        assertEquals(give.getString(R.string.api_status_code_10024), next(give, "0912345678"));
        assertEquals(give.getString(R.string.api_status_code_10027), next(give, "091234567"));
        assertEquals("No subscriber with the number 0911111111", next(give, "0911111111"));
        assertFalse(give.findViewById(R.id.page2Layout).isShown());
    }

    @Test
    public void backClearsPageTwoThenLeaves() {
        logIn("0912345678", "123456");
        GiveGiftActivity give = open(GiveGiftActivity.class);
        type(give, R.id.msisdnEditText, "0987654321");
        click(give, R.id.nextButton);
        // Store row 1 offers two products.
        ViewGroup products = chooseStore(give, 1);
        assertEquals(2, products.getChildCount());

        pressBack(give);
        assertTrue(give.findViewById(R.id.page1Layout).isShown());
        // The product rows are removed, not just hidden, and the screen stays open.
        assertEquals(0, products.getChildCount());
        assertFalse(give.isFinishing());
        pressBack(give);
        assertTrue(give.isFinishing());
    }
}
