/*
 * Builds its children in code: a full-width StandardHorizontalListView and a ProgressBar centred
 * over it, with a DetailSimilarCallback given this view set on the RecommendParser. load shows the
 * spinner and asks the parser for the game id, while similarResult and similarNoResult switch the
 * list's visibility.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raltaria.common.data.d.detail.RecommendParser;
import com.raltaria.shitougameoptimize.model.detail.DetailSimilarListAdapter;
import com.raltaria.shitougameoptimize.view.standardview.StandardHorizontalListView;

/**
 * Row of games like the shown one: a spinner while they load, then a horizontal list of them.
 */
public class DetailSimilarView extends RelativeLayout {
    View progressBar;
    DetailSimilarListAdapter adapter;
    StandardHorizontalListView listview;
    private final RecommendParser loader = new RecommendParser();

    public DetailSimilarView(Context context) {
        this(context, null, 0);
    }

    public DetailSimilarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailSimilarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listview = new StandardHorizontalListView(context);
        // Added first, so the spinner added next is drawn on top of the list.
        addView(listview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(progressBar, params);
        // Set in the constructor, before any load call can start the parser.
        loader.setCallback(new DetailSimilarCallback(this));
    }

    /** Loads the games like the game with this id. */
    public void load(int gameId) {
        progressBar.setVisibility(View.VISIBLE);
        loader.load(gameId);
    }

    void similarResult() {
        listview.setVisibility(View.VISIBLE);
    }

    void similarNoResult() {
        // GONE rather than INVISIBLE, so an empty row takes no layout space.
        listview.setVisibility(View.GONE);
    }
}
