/*
 * Keeps the counter label in step with the pin code field by showing the current length over a
 * limit read once from resources; four typed characters with a limit of 12 show "4/12".
 */
package com.oblemex.gw.gift.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.oblemex.gw.R;

class CounterTextWatcher implements TextWatcher {
	
   final GiveGiftActivity activity;
	int maxLength ;
	
	CounterTextWatcher(GiveGiftActivity activity) {
		this.activity = activity;
		this.maxLength = activity.getResources().getInteger(R.integer.pincode_length_limit);
   }

	@Override
   public void afterTextChanged(Editable s) {
		
   }

	@Override
   public void beforeTextChanged(CharSequence s, int start, int before, int count) {
   }

	@Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
		int length = this.activity.pincodeEditText.getText().toString().length();
		this.activity.counterTextView.setText(length + "/" + this.maxLength);
   }
	
}
