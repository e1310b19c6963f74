/*
 * A TvGallery whose pages each hold up to 12 items of a non-numbered selection list. setItems
 * counts the pages and installs a fresh SelectNotNumberAdapter with a new RecycledViewPool.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.raltaria.common.data.d.detail.VodDetailObj;
import com.raltaria.shitougameoptimize.model.detail.SelectNotNumberAdapter;
import com.raltaria.shitougameoptimize.view.RecycledViewPool;
import com.raltaria.shitougameoptimize.view.TvGallery;

import java.util.List;

public class SelectNotNumberGallery extends TvGallery {

    public SelectNotNumberGallery(Context context) {
        this(context, null, 0);
    }

    public SelectNotNumberGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectNotNumberGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setItems(VodDetailObj videoInfo, List data) {
        // A null or empty list returns early and leaves any previous adapter in place.
        if (data == null || data.size() <= 0) {
            return;
        }
        // number of pages, 12 items per page
        int n = data.size();
        // This is a ceiling division: 25 items give 2 full pages plus 1 partial page, 3 in total.
        n = n / 12 + (n % 12 > 0 ? 1 : 0);
        RecycledViewPool pool = new RecycledViewPool();
        SelectNotNumberAdapter adapter = new SelectNotNumberAdapter(n, getContext(), videoInfo, data, pool);
        setGalleryAdapter(adapter);
    }
}
