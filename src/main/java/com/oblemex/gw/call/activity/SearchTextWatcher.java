/*
 * Forwards each finished edit of the search field to the owning fragment's contact list. Only
 * afterTextChanged acts, so every change, deletions included, re-runs the search with the whole
 * current text.
 */
package com.oblemex.gw.call.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the contact list for the typed keyword; the list trims it and reloads.
 */
class SearchTextWatcher implements TextWatcher {
    final ContactBookFragment fragment;

    SearchTextWatcher(ContactBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.contactList.search(s.toString());
    }
}
