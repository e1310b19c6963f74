package com.raltaria.shitougameoptimize.view.horizontallistview;

/**
 * listview position change
 * 
 */
public interface OnPositionChangedListener
{
  /** listview position change */
  void onPositionChanged(int newPosition);
}
