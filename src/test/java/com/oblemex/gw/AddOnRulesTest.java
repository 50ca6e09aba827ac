/*
 * Checks the rules around buying add-ons. A buy button is enabled only when the balance covers the
 * price. A confirm opened before another purchase is refused with status 90005. Two confirms of
 * the same product charge once. The usage table shows gateway values with reformatted dates and
 * numbers.
 */
package com.oblemex.gw;

import static com.oblemex.gw.AddOnJobTest.buy;
import static com.oblemex.gw.AddOnJobTest.canBuy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;

import com.oblemex.gw.purchase.activity.ExchangeActivity;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class AddOnRulesTest extends JobTest {

    @Test
    public void onlyWhatTheBalanceCoversCanBeBoughtAndAStaleConfirmGets90005() {
        logIn("0987654321", "654321");
        ExchangeActivity exchange = open(ExchangeActivity.class);
        // The starting balance of 50 covers only row 0 at 30. Row 1 costs 100 and row 2 costs more
        // still.
        assertTrue(canBuy(exchange, 0));
        assertFalse(canBuy(exchange, 1));
        assertFalse(canBuy(exchange, 2));

        // A confirm dialog left open while another purchase lowers the balance: the gateway refuses it.
        AlertDialog first = buy(exchange, 0);
        // A second confirm for the same row, opened and confirmed while first stays open, spends
        // 30 of the 50.
        confirm(buy(exchange, 0));
        settle();
        assertEquals("20", gateway.subscriber("0987654321").get("PPD_BALANCE_TEL"));
        // 20 is below the price of 30, so the row is disabled.
        assertFalse(canBuy(exchange, 0));
        // The hour bought is "0.1" in days.hours: the table no longer dashes the days.
        assertEquals("0", text(exchange, R.id.remainNetDailyDayTextView));
        assertEquals("1", text(exchange, R.id.remainNetDailyHourTextView));

        // The old dialog still sends its request. The balance checked afterwards shows nothing
        // more was charged.
        confirm(first);
        settle();
        assertEquals(exchange.getString(R.string.api_status_code_90005), dialogMessage());
        assertEquals("20", gateway.subscriber("0987654321").get("PPD_BALANCE_TEL"));
    }

    @Test
    public void aDoubleConfirmSendsOneRequestAndABalanceEqualToThePriceBuys() {
        logIn("0912345678", "123456");
        ExchangeActivity exchange = open(ExchangeActivity.class);
        // Both confirm dialogs are open before either is confirmed, so both confirms are pending
        // at once.
        AlertDialog first = buy(exchange, 1), second = buy(exchange, 1);
        confirm(first);
        confirm(second);
        settle();
        // 300 less one price of 100 gives 200, so the second confirm charged nothing.
        assertEquals("200", gateway.subscriber("0912345678").get("PPD_BALANCE_TEL"));

        confirm(buy(exchange, 1));
        settle();
        // 200 less another 100 leaves 100.
        assertEquals("100", text(exchange, R.id.remainPriceTextView));
        // A balance equal to the price still enables row 1. Row 2 costs more than 100, so it stays
        // disabled.
        assertTrue(canBuy(exchange, 1));
        assertFalse(canBuy(exchange, 2));
    }

    /** Another test here buys data for this number, so the values a purchase changes are read from the gateway. */
    @Test
    public void theUsageTableShowsDaysHoursAndMegabytesWithTheirExpiry() {
        logIn("0912345678", "123456");
        ExchangeActivity exchange = open(ExchangeActivity.class);
        Map<String, String> s = gateway.subscriber("0912345678");
        assertEquals("3", text(exchange, R.id.remainNetDailyDayTextView));
        assertEquals("days", text(exchange, R.id.unitDay));
        assertEquals("12", text(exchange, R.id.remainNetDailyHourTextView));
        // The gateway stores dates with dashes, and the screen shows them with slashes.
        assertEquals(s.get("PPD_BALANCE_NET_D_ET").replace('-', '/'), text(exchange, R.id.remainNetDailyRemarkTextView));
        // Megabytes are shown with US thousands separators, so 1234567 would read 1,234,567.
        assertEquals(String.format(Locale.US, "%,d", Integer.parseInt(s.get("PPD_BALANCE_NET_F"))), text(exchange, R.id.remainNetAmountTextView));
        assertEquals(s.get("PPD_BALANCE_NET_F_ET").replace('-', '/'), text(exchange, R.id.remainNetAmountRemarkTextView));
        // The balance expiry is shown exactly as the gateway stores it.
        assertEquals(s.get("EXPIREDDATE"), text(exchange, R.id.remainPriceRemarkTextView));
    }
}
