/*
 * Pairs a display label with its ListItemType; description starts empty rather than null.
 */
package com.raltaria.shitougameoptimize.model.list;

import com.raltaria.shitougameoptimize.base.LabelItem;

public final class ListItemData extends LabelItem {

	public ListItemType type;
	public String description;

	public ListItemData(String label, ListItemType type) {
		super();
		this.description = "";
		this.label = label;
		this.type = type;
	}

}
