/*
 * Holds one inflated image frame per screenshot of a game detail. The constructor only stores the
 * context. init then builds and adds the frames, keeping both their roots and their AsyncImageView
 * children in parallel arrays, and setVideoRectLayout positions those roots.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltaria.common.data.d.detail.VideoDetail;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.R;

/**
 * desc：详情页游戏截图
 */
public class DetialSlideLayout extends RelativeLayout {

    private Context mcontext;
    private View[] viewRoots;
    public AsyncImageView[] detail_game_slides;

    public DetialSlideLayout(Context context) {
        this(context, null);
    }

    public DetialSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
    }

    /**
     * Both arrays are sized to the screenshot count and index i in each refers to the same
     * screenshot. Earlier children are not removed, so a second call adds more frames to the
     * layout.
     */
    public void init(VideoDetail videoInfo) {
        detail_game_slides = new AsyncImageView[videoInfo.getScreenshots().size()];
        viewRoots = new View[videoInfo.getScreenshots().size()];
        for (int i = 0; i < videoInfo.getScreenshots().size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(mcontext);
            viewRoots[i] = inflater.inflate(R.layout.detail_main_video_rect, null);
            detail_game_slides[i] = (AsyncImageView) viewRoots[i].findViewById(R.id.vitem_bg);
            addView(viewRoots[i]);
        }
    }

    /**
     * Needs init to have run first, since viewRoots is only created there. Every root receives the
     * same LayoutParams instance.
     */
    public void setVideoRectLayout(LayoutParams layoutParams) {
        for (View view : viewRoots) {
            view.setLayoutParams(layoutParams);
        }
    }
}
