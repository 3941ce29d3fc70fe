package com.ralnorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that calls onRefresh when dragged down while at the top or up while at the bottom.
 * During onRefresh the pull is this view's own scroll (below 0 for a pull down, past the end for a
 * pull up), so the listener tells the two apart by getScrollY(); onRefreshComplete scrolls back
 * into range.
 */
public class PullToRefreshScrollView extends ScrollView implements PullToRefreshBase<ScrollView> {
	private OnRefreshListener<ScrollView> listener;
	private float startY;
	private boolean atTop, atBottom;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener<ScrollView> listener) {
		this.listener = listener;
	}

	@Override
	public void onRefreshComplete() {
		// ScrollView.scrollTo clamps to the scroll range.
		scrollTo(0, getScrollY());
	}

	// Here rather than in onTouchEvent, which misses the down of a drag that starts on a row.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch ends a pull whose refresh was never completed.
			onRefreshComplete();
			startY = ev.getY();
			atTop = getScrollY() <= 0;
			// Needs the single child ScrollView allows. It is at the bottom when the child fits
			// within the visible height plus the scroll offset.
			atBottom = getChildAt(0).getMeasuredHeight() <= getHeight() + getScrollY();
		}
		// The ScrollView handles the event first; the pull check only adds to it.
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Positive for a drag down, negative for a drag up.
			int pull = (int) (ev.getY() - startY);
			// 50dp in pixels; at density 2 that is 100px.
			int minPull = (int) (50 * getResources().getDisplayMetrics().density);
			if (pull > minPull && atTop) {
				// onOverScrolled sets the scroll without ScrollView's clamping.
				onOverScrolled(0, -pull, false, false);
				// The listener must be set before any pull reaches here.
				listener.onRefresh(this);
			} else if (-pull > minPull && atBottom) {
				// Scrolls past the end by the drag length; pull is negative here.
				onOverScrolled(0, getScrollY() - pull, false, false);
				listener.onRefresh(this);
			}
		}
		return handled;
	}
}
