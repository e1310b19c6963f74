package com.raltaria.common.data.d.detail;

import java.util.ArrayList;

/** 推荐游戏列表 */
public final class RecommendList {
    /** 游戏列表 */
    private ArrayList items;

    /**
     * @return the items
     */
    public ArrayList getItems() {
        // Stays null until RecommendParser handles the "items" value, so callers must allow for
        // null.
        return items;
    }

    /**
     * @param items
     *            the items to set
     */
    public void setItems(final ArrayList items) {
        this.items = items;
    }

}
