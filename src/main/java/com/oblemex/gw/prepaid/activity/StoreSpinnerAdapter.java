/*
 * Spinner adapter over the store options from the 6400 reply, with a header string passed to the
 * hint spinner base; each row is labelled with the option's short name.
 */
package com.oblemex.gw.prepaid.activity;

import android.content.Context;

import com.jaiselrahman.hintspinner.HintSpinnerAdapter;

import app.gateway.response.CsvOption;

import java.util.List;

class StoreSpinnerAdapter extends HintSpinnerAdapter<CsvOption> {
    final RechargeActivity activity;

    StoreSpinnerAdapter(RechargeActivity activity, Context context, List<CsvOption> options, String header) {
        super(context, options, header);
        this.activity = activity;
    }

    @Override
    public String getLabelFor(CsvOption option) {
        return option.getCsvNameShort();
    }
}
