/*
 * Runs a gift from one subscriber to another. A PIN tops up the friend's balance while the giver's
 * stays the same. Page two then lists stores, and a product bought with StoreTopUpJobTest.buy
 * opens a barcode for the friend's number; back returns to page one. GiftRulesTest reuses the
 * store and back helpers.
 */
package com.oblemex.gw;

import static com.oblemex.gw.StoreTopUpJobTest.buy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.oblemex.gw.barcode.activity.BarcodeActivity;
import com.oblemex.gw.gift.activity.GiftActivity;
import com.oblemex.gw.gift.activity.GiveGiftActivity;

import org.junit.Test;

/** A PIN tops up a friend's number, and a store barcode order is bought for that number. */
public class GiftJobTest extends JobTest {

    /** Chooses the store at this spinner row (0 is the hint) and returns the product rows shown. */
    static ViewGroup chooseStore(GiveGiftActivity give, int row) {
        // Row 0 of the spinner is the hint, so real stores start at 1.
        choose(give, R.id.giftConvenienceStoreList, row);
        return give.findViewById(R.id.giftBarcodeProductListLayout);
    }

    static void pressBack(Activity activity) {
        // Both the down and the up event are sent, so the press is complete.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void aFriendIsToppedUpAndGetsABarcodeOrder() {
        logIn("0912345678", "123456");
        GiftActivity gift = open(GiftActivity.class);
        click(gift, R.id.giveGiftButton);
        GiveGiftActivity give = follow(gift, GiveGiftActivity.class);
        type(give, R.id.msisdnEditText, "0987654321");
        type(give, R.id.pincodeEditText, "123456789012");
        click(give, R.id.rechargeButton);
        assertEquals(give.getString(R.string.api_status_code_10031), dialogMessage());
        // 150 for the friend and an unchanged 300 for the giver: the PIN pays, not the giver's
        // balance.
        assertEquals("150", gateway.subscriber("0987654321").get("PPD_BALANCE_TEL"));
        assertEquals("300", gateway.subscriber("0912345678").get("PPD_BALANCE_TEL"));

        click(give, R.id.nextButton);
        assertTrue(give.findViewById(R.id.giftConvenienceStoreList).isShown());
        assertEquals("0987654321", text(give, R.id.msisdnTextView));
        // Store row 3 offers a single product.
        ViewGroup products = chooseStore(give, 3);
        assertEquals(1, products.getChildCount());
        buy(products, 0);
        BarcodeActivity barcode = follow(give, BarcodeActivity.class);
        // Exactly one barcode order reached the gateway.
        assertEquals(1, gateway.barcodeOrderCount());
        assertEquals("0987654321", text(barcode, R.id.barCodeMsisdn));
        assertEquals("$500", text(barcode, R.id.barcodeAmount));

        // Back is pressed on the gift screen and brings page one back into view.
        pressBack(give);
        assertTrue(give.findViewById(R.id.page1Layout).isShown());
    }
}
