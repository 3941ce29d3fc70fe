package com.ralnorix.widget;

import android.view.View;

/** A view that asks its listener to refresh when it is pulled past one of its ends. */
public interface PullToRefreshBase<T extends View> {

	interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	void setOnRefreshListener(OnRefreshListener<T> listener);

	/**
	 * The listener calls this when its refresh is done, to end the pull.
	 */
	void onRefreshComplete();
}
