package com.raltaria.shitougameoptimize.model.detail;

import com.raltaria.common.data.d.detail.VideoDetail;

/**
 * 详情页操作控件
 *
 */
public final class DetailControlConfig {
    /**
     * Selects which control the detail page shows for this game. The other public fields are
     * display data.
     */
    public DetailControlType action;
    public boolean isFree;
    public double rating;
    public double size;
    public VideoDetail category;
    public int gameId;
    public String title;
    public String packageName;
    public int versionCode;
}
