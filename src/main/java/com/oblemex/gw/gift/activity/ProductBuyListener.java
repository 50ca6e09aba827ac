/*
 * Handles the buy button for one product row: it stores that product as the activity's selection,
 * which the later order replies read, then calls requestProduct with its price and erpPn.
 */
package com.oblemex.gw.gift.activity;

import android.view.View;

import app.gateway.response.ProductItem;

class ProductBuyListener implements View.OnClickListener {
	
   final GiveGiftActivity activity;
	final ProductItem product;
	ProductBuyListener(GiveGiftActivity activity, ProductItem product) {
   	this.activity = activity;
   	this.product = product;
   }

	@Override
   public void onClick(View v) {
		this.activity.selectedProduct = this.product;
   	this.activity.requestProduct(this.activity.selectedProduct.getPrice(), this.activity.selectedProduct.getErpPn());
   }
	
}
