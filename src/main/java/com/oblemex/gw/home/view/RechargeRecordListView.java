/*
 * Vertical list that inflates one row per recharge record, showing its name and date. setData
 * replaces every row, and null or an empty list leaves the view empty.
 */
package com.oblemex.gw.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gateway.response.RechargeRecord;

import com.oblemex.gw.R;

import java.util.List;

public class RechargeRecordListView extends LinearLayout {

    public RechargeRecordListView(Context context) {
        super(context);
        initView();
    }

    public RechargeRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RechargeRecordListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RechargeRecordListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor ends here, so rows stack vertically whether the view is created in code or
     * from XML.
     */
    private void initView() {
        this.setOrientation(VERTICAL);
    }

    private void addRecordItem(RechargeRecord item) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with this as parent but not attached, so the layout params resolve against a
        // LinearLayout, and addView attaches the row at the end.
        View itemView = inflater.inflate(R.layout.item_home_recharge_record, this, false);

        TextView title = itemView.findViewById(R.id.title);
        title.setText(item.getPnlName());

        TextView date = itemView.findViewById(R.id.date);
        date.setText(item.getRechargeDate());

        float scale = getContext().getResources().getDisplayMetrics().density;

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Converts 10dp to pixels, dropping any fraction: at density 2.75 this gives 27.5, stored
        // as 27 px side margins.
        int dp10 = (int) (scale * 10);
        lp.setMargins(dp10, 0, dp10, 0);
        itemView.setLayoutParams(lp);

        addView(itemView);
    }

    public void setData(List<RechargeRecord> items) {
        // Old rows are removed first so repeated calls never stack; HomeActivity relies on this to
        // collapse the history.
        removeAllViews();
        if (items == null || items.size() == 0) {
            return;
        }

        for (RechargeRecord item : items) {
            addRecordItem(item);
        }
    }
}
