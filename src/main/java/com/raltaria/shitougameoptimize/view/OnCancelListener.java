package com.raltaria.shitougameoptimize.view;

/**
 * 取消监听
 */
public abstract interface OnCancelListener
{
  /** 点击后处理
   */
  public abstract void onCancel();
}
