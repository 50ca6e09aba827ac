/*
 * Banner container that inflates a title text and a remote image into itself and carries ad and
 * child-banner strings set by callers. The inflated banner starts at zero height, so callers fill
 * it through setTitle and setImageViewUrl and then call wrapBannerHeight to let it take its
 * content height.
 */
package com.oblemex.gw.view;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblemex.gw.R;

public class BannerView extends LinearLayout {
	private Context context;
	/**
	 * Plain data holders; this class only stores and returns these strings and never draws them.
	 */
	private String bannerTitle, childBannerTitle, adUrl, childWarningText, childImageUrl, childImageClick;
	private boolean clickable = false;
	private View bannerView;
	private TextView titleTextView;
	private TImageView imageView;
	
	public BannerView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public String getBannerTitle() {
		return bannerTitle;
	}

	public String getChildBannerTitle() {
		return childBannerTitle;
	}

	public String getChildImageClick() {
		return childImageClick;
	}

	public String getChildImageUrl() {
		return childImageUrl;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getChildWarningText() {
		return childWarningText;
	}

	public boolean getClickable() {
		return clickable;
	}

	public TImageView getImageView() {
		return imageView;
	}

	public String getTitle() {
		return titleTextView.getText().toString();
	}

	private void init() {
		// Height 0 keeps the banner collapsed until wrapBannerHeight replaces it with
		// WRAP_CONTENT.
		LayoutParams bannerViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Inflated without a parent, so the layout params passed to addView below are the ones the
		// banner gets.
		bannerView = LayoutInflater.from(context).inflate(R.layout.tab1_banner_view, null);
		titleTextView = bannerView.findViewById(R.id.specialTextView);
		imageView = bannerView.findViewById(R.id.specialImageButton);
		this.addView(bannerView, bannerViewLayoutParams);
	}

	public void wrapBannerHeight() {
		ViewGroup.LayoutParams bannerLayoutParams = bannerView.getLayoutParams();
		bannerLayoutParams.height = LayoutParams.WRAP_CONTENT;
		bannerView.setLayoutParams(bannerLayoutParams);
	}

	public void setBannerTitle(String bannerTitle) {
		this.bannerTitle = bannerTitle;
	}

	public void setChildBannerTitle(String childBannerTitle) {
		this.childBannerTitle = childBannerTitle;
	}

	public void setChildImageClick(String childImageClick) {
		this.childImageClick = childImageClick;
	}

	public void setChildImageUrl(String childImageUrl) {
		this.childImageUrl = childImageUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
		// clickable is true only when adUrl has non-blank text.
		this.clickable = (this.adUrl!=null && !this.adUrl.trim().equals(""));
	}

	public void setChildWarningText(String childWarningText) {
		this.childWarningText = childWarningText;
	}

	public void setImageViewUrl(String url) {
		// Null or blank URLs, or a layout lacking the image view, leave the image untouched.
		if (url == null || url.trim().equals("") || imageView == null) {
			return;
		}
		imageView.loadImage(url, true);
		Display display = context.getDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// keep the banner image at a 15:8 aspect ratio of the screen width
		ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
		// The division happens first: a 1080-pixel width gives 72 * 8 = 576, and 1000 gives 66 * 8
		// = 528.
		imageLayoutParams.height = width / 15 * 8;
	}

	public void setTitle(String txt) {
		// Blank titles keep whatever text the layout already shows, so getTitle then returns that
		// text.
		if (txt == null || txt.trim().equals("") || titleTextView == null) {
			return;
		}
		titleTextView.setText(txt);
	}
}
