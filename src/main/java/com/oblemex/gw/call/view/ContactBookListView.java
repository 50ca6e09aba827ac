/*
 * Shows phone-number rows from the contacts provider, sorted by the primary sort key, with a
 * letter header wherever the name's first character changes, and dials a row's number on tap. A
 * host fragment calls bindTo to start loader 2000, search to restart it with a trimmed keyword
 * that filters by name or number, and unbind to destroy it. Each finished load swaps its cursor
 * into the single adapter and reports it to the optional search listener. With a keyword, matches
 * are highlighted and numbers are shown; without one, numbers are hidden.
 */
package com.oblemex.gw.call.view;

import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.CursorAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.common.util.AppUtils;
import app.common.util.ViewUtils;

import com.oblemex.gw.R;
import com.oblemex.gw.view.loadmore.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class ContactBookListView extends LoadMoreListView
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    /**
     * Called with each finished load's cursor, including empty results.
     */
    public interface SearchListener {
        void onSearchResult(Cursor cursor);
    }

    private static final String[] PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    private ContactBookAdapter adapter;
    /**
     * Set by bindTo and required by search, which restarts the loader through it, so bindTo must
     * be called first.
     */
    private Fragment hostFragment;
    /**
     * Never null, because search maps null to empty; the empty keyword means no filter and hides
     * phone numbers.
     */
    private String keyword = "";
    private SearchListener searchListener;

    private void setupAdapter() {
        adapter = new ContactBookAdapter(getContext(), null, true);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public ContactBookListView(Context context) {
        super(context);
        setupAdapter();
    }

    public ContactBookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAdapter();
    }

    public ContactBookListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAdapter();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor leaves closing the old cursor to the loader that owns it. For a non-null
        // cursor it also triggers notifyDataSetChanged, which recomputes the letter headers.
        adapter.swapCursor(data);
        if (searchListener != null) {
            searchListener.onSearchResult(data);
        }
    }

    public void bindTo(Fragment fragment) {
        hostFragment = fragment;
        // Search and unbind use the same id 2000, so all three act on one loader; initLoader
        // reuses an existing loader with that id rather than creating a new one.
        fragment.getLoaderManager().initLoader(2000, null, this);
    }

    public void search(String keyword) {
        // Trimmed so leading or trailing spaces do not break the LIKE match; " Ann " becomes
        // "Ann".
        this.keyword = keyword == null ? "" : keyword.trim();
        hostFragment.getLoaderManager().restartLoader(2000, null, this);
    }

    public void unbind(Fragment fragment) {
        fragment.getLoaderManager().destroyLoader(2000);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;
        // For example, keyword "12" gives %12% for both placeholders and matches a number stored
        // as "012 345", because its spaces are stripped before LIKE. An empty keyword leaves
        // selection null and returns every phone row.
        if (keyword != null && !keyword.isEmpty()) {
            selectionArgs = new String[]{"%" + keyword + "%", "%" + keyword + "%"};
            // Match the keyword against name or number with spaces removed
            selection = "REPLACE(display_name,' ','') LIKE ? OR REPLACE(data1,' ','') LIKE ?";
        }
        return new CursorLoader(
                getContext(),
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION,
                selection,
                selectionArgs,
                ContactsContract.Contacts.SORT_KEY_PRIMARY);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Failures while reading the row or dialing are swallowed, leaving the tap without
            // effect.
            String number = adapter.getNumberAt(position);
            AppUtils.callPhone(getContext(), getContext(), number, true);
        } catch (Exception e) {
        }
    }

    public void setOnSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    class ContactBookAdapter extends CursorAdapter {
        /**
         * Cursor positions that start a new letter group; rebuilt whenever the data changes.
         */
        private List<Integer> separatorPositions = new ArrayList<>();

        public ContactBookAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
            computeSeparators(c);
        }

        // Remembers the rows where the first letter of the name changes, so they show a section header
        private void computeSeparators(Cursor cursor) {
            separatorPositions.clear();
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                String previousName = null;
                while (true) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String lastLetter = "";
                    String currentLetter = "";

                    if (previousName != null && !previousName.isEmpty()) {
                        lastLetter += previousName.charAt(0);
                    }
                    if (name != null && !name.isEmpty()) {
                        currentLetter += name.charAt(0);
                    }
                    // For example, names Alice, Amy, Bob give positions 0 and 2. A first row with
                    // a null or empty name gets no header because both letters are empty. The
                    // comparison is case-sensitive, so amy after Alice starts a new group.
                    if (!lastLetter.equals(currentLetter)) {
                        separatorPositions.add(cursor.getPosition());
                    }
                    previousName = name;

                    if (!cursor.moveToNext()) break;
                }
            }
        }

        public String getNumberAt(int position) {
            Cursor cursor = getCursor();
            String number = "";
            try {
                // Returns the empty string if the position or column cannot be read, since the
                // exception is caught.
                cursor.moveToPosition(position);
                number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            } catch (Exception e) {
            }
            return number;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // With a keyword, both name and number are highlighted and the number is made visible;
            // otherwise the number keeps its space but stays hidden.
            if (!keyword.isEmpty()) {
                holder.phoneView.setVisibility(View.VISIBLE);
                ViewUtils.highlightText(holder.nameView, name, keyword, 0xFF40A7F6);
                ViewUtils.highlightText(holder.phoneView, phone, keyword, 0xFF40A7F6);
            } else {
                holder.phoneView.setVisibility(View.INVISIBLE);
                holder.nameView.setText(name);
                holder.phoneView.setText(phone);
            }

            // The header appears only on rows recorded by computeSeparators and must be hidden
            // otherwise, because views are recycled.
            if (separatorPositions.contains(cursor.getPosition())) {
                holder.classificationLayout.setVisibility(View.VISIBLE);
                if (name != null && !name.isEmpty()) {
                    holder.classificationTextView.setText(name.charAt(0) + "");
                }
            } else {
                holder.classificationLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            View view = LayoutInflater.from(ContactBookListView.this.getContext()).inflate(R.layout.item_contact_book, parent, false);
            view.setTag(new ContactViewHolder(view));
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            // Recomputing after the parent call keeps header positions in step with the current
            // cursor; swapCursor with a non-null cursor reaches here.
            super.notifyDataSetChanged();
            Cursor cursor = getCursor();
            computeSeparators(cursor);
        }

        class ContactViewHolder implements View.OnClickListener {
            int selectedPosition = 0;
            TextView nameView;
            TextView phoneView;
            ViewGroup classificationLayout;
            TextView classificationTextView;

            public ContactViewHolder(View view) {
                nameView = view.findViewById(R.id.name);
                classificationLayout = view.findViewById(R.id.classificationLayout);
                classificationTextView = view.findViewById(R.id.classificationTextView);
                phoneView = view.findViewById(R.id.phone);
            }

            @Override
            public void onClick(View v) {

                int id = v.getId();

            }
        }
    }
}
