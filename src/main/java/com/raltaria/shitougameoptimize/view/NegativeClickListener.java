/*
 * Click handler for a dialog's cancel button: it calls the dialog's cancelCallback through
 * onConfirm when one is set, then closes the dialog through its self reference. The callback
 * therefore always runs before the dialog closes.
 */
package com.raltaria.shitougameoptimize.view;

import android.view.View;

/**
 * 取消按钮的点击监听
 */
final class NegativeClickListener implements View.OnClickListener
{
  final PromptDialogBase dialog;

  /** 构造方法
   * @param dialog
   */
  NegativeClickListener(PromptDialogBase dialog)
  {
    this.dialog = dialog;
  }
  /** 点击对话框后执行事件
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   * @param view
   */
  @Override
  public final void onClick(View view)
  {
    PromptDialogBase promptdialogbase = dialog;
    if (promptdialogbase.cancelCallback != null)
    {
      promptdialogbase.cancelCallback.onConfirm();
    }
    /** 关闭对话框 */
    promptdialogbase.self.cancel();
  }
}
