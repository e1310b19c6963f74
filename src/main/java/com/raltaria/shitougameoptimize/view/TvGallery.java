package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * Pages of an adapter side by side, each as wide as the gallery, showing one page at a time. Focus
 * moves inside the shown page; DPAD_LEFT or DPAD_RIGHT with no focus left on that side of the page
 * turns to the page beside it.
 */
public class TvGallery extends ViewGroup {
	private SpinnerAdapter mAdapter;
	private final DataSetObserver mObserver = new GalleryDataObserver(this);
	protected int mSelectedPosition;

	public TvGallery(Context context) {
		this(context, null);
	}

	public TvGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TvGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGallery();
	}

	/** The gallery itself takes no focus; its pages' views do. */
	protected void initGallery() {
		setFocusable(false);
		// Focus is offered to the pages' views before the gallery itself.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		mSelectedPosition = 0;
	}

	public void setGalleryAdapter(SpinnerAdapter adapter) {
		if (mAdapter != null) {
			// Without this, changes in the old adapter would still rebuild this gallery.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mSelectedPosition = 0;
		// Cleared before fillPages so old pages are not handed to the new adapter as convertView.
		removeAllViewsInLayout();
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fillPages();
	}

	public SpinnerAdapter getGalleryAdapter() {
		return mAdapter;
	}

	/** Whether turning past the last page goes to the first one, and back. */
	protected boolean isCyclic() {
		return true;
	}

	/** One child per page; each old page view is handed back to the adapter for reuse. */
	void fillPages() {
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// Old child i goes back as convertView for page i; pages past the old count get null.
			View page = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			addViewInLayout(page, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		}
		// Clamps the selection: with 5 pages, 7 becomes 4; with no pages, max(0, -1) gives 0.
		mSelectedPosition = Math.max(0, Math.min(mSelectedPosition, count - 1));
		// addViewInLayout requests no layout, so it is requested here.
		requestLayout();
		invalidate();
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/** Shows the page, without moving focus. */
	public void setSelection(int position) {
		mSelectedPosition = position;
		// The offset is the page times the width: page 2 at width 1280 scrolls to 2560. Before the
		// first layout the width is 0, and onLayout scrolls again from mSelectedPosition.
		scrollTo(position * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The spec sizes are taken whatever the mode, and every page is measured to exactly the
		// gallery's size.
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Page i spans x from i * width: at width 1280, page 1 spans 1280 to 2560.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(mSelectedPosition * width, 0);
	}

	/** Index of the page that holds the view, -1 if the view is not in this gallery. */
	private int pageOf(View view) {
		// Climbs to the gallery's direct child; a view outside the gallery gives -1.
		while (view != null && view.getParent() != this) {
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		return view == null ? -1 : indexOfChild(view);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		// When focus lands in another page, for example by focus search, that page is shown.
		int page = indexOfChild(child);
		if (page >= 0 && page != mSelectedPosition) {
			setSelection(page);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Pages get the key first; only an unhandled key can turn the page.
		if (super.dispatchKeyEvent(event)) {
			return true;
		}
		int code = event.getKeyCode();
		// Only the down event of left or right turns a page; the up event is not handled.
		if (event.getAction() != KeyEvent.ACTION_DOWN || mAdapter == null || getChildCount() == 0
				|| (code != KeyEvent.KEYCODE_DPAD_LEFT && code != KeyEvent.KEYCODE_DPAD_RIGHT)) {
			return false;
		}
		boolean left = code == KeyEvent.KEYCODE_DPAD_LEFT;
		View focused = findFocus();
		View next = focused == null ? null
				: FocusFinder.getInstance().findNextFocus(this, focused, left ? FOCUS_LEFT : FOCUS_RIGHT);
		// A target in the shown page is left to normal focus movement; no target, or one in
		// another page, turns the page.
		if (next != null && pageOf(next) == mSelectedPosition) {
			return false;
		}
		int count = getChildCount();
		int page = mSelectedPosition + (left ? -1 : 1);
		if (page < 0 || page >= count) {
			// A single page never wraps.
			if (!isCyclic() || count < 2) {
				return false;
			}
			// Wraps around: with 4 pages, left from page 0 gives (-1 + 4) % 4 = 3, and right from
			// page 3 gives 0.
			page = (page + count) % count;
		}
		playSoundEffect(left ? SoundEffectConstants.NAVIGATION_LEFT : SoundEffectConstants.NAVIGATION_RIGHT);
		// The page is shown before onPageChanged moves focus into it.
		setSelection(page);
		onPageChanged(page, left ? FOCUS_LEFT : FOCUS_RIGHT);
		return true;
	}

	/** Called after a key turned the page: focus goes into the new page. */
	protected void onPageChanged(int page, int direction) {
		// The direction is passed on to the page's focus request.
		getChildAt(page).requestFocus(direction);
	}
}
