/*
 * Barcode capture screen from the scanner library that finishes itself explicitly after the
 * library's own back handling.
 */
package com.oblemex.gw.activity;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CustomScannerActivity extends CaptureActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
