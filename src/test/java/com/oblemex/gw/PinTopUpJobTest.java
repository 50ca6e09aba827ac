/*
 * Tops up with a PIN. The recommend code field looks up a store once typing stops, a scan result
 * fills in the PIN, and the recharge request brings a success message, empty fields, a changed
 * balance at the gateway and a record list with the new top-up on top. pause() moves the clock
 * past the lookup's wait, and icon() tells status icons apart by the drawable resource they were
 * made from.
 */
package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblemex.gw.activity.CustomScannerActivity;
import com.oblemex.gw.prepaid.activity.RechargeActivity;

import java.time.Duration;

import org.junit.Test;

/** A PIN, scanned, with a recommend code, tops up the balance and the records open with the new one. */
public class PinTopUpJobTest extends JobTest {

    /** The user stops typing: the store lookup waits 800 ms for that. */
    static void pause() {
        // One second of main-looper time is more than the 800 ms wait, so the delayed lookup runs;
        // settle() then waits for its answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    static int icon(Activity activity, int id) {
        // Compares resource ids rather than pixels, so only which drawable was set matters.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aScannedPinWithAStoreCodeTopsUp() {
        logIn("0912345678", "123456");
        RechargeActivity recharge = open(RechargeActivity.class);
        // Child 1 of the expandable list is the store section.
        ViewGroup storeSection = (ViewGroup) ((ViewGroup) recharge.findViewById(R.id.singleExpandListView)).getChildAt(1);
        assertEquals(storeSection.getChildAt(0).getHeight(), storeSection.getHeight()); // collapsed: the header's room only
        click(recharge, R.id.noticeButton);
        assertEquals(recharge.getString(R.string.notice_content), dialogMessage());

        click(recharge, R.id.recommendCodeLayout);
        type(recharge, R.id.recommendCodeEditText, "s1001");
        // Without this pause the delayed lookup would not have run yet.
        pause();
        assertEquals("FamilyMart Xinyi Store", text(recharge, R.id.storeNameTextView));
        assertEquals(R.drawable.ic_check_green_padding, icon(recharge, R.id.storeCodeStatusImageView));

        click(recharge, R.id.scanPincodeButton);
        // The scanner is started for a result, and this entry holds the intent it was started
        // with.
        Intent scan = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(CustomScannerActivity.class.getName(), scan.getComponent().getClassName());
        // Delivered with the SCAN_RESULT extra; the field is filled at once, without settling.
        shadowOf(recharge).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "123456789012"));
        assertEquals("123456789012", text(recharge, R.id.pincodeEditText));

        // No records are shown before the top-up.
        assertFalse(recharge.findViewById(R.id.recordLayout).isShown());
        click(recharge, R.id.rechargeButton);
        assertEquals(recharge.getString(R.string.api_status_code_10031), dialogMessage());
        assertEquals("", text(recharge, R.id.pincodeEditText));
        assertEquals("", text(recharge, R.id.recommendCodeEditText));
        // Read from the gateway's own record, so the balance changed on the gateway's side.
        assertEquals("400", gateway.subscriber("0912345678").get("PPD_BALANCE_TEL"));

        ViewGroup records = recharge.findViewById(R.id.recordLayout);
        assertTrue(records.isShown());
        assertEquals(3, records.getChildCount());
        // findViewById returns the first matching view, so these read the top record, which is the
        // new top-up.
        assertEquals("Prepaid card $100", text(recharge, R.id.titleTextView));
        assertEquals("GW App (FamilyMart Xinyi Store)", text(recharge, R.id.content2TextView));
    }
}
