package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code39Reader;
import com.oblemex.gw.barcode.activity.BarcodeActivity;
import com.oblemex.gw.prepaid.activity.RechargeActivity;

import org.junit.Test;

/** A store barcode order is bought, shown as three Code 39 barcodes, and bought again within its time reopened. */
public class StoreTopUpJobTest extends JobTest {

    /** Chooses the store at this spinner row (0 is the hint) and returns the product rows shown. */
    static ViewGroup chooseStore(RechargeActivity recharge, int row) {
        choose(recharge, R.id.convenienceStoreList, row);
        return recharge.findViewById(R.id.barcodeProductListLayout);
    }

    static void buy(ViewGroup products, int index) {
        products.getChildAt(index).findViewById(R.id.buyButton).performClick();
        settle();
    }

    private static String scan(ImageView image) throws Exception {
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new Code39Reader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void aBarcodeOrderIsShownAndReopened() throws Exception {
        logIn("0912345678", "123456");
        RechargeActivity recharge = open(RechargeActivity.class);
        Spinner stores = recharge.findViewById(R.id.convenienceStoreList);
        assertEquals(4, stores.getCount());
        assertEquals(recharge.getString(R.string.select_cvs),
                ((TextView) stores.getAdapter().getView(stores.getSelectedItemPosition(), null, stores)).getText().toString());
        assertEquals("FamilyMart", ((TextView) stores.getAdapter().getView(1, null, stores)).getText().toString());

        ViewGroup products = chooseStore(recharge, 1);
        buy(products, 0);
        BarcodeActivity barcode = follow(recharge, BarcodeActivity.class);
        assertEquals(1, gateway.barcodeOrderCount());
        assertEquals(R.drawable.logo_family_mart, shadowOf(barcode.findViewById(R.id.barcodeCvsIcon).getBackground()).getCreatedFromResId());
        assertEquals("FamilyMart convenience store", text(barcode, R.id.headerTitle));
        assertEquals("0912345678", text(barcode, R.id.barCodeMsisdn));
        assertEquals("$100", text(barcode, R.id.barcodeAmount));
        assertEquals("Top-up $100", text(barcode, R.id.barcodePlanName));
        assertTrue(text(barcode, R.id.barcodeExpirationDate).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        assertEquals(text(barcode, R.id.barcodeText1), scan(barcode.findViewById(R.id.barcodeImage1)));
        String order = text(barcode, R.id.barcodeText2);
        assertEquals(order, scan(barcode.findViewById(R.id.barcodeImage2)));
        assertEquals(text(barcode, R.id.barcodeText3), scan(barcode.findViewById(R.id.barcodeImage3)));

        buy(products, 0);
        BarcodeActivity again = follow(recharge, BarcodeActivity.class);
        assertEquals(1, gateway.barcodeOrderCount());
        assertEquals(order, text(again, R.id.barcodeText2));
    }
}
