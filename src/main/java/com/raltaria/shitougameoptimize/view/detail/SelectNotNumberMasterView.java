/*
 * The constructor fills the layout with a SelectNotNumberGallery and sets a
 * NotNumberOrderClickListener as the layout's click listener; setData keeps the detail object and
 * its episodes and passes both to the gallery.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.common.data.d.detail.VodDetailObj;

import java.util.List;

/**
 * Episode picker for episodes without numbers: a gallery of pages in either order; a click on the
 * picker reverses the order.
 */
public class SelectNotNumberMasterView extends RelativeLayout {
    /**
     * Order flag, starting at 1; like the list and the gallery it is package-private, within reach
     * of the order click listener.
     */
    int ORDER_CURRENT = 1;
    List mPlayLinks;
    VodDetailObj obj;
    SelectNotNumberGallery mGallery;

    public SelectNotNumberMasterView(Context context) {
        this(context, null, 0);
    }

    public SelectNotNumberMasterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectNotNumberMasterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGallery = new SelectNotNumberGallery(context);
        addView(mGallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new NotNumberOrderClickListener(this));
    }

    public void setData(VodDetailObj obj) {
        this.obj = obj;
        // getEpisodes is called directly, so setData needs a non-null obj.
        mPlayLinks = obj.getEpisodes();
        mGallery.setItems(obj, mPlayLinks);
    }
}
