/*
 * Focus-driven list of BaseDetailListItemView rows for a game detail page. createView installs the
 * data and adapter and publishes the big image URLs in a static field. requestChildFocus records
 * the focused row's child index, and processFocus moves the highlight from the previous row to the
 * new one. drawChild reapplies that state on every draw. The key handlers keep focus inside the
 * list at its ends, consume right presses, and send left presses to the parent's view with id 1001
 * while clearing the selection.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseDetailListItemView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.DetailListAdapter;

import java.util.ArrayList;

public class DetailListView extends ListView {

    boolean mDataLoadding;
    protected boolean mIsNotAutoFocus;
    private DetailListAdapter mListAdapter;
    /**
     * Starts empty so onKeyDown can read its size before createView runs: with no data, size() - 1
     * is -1, the initial position -1 meets it, and DOWN is consumed.
     */
    private ArrayList mDatas=new ArrayList(10);
    private int mSelectedIndex = -1;
    private Rect mItemRect = new Rect();
    private Rect mShadowRect = new Rect();
    private Context mContext;
    private View mPreSelectedView;
    int mVisibleItemCount = 0;
    int distance = 0;
    /**
     * Static, so every list and every row share one image list and one position;
     * DetailListItemView reads both when it opens the image viewer.
     */
    public static ArrayList mBigImgs=new ArrayList<String>();//大图地址列表
    public static int nowSelectedPosition=-1;//当前选中的位置

    public DetailListView(Context context) {
        this(context, null, 0);
    }

    public DetailListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private AbsListView.OnScrollListener onScrollListener = new DetailListScrollListener(
            this);

    public DetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setChildrenDrawingOrderEnabled(true);
        setClipToPadding(false);
        setWillNotDraw(true);
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setOnScrollListener(onScrollListener);
        setOnItemSelectedListener(new DetailListSelectionListener(this));
        setSelector(R.drawable.tv_transparent_selector);
    }

    /**
     * Both the previous view and the new view are cast to BaseDetailListItemView, so only such
     * rows may be passed in.
     */
    private void processFocus(View view) {
        if (mPreSelectedView != null) {
            ((BaseDetailListItemView) mPreSelectedView).processFocus(false);
        }
        mPreSelectedView = view;
        ((BaseDetailListItemView) view).processFocus(true);
    }

    public void setProgressBar(ProgressBar progressBar) {
    }

    /**
     * Acts only while a row index is tracked: it drops the index, unhighlights the previous row,
     * clears its focus, forgets it and sets mIsNotAutoFocus.
     */
    private void processKey() {
        if (mSelectedIndex != -1) {
            mSelectedIndex = -1;
            if (mPreSelectedView != null) {
                ((BaseDetailListItemView) mPreSelectedView).processFocus(false);
                mPreSelectedView.clearFocus();
                mPreSelectedView = null;
                mIsNotAutoFocus = true;
            }
        }
    }

    /**
     * listview 创建数据
     *
     * @param datas
     * @param bigImgs
     */
    public void createView(ArrayList datas,ArrayList bigImgs) {
        mBigImgs=bigImgs;//获得bigImgs
        mDatas =datas;
        // The adapter is built once; later calls hand it the new list, reattach it and notify it
        // so the rows rebuild.
        if (mListAdapter == null) {
            mListAdapter = new DetailListAdapter(getContext(), mDatas);
            setAdapter(mListAdapter);
        } else {
            mListAdapter.setDatas(mDatas);
            setAdapter(mListAdapter);
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events left unhandled by the children and by super are examined: up and
        // down pass through unchanged, left clears the selection and right is reported as handled.
        boolean dispatched = super.dispatchKeyEvent(event);

        if (!dispatched && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    && focusSearch(View.FOCUS_UP) != null) {

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                    && focusSearch(View.FOCUS_DOWN) != null) {

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    && focusSearch(View.FOCUS_LEFT) != null) {
                processKey();
                mSelectedIndex = -1;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    && focusSearch(View.FOCUS_RIGHT) != null) {
                dispatched = true;
            }
        }
        return dispatched;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean flag = false;
        // A child is drawn highlighted only while it is the selected view and a focused index is
        // tracked; every other child is cast and unhighlighted, so all children must be
        // BaseDetailListItemView.
        if (child == this.getSelectedView() && mSelectedIndex >= 0) {

            if (child instanceof BaseDetailListItemView) {
                BaseDetailListItemView childView = (BaseDetailListItemView) child;
                // The member rects are reused so nothing is allocated on each draw; the bounds are
                // moved into the list's coordinates before padding is added.
                Rect childViewBound = this.mItemRect;
                child.getDrawingRect(childViewBound);
                offsetDescendantRectToMyCoords(child, childViewBound);

                Rect childImageRect = this.mShadowRect;
                childImageRect.left = childViewBound.left
                        + childView.getPaddingLeft();
                childImageRect.top = childViewBound.top
                        + childView.getPaddingTop();
                childImageRect.right = childViewBound.right
                        + childView.getPaddingRight();
                childImageRect.bottom = childViewBound.bottom
                        + childView.getPaddingBottom();
                if (childView.isRelection) {
                    childImageRect.bottom += childView.getReflectionHeight();
                }
                if (!childView.isNotTopPadding()) {
                    childImageRect.top += GameApplication.marginMedium;
                }
                processFocus(child);
            }
            flag = super.drawChild(canvas, child, drawingTime);
        } else {
            ((BaseDetailListItemView) child).processFocus(false);
            flag = super.drawChild(canvas, child, drawingTime);
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // At the first row, or when nothing is selected yet, UP is consumed so focus stays in
            // the list.
            if (nowSelectedPosition <= 0) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (nowSelectedPosition >= mDatas.size() - 1) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            ((DetailMainView) getParent()).findViewById(1001)
                    .requestFocus();

            // Focus has just been sent to the parent's view with id 1001; here the old row is
            // unhighlighted and the selection dropped before the key is consumed.
            if (mPreSelectedView != null) {
                ((BaseDetailListItemView) mPreSelectedView).processFocus(false);
            }
            processKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void requestChildFocus(View child, View focused) {

        super.requestChildFocus(child, focused);
        // indexOfChild gives -1 when the focused view is not a direct child, which turns off the
        // highlight in drawChild.
        mSelectedIndex = indexOfChild(focused);
        mIsNotAutoFocus = false;
        processFocus(focused);
    }

}
