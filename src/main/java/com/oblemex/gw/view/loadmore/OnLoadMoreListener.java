/*
 * Callback that LoadMoreListView calls when scrolling stops near the list's end.
 */
package com.oblemex.gw.view.loadmore;

public interface OnLoadMoreListener {
	/*
	 * 加载更多需要触发的动作
	 * 更新数据及UI的操作需要自己定义 
	 * */
	public void onLoadMore();
}
