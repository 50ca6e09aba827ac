/*
 * Lists call-log entries newest first and dials an entry's number on tap. As a loader callback it
 * supplies a query over the call log sorted by date descending, and each finished load builds a
 * new adapter over the returned cursor. Rows show the cached contact name, or the number when
 * there is none, plus a time label. The label is the clock time for calls since today's midnight,
 * a localized word for yesterday, and a full date otherwise.
 */
package com.oblemex.gw.call.view;

import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.CursorAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.common.util.AppUtils;

import com.oblemex.gw.R;
import com.oblemex.gw.view.loadmore.LoadMoreListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CallRecordListView extends LoadMoreListView
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    /**
     * The adapter reads only these columns; CursorAdapter also needs the _ID column.
     */
    private static final String[] PROJECTION = new String[]{
            CallLog.Calls._ID,
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.NUMBER,
            CallLog.Calls.TYPE,
            CallLog.Calls.DATE,
    };

    /**
     * Stays null until the first load finishes, since the constructors set no adapter.
     */
    private CallRecordAdapter adapter;

    private void setupListeners() {
        setOnItemClickListener(this);
    }

    public CallRecordListView(Context context) {
        super(context);
        setupListeners();
    }

    public CallRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public CallRecordListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor the loader is about to close, so the list stops reading from it.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A fresh adapter for each load replaces the previous one rather than swapping its cursor.
        adapter = new CallRecordAdapter(getContext(), data, true);
        setAdapter(adapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        return new CursorLoader(
                getContext(),
                CallLog.Calls.CONTENT_URI,
                PROJECTION,
                null,
                null,
                CallLog.Calls.DATE + " DESC");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any failure while fetching or dialing is swallowed, so a bad row simply does nothing.
        try {
            String number = adapter.getNumberAt(position);
            AppUtils.callPhone(getContext(), getContext(), number, true);
        } catch (Exception e) {
        }
    }

    class CallRecordAdapter extends CursorAdapter {

        public CallRecordAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
        }

        public String getNumberAt(int position) {
            Cursor cursor = getCursor();
            // Returned unchanged when the cursor cannot move to the position or lacks the column,
            // since the exception is caught.
            String number = "";
            try {
                cursor.moveToPosition(position);
                number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            } catch (Exception e) {
            }
            return number;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            CallRecordViewHolder holder = (CallRecordViewHolder) view.getTag();
            String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            long callTime = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));

            // A null or empty cached name falls back to the raw number.
            if (name == null || name.isEmpty()) {
                holder.nameView.setText(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
            } else {
                holder.nameView.setText(name);
            }
            Calendar callTimeCal = Calendar.getInstance();
            callTimeCal.setTimeInMillis(callTime);

            // Start of today in the default time zone; calls at or after it show only HH:mm.
            Calendar todayStartCal = Calendar.getInstance();
            todayStartCal.set(Calendar.HOUR_OF_DAY, 0);
            todayStartCal.set(Calendar.MINUTE, 0);
            todayStartCal.set(Calendar.SECOND, 0);

            Calendar yesterdayStartCal = Calendar.getInstance();
            // This uses add rather than set, so day one of a month rolls back into the previous
            // month's last day.
            yesterdayStartCal.add(Calendar.DAY_OF_MONTH, -1);
            yesterdayStartCal.set(Calendar.HOUR_OF_DAY, 0);
            yesterdayStartCal.set(Calendar.MINUTE, 0);
            yesterdayStartCal.set(Calendar.SECOND, 0);
            try {
                String dateStr;
                // For example, with now at 10:00, a call at 08:30 today shows "08:30" and one at
                // 23:00 the previous day shows the yesterday string. One two days back shows its
                // date in yyyy/MM/dd form.
                if (callTimeCal.getTimeInMillis() >= todayStartCal.getTimeInMillis()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    dateStr = sdf.format(callTimeCal.getTime());
                } else {
                    if (callTimeCal.getTimeInMillis() >= yesterdayStartCal.getTimeInMillis()
                            && callTimeCal.getTimeInMillis() < todayStartCal.getTimeInMillis()) {
                        dateStr = getContext().getString(R.string.yesterday);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        dateStr = sdf.format(callTimeCal.getTime());
                    }
                }
                holder.dateView.setText(dateStr);
            } catch (Exception e) {
                // On any formatting or resource error the date label is blanked rather than
                // keeping a value from a recycled row.
                holder.dateView.setText("");
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            View view = LayoutInflater.from(CallRecordListView.this.getContext()).inflate(R.layout.item_call_record, parent, false);
            // The holder is stored as the tag, so bindView can reuse its looked-up views for
            // recycled rows.
            view.setTag(new CallRecordViewHolder(view));
            return view;
        }

        class CallRecordViewHolder implements View.OnClickListener {

            public CallRecordViewHolder(View view) {
                nameView = view.findViewById(R.id.name);
                dateView = view.findViewById(R.id.date);

            }

            int selectedPosition = 0;

            @Override
            public void onClick(View v) {

                int id = v.getId();

            }

            TextView nameView;
            TextView dateView;


        }
    }
}
