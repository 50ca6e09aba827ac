/*
 * Turns a footer item click into tab navigation. The item's index in footerContainer becomes
 * currentTabIndex and picks the screen from tabActivities, then that screen starts and all tracked
 * screens finish.
 */
package com.oblemex.gw.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblemex.gw.prepaid.activity.RechargeActivity;

class FooterClickListener implements View.OnClickListener {

	final BaseActivity activity;

	FooterClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		try {
			BaseActivity.currentTabIndex = activity.footerContainer.indexOfChild(v);
			Class<?> cls = BaseActivity.tabActivities[BaseActivity.currentTabIndex];
			Intent i = new Intent(activity, cls);

			// direct into pincode page
			if (cls.isAssignableFrom(RechargeActivity.class)) {
				Bundle values = new Bundle();
				values.putBoolean("pincode", true);
				i.putExtras(values);
			}
			activity.startActivity(i);
			BaseActivity.finishAllActivities();
		} catch (Exception e) {
		}
	}
}
