/*
 * A focusable, clickable row whose only content is a title TextViewDip added after inflation,
 * showing the update_check string in white at a size derived from screen height.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class SettingClickableItem extends RelativeLayout {

	private Context mContext;
	
	private TextViewDip titleView;


	public SettingClickableItem(Context context) {
		super(context);
	}

	public SettingClickableItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor stores mContext, which initItemViews depends on; layout inflation
		// calls this one.
		this.mContext = context;
		this.setClickable(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// Requests focus during construction, before the view is attached to a window.
		this.requestFocus();
		this.setBackgroundResource(R.drawable.setting_item_view_bg);
	}

	public SettingClickableItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initItemViews() {
		titleView = new TextViewDip(mContext);
		this.addView(titleView);
		titleView.setText(mContext.getResources().getString(R.string.update_check));
		titleView.setTextColor(mContext.getResources().getColorStateList(R.color.white));
		// setTextSize reads scaledHeight / 30 as sp units.
		titleView.setTextSize(GameApplication.scaledHeight / 30.0F);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initItemViews();
	}

}
