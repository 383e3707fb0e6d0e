/*
 * List view for paged data: a pull down from the first row calls OnRefreshListener, and showing
 * the last row calls OnLoadListener. isLoading and isRefreshing stop a request firing again until
 * the owner calls onLoadComplete or onRefreshComplete, and a running refresh blocks loads. The
 * owner must call setResultSize after each page, because a further page loads only when the last
 * one was full.
 */
package com.evmelor.view.base;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 分页列表：在顶部下拉刷新；最后一行露出且上一页是满页时加载下一页
 */
public class AutoListView2 extends ListView implements AbsListView.OnScrollListener {
	/** 下拉多少像素算刷新 */
	private static final int PULL_DISTANCE = 80;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private int pageSize = 10;
	private boolean isLoadFull = false;
	private boolean isLoading = false;
	private boolean isRefreshing = false;
	private float downY = -1;

	public AutoListView2(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 上一页的条数：满页时才会再加载下一页 */
	public void setResultSize(int resultSize) {
		// With pageSize 10, a page of 7 clears isLoadFull and loading stops until a full page is
		// reported.
		isLoadFull = resultSize == pageSize;
	}

	/** 刷新完成也结束未完成的加载（如越过末页而被丢弃的那一页） */
	public void onRefreshComplete() {
		isRefreshing = false;
		isLoading = false;
	}

	public void onLoadComplete() {
		isLoading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Example: first 5, visible 6, total 11 gives 11 >= 11, so the last row is on screen.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& isLoadFull && !isLoading && !isRefreshing && onLoadListener != null) {
			isLoading = true;
			onLoadListener.onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// -1 marks a touch that did not start with the first row visible; such a gesture never
			// refreshes.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// PULL_DISTANCE is compared with raw pixels, not dp.
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && !isRefreshing
					&& onRefreshListener != null) {
				isRefreshing = true;
				onRefreshListener.onRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		// The event always reaches ListView, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}
}
