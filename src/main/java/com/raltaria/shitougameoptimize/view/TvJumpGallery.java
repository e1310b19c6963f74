package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Gallery whose page turns are reported to an ItemChangedListener, which then places the focus in
 * the new page; pages can also be shown from outside, as the tabs do.
 */
public class TvJumpGallery extends TvGallery {
	private ItemChangedListener mItemChangedListener;

	public TvJumpGallery(Context context) {
		this(context, null);
	}

	public TvJumpGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TvJumpGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemChangedListener(ItemChangedListener listener) {
		mItemChangedListener = listener;
	}

	/** Shows the page, if there is one, without moving focus. */
	public void scrollToPage(int page) {
		// Bounds are checked against the child count, so out-of-range pages are ignored silently.
		if (page >= 0 && page < getChildCount()) {
			setSelection(page);
		}
	}

	@Override
	protected void onPageChanged(int page, int direction) {
		// With no listener the gallery's own page change runs. With one, only the listener runs
		// and direction is dropped.
		if (mItemChangedListener == null) {
			super.onPageChanged(page, direction);
		} else {
			mItemChangedListener.onItemChanged(page);
		}
	}
}
