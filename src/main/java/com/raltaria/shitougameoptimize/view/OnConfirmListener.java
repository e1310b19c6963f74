package com.raltaria.shitougameoptimize.view;

/**
 * 确定监听
 */
public abstract interface OnConfirmListener
{
  /** 确定点击的处理方法
   */
  public abstract void onConfirm();
}
