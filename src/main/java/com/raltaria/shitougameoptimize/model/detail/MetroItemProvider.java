/*
 * Supplies the list of items one pager page shows at a given position.
 */
package com.raltaria.shitougameoptimize.model.detail;

import java.util.ArrayList;

public interface MetroItemProvider {
    public ArrayList getItems(int position);
}
