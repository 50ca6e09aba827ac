/*
 * A ListView that adds a loading footer and asks a listener for more data when scrolling stops
 * near the end of the list. It registers itself with the superclass as its own scroll listener,
 * and setOnScrollListener only stores an outside listener, so both scroll callbacks forward events
 * before this class runs its own check. Loading more fires only while canLoadMore is true and a
 * listener is set; showing or hiding the footer is left to callers.
 */
package com.oblemex.gw.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LoadMoreListView extends ListView implements
		AbsListView.OnScrollListener {
	private Context context = null;
	private LoadingFooterView loadingFooter = null;// 底部footer部分的view(LinaerLayout)
	protected BaseAdapter adapter = null;// 适配器
	private OnLoadMoreListener loadMoreListener = null;// 加载更多的接口，自己实现具体的加载过程
	private OnScrollListener scrollListener;

	/*
	 * 标记该ListView是否可以加载更多，当数据量很大没办法全载出来，需要分段加载的时候启用。当然，调用LoadingFooter的show或hide进行操作，用户也可以自己设置
	 */
	private boolean canLoadMore = false;
	/**
	 * True while the scroll state is anything but idle.
	 */
	private boolean scrolling = false;

	public LoadMoreListView(Context context) {
		super(context);
		this.context = context;
		initFooter();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initFooter();
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initFooter();
	}

	private void initFooter() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// 使LoadMore可以触发onScroll事件
		super.setOnScrollListener(this);
		loadingFooter = new LoadingFooterView(context);
		// Added during construction, so the footer is counted by getFooterViewsCount once an
		// adapter is set.
		addFooterView(loadingFooter);
	}

	public void hideLoadingFooter() {

		if (loadingFooter != null) {
			loadingFooter.hide();
		}
		
	}

	public void showLoadingFooter() {
		if (loadingFooter != null) {
			loadingFooter.show();
		}
	}

	// 计算单元数
	public int getListViewTotalCount() {
		if (this.getAdapter() != null) {
			int count = getCount();
			// getCount includes headers and footers; e.g. 20 items, no header and the one footer
			// give 21 - 0 - 1 = 20.
			return count - getHeaderViewsCount() - getFooterViewsCount();
		} else {
			return 0;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// 当不滚动时
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// With 20 items and the footer, a last visible position from 18 up to 20, the footer
			// itself, triggers loading.
			scrolling = false;
			// 判断是否滚动到底部/加载更多
			if (getLastVisiblePosition() >= getListViewTotalCount() - 2
					&& canLoadMore) {
				if (loadMoreListener != null) {
					// 开始加载更多
					loadMoreListener.onLoadMore();
				}

			}
		} else {
			scrolling = true;
		}
	}

	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Callers must pass a BaseAdapter; any other ListAdapter makes this cast throw.
		this.adapter = (BaseAdapter) adapter;
		
	}
	
	public void setCanLoadmore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
	public void setOnScrollListener(OnScrollListener listener) {
		// The listener is only stored rather than handed to the superclass, so this view stays the
		// real scroll listener and the load-more check keeps running.
		scrollListener = listener;
	}
}
