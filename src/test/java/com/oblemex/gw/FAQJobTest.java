/*
 * Opens the FAQ from home and taps question headers. It checks the answer shown, that opening
 * another question hides the first, and the count the gateway keeps per question id. The helpers
 * treat each row of expandListView as a header view followed by an answer view.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblemex.gw.customerservice.activity.FAQActivity;
import com.oblemex.gw.home.activity.HomeActivity;

import org.junit.Test;

/** The FAQ lists the questions of faq_list, opens one answer at a time and counts each opening. */
public class FAQJobTest extends JobTest {

    /**
     * Rows are direct children of expandListView, counted from 0.
     */
    static ViewGroup question(FAQActivity faq, int index) {
        return (ViewGroup) ((ViewGroup) faq.findViewById(R.id.expandListView)).getChildAt(index);
    }

    static String answer(FAQActivity faq, int index) {
        View shown = question(faq, index).getChildAt(1);
        // null covers both an absent answer view and a hidden one.
        return shown == null || shown.getVisibility() != View.VISIBLE ? null : ((TextView) shown).getText().toString();
    }

    @Test
    public void oneAnswerOpensAtATimeAndEachOpeningIsCounted() {
        HomeActivity home = logIn("0912345678", "123456");
        click(home, R.id.headerFaqLayout);
        FAQActivity faq = follow(home, FAQActivity.class);
        assertEquals(4, ((ViewGroup) faq.findViewById(R.id.expandListView)).getChildCount());
        assertEquals("How do I pay at a convenience store?",
                text(question(faq, 1), R.id.expandTitle));

        question(faq, 1).getChildAt(0).performClick();
        settle();
        assertEquals("Open Top-up, choose a store and a product, and show the barcodes on the next screen at the counter.",
                answer(faq, 1));
        // Counts are kept by id one above the row index: index 1 counts under "2" and index 3
        // under "4".
        assertEquals(1, gateway.qnaCount("2"));

        question(faq, 3).getChildAt(0).performClick();
        settle();
        assertNull(answer(faq, 1));
        assertEquals("Tap Forgot password on the login screen, enter your number and the code sent to you by SMS, then choose a new password.",
                answer(faq, 3));
        assertEquals(1, gateway.qnaCount("4"));
        // Opening the fourth question did not count the second one again.
        assertEquals(1, gateway.qnaCount("2"));
    }
}
