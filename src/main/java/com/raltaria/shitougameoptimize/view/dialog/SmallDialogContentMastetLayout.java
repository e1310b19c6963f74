/*
 * Content area of the small dialog whose padding, icon-title height and description top margin all
 * come from screen dimensions held in GameApplication. The sizes are fixed at construction and
 * inflation, so later changes to those values do not resize it.
 */
package com.raltaria.shitougameoptimize.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class SmallDialogContentMastetLayout extends RelativeLayout{

	private SmallDialogIconTitleLayout iconTitlelayout;
	private TextViewDip textView;
	
	public SmallDialogContentMastetLayout(Context context) {
		this(context, null);
	}
	public SmallDialogContentMastetLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public SmallDialogContentMastetLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Horizontal padding is screenWidth/27.43 and vertical padding is fullHeight/15.43, both
		// truncated: 1920 gives 69 and 1080 gives 69.
		setPadding((int)(GameApplication.screenWidth/27.43), (int)(GameApplication.fullHeight/15.43), (int)(GameApplication.screenWidth/27.43), (int)(GameApplication.fullHeight/15.43));
	}
	
	private void setImageViewLayout()
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconTitlelayout.getLayoutParams();
		params.height = (int)(GameApplication.fullHeight/11.25);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconTitlelayout = (SmallDialogIconTitleLayout) super.findViewById(R.id.icon_title);
		setImageViewLayout();
		textView = (TextViewDip)super.findViewById(R.id.if_descion);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		// fullHeight/30 is integer division, e.g. 1080 gives 36; the params are edited in place
		// before the first layout pass.
		params.topMargin = GameApplication.fullHeight/30;
	}
}
