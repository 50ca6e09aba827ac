/*
 * Click handler for one product's buy button: it stores its product as the activity's selected
 * product, then asks the activity to request a barcode with that product's getPrice and getErpPn
 * values.
 */
package com.oblemex.gw.prepaid.activity;

import android.view.View;

import app.gateway.response.ProductItem;

class ProductBuyListener implements View.OnClickListener {
    final ProductItem product;
    final RechargeActivity activity;

    ProductBuyListener(RechargeActivity activity, ProductItem product) {
        this.activity = activity;
        this.product = product;
    }

    @Override public void onClick(View v) {
        // Set before the request because the activity's reply handlers read selectedProduct, not
        // the request arguments.
        activity.selectedProduct = product;
        activity.requestBarcode(activity.selectedProduct.getPrice(), activity.selectedProduct.getErpPn());
    }

}
