/*
 * Lays out home-screen cards as child views on a grid and draws a white border behind the focused
 * card. addMetroItem sizes each card from weight and ratio, places it by an add-order cursor, and
 * gives it ids computed from its handler's grid cell. It also sets the ids of its right and lower
 * neighbours, so focus moves follow the tile grid. requestChildFocus records the focused index,
 * getChildDrawingOrder draws that card last, and drawChild paints the border first.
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
import com.raltaria.shitougameoptimize.model.home.HomeItemHandler;
import com.raltaria.shitougameoptimize.view.MetroItemView;

public abstract class BaseMetroView extends RelativeLayout {
    /**
     * Index of the direct child holding focus, updated in requestChildFocus and read by
     * getChildDrawingOrder.
     */
    private int mFocusIndex;
    /**
     * Add-order cell for the next card, with x as column and y as row; clear resets it to (0,0).
     */
    protected Point mCurrentPoint = new Point(0, 0);
    public boolean isAutoFocus;
    // 自己画出Focus背景
    private Rect mBorderRect = new Rect();
    private Rect mItemRect = new Rect();
    /**
     * Border drawn behind the focused card; mBorderRect holds how far it reaches past the card on
     * each side.
     */
    private Drawable mBorderDrawable;

    public BaseMetroView(Context context) {
        this(context, null);
    }

    public BaseMetroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMetroView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // The layout never takes focus itself; its cards get it first through
        // FOCUS_AFTER_DESCENDANTS.
        setFocusable(false);
        setFocusableInTouchMode(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Without this, getChildDrawingOrder is never called and the focused card is not raised
        // above its neighbours.
        setChildrenDrawingOrderEnabled(true);
        // The focus border extends past the card, so padding must not clip it.
        setClipToPadding(false);
        setWillNotDraw(true);
        setPadding(GameApplication.gapSmall, GameApplication.buttonWidth
                + GameApplication.gapMedium + GameApplication.strokeWidth,
                GameApplication.gapSmall, 0);

        Drawable drawable = context.getResources().getDrawable(
                R.drawable.tv_white_border);
        // The drawable's padding is how far drawChild grows the border beyond the card.
        drawable.getPadding(mBorderRect);
        mBorderDrawable = drawable;
    }

    protected boolean isTopPadding() {
        return false;
    }

    public void addMetroItem(BaseCard data) {

        // Pixel size is weight or ratio times the subclass's unit, cast to int; weight 2 with a
        // unit of 150 gives a width of 300.
        int width = (int) (data.weight * getItemUnitNumber());
        int height = (int) (data.ratio * getItemUnitNumber());

        // data must be a HomeItemHandler; any other BaseCard makes this cast throw
        // ClassCastException.
        HomeItemHandler homeItemHandler = (HomeItemHandler)data;
        MetroItemView item = new MetroItemView(getContext());
        item.isRelection = false;
        // The screen position comes from the add-order cursor, not from item.left and item.top,
        // which feed only the focus ids below.
        LayoutParams p = setItemPosition(data, width, height);
        LayoutParams b = setBorderPosition(data, width, height);

        // The third argument is false only for the tile with id 409.
        if(homeItemHandler.item.id != 409)
        {
            item.addMetroItem(data, b, true);
        }
        else
        {
            item.addMetroItem(data, b, false);
        }

        // Appended last without requesting layout, so the card shows after the next layout pass.
        this.addViewInLayout(item, -1, p, true);

        // The id is 3000 + left*10 + top of the tile's grid cell. For example, left 2 and top 3 give
        // 3023. Ids stay unique only while top is below 10.
        item.setMetroItemId(3000 + homeItemHandler.item.left*10 + homeItemHandler.item.top);
        // Moving right leads to the card that starts at this card's right edge, on the same top row.
        item.setMetroItemNextRightId(3000 + homeItemHandler.item.right*10 + homeItemHandler.item.top);

        // Down navigation is set only for a bottom edge above row 6. Otherwise the default focus search
        // applies.
        if(homeItemHandler.item.bottom < 6){
            item.setMetroItemNextDownId(3000 + homeItemHandler.item.left*10 + homeItemHandler.item.bottom);
        }

        if (isAutoFocus) {
            // Auto focus goes to the card at left 0, top 0, whatever order cards are added in.
            if (homeItemHandler.item.left == 0 && homeItemHandler.item.top == 0) {
                item.requestFocus();
            }
        }
    }

    /**
     * The card goes to the cursor cell times its own width and height, then the cursor advances.
     * In horizontal order with 4 columns, cursor (3,1) gives margins 3×width and 1×height and
     * wraps to (0,2). Vertical order swaps the roles of x and y.
     */
    protected LayoutParams setItemPosition(BaseCard data, int width, int height) {
        LayoutParams p = new LayoutParams(width, height);
        p.topMargin = mCurrentPoint.y * height;
        p.leftMargin = mCurrentPoint.x * width;

        if (LayoutOrientation.HORIZONTAL.equals(getMetroItemOrientation())) {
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
        // The border area is the card size minus unitPx on each axis, pinned to the parent's
        // bottom.
        LayoutParams bp = new LayoutParams(width, height);
        bp.width -= GameApplication.unitPx;
        bp.height -= GameApplication.unitPx;
        bp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return bp;
    }

    protected LayoutOrientation getMetroItemOrientation() {
        return LayoutOrientation.HORIZONTAL;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Exchanges the focused child with the last one so it is drawn on top. With 3 children and
        // focus on 0, the steps draw 2, 1, 0. An index out of range keeps the plain order.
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
        // Other cards draw normally; the focused one gets the border painted underneath it first.
        if (child != getFocusedChild()) {
            draw = super.drawChild(canvas, child, drawingTime);
        } else {
            if (child instanceof MetroItemView) {
                MetroItemView view = (MetroItemView) child;
                Rect childRect = mItemRect;
                view.getDrawingRect(childRect);
                // Converts the child's own drawing rect into this layout's coordinates.
                offsetDescendantRectToMyCoords(view, childRect);
                // Unlike the detail view, child padding is ignored here: child rect
                // (100,100,300,200) with drawable padding 8 gives border bounds (92,92,308,208).
                int left = childRect.left - mBorderRect.left;
                int top = childRect.top - mBorderRect.top;
                int right = childRect.right + mBorderRect.right;
                int bottom = childRect.bottom + mBorderRect.bottom;
                mBorderDrawable.setBounds(left, top, right, bottom);
                mBorderDrawable.draw(canvas);
            }
            draw = super.drawChild(canvas, child, drawingTime);
        }
        return draw;
    }

    public void clear() {
        // Drops all cards without a layout request and sends the next card back to cell (0,0).
        removeAllViewsInLayout();
        mCurrentPoint.set(0, 0);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Records which direct child holds focus before normal focus handling runs.
        mFocusIndex = indexOfChild(child);
        super.requestChildFocus(child, focused);
    }

    /**
     * Cells per row, or per column in vertical order, before the cursor wraps.
     */
    protected abstract int getColumenNumber();

    protected abstract int getItemUnitNumber();

    protected abstract boolean isRelection(BaseCard data);

    /**
     * Passes destroy to each MetroItemView child without removing any.
     */
    public void destroy() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof MetroItemView)
                ((MetroItemView) child).destroy();
        }
    }

}
