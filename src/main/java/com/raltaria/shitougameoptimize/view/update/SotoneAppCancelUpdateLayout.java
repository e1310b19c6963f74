/*
 * Sizes a RelativeLayout's four text views from GameApplication's screen metrics once the layout
 * is inflated, and fills in the current version text on demand. onFinishInflate looks up each
 * child by id and overwrites its existing LayoutParams in place. The inflated XML must therefore
 * contain all four ids, each with RelativeLayout params, or the lookup or cast fails. load uses a
 * view found during inflation, so it only works after onFinishInflate.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class SotoneAppCancelUpdateLayout extends RelativeLayout {
	private TextViewDip currentVersion;
	private TextViewDip updateCancelLog;
	private TextViewDip title;
	private TextViewDip topTitle;

	public SotoneAppCancelUpdateLayout(Context context){
		// Chains to the three-argument constructor with null attributes and style 0.
		this(context,null);
	}
	public SotoneAppCancelUpdateLayout(Context context, AttributeSet attrs){
		this(context,attrs,0);
	}
	public SotoneAppCancelUpdateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
	}
	private void setCrrentVersionLayout(){
		// Params are changed in place without requestLayout. This takes effect because it runs
		// during inflation, before the first measure pass.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) currentVersion.getLayoutParams();
		params.topMargin = GameApplication.sideMargin;
		params.leftMargin = GameApplication.smallWidth;
		params.height = GameApplication.textSizeMedium;
		params.width = GameApplication.contentWidth;
	} 
	private void setTitleLayout(){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
		params.leftMargin = GameApplication.smallWidth;
		params.height = GameApplication.iconGap;
		params.width = GameApplication.secondaryContentWidth;
	}
	private void setTopTitleLayout(){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topTitle.getLayoutParams();
		params.topMargin = GameApplication.sideMargin;
		params.leftMargin = GameApplication.smallWidth;
		// Example: textSizeMedium 40 gives a height of 52, since 1.3 × 40 is truncated to int.
		params.height = (int)(GameApplication.textSizeMedium * 1.3);
		params.width = GameApplication.contentWidth;
	}
	private void setUpdateAppLogLayout(){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) updateCancelLog.getLayoutParams();
		// Example: a fullHeight of 1080 gives 1080 / 1.89 ≈ 571.4, stored as 571.
		params.height = (int)(GameApplication.fullHeight/1.89);
		params.width = GameApplication.screenWidth;
	}
	public void load(){
		// Inserts the app version name into the update_stone_curversion format string.
		currentVersion.setText(String.format(this.getResources().getString(R.string.update_stone_curversion),GameApplication.appVersionName));
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		
		topTitle=(TextViewDip)super.findViewById(R.id.update_cancel_top1);
		setTopTitleLayout();
		title=(TextViewDip)super.findViewById(R.id.update_cancel_title1);
		setTitleLayout();
		currentVersion=(TextViewDip) super.findViewById(R.id.update_cancel_current_version);
		setCrrentVersionLayout();
		updateCancelLog=(TextViewDip)findViewById(R.id.update_cancel_content);
		setUpdateAppLogLayout();
	}
}
