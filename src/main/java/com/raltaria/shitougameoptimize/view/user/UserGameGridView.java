/*
 * A seven-column TV grid of the user's games that tracks which tile has focus. Clicks and
 * selections both go to setFocusedItem, which records the position and, when the adapter has data
 * there, the tile view. The Right-key handler and clearFocusedItem read that state. The public
 * adapter field must be assigned before any selection or Right key release, since both call into
 * it.
 */
package com.raltaria.shitougameoptimize.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.raltaria.shitougameoptimize.view.TvGridView;
import com.raltaria.shitougameoptimize.view.gridview.TwoWayAdapterView;
import com.raltaria.shitougameoptimize.view.gridview.ItemClickListener;
import com.raltaria.shitougameoptimize.view.gridview.ItemSelectedListener;

public class UserGameGridView extends TvGridView {
    
    Context context;
    
    UserGameGridItemView  focusedItem=null;

    /**
     * -1 means no tile is focused, and clearFocusedItem restores it.
     */
    int focusedPosition = -1;
    
    /**
     * Guards init so the listeners are attached once. The chained constructors call init up to
     * three times; for example, the one-argument constructor reaches init three times.
     */
    boolean initialized=true;
    
    boolean atEnd;

    public UserGameGridViewAdapter adapter;

    private UserPageCallback refreshListener;
    
    
    public UserGameGridView(Context context) {
        this(context, null);
        init(context);
    }

    public UserGameGridView(Context context, AttributeSet attrs) {   
        this(context, attrs, 0);
        init(context);
    }

    public UserGameGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public static void resetFocusState() {

    }
    
    private void init(Context context){
        this.context=context;
        if(initialized){
            initialized=false;
            // The grid listens to its own clicks and selections.
            setOnItemClickListener((ItemClickListener)this);
            setOnItemSelectedListener((ItemSelectedListener)this);
        }
        // The column count is set again on every init call; only the listener setup is guarded.
        setNumColumns(7);
    }
    
    @Override
    protected final void onRefresh() {
        if (refreshListener != null) {
        }

    }
    
    @Override
    public final void onItemClicked(View view, int position) {
        setFocusedItem(view, position);
    }

    @Override
    public final void onItemSelected(TwoWayAdapterView<?> parent, View view, int position, long id) {
        super.onItemSelected(parent, view, position, id);
        setFocusedItem(view, position);
    }
    
    
    @Override
    public final void clearFocusedItem() {
        // A focused item must exist. Its padding is zeroed before the reference and the position
        // are cleared.
        focusedItem.setPadding(0, 0, 0, 0);
        focusedItem = null;
        focusedPosition = -1;
    }

    public final void setFocusedItem(View view, int position) {

        this.focusedPosition = position;
        // The position is stored even when the adapter returns null for it, and in that case
        // focusedItem keeps the previous view.
        if (adapter.getItem(position) != null) {
            this.focusedItem = (UserGameGridItemView) view;
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bool = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.i("devtag","getRight:"+focusedPosition);
                // With atEnd set and the last item focused, the key is swallowed. For example,
                // with 10 items at position 9 it returns true without moving.
                if(atEnd&&focusedPosition==(adapter.getCount()-1)) {
                    break;
                }else  if (focusedPosition + 1 == 0 ) {
                    Log.i("devtag","to");
                    moveSelectionTo(0);
                    break;
                }else if (focusedPosition + 1 == 1 &&(focusedPosition-1)>=0) {
                    focusItemAt(focusedPosition-1 );
                    setFocusableInTouchMode(true);
                    requestFocus();
                    break;
                }
            // A Right release that matches none of the cases above falls through to the base
            // handler, like every other key.
            default:
                bool = super.onKeyUp(keyCode, event);
                break;
        }
        return bool;
    }
  
}
