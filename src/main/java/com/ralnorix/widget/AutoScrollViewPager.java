/*
 * Pages forward on a timer. startAutoScroll posts scrollTask on a Handler tied to the thread that
 * built the view. Each run moves one page with animation and reposts itself after interval ms, so
 * the loop lasts until stopAutoScroll or detaching removes it. An adapter must be set before the
 * first run.
 */
package com.ralnorix.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** ViewPager that moves to the next page every interval while auto scroll is started. */
public class AutoScrollViewPager extends ViewPager {
	/** Border mode 1: after the last page, go back to the first. */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private long interval = 1500;
	private int slideBorderMode = 0;
	private Handler handler = new Handler();
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			int next = getCurrentItem() + 1;
			// With count 3 and page 2 showing, next is 3: cycle mode turns it into 0, while mode 0
			// leaves it and ViewPager stays on the last page.
			if (next >= getAdapter().getCount() && slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
				next = 0;
			}
			setCurrentItem(next, true);
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// Removing first keeps repeated starts from running two loops side by side.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}
}
