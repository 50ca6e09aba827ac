/*
 * Routes clicks on the four header shortcuts, found by view id, to the member, service call, FAQ
 * and phone call screens. The new screen opens on top of the current one, which stays alive.
 */
package com.oblemex.gw.main;

import android.content.Intent;
import android.view.View;

import com.oblemex.gw.R;
import com.oblemex.gw.call.activity.PhoneCallActivity;
import com.oblemex.gw.call.activity.ServiceCallActivity;
import com.oblemex.gw.customerservice.activity.FAQActivity;
import com.oblemex.gw.member.activity.MemberActivity;

class HeaderNavListener implements View.OnClickListener {

	final BaseActivity activity;

	HeaderNavListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.headerMemberLayout:
			intent = new Intent(activity, MemberActivity.class);
			break;
		case R.id.headerServiceCallLayout:
			intent = new Intent(activity, ServiceCallActivity.class);
			break;
		case R.id.headerFaqLayout:
			intent = new Intent(activity, FAQActivity.class);
			break;
		case R.id.headerPhoneCallButton:
			intent = new Intent(activity, PhoneCallActivity.class);
			break;
		}
		// A view with any other id leaves intent null, so nothing starts.
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
