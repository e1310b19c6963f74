/*
 * Same as SettingClickableItem but with the update_cancle title, the setting_item_view_bg1
 * background and no focus request when built.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class SettingClickableItem1 extends RelativeLayout {

	private Context mContext;
	
	private TextViewDip titleView;

	public SettingClickableItem1(Context context) {
		super(context);
	}

	public SettingClickableItem1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor stores mContext, which initItemViews needs; layout inflation calls
		// this one.
		this.mContext = context;
		this.setClickable(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setBackgroundResource(R.drawable.setting_item_view_bg1);
	}

	public SettingClickableItem1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void initItemViews() {
		titleView = new TextViewDip(mContext);
		// The title is added as a child before its text and style are set; with no layout rules,
		// RelativeLayout places it at the top left.
		this.addView(titleView);
		titleView.setText(mContext.getResources().getString(R.string.update_cancle));
		titleView.setTextColor(mContext.getResources().getColorStateList(R.color.white));
		titleView.setTextSize(GameApplication.scaledHeight / 30.0F);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initItemViews();
	}

}
