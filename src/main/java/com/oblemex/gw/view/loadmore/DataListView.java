/*
 * A load-more list holding a typed data list that rebuilds its adapter each time the list is
 * replaced; subclasses build the adapter in createAdapter.
 */
package com.oblemex.gw.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DataListView<T> extends LoadMoreListView {
	private List<T> data;
	private BaseAdapter dataAdapter;
	public List<T> getData() {
		return data;
	}
	public void setData(List<T> data) {
		this.data = data;
		
		// The data field is set first, so createAdapter can read the new list through getData.
		dataAdapter = this.createAdapter();
		this.setAdapter(dataAdapter);
	}
	protected abstract BaseAdapter createAdapter();
	public DataListView(Context context) {
		super(context);
	}
	public DataListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DataListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

}
