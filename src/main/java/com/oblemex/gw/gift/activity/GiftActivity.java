/*
 * Entry screen for gifting. Its button opens GiveGiftActivity, and its options menu, inflated from
 * menu_exchange, opens PhoneCallActivity when the phoneCall item is chosen. setBackToHomeEnabled
 * is called before initViews sets the page layout.
 */
package com.oblemex.gw.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.oblemex.gw.R;
import com.oblemex.gw.call.activity.PhoneCallActivity;
import com.oblemex.gw.main.BaseActivity;

public class GiftActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBackToHomeEnabled(true);
		// This sets the layout and wires the button, so it has to run after
		// super.onCreate.
		initViews();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_exchange, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including items other than phoneCall, and never calls the
		// superclass.
		if (item.getItemId() == R.id.phoneCall) {
			Intent intent = new Intent(this, PhoneCallActivity.class);
			this.startActivity(intent);
		}
		return true;
	}

	Button giveGiftButton;

	private void openGiveGift() {
		Intent intent = new Intent(this, GiveGiftActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == this.giveGiftButton.getId()) {
			openGiveGift();
		}
	}

	public void initViews() {
		this.setPageLayout(R.layout.activity_gift);
		giveGiftButton = findViewById(R.id.giveGiftButton);
		giveGiftButton.setOnClickListener(this);
	}
}
