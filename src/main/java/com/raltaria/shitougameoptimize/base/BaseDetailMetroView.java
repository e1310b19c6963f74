/*
 * Lays out detail cards as a grid of child views and draws a white border behind whichever card
 * holds focus. Each addMetroItem call sizes a card from its weight and ratio times the subclass's
 * unit. It places the card at the next cell of a cursor that wraps after getColumenNumber cells,
 * and adds it without a layout request. requestChildFocus records the focused child's index,
 * getChildDrawingOrder uses it to draw that child last, and drawChild paints the border just
 * before it. clear resets the children and the cursor, and destroy passes destroy on to each card.
 */
package com.raltaria.shitougameoptimize.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.MetroDetailItemView;

public abstract class BaseDetailMetroView extends RelativeLayout {

    /**
     * Index of the direct child that last took focus, set in requestChildFocus; it starts at 0 and
     * becomes -1 if indexOfChild cannot find the child.
     */
    private int mFocusIndex;
    /**
     * Grid cell for the next card, with x as column and y as row; setItemPosition advances it and
     * clear resets it to (0,0).
     */
    protected Point mCurrentPoint = new Point(0, 0);
    /**
     * When true, only the first card added to an empty layout requests focus.
     */
    public boolean isAutoFocus;
    // 自己画出Focus背景
    private Rect mBorderRect = new Rect();
    /**
     * Scratch rect reused by drawChild on every frame to hold the focused card's bounds.
     */
    private Rect mItemRect = new Rect();
    private Drawable mBorderDrawable;

    public BaseDetailMetroView(Context context) {
        this(context, null);
    }

    public BaseDetailMetroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDetailMetroView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // The layout itself never takes focus; FOCUS_AFTER_DESCENDANTS lets the cards take it
        // first.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Required for getChildDrawingOrder to be consulted at all; without it the focused card
        // would not be drawn on top.
        setChildrenDrawingOrderEnabled(true);
        // The border reaches outside the focused card, so clipping to padding would cut it off for
        // cards at the edges.
        setClipToPadding(false);
        // The layout paints nothing of its own; the cards and the focus border still go through
        // drawChild.
        setWillNotDraw(true);
        setPadding(GameApplication.gapSmall, GameApplication.buttonWidth
                + GameApplication.gapMedium + GameApplication.strokeWidth,
                GameApplication.gapSmall, 0);

        Drawable drawable = context.getResources().getDrawable(
                R.drawable.tv_white_border);
        // Reads the drawable's padding once into mBorderRect, so drawChild can extend the border
        // by that much on each side.
        drawable.getPadding(mBorderRect);
        mBorderDrawable = drawable;
    }

    protected boolean isTopPadding() {
        return false;
    }

    public void addMetroItem(BaseCard data) {

        // The product is cast to int, dropping any fraction; for example weight 2 and a unit of
        // 150 give a width of 300.
        int width = (int) (data.weight * getItemUnitNumber());
        int height = (int) (data.ratio * getItemUnitNumber());

        MetroDetailItemView item = new MetroDetailItemView(getContext());
        item.isRelection = false;
        // setItemPosition also moves the cursor on, so each call places exactly one card.
        LayoutParams p = setItemPosition(data, width, height);
        LayoutParams b = setBorderPosition(data, width, height);

        item.addMetroItem(data, b);

        // Appends as the last child without requesting layout, so the card appears only after the
        // next layout pass of this view.
        this.addViewInLayout(item, -1, p, true);
        item.setMetroItemId(data.spanCount);
        if (isAutoFocus) {
            // The count is at most 1 only right after the first card goes into an empty layout.
            if (getChildCount() <= 1) {
                item.requestFocus();
            }
        }
    }

    /**
     * Margins are the cursor cell times this card's own width and height, then the cursor moves
     * on. In horizontal order with 3 columns, cell (2,0) gives leftMargin 2×width and moves the
     * cursor to (0,1). Vertical order swaps the roles of x and y.
     */
    protected LayoutParams setItemPosition(BaseCard data, int width, int height) {
        LayoutParams p = new LayoutParams(width, height);
        p.topMargin = mCurrentPoint.y * height;
        p.leftMargin = mCurrentPoint.x * width;

        if (Orientation.HORIZONTAL.equals(getMetroItemOrientation())) {
            this.mCurrentPoint.x++;
            if (this.mCurrentPoint.x >= getColumenNumber()) {
                this.mCurrentPoint.x = 0;
                this.mCurrentPoint.y++;
            }
        } else {
            this.mCurrentPoint.y++;
            if (this.mCurrentPoint.y >= getColumenNumber()) {
                this.mCurrentPoint.y = 0;
                this.mCurrentPoint.x++;
            }
        }

        return p;
    }

    protected LayoutParams setBorderPosition(BaseCard data, int width,
            int height) {
        LayoutParams bp = new LayoutParams(width, height);
        bp.width -= GameApplication.unitPx;
        bp.height -= GameApplication.unitPx;
        bp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return bp;
    }

    protected Orientation getMetroItemOrientation() {
        return Orientation.HORIZONTAL;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps the focused child with the last one so it is drawn on top. With 4 children and
        // focus on 1, steps 0 to 3 draw children 0, 3, 2, 1. An index outside the range, such as
        // -1, leaves the order unchanged.
        int result = i;
        if (mFocusIndex >= 0 && mFocusIndex < childCount) {
            if (i == mFocusIndex) {
                result = childCount - 1;
            } else if (i == childCount - 1) {
                result = mFocusIndex;
            }
        }
        return result;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean draw;
        if (child != getFocusedChild()) {
            draw = super.drawChild(canvas, child, drawingTime);
        } else {
            if (child instanceof MetroDetailItemView) {
                MetroDetailItemView view = (MetroDetailItemView) child;
                Rect childRect = mItemRect;
                view.getDrawingRect(childRect);
                // getDrawingRect is in the child's own coordinates; this converts it to this
                // layout's.
                offsetDescendantRectToMyCoords(view, childRect);
                int left = view.getPaddingLeft();
                int top = view.getPaddingTop();
                int right = view.getPaddingRight();
                int bottom = view.getPaddingBottom();
                // The border starts inside the child's padding and extends out by the drawable's
                // padding. Child rect (100,100,300,200) with child padding 10 and drawable padding
                // 8 gives bounds (102,102,298,198).
                mBorderDrawable.setBounds(childRect.left + left - mBorderRect.left,
                        childRect.top + top - mBorderRect.top,
                        childRect.right - right + mBorderRect.right,
                        childRect.bottom - bottom + mBorderRect.bottom);
                mBorderDrawable.draw(canvas);
            }
            draw = super.drawChild(canvas, child, drawingTime);
        }
        return draw;
    }

    public void clear() {
        // Removes every card without a layout request and restarts placement at cell (0,0).
        removeAllViewsInLayout();
        mCurrentPoint.set(0, 0);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Stores the index of the direct child that holds focus for getChildDrawingOrder, then
        // lets normal focus handling run.
        mFocusIndex = indexOfChild(child);
        super.requestChildFocus(child, focused);
    }

    /**
     * Cells per row in horizontal order, or per column in vertical order, before setItemPosition
     * wraps.
     */
    protected abstract int getColumenNumber();

    protected abstract int getItemUnitNumber();

    protected abstract boolean isRelection(BaseCard data);

    /**
     * Calls destroy on each card child; other children are skipped and none are removed.
     */
    public void destroy() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof MetroDetailItemView)
                ((MetroDetailItemView) child).destroy();
        }
    }

}
