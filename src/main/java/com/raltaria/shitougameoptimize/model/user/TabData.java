/*
 * Tab label that also carries a selected index and extra text.
 */
package com.raltaria.shitougameoptimize.model.user;

import com.raltaria.shitougameoptimize.base.LabelItem;

public final class TabData extends LabelItem
{
    public int selectedIndex;
    public String text;

    public TabData(String label)
    {
        super(label);

        // Starts at -1, below any list index.
        this.selectedIndex = -1;
        this.text = "";
    }
}
