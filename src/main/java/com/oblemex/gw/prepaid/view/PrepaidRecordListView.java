/*
 * Shows a list of recharge records, each row giving a name as its title and the recharge date and
 * channel on two lines below it. The data list and adapter wiring come from DataListView: this
 * class only supplies the adapter through createAdapter, and every adapter method reads the
 * records back through getData. Rows are recycled, with a holder that caches the two text views
 * kept as each row's tag.
 */
package com.oblemex.gw.prepaid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.gateway.response.RechargeRecord;

import com.oblemex.gw.R;
import com.oblemex.gw.view.loadmore.DataListView;

import java.util.List;

/**
 * List view of RechargeRecord rows; the adapter that draws them is the one returned by createAdapter.
 */
public class PrepaidRecordListView extends DataListView<RechargeRecord> {
    public PrepaidRecordListView(Context context) {
        super(context);
    }

    public PrepaidRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrepaidRecordListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new RecordAdapter();
    }

    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            List<RechargeRecord> data = getData();
            // A null data list counts as zero rows, so the list draws empty until data is set.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;
            // A new row is inflated only when no view is offered for reuse; a reused view already
            // carries its holder as its tag, which the else branch reads back.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.item_prepaid_record, parent, false);
                holder = new RecordViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }

            RechargeRecord record = getData().get(position);
            holder.titleView.setText(record.getPnlName());
            // Date and channel share one text view, split by a newline.
            holder.contentView.setText(record.getRechargeDate() + "\n" + record.getChannel());

            return convertView;
        }

        class RecordViewHolder {
            TextView titleView;
            TextView contentView;

            public RecordViewHolder(View convertView) {
                titleView = convertView.findViewById(R.id.titleTextView);
                contentView = convertView.findViewById(R.id.contentTextView);
            }
        }
    }
}
