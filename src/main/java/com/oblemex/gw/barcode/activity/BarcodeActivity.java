/*
 * Shows one stored barcode order at full screen brightness. onCreate takes the shared
 * BarcodeOrderTable from the application and binds the views. It then looks up the order whose id
 * arrives in the barcodeId extra and fills in the store logo, title, expiry, plan, msisdn, amount
 * and three barcode images with their text. A missing extra, an empty id or a null order leaves
 * the layout as inflated. The menu's back item closes the screen.
 */
package com.oblemex.gw.barcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gateway.response.BarcodeInfo;
import app.database.BarcodeOrderTable;
import app.common.util.AppUtils;
import app.common.util.DeviceInfo;

import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;

public class BarcodeActivity extends BaseActivity {
    private ImageView cvsIcon = null;
    private TextView expirationDate = null;
    private TextView planName = null;
    private TextView msisdn = null;
    private TextView amount = null;
    private LinearLayout famiPortLayout = null;
    private TextView famiPort = null;
    private ImageView image1 = null;
    private TextView text1 = null;
    private ImageView image2 = null;
    private TextView text2 = null;
    private ImageView image3 = null;
    private TextView text3 = null;
    private BarcodeOrderTable barcodeQuery = null;

    /**
     * Needs barcodeQuery to be set already, which onCreate does before calling this.
     */
    private void loadBarcodeFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String barcodeId = intent.getStringExtra("barcodeId");
            if (barcodeId != null && !barcodeId.isEmpty() && barcodeQuery != null) {
                BarcodeInfo barcodeOrder = barcodeQuery.findOrderById(barcodeId);

                showBarcode(barcodeOrder);
            }
        }
    }

    /**
     * Must run before showBarcode, which writes into these fields without checking them for null.
     */
    private void initViews() {
        setPageLayout(R.layout.activity_barcode);

        cvsIcon = findViewById(R.id.barcodeCvsIcon);
        expirationDate = findViewById(R.id.barcodeExpirationDate);
        planName = findViewById(R.id.barcodePlanName);
        msisdn = findViewById(R.id.barCodeMsisdn);
        amount = findViewById(R.id.barcodeAmount);
        famiPortLayout = findViewById(R.id.barcodeFamiPortLayout);
        famiPort = findViewById(R.id.barcodeFamiPort);
        image1 = findViewById(R.id.barcodeImage1);
        text1 = findViewById(R.id.barcodeText1);
        image2 = findViewById(R.id.barcodeImage2);
        text2 = findViewById(R.id.barcodeText2);
        image3 = findViewById(R.id.barcodeImage3);
        text3 = findViewById(R.id.barcodeText3);

    }

    private void showBarcode(BarcodeInfo barcodeOrder) {

        // A null order leaves every view as the layout defines it.
        if (barcodeOrder == null) {
            return;
        }

        // Store types 1, 2 and 3 pick the store logo. Any other value leaves the icon as the layout
        // defines it.
        if(barcodeOrder.getCsvType().equals("1")){
            cvsIcon.setVisibility(View.VISIBLE);
            cvsIcon.setBackgroundResource(R.drawable.logo_family_mart);
        }else if(barcodeOrder.getCsvType().equals("2")){
            cvsIcon.setVisibility(View.VISIBLE);
            cvsIcon.setBackgroundResource(R.drawable.logo_hi_life);
        }else if(barcodeOrder.getCsvType().equals("3")){
            cvsIcon.setVisibility(View.VISIBLE);
            cvsIcon.setBackgroundResource(R.drawable.logo_seven);
        }

        ((TextView)findViewById(R.id.headerTitle)).setText(barcodeOrder.getCsvName());
        // Expiry, plan name and msisdn are shown as stored, without formatting.
        expirationDate.setText(barcodeOrder.getBarcodeExpiry());
        planName.setText(barcodeOrder.getPlanName());
        msisdn.setText(barcodeOrder.getMsisdn());
        // The amount line shows the amount prefixed with a dollar sign.
        amount.setText("$"+barcodeOrder.getAmount());
        try{
            // Only store type 1 shows the FamiPort row, with the last 14 characters of barcode 2. A
            // shorter value throws, and the row stays visible but empty.
            if(barcodeOrder.getCsvType().equals("1")){
                famiPortLayout.setVisibility(View.VISIBLE);
                // For a 20-character barcode 2, substring(6) keeps characters 6 to 19, which are
                // the last 14.
                String famiPortCode = barcodeOrder.getBarcode2().substring(barcodeOrder.getBarcode2().length() - 14);
                famiPort.setText(famiPortCode);
            }
        }catch (Exception e){}

        // Each barcode image is as wide as the screen's short side and a fifth as tall: a
        // 1080-pixel short side gives 1080 by 216 pixels. Barcodes 2 and 3 below use the same
        // size.
        image1.setImageBitmap(AppUtils.createBarcode(barcodeOrder.getBarcode1(), DeviceInfo.getInstance(this).getScreenShortSide(), (int)(DeviceInfo.getInstance(this).getScreenShortSide()*0.2)));
        text1.setText(barcodeOrder.getBarcode1());

        image2.setImageBitmap(AppUtils.createBarcode(barcodeOrder.getBarcode2(), DeviceInfo.getInstance(this).getScreenShortSide(), (int)(DeviceInfo.getInstance(this).getScreenShortSide()*0.2)));
        text2.setText(barcodeOrder.getBarcode2());

        image3.setImageBitmap(AppUtils.createBarcode(barcodeOrder.getBarcode3(), DeviceInfo.getInstance(this).getScreenShortSide(), (int)(DeviceInfo.getInstance(this).getScreenShortSide()*0.2)));
        text3.setText(barcodeOrder.getBarcode3());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken before initViews and loadBarcodeFromIntent, because the lookup needs it.
        barcodeQuery = getTApp().getBarcodeQuery();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Maximum brightness, which applies only while this window is shown.
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layoutParams);
        initViews();
        loadBarcodeFromIntent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_barcode, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the back item finishes the screen; returning true below marks every item as
        // handled, including the ones this code ignores.
        if (item.getItemId() == R.id.back) {
            finish();
        }

        return true;
    }
}
