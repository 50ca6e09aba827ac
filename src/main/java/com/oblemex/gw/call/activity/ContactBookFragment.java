/*
 * Hosts the searchable contact list. Once the view is created, and only if READ_CONTACTS is held,
 * it binds the list to this fragment's loader and wires up a search field and a no-results label.
 * It also hides the soft keyboard when the list is touched or the tab is hidden. Without the
 * permission the views stay unwired and the fields stay null, which onDestroyView allows for.
 */
package com.oblemex.gw.call.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.common.util.PermissionUtils;
import app.common.util.KeyboardUtils;

import com.oblemex.gw.R;
import com.oblemex.gw.activity.TabFragment;
import com.oblemex.gw.call.view.ContactBookListView;

public class ContactBookFragment extends TabFragment {
    String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};

    private void initViews(View rootView) {
        noDataView = rootView.findViewById(R.id.noDataTextView);

        contactList = rootView.findViewById(R.id.contactBookListView);
        // Starts the list's contacts loader under this fragment; onDestroyView releases it through
        // unbind.
        contactList.bindTo(this);
        contactList.setOnTouchListener(new HideKeyboardTouchListener(this));

        searchInput = rootView.findViewById(R.id.keywordEditText);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        contactList.setOnSearchListener(new SearchResultListener(this));
    }

    TextView noDataView;
    EditText searchInput;
    ContactBookListView contactList;

    @Override
    public void onDestroyView() {
        if (contactList != null) {
            contactList.unbind(this);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_book, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are wired only when contacts can be read, so nothing queries the provider without
        // the permission.
        if (PermissionUtils.hasPermissions(getContext(), permissions)) {
            initViews(view);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on hide: the keyboard is dismissed for whichever view still holds focus in the
        // activity.
        if (hidden) {
            KeyboardUtils.hideKeyboard(getContext(), getActivity().getCurrentFocus());
        }
    }
}
