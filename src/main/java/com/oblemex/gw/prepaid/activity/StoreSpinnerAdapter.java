package com.oblemex.gw.prepaid.activity;

import android.content.Context;

import com.jaiselrahman.hintspinner.b_2;

import app.gateway.response.CsvOption;

import java.util.List;

/**
 * Adapter for the convenience-store spinner. The header text is passed through to the super
 * constructor.
 */
class StoreSpinnerAdapter extends b_2<CsvOption> {
    final RechargeActivity activity;

    StoreSpinnerAdapter(RechargeActivity activity, Context context, List<CsvOption> options, String header) {
        super(context, options, header);
        this.activity = activity;
    }

    @Override
    public String a(CsvOption option) {
        // Returns the short csv name for each option.
        return option.getCsvNameShort();
    }
}
