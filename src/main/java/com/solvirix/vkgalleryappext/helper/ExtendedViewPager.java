/*
 * Tracks each touch from ACTION_DOWN to ACTION_UP to spot a drag that ends while the pager is on
 * its first or last page, and reports it to an optional listener. Every event still goes on to
 * super.onTouchEvent, so normal paging is unchanged.
 */
package com.solvirix.vkgalleryappext.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that tells its listener when the user swipes past the first or the last page.
 */
public class ExtendedViewPager extends ViewPager {

	public interface OnSwipeOutListener {
		void onSwipeOutAtStart();

		void onSwipeOutAtEnd();
	}

	private OnSwipeOutListener swipeOutListener;
	private float startDragX;
	private final int touchSlop;

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The platform drag threshold in pixels, used as the smallest horizontal travel that
		// counts.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSwipeOutListener(OnSwipeOutListener listener) {
		swipeOutListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startDragX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP
				&& swipeOutListener != null && getAdapter() != null) {
			// checked before the pager settles on another page
			float dragged = ev.getX() - startDragX;
			// With a slop of 16 px, a drag from x=20 to x=200 gives 180 and fires start on page 0.
			// Going from 200 to 20 on the last page gives -180 and fires end. With a single page
			// both checks apply, so a right drag fires start and a left drag fires end.
			if (getCurrentItem() == 0 && dragged > touchSlop) {
				swipeOutListener.onSwipeOutAtStart();
			} else if (getCurrentItem() == getAdapter().getCount() - 1
					&& dragged < -touchSlop) {
				swipeOutListener.onSwipeOutAtEnd();
			}
		}
		return super.onTouchEvent(ev);
	}
}
