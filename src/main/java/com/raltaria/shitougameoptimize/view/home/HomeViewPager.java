/*
 * ViewPager for the home screen that keeps neighbouring pages alive. It reports a key as consumed
 * only for a handled left or right key press.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class HomeViewPager extends ViewPager {

	public HomeViewPager(Context context) {
		this(context, null);
	}

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Two pages on each side of the current one stay created.
		setOffscreenPageLimit(2);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any other key, and any key release, returns false even when the pager acted on it, so
		// the caller still treats the event as unhandled.
		boolean rel = super.dispatchKeyEvent(event);
		// only a handled left/right key press is reported as consumed
		return rel
				&& (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event
						.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}
}
