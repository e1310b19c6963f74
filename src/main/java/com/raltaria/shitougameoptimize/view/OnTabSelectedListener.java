package com.raltaria.shitougameoptimize.view;

public abstract interface OnTabSelectedListener
{
  /**
   * Receives the position of the tab just selected.
   */
  public abstract void tabSelected(int position);
}
