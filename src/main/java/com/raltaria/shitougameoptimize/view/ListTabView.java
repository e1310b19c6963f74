/*
 * Shows a vertical column of tab rows in which the selected row is drawn largest and the other
 * rows shrink and fade with distance from it. createView fills the inner LinearLayout with one
 * TabItemView per label, so onFinishInflate must have found that layout first. D-pad up and down
 * key-ups move one row through UpdateUpFocus or UpdateDownFocus. These call tabSelected, which
 * marks the row, tells the OnPageChangeListener about a new index and restyles the list through
 * UpdateTabList. Between autoFocusStart and autoFocusStop, a global focus listener sends focus
 * that enters from outside back to the selected row.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.LabelItem;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.utils.CommonUtils;

import java.util.ArrayList;

public class ListTabView extends FrameLayout implements View.OnClickListener,
		View.OnKeyListener, ViewTreeObserver.OnGlobalFocusChangeListener {
	private int mLastHeight;
	/**
	 * A view whose tag equals this string counts as inside this list when focus moves to it, even
	 * if it is not a descendant.
	 */
	public static final String FORCE_TO_CHILD_TAG = "FORCETOCHILD";
	private LinearLayout mLinerLayout;
	/**
	 * Index of the selected row; -1 until a row is selected.
	 */
	private int mSelectedIndex = -1;
	private View mSelectedView;
	/**
	 * When false, tabSelected(int) only sets the row's selected state and skips the listener, the
	 * restyling and the scrolling.
	 */
	private boolean mIsAutoSelected = true;
	private View mFocusView;
	private OnPageChangeListener mSelectListener;
	private FocusAware mClickListener;
	private int mItemPadding;
	/**
	 * Last row handed to tabSelected(View); up and down moves step from its index.
	 */
	private View mLastFocusView;
	private SelectionAware mCorrectSelectedListener;
	private LayoutInflater mInflater;
	private int mLastIndex;

	public ListTabView(Context context) {
		this(context, null, 0);
	}

	public ListTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mInflater = LayoutInflater.from(context);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	/**
	 * Always records the row as the anchor for key moves. The rest runs only for a row other than
	 * the one already selected, and that old row is unselected first. The listener fires only when
	 * the row's index differs from mSelectedIndex, but the list is restyled and scrolled for every
	 * new row.
	 */
	private void tabSelected(View focusView) {
		mLastFocusView = focusView;
		if (focusView != mSelectedView) {
			if (mSelectedView != null) {
				mSelectedView.setSelected(false);
			}

			mSelectedView = focusView;
			mSelectedView.setSelected(true);
			int index = mLinerLayout.indexOfChild(focusView);
			if (index != mSelectedIndex) {
				mSelectedIndex = index;
				if (mSelectListener != null) {
					mSelectListener.onChange(index);
				}
			}
			UpdateTabList(index);
			mLastIndex = index;
		}

	}
	public void UpdateDownFocus() {
		if (mLastFocusView != null) {
			int index = mLinerLayout.indexOfChild(mLastFocusView);
			// indexOfChild gives -1 for a view no longer in the list, and the last row has no row
			// below it, so in both cases focus stays where it is.
			if (index < mLinerLayout.getChildCount() - 1 && index >= 0) {
				View focusView = mLinerLayout.getChildAt(index + 1);
				tabSelected(focusView);
				focusView.requestFocus();
			}
		}
	}
	/**
	 * Restyles every row relative to index and scrolls so that three rows show above the selected
	 * one. At 1080 pixels high, the base height is 42 (1080/25.7) and the selected row is 48 tall
	 * with margin 84. A row two away gets margin 68, text size 1.0 times the title size and alpha
	 * 0xBB-0x44=0x77. The index must be a valid child, or getChildAt returns null and this throws.
	 */
	public void UpdateTabList(int index){
		int childCount = mLinerLayout.getChildCount();
		int currentHeight=mLinerLayout.getChildAt(index).getHeight();
		int Height=(int)(GameApplication.heightPixels/25.7);
		for (int i = 0; i < childCount; i++) {
			View tempV = mLinerLayout.getChildAt(i);
			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tempV.getLayoutParams();
			// Alpha is clamped at zero, so rows six or more away are fully transparent
			// (0xBB-6*0x22 is negative).
			if(i<index){
				params1.height =Height;
				params1.setMargins(84-(index-i)*8, 0, 0, 0);
				tempV.setLayoutParams(params1);
				((TabItemView)tempV).setTextSize(GameApplication.textSizeTitle*(1.2f-(index-i)*0.1f));
				((TabItemView)tempV).setTextColor((Math.max(0xBB-(index-i)*0x22, 0)<<24)|0x00FFFFFF);
			}
			else if(i==(index)){
				params1.height =(int)(Height*1.15f);
				params1.setMargins(84, 0, 0, 0);
				tempV.setLayoutParams(params1);
				((TabItemView)tempV).setTextSize(GameApplication.textSizeTitle*(1.2f));
				((TabItemView)tempV).setTextColor(0xFFFFFFFF);
			}
			else if((i-1)==(index)){
				params1.height =Height;
				params1.setMargins(84-(i-index)*8, GameApplication.navBarHeight *6, 0, 0);
				tempV.setLayoutParams(params1);
				((TabItemView)tempV).setTextSize(GameApplication.textSizeTitle*(1.2f-(i-index)*0.1f));
				((TabItemView)tempV).setTextColor(0xBBFFFFFF-((i-index)*0x22000000));
			}
			else{
				params1.height =Height;
				params1.setMargins(84-(i-index)*8, 0, 0, 0);
				((TabItemView)tempV).setTextSize(GameApplication.textSizeTitle*(1.2f-(i-index)*0.1f));
				((TabItemView)tempV).setTextColor((Math.max(0xBB-(i-index)*0x22, 0)<<24)|0x00FFFFFF);
			}
		}
		// Rows above the selected one are all Height tall, so scrolling by (index-3) rows leaves
		// three of them visible above it. For an index below 3 the scroll is negative.
		mLinerLayout.scrollTo(0, (index-3)*(Height));
		mLastHeight=Height;
	}
	public void UpdateUpFocus() {
		if (mLastFocusView != null) {
			int index = mLinerLayout.indexOfChild(mLastFocusView);
			// Row 0 has no row above it, and -1 (a view no longer in the list) also fails index >
			// 0.
			if (index <= mLinerLayout.getChildCount() - 1 && index > 0) {
				View focusView = mLinerLayout.getChildAt(index - 1);
				tabSelected(focusView);
				focusView.requestFocus();
			}
		}
	}
	/**
	 * Pair this with autoFocusStop, since the view tree keeps the listener registered until then.
	 */
	public void autoFocusStart() {
		getViewTreeObserver().addOnGlobalFocusChangeListener(this);
	}

	public void autoFocusStop() {
		getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
	}

	/**
	 * A null array leaves the current rows in place. Otherwise the old rows are removed, one row
	 * is inflated per label in order, and the row at current, if it exists, takes focus and is
	 * selected. mSelectedIndex is not reset here, so if current equals the previously selected
	 * index, the listener is not called.
	 */
	public void createView(ArrayList<LabelItem> tabArray, int current) {
		if (tabArray == null) {
			return;
		}
		removeAllTabs();
		int size = tabArray.size();
		for (int i = 0; i < size; i++) {
		    TabItemView view = (TabItemView) mInflater
					.inflate(R.layout.game_tab_item, null);
			TabItemView tabView = view;
			tabView.initView(tabArray.get(i), this, this);
			int height = view.getHeight();

			tabView.setText(tabView.getText().toString());
			mLinerLayout.addView(tabView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		View view = mLinerLayout.getChildAt(current);
		if (view != null) {
			view.requestFocus();
			tabSelected(current);
			// Set after selection so getSelectedIndex reports current even when auto selection is
			// off.
			mSelectedIndex = current;
		}
	}

	/**
	 * @return the selectedIndex
	 */
	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public void isAutoSelected(boolean auto) {
		mIsAutoSelected = auto;
	}

	@Override
	public void onClick(View v) {
		if (mClickListener != null) {
			int index = mLinerLayout.indexOfChild(v);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLinerLayout = (LinearLayout) findViewById(R.id.tab_linear);
		// The parent must be a RelativeLayout, or this cast throws; the params exist here only when
		// the view was included from its own layout. The list is made twice the screen height so
		// that scrollTo has room for every row.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		if (params != null) {
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = 2*GameApplication.screenHeight;
			setLayoutParams(params);
		}
		android.widget.FrameLayout.LayoutParams tlePar = (FrameLayout.LayoutParams) mLinerLayout.getLayoutParams();
		tlePar .width=LayoutParams.WRAP_CONTENT;
		tlePar.height = 2*GameApplication.screenHeight;
		mLinerLayout.setLayoutParams(tlePar);
		setPadding(GameApplication.rowHeight, GameApplication.marginMedium, 0, GameApplication.baseUnit);
		mLinerLayout.setPadding(0, 0, 0, 0);
	}

	@Override
	public void onGlobalFocusChanged(View old, View newFocus) {
		// Previous focus is tracked in mFocusView rather than taken from the old argument.
		View oldFocus = mFocusView;
		mFocusView = newFocus;
		boolean oldIn = CommonUtils.isDescendant(this, oldFocus);
		boolean newIn = false;
		if (null != newFocus
				&& FORCE_TO_CHILD_TAG.equals(newFocus.getTag())) {
			newIn = true;
		} else {
			newIn = CommonUtils.isDescendant(this, newFocus);
		}

		// Acts only when focus enters from outside. On the first entry, the focused view is
		// adopted as selected without being styled. On later entries, the remembered row is
		// selected again and focus is moved back to it.
		if (!oldIn && newIn) {
			if (null == mSelectedView) {
				mSelectedView = newFocus;
			} else if (mSelectedView != newFocus) {
				tabSelected(mSelectedView);
				mSelectedView.requestFocus();
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-up events are handled; key-down events return false and are left to normal
		// handling.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				UpdateUpFocus();
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				UpdateDownFocus();
				return true;
			// Center plays the click sound and consumes the key only when a click listener is set.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (mClickListener != null) {
					playSoundEffect(SoundEffectConstants.CLICK);
					int index = mLinerLayout.indexOfChild(v);
					return true;
				}
				break;
			default:
				break;
			}
		}

		return false;
	}

	public void removeAllTabs() {
		if (mLinerLayout != null) {
			// Removes the rows without requesting a new layout pass.
			mLinerLayout.removeAllViewsInLayout();
		}
	}

	/**
	 * @param clickListener
	 *            the clickListener to set
	 */
	public void setClickListener(FocusAware clickListener) {
		mClickListener = clickListener;
	}

	/**
	 * @param itemPadding
	 *            the itemPadding to set
	 */
	public void setItemPadding(int itemPadding) {
		mItemPadding = itemPadding;
	}

	/**
	 * @param onSelectChangeListener
	 *            the onSelectChangeListener to set
	 */
	public void setSelectChanngeListener(OnPageChangeListener onSelectChangeListener) {
		mSelectListener = onSelectChangeListener;
	}

	public void setTabText(int index, LabelItem txt) {
		setTabText(index, txt.label);
	}

	public void setTabText(int index, String txt) {
		// Out-of-range indexes are ignored, and the row is expected to be a TabItemView.
		if (index < 0 || index > mLinerLayout.getChildCount() - 1) {
			return;
		}

		View child = mLinerLayout.getChildAt(index);
		TabItemView tabItem = (TabItemView) child;
		tabItem.setText(txt);
	}

	public void setTabViewCorrectSelectedListener(SelectionAware listener) {
		mCorrectSelectedListener = listener;
	}

	/**
	 * getChildAt returns null for an out-of-range index, so that case does nothing.
	 */
	public void tabSelected(int index) {
		View child = mLinerLayout.getChildAt(index);
		if (child != null) {
			if (mIsAutoSelected) {
				tabSelected(child);
			} else {
				child.setSelected(true);
			}
		}
	}

	public void tabUnSelect(int index) {
		View child = mLinerLayout.getChildAt(index);
		if (child != null) {
			child.setSelected(false);
		}
	}
}
