/*
 * Enables EditSexActivity's submit button for every spinner position except 0, so the first entry
 * cannot be submitted; clearing the selection leaves the button unchanged.
 */
package com.oblemex.gw.member.activity;

import android.view.View;
import android.widget.AdapterView;

class SexSpinnerListener implements AdapterView.OnItemSelectedListener {

    final EditSexActivity activity;

    SexSpinnerListener(EditSexActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        activity.submitButton.setEnabled(position != 0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
