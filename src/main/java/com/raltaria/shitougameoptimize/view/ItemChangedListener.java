/*
 * Callback interface that reports the position of a newly selected item.
 */
package com.raltaria.shitougameoptimize.view;

public interface ItemChangedListener {
	//item选中监听
	public void onItemChanged(int position);
}
