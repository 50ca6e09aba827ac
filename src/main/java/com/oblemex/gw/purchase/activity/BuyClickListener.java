/*
 * Handles a product's buy button by asking the activity for a confirmation dialog; the dialog's
 * listener keeps this object to reach the same activity and product.
 */
package com.oblemex.gw.purchase.activity;

import android.view.View;

import app.gateway.response.ProductItem;

import com.oblemex.gw.R;

class BuyClickListener implements View.OnClickListener {

    final ExchangeActivity activity;
    final ProductItem product;

    BuyClickListener(ExchangeActivity activity, ProductItem product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(activity.getString(R.string.Exchange_buy_confirm), new ConfirmClickListener(this));
    }
}
