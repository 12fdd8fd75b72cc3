/*
 * Stand-in for the horizontal pager library that the app imports, which no package registry
 * serves here. It lays its pages side by side, shows one full-width page at a time, and a
 * horizontal swipe shows the next or the previous page. The app calls getCurrentScreen() and
 * setCurrentScreen(int, boolean); the page is shown at once, animated or not.
 */
package com.github.ysamlan.horizontalpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public final class HorizontalPager extends ViewGroup {

	private final int touchSlop;
	private int currentPage = 0;
	private float downX;

	public HorizontalPager(final Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** The index of the page shown. */
	public int getCurrentScreen() {
		return currentPage;
	}

	/** Shows the given page. */
	public void setCurrentScreen(final int currentScreen, final boolean animate) {
		showPage(currentScreen);
	}

	private void showPage(final int page) {
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		scrollTo(currentPage * getWidth(), 0);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		final int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		// A tap stays with the page; a horizontal drag becomes a swipe.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final float dx = event.getX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			final int max = (getChildCount() - 1) * getWidth();
			scrollTo((int) Math.max(0, Math.min(max, currentPage * getWidth() - dx)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (Math.abs(dx) > getWidth() / 4) {
				showPage(dx < 0 ? currentPage + 1 : currentPage - 1);
			} else {
				showPage(currentPage);
			}
			break;
		}
		return true;
	}
}
