/*
 * Drives the add-on screen end to end under Robolectric. The test reaches it from home through the
 * footer, buys the first product, and checks the result message, the balance in the gateway and on
 * screen, and the hours left. It then opens a fresh screen to check the history. The static
 * helpers address product rows by index in productListLayout, and AddOnRulesTest reuses them.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblemex.gw.home.activity.HomeActivity;
import com.oblemex.gw.purchase.activity.ExchangeActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** An add-on is bought with the balance; the balance and data are redrawn and the history lists it. */
public class AddOnJobTest extends JobTest {

    /**
     * A row can be bought when its buy button is enabled. index counts rows in productListLayout
     * from 0.
     */
    static boolean canBuy(ExchangeActivity exchange, int index) {
        return ((ViewGroup) exchange.findViewById(R.id.productListLayout)).getChildAt(index).findViewById(R.id.buyButton).isEnabled();
    }

    /** Taps buy on this product row and returns the confirm dialog it opens. */
    static AlertDialog buy(ExchangeActivity exchange, int index) {
        ((ViewGroup) exchange.findViewById(R.id.productListLayout)).getChildAt(index).findViewById(R.id.buyButton).performClick();
        // The latest dialog is the one this click just opened, so this must run right after
        // performClick.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog still showing on top (the waiting dialog may have come and gone after it). */
    static String shownMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the newest dialog past any that were already dismissed. It throws if
        // none is showing.
        int i = shown.size() - 1;
        while (!shown.get(i).isShowing()) i--;
        return ((TextView) shown.get(i).findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anAddOnIsBoughtWithTheBalance() {
        HomeActivity home = logIn("0912345678", "123456");
        tapFooter(home, 2);
        ExchangeActivity exchange = follow(home, ExchangeActivity.class);
        ViewGroup products = exchange.findViewById(R.id.productListLayout);
        assertEquals(3, products.getChildCount());
        assertEquals("Unlimited data 60 minutes", row(products, 0, R.id.productName));
        assertEquals("NT.30", row(products, 0, R.id.price));
        // The balance before buying is 300, and the first product costs NT.30.
        assertEquals("300", text(exchange, R.id.remainPriceTextView));

        confirm(buy(exchange, 0));
        settle();
        // The dialog shown is the status 10032 message, found by shownMessage beneath any dialog
        // that closed later.
        assertEquals(exchange.getString(R.string.api_status_code_10032), shownMessage());
        // 300 minus 30 leaves 270, both in the gateway and on screen.
        assertEquals("270", gateway.subscriber("0912345678").get("PPD_BALANCE_TEL"));
        assertEquals("270", text(exchange, R.id.remainPriceTextView));
        // 12 hours before the purchase plus the 60 minutes bought gives 13.
        assertEquals("13", text(exchange, R.id.remainNetDailyHourTextView));

        // A new screen is opened so the history is loaded afresh. The first child of
        // exchangeExpandView expands it.
        exchange = open(ExchangeActivity.class);
        ((ViewGroup) exchange.findViewById(R.id.exchangeExpandView)).getChildAt(0).performClick();
        ViewGroup records = exchange.findViewById(R.id.recordLayout);
        assertTrue(records.isShown());
        assertEquals(2, records.getChildCount());
        assertEquals("Unlimited data 60 minutes", row(records, 0, R.id.titleTextView));
        // Only the timestamp's format is checked, because its value depends on when the test runs.
        assertTrue(row(records, 0, R.id.contentTextView).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        assertEquals("GW App", row(records, 0, R.id.content2TextView));
    }
}
