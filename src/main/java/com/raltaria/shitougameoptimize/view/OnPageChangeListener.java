package com.raltaria.shitougameoptimize.view;

/**
 * 翻页监听
 */
public abstract interface OnPageChangeListener
{
  /** 翻页方法
   * @param currentPage
   */
  public abstract void onChange(int currentPage);
}
