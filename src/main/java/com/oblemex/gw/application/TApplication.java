/*
 * Application that wraps its base context through LocaleUtils and keeps one DatabaseHelper and one
 * BarcodeOrderTable built on it, plus a static copy of the application context. onCreate builds
 * both eagerly, and the synchronized getters also build either one on first use if it is still
 * null.
 */
package com.oblemex.gw.application;

import android.app.Application;
import android.content.Context;

import app.database.BarcodeOrderTable;
import app.database.DatabaseHelper;
import app.common.util.LocaleUtils;

public class TApplication extends Application {
    private DatabaseHelper repository = null;
    private BarcodeOrderTable barcodeQuery = null;

    public static Context appContext;

    public synchronized DatabaseHelper getRepository() {
        if (this.repository == null) {
            this.repository = new DatabaseHelper(this);
        }
        return this.repository;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));
    }

    public synchronized BarcodeOrderTable getBarcodeQuery() {
        if (this.barcodeQuery == null) {
            // Built through getRepository, so both share the same helper.
            this.barcodeQuery = new BarcodeOrderTable(this.getRepository());
        }
        return this.barcodeQuery;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        this.repository = new DatabaseHelper(this);
        this.barcodeQuery = new BarcodeOrderTable(this.getRepository());
    }
}
