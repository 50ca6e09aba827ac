/*
 * A footer that shows or collapses an inflated loading layout by changing its height: hide sets it
 * to zero and show to wrap content. It starts collapsed, since the layout is added with a height
 * of 0.
 */
package com.oblemex.gw.view.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.oblemex.gw.R;

public class LoadingFooterView extends LinearLayout {
	private boolean visible = false;
	private LinearLayout loadingView=null;
	private ProgressBar progressBar;
	public LoadingFooterView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context){
		LayoutParams lp= new LayoutParams(LayoutParams.FILL_PARENT, 0);
		
		loadingView=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.view_loadingview, null);
		progressBar = loadingView.findViewById(R.id.progressBar1);
		
		this.addView(loadingView,lp);
	}
	public void hide(){
		visible = false;
		// These are the params given in addView, so they are present here.
		ViewGroup.LayoutParams llp=loadingView.getLayoutParams();
		llp.height=0;
		loadingView.setLayoutParams(llp);
	}
	public void show(){
		visible = true;
		ViewGroup.LayoutParams llp=loadingView.getLayoutParams();
		llp.height=LayoutParams.WRAP_CONTENT;
		loadingView.setLayoutParams(llp);
	}
}
