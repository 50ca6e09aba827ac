/*
 * Spinner adapter for the store options from the 0x5200 reply, labelling each entry with its short
 * store name under the given hint text.
 */
package com.oblemex.gw.gift.activity;

import android.content.Context;

import com.jaiselrahman.hintspinner.HintSpinnerAdapter;

import app.gateway.response.CsvOption;

import java.util.List;

class StoreAdapter extends HintSpinnerAdapter<CsvOption> {
	final GiveGiftActivity activity;
	StoreAdapter(GiveGiftActivity activity, Context context, List<CsvOption> objects, String hint) {
		super(context, objects, hint);
		this.activity = activity;
	}

	@Override
	public String getLabelFor(CsvOption item) {
		return item.getCsvNameShort();
	}
}
