package com.raltaria.shitougameoptimize.view;

/**
 * 用作对可重载的接口定义
 */
public abstract interface Reloadable
{
  /** 重新加载
   */
  public abstract void reloadData();
}
