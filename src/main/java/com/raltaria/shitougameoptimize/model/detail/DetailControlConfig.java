package com.raltaria.shitougameoptimize.model.detail;

import com.raltaria.common.data.d.detail.VideoDetail;

/**
 * 详情页操作控件
 *
 */
public final class DetailControlConfig {
    /**
     * Selects which control the detail page shows for this game. The other public fields are
     * display data: the game, the label, and the card's look and size in grid units.
     */
    public DetailControlType action;
    public boolean marqueeable;
    public double heightRatio;
    public double widthRatio;
    public VideoDetail category;
    public int backgroundResId;
    public String title;
    public String tipText;
    public int pointerResId;
}
