/*
 * Keeps a list of cards built from raw data objects and reuses it across calls. A repeat call
 * updates existing cards in place through updateView and creates cards only for extra entries.
 * When the data shrinks, it rebuilds the views and flags the leftover cards to be re-added later.
 * Leaving the window sets the recycled flag, and recycle drops the list so the next call builds
 * everything anew.
 */
package com.raltaria.shitougameoptimize.base;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public abstract class BaseRecycleMetroView extends BaseMetroView {
    /**
     * Cards in data order; after a shrink it can hold more cards than are shown.
     */
    private ArrayList mMetroDatas;
    private boolean mIsRecycled;

    public BaseRecycleMetroView(Context context) {
        this(context, null);
    }

    public BaseRecycleMetroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecycleMetroView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract BaseCard createItemData(Object o);

    public abstract void updateView(BaseCard data, Object o);

    /**
     * datas must be non-null. With 5 cards and 3 new objects, cards 0 to 2 are updated and
     * re-added and cards 3 and 4 are flagged. A later call with 5 objects updates all five,
     * re-adds 3 and 4 in the first loop, and creates nothing.
     */
    public void addMetroItem(ArrayList datas) {
        if (mMetroDatas != null) {
            int oldSize = mMetroDatas.size();
            int newSize = datas.size();
            int i = 0;

            for (; i < oldSize && i < newSize; i++) {
                BaseCard p = (BaseCard) mMetroDatas.get(i);
                Object newObj = datas.get(i);
                updateView(p, newObj);

                // focusable marks a card dropped from the views by an earlier shrink; it is added
                // back and the mark is cleared.
                if (p.focusable) {
                    addMetroItem(p);
                    p.focusable = false;
                }
            }
            // The data is shorter, so the views are rebuilt from the first newSize cards and the
            // rest stay listed but flagged.
            if (i < oldSize) {
                clear();
                for (int j = 0; j < newSize; j++) {
                    BaseCard bp = (BaseCard) mMetroDatas.get(j);
                    addMetroItem(bp);
                }
                for (int j = newSize; j < oldSize; j++) {
                    BaseCard bp = (BaseCard) mMetroDatas.get(j);
                    bp.focusable = true;
                }
            } else {
                // The data is as long or longer, so only the extra entries get new cards, each
                // added as a view and to the list.
                for (; i < newSize; i++) {
                    Object newObj = datas.get(i);
                    BaseCard p = (BaseCard) createItemData(newObj);
                    addMetroItem(p);
                    mMetroDatas.add(p);
                }
            }
        } else {
            // On the first call or after recycle, every entry gets a new card and view.
            int size = datas.size();
            mMetroDatas = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                Object obj = datas.get(i);
                BaseCard p = (BaseCard) createItemData(obj);
                addMetroItem(p);
                mMetroDatas.add(p);
            }
        }
    }

    /**
     * Only the card list is dropped; the views and the recycled flag stay as they are.
     */
    public void recycle() {
        if (mMetroDatas != null) {
            mMetroDatas.clear();
        }
        mMetroDatas = null;
    }

    public boolean isRecycled() {
        return mIsRecycled;
    }

    public void setRecycled(boolean recycled) {
        mIsRecycled = recycled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Marks the view recycled once it leaves the window; setRecycled(false) clears the mark.
        mIsRecycled = true;
    }
}
