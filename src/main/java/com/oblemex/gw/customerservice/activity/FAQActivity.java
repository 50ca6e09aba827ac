/*
 * Shows a list of questions whose answers open one at a time, plus a button that opens the service
 * call screen. onCreate builds the request helper, and then initViews sets the layout, wires the
 * button and the expand listener, and gives the list view a FaqAdapter over a new FaqList. The
 * adapter reads the same faqItems list by position for each title, each detail text and the item
 * count. The listener reports each expansion through the activity's qnaRequest.
 */
package com.oblemex.gw.customerservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.faq.FaqList;
import app.request.QnaRequest;

import com.oblemex.gw.R;
import com.oblemex.gw.call.activity.ServiceCallActivity;
import com.oblemex.gw.main.BaseActivity;
import com.oblemex.gw.view.ExpandView.ExpandView;
import com.oblemex.gw.view.ExpandView.ExpandViewAdapter;
import com.oblemex.gw.view.ExpandView.SingleExpandListView;

public class FAQActivity extends BaseActivity implements View.OnClickListener {
	
	View serviceCallButton;
	SingleExpandListView expandListView;
	QnaRequest qnaRequest;
	
	private void initViews() {
		setPageLayout(R.layout.activity_faq);
		this.serviceCallButton = findViewById(R.id.serviceCallButton);
		this.serviceCallButton.setOnClickListener(this);
		
		this.expandListView = findViewById(R.id.expandListView);
		// Expanding an item triggers a request through qnaRequest, so that field has to exist
		// before any item can expand.
		this.expandListView.setOnItemExpandListener(new FAQItemClickListener(this));
		
		FaqList faqList = new FaqList(this);
		FaqAdapter adapter = new FaqAdapter(faqList);
		this.expandListView.setAdapter(adapter);
		
	}
	
	@Override
   public void onClick(View view) {
		// Comparing ids lets one listener serve any view; only the service call button has a
		// branch, so clicks from other views do nothing.
		if (view.getId() == this.serviceCallButton.getId()) {
			Intent intent = new Intent(this, ServiceCallActivity.class);
			startActivity(intent);
		}
   }

	@Override
   protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initViews so the expand listener never sees a null qnaRequest.
		qnaRequest = new QnaRequest(this, this);
		initViews();
   }
	
	
	
	
	/**
	 * Titles, details and the count all index the same faqItems list, so each position passed in
	 * must lie between zero and getCount() minus one.
	 */
	class FaqAdapter implements ExpandViewAdapter {
		
		FaqList faqList;
		
		public FaqAdapter(FaqList faqList) {
			this.faqList = faqList;
		}
		
		@Override
      public View createDetailView(LayoutInflater inflater) {
	      // One empty detail view is made here and filled for a given position by bindDetailView,
	      // which puts that item's answer into its text1 view.
	      return inflater.inflate(R.layout.item_faq_content, null, false);
      }

		@Override
      public String getTitle(int position) {
			FaqList.FaqItem item = this.faqList.faqItems.get(position);
	      return item.getQuestion();
      }

		@Override
      public void bindDetailView(View detailView, int position) {
			FaqList.FaqItem item = this.faqList.faqItems.get(position);
			TextView textView = detailView.findViewById(R.id.text1);
			textView.setText(item.getAnswer());
      }
		
		@Override
		public void bindItemView(ExpandView item, int position) {
			// Every position gets the same header layout; the position argument is not used here.
			item.setHeaderLayout(R.layout.item_faq_panel, R.id.expandArrow, R.id.expandTitle);
		}

		@Override
      public int getCount() {
	      return this.faqList.faqItems.size();
      }
		
	}
	
	
	
}
