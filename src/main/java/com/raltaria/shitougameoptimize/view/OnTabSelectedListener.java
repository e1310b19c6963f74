/*
 * Callback that receives the chosen tab position; also counts as SelectionAware.
 */
package com.raltaria.shitougameoptimize.view;

public abstract interface OnTabSelectedListener extends SelectionAware
{
  public abstract void tabSelected(int position);
}
