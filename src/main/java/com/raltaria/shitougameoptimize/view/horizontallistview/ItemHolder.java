package com.raltaria.shitougameoptimize.view.horizontallistview;

import android.view.View;

/**
 * view's item holder
 * 
 */
public final class ItemHolder
{
  /** item view */
  public View view;
  /** selection flag */
  public boolean selected;
  /** bound data */
  public Object data;
}
