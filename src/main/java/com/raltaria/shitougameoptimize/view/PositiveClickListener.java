/*
 * Click handler for a dialog's confirm button: it calls confirmCallback through onCancel when one
 * is set, then closes the dialog through its self reference. The callback always runs before the
 * dialog closes.
 */
package com.raltaria.shitougameoptimize.view;

import android.view.View;

/**
 * 确定按钮的点击监听
 */
final class PositiveClickListener implements View.OnClickListener
{
  final PromptDialogBase dialog;

  /** 构造方法
   * @param dialog
   */
  PositiveClickListener(PromptDialogBase dialog)
  {
	this.dialog = dialog;
  }
  /** 点击事件
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   * @param view
   */
  @Override
  public final void onClick(View view)
  {
    PromptDialogBase promptdialogbase = dialog;
    if (promptdialogbase.confirmCallback != null)
    {
      promptdialogbase.confirmCallback.onCancel();
    }
    /** 关闭对话框 */
    promptdialogbase.self.cancel();
  }
}
