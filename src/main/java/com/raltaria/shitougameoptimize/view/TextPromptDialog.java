/*
 * Prompt dialog whose content is one message in a centred TextView that fills the base dialog's
 * content layout. The public constructor always uses MODE_BOTH. The private constructor stores the
 * context and message, then builds the view.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.model.GameApplication;

/**
 * 基于提示弹框的TextView
 */
public final class TextPromptDialog extends PromptDialogBase
{
	
	private Context context;
	
	/** 显示内容 */
	private String message;
	  
  /**
   * 使用默认模式的弹框
   * @param context
   * @param message
   */
  public TextPromptDialog(Context context, String message)
  {
    this(context, message, MODE_BOTH);
  }
  
  /** 构造方法
   * @param context
   * @param message
   * @param mode
   */
  private TextPromptDialog(Context context, String message, int mode)
  {
	super(context,mode);
	this.context = context;
	this.message = message;
    // onPrepare reads context and message, so it must run after both fields are set.
    onPrepare();
  }
  
  /** 配置该容器的信息
   **/
  @Override
  protected final void onPrepare()
  {
    TextView textView = new TextView(context);
    // -1 for both sizes means MATCH_PARENT, so the text fills the content area.
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
    textView.setLayoutParams(params);
	textView.setGravity(Gravity.CENTER);
	// Text size is one thirtieth of scaledHeight, so 600 gives 20.
	textView.setTextSize(GameApplication.scaledHeight / 30.0F);
    textView.setText(message);
    // Extra line spacing uses float division of heightPixels by 40, so 1080 gives 27.0 pixels,
    // with a multiplier of 1.
    textView.setLineSpacing((float)GameApplication.heightPixels/40, 1.0F);
    dialogView.frameLayout.mContentLayout.addView(textView);
  }
}
