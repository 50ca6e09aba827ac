/*
 * Shows the no-results label when a search returns a null or empty cursor and hides it otherwise.
 * It skips setVisibility when the label already has the wanted state; an INVISIBLE label matches
 * neither check and is always updated.
 */
package com.oblemex.gw.call.activity;

import android.database.Cursor;
import android.view.View;

import com.oblemex.gw.call.view.ContactBookListView;

class SearchResultListener implements ContactBookListView.SearchListener {
    final ContactBookFragment fragment;

    SearchResultListener(ContactBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearchResult(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            if (fragment.noDataView.getVisibility() == View.VISIBLE) return;
            fragment.noDataView.setVisibility(View.VISIBLE);
        } else {
            if (fragment.noDataView.getVisibility() == View.GONE) return;
            fragment.noDataView.setVisibility(View.GONE);
        }
    }
}
