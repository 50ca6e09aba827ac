/*
 * Handles store spinner selections by taking the chosen option from the saved store list reply and
 * showing only that store's products. Before any store list has arrived, it only clears the
 * product area.
 */
package com.oblemex.gw.prepaid.activity;

import android.view.View;
import android.widget.AdapterView;

import app.gateway.response.CsvOption;
import app.gateway.response.ProductItem;

import java.util.List;

/**
 * Shows the products for the chosen store and records its name in csvName.
 */
class StoreSelectListener implements AdapterView.OnItemSelectedListener {
    private final RechargeActivity activity;

    StoreSelectListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (activity.storeListResponse != null) {
            // 商店ID
            CsvOption csvOption = activity.storeListResponse.getCsvOptions().get(position);
            activity.csvName = csvOption.getCsvName();
            // 商品顯示
            List<ProductItem> filterProductItems = activity.filterProductsByStore(csvOption.getCsvType(), activity.storeListResponse.getProducts());
            // filterProductsByStore returns null only when the reply's product list is null; in
            // that case the earlier rows stay on screen.
            if (filterProductItems != null) {
                activity.showProducts(filterProductItems);
            }
        } else {
            activity.barcodeProductListLayout.removeAllViews();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
