package com.raltaria.shitougameoptimize.view.horizontallistview;

import android.view.ActionMode;

/**
 * Interface definition for a callback to be invoked when list state changes
 * 
 */
public interface MultiChoiceModeListener extends ActionMode.Callback
{
  /**
   * Called when an item is checked or unchecked
   * @param mode
   * @param position position of the item changed check status
   * @param id row id of the item changed check status
   * @param checked
   */
  public abstract void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
}
