/*
 * Grid that registers itself as its framework selection, click and scroll listener and forwards
 * each event to a replaceable listener: selections go to the ItemClickListener (a
 * GridItemClickListener by default), clicks go to the ItemSelectedListener (the grid itself by
 * default, which clicks the cell), and scroll ranges go to the OnGridScrollListener (a
 * GridLoadMoreListener by default). onItemViewSelected keeps one cell showing focus at a time.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.raltaria.shitougameoptimize.base.BaseListItemView;
import com.raltaria.shitougameoptimize.view.gridview.ItemClickListener;
import com.raltaria.shitougameoptimize.view.gridview.ItemSelectedListener;
import com.raltaria.shitougameoptimize.view.gridview.OnGridScrollListener;
import com.raltaria.shitougameoptimize.view.gridview.TwoWayAbsListView;
import com.raltaria.shitougameoptimize.view.gridview.TwoWayAdapterView;

/**
 * Grid for TV remotes: the selected cell shows its focus border, and scrolling near the end asks
 * for more data.
 */
public class TvGridView extends TwoWayAbsListView implements ItemClickListener, ItemSelectedListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Child index of the last selected view, not its adapter position; -1 when the view is not
     * among the children.
     */
    int selectedIndex = -1;
    boolean loadingMore;
    /**
     * Cell whose focus look is on, kept so the next selection can turn it off; null after a null
     * selection.
     */
    private View selectedView;
    private ItemClickListener selectionListener = new GridItemClickListener(this);
    private ItemSelectedListener clickListener = this;
    private OnGridScrollListener scrollListener = new GridLoadMoreListener(this);

    public TvGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // super reaches the framework setters; a plain call with this would match both overloads,
        // since the grid implements both its own and the framework listener types.
        super.setOnItemSelectedListener(this);
        super.setOnItemClickListener(this);
        super.setOnScrollListener(this);
    }

    /** listener told of each new selection */
    public void setOnItemClickListener(ItemClickListener listener) {
        selectionListener = listener;
    }

    /** listener told of each click */
    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        clickListener = listener;
    }

    /** Shows the focus state on the newly selected cell only. */
    void onItemViewSelected(View view) {
        if (selectedView instanceof BaseListItemView) {
            ((BaseListItemView) selectedView).processFocus(false);
        }
        selectedView = view;
        // The new cell shows focus only while the grid itself has focus.
        if (view instanceof BaseListItemView && hasFocus()) {
            ((BaseListItemView) view).processFocus(true);
        }
    }

    void prepareLoadMore() {
        loadingMore = true;
    }

    void loadMore() {
        // loadingMore stays true while onRefresh runs and clears once it returns; an exception
        // from onRefresh leaves it set.
        onRefresh();
        loadingMore = false;
    }

    /** Asks for more data; nothing by default. */
    protected void onRefresh() {
    }

    public void moveSelectionTo(int position) {
        setSelection(position);
    }

    /** Selects the position and gives its cell the focus. */
    public void focusItemAt(int position) {
        setSelection(position);
        // Children count from the first visible position, so position 10 with first visible 8 is
        // child 2; outside the laid-out children getChildAt gives null and only the selection
        // moves.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child != null) {
            child.requestFocus();
        }
    }

    public void clearFocusedItem() {
        onItemViewSelected(null);
    }

    @Override
    public void onItemSelected(TwoWayAdapterView<?> parent, View view, int position, long id) {
        selectedIndex = indexOfChild(view);
        onItemViewSelected(view);
    }

    @Override
    public void onNothingSelected() {
        onItemViewSelected(null);
    }

    /** A click goes to the cell itself. */
    @Override
    public void onItemClicked(View view, int position) {
        view.performClick();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectionListener.onItemSelected(this, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        selectionListener.onNothingSelected();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickListener.onItemClicked(view, position);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollListener.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
