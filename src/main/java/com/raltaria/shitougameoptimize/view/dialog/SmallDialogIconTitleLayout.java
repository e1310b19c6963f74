/*
 * Icon-and-title row: after inflation it finds its image and text views and sizes the image from
 * GameApplication dimensions. initView then sets the title and shows, loads or hides the icon
 * according to a yes/no flag.
 */
package com.raltaria.shitougameoptimize.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class SmallDialogIconTitleLayout extends RelativeLayout {
	private AsyncImageView imageView;
	private TextViewDip textView;
	
	public SmallDialogIconTitleLayout(Context context) {
		super(context);
	}
	public SmallDialogIconTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SmallDialogIconTitleLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void setImageViewLayout()
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		params.height = (int)(GameApplication.fullHeight/11.25);
		// On a 1920x1080 screen, 1080/11.25 and 1920/20 both give 96, so the icon is square.
		params.width = GameApplication.screenWidth/20;
	}

	private void setTextViewLayout()
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		params.leftMargin = GameApplication.screenWidth/48;
	}
	
	
	/**
	 * Call only after onFinishInflate, which assigns both views.
	 */
	public void initView(String url, String title,String showIcon)
	{
		// "no" hides the image; "yes" loads url and adds the text's left margin (1920/48 = 40);
		// any other value, including null, leaves the image unchanged.
		if(!"no".equals(showIcon)){
			if("yes".equals(showIcon)){
				imageView.setImageUrl(url);
				setTextViewLayout();
			}
		}else{
			imageView.setVisibility(View.GONE);
		}
		textView.setText(title);
		
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (AsyncImageView) super.findViewById(R.id.game_icon);
		setImageViewLayout();
		textView = (TextViewDip)super.findViewById(R.id.game_title);
	}
}
