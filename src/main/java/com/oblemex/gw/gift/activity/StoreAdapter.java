package com.oblemex.gw.gift.activity;

import android.content.Context;

import com.jaiselrahman.hintspinner.b_2;

import app.gateway.response.CsvOption;

import java.util.List;

class StoreAdapter extends b_2<CsvOption> {
	final GiveGiftActivity activity;
	StoreAdapter(GiveGiftActivity activity, Context context, List<CsvOption> objects, String hint) {
		super(context, objects, hint);
		this.activity = activity;
	}

	@Override
	public String a(CsvOption item) {
		return item.getCsvNameShort();
	}
}
