/*
 * Forwards each expansion to the activity's qnaRequest, sending the one-based position as a
 * string, so expanding the first item sends "1"; collapses do nothing.
 */
package com.oblemex.gw.customerservice.activity;

import com.oblemex.gw.view.ExpandView.SingleExpandListView;

class FAQItemClickListener implements SingleExpandListView.OnItemExpandListener {
	
   final FAQActivity faqActivity;
	
	FAQItemClickListener(FAQActivity faqActivity) {
		this.faqActivity = faqActivity;
   }

	@Override
   public void onItemExpanded(int position) {
		this.faqActivity.qnaRequest.requestQnaCount(8192, "" + (position + 1));
   }

	@Override
   public void onItemCollapsed(int position) {
	   return;
   }
	
}
