package com.oblemex.gw.exchanges;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.ApiFacade;
import app.common.util.LocaleUtils;
import app.request.ServiceLogRequest;

import com.oblemex.gw.R;
import com.oblemex.gw.main.BaseActivity;
import com.oblemex.gw.view.TImageView;

public class ExchangesActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so every instance shares it; each onCreate overwrites it with the intent's title,
	 * and onClick reads it back for the log.
	 */
	public static String pageTitle = "xxx";
	
	String languageIndex;
	private String detailHtml;
	private String adUrl; // 廣告連結
	private String imageUrl; // 廣告背景圖
	private String bannerTitle;
	boolean expanded = false;

	ServiceLogRequest statsTracker;
	TextView detailText;
	TImageView specialImageButton;
	Button specialButton;
	LinearLayout warningListView;
	
	private void showDetail() {
		expanded = true;
		warningListView.removeAllViews();
		warningListView.setBackgroundColor(Color.WHITE);
		// A new WebView is made on each expand and removed on collapse, so the detail HTML loads
		// again every time.
		WebView webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadDataWithBaseURL(null, detailHtml, "text/html; charset=utf-8", "UTF-8", null);
		warningListView.addView(webview);
	}

	private void initViews() {
		this.setPageLayout(R.layout.activity_exchanges);
		detailText = findViewById(R.id.exchangeDetailText);
		detailText.setOnClickListener(this);
		specialButton = findViewById(R.id.specialButton);
		specialButton.setOnClickListener(this);


		specialImageButton = findViewById(R.id.specialImageButton);
		specialImageButton.loadImage(imageUrl, true);
		specialImageButton.setOnClickListener(this);
		
		Display display = getWindowManager().getDefaultDisplay();
		Point sizePoint = new Point();
		display.getSize(sizePoint);
		int width = sizePoint.x;
		// Integer math keeps an 8:15 height-to-width ratio and rounds down in the division; a
		// 1080-pixel-wide screen gives 1080 / 15 = 72, and 72 times 8 = 576.
		int height = width / 15 * 8;
		specialImageButton.getLayoutParams().height = height;

		/* 將 url 中的 {cno} 換成重排後的號碼 */
		if (adUrl != null && adUrl.indexOf("{cno}") > 0) {
			// Swaps the characters at positions 0 and 5, 3 and 7, and 4 and 9, and keeps the rest
			// in place, so the id must have at least ten characters. The placeholder is replaced
			// only when it is found after index 0.
			char[] rawCno = ApiFacade.getContractId().toCharArray();
			String encryptedCno = "cno=";
			for (int i = 0; i < rawCno.length; i += 1) {
				if (i == 0) {
					encryptedCno += rawCno[5];
				} else if (i == 5) {
					encryptedCno += rawCno[0];
				} else if (i == 4) {
					encryptedCno += rawCno[9];
				} else if (i == 3) {
					encryptedCno += rawCno[7];
				} else if (i == 7) {
					encryptedCno += rawCno[3];
				} else if (i == 9) {
					encryptedCno += rawCno[4];
				} else {
					encryptedCno += rawCno[i];
				}
			}
			adUrl = adUrl.replace("{cno}", encryptedCno);
		}
		
		warningListView = findViewById(R.id.warningListView);
	}

	private void hideDetail() {
		expanded = false;
		warningListView.removeAllViews();
		// Transparent undoes the white set in showDetail.
		warningListView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent intent = this.getIntent();

		// A missing extra leaves its field null; a null adUrl skips the substitution and makes the
		// ad buttons do nothing.
		pageTitle = intent.getStringExtra("title");
		imageUrl = intent.getStringExtra("img_url");
		adUrl = intent.getStringExtra("ad_url");
		detailHtml = intent.getStringExtra("context");
		bannerTitle = intent.getStringExtra("banner_title");

		super.onCreate(savedInstanceState);
		this.statsTracker = new ServiceLogRequest(this, this);
		languageIndex = LocaleUtils.getLanguageIndex(this);
		initViews();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == this.detailText.getId()) {
			if (expanded) {
				detailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0);
				hideDetail();
			} else {
				detailText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0);
				showDetail();
			}
		} 
		
		// This is not an else-if, so both checks run on every click.
		if (view.getId() == this.specialButton.getId() || view.getId() == this.specialImageButton.getId()) {
			if (adUrl != null && (adUrl.indexOf("http://") == 0 || adUrl.indexOf("https://") == 0)) {
				String msisdn = ApiFacade.getRawMsisdn();
				String title = ExchangesActivity.pageTitle;
				statsTracker.logServiceEvent(4096, msisdn, ApiFacade.getContractId(), bannerTitle, languageIndex, title, adUrl);

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(adUrl));
				startActivity(i);
			}
		}
	}


}
