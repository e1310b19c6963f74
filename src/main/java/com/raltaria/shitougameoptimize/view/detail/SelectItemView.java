/*
 * Episode cell built as a centred, single-line TextViewDip; fillViewData reads only the episode
 * and ignores the VodDetailObj.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.raltaria.common.data.d.detail.EpisodeBase;
import com.raltaria.common.data.d.detail.VodDetailObj;
import com.raltaria.shitougameoptimize.view.TextViewDip;

/**
 * One episode cell of the episode pages: shows the episode's title.
 */
public class SelectItemView extends TextViewDip {

    public SelectItemView(Context context) {
        this(context, null, 0);
    }

    public SelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public void fillViewData(VodDetailObj video, EpisodeBase episode) {
        // A null episode sets an empty text instead of throwing, so a reused cell does not keep an
        // earlier title.
        setText(episode == null ? "" : episode.getTitle());
    }
}
