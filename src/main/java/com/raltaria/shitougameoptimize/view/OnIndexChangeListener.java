/*
 * Redeclares onChange from OnPageChangeListener, here receiving the current index.
 */
package com.raltaria.shitougameoptimize.view;

public abstract interface OnIndexChangeListener extends OnPageChangeListener
{
  public abstract void onChange(int currentIndex);
}
