/*
 * Completes a confirmed purchase: when the dialog reports a click, it passes the product's id held
 * by the buy listener to the activity's purchaseProduct.
 */
package com.oblemex.gw.purchase.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final BuyClickListener buyListener;

    ConfirmClickListener(BuyClickListener buyListener) {
        this.buyListener = buyListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        buyListener.activity.purchaseProduct(buyListener.product.getPpiId());
    }
}
