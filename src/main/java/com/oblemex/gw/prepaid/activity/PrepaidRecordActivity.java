/*
 * Shows the prepaid record list: on creation it sets the page layout, finds the list view and
 * fills it once with the coupons returned by a TicketData built on this activity.
 */
package com.oblemex.gw.prepaid.activity;

import android.os.Bundle;
import android.view.View;

import app.demo.TicketData;

import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;
import com.oblemex.gw.prepaid.view.PrepaidRecordListView;

public class PrepaidRecordActivity extends BaseActivity implements View.OnClickListener {

  PrepaidRecordListView recordListView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  public void initViews() {
    setPageLayout(R.layout.activity_prepaid_record);
    recordListView = findViewById(R.id.listView);
    loadRecords();
  }

  /**
   * Click events are ignored.
   */
  @Override public void onClick(View v) {

  }

  /**
   * Runs only from initViews, so the list is not reloaded while the activity stays open.
   */
  private void loadRecords() {
    TicketData api = new TicketData(this);
    recordListView.setData(api.getCoupons());
  }
}
