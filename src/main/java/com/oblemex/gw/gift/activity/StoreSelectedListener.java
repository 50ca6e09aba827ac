/*
 * On each spinner selection, looks up the store at the same position in storeInfo's options, saves
 * its full name as the selected store and shows only the products of that store's type. Before any
 * store list has arrived, it only clears the product rows.
 */
package com.oblemex.gw.gift.activity;

import android.view.View;
import android.widget.AdapterView;

import app.gateway.response.CsvOption;
import app.gateway.response.ProductItem;

import java.util.List;

class StoreSelectedListener implements AdapterView.OnItemSelectedListener {
	
   final GiveGiftActivity activity;
	StoreSelectedListener(GiveGiftActivity activity) {
		this.activity = activity;
   }

	@Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	   if (this.activity.storeInfo != null) {
		   
			CsvOption store = this.activity.storeInfo.getCsvOptions().get(position);
			this.activity.selectedCsvName = store.getCsvName();
			List<ProductItem> products = this.activity.filterByStore(store.getCsvType(), this.activity.storeInfo.getProducts());
		   
	      // filterByStore returns null only when the reply has no product list, and in that case
	      // the rows shown before stay in place.
	      if (products != null) {
	      	this.activity.showProducts(products);
	      }
	      
	      return ;
	   }
	   
	   this.activity.barcodeProductLayout.removeAllViews();
	   
   }

	@Override
   public void onNothingSelected(AdapterView<?> parent) {
	   
   }
	
	
	
}
