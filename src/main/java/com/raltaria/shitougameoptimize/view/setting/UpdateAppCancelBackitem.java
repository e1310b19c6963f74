/*
 * A focusable, clickable horizontal row showing one centred title sized from the screen. Styling
 * is applied in the constructor that takes only an attribute set, the one LayoutInflater calls,
 * and the title is built in onFinishInflate, so it appears once the row has been inflated from
 * XML.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class UpdateAppCancelBackitem extends LinearLayout{
	private TextViewDip titleView;
	private Context mContext;
	public UpdateAppCancelBackitem(Context context) {
		super(context);
	}
	
	public UpdateAppCancelBackitem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public UpdateAppCancelBackitem (Context context, AttributeSet attrs) {
		super(context, attrs);
		// initItemViews reads mContext, and only this constructor sets it.
		this.mContext = context;
		this.setPadding(12, 12, 12, 12);
		this.setClickable(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
        this.setOrientation(HORIZONTAL); 
        this.setBackgroundResource(R.drawable.setting_item_view_bg1);
	}
	
	private void initItemViews(){
		titleView = new TextViewDip(mContext);
		addView(titleView);
		// addView has already given the title default LinearLayout params, so they can be resized
		// in place; a widthPixels of 1920 gives 320 and a heightPixels of 1080 gives 72.
		titleView.getLayoutParams().width = (int)(GameApplication.widthPixels/6d);
		titleView.getLayoutParams().height = (int)(GameApplication.heightPixels/15f);
		titleView.setText(mContext.getResources().getString(R.string.update_cancel_back));;
		titleView.setTextColor(mContext.getResources().getColorStateList(R.color.white));
		titleView.setTextSize(GameApplication.scaledHeight/25f);
		titleView.setGravity(Gravity.CENTER);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initItemViews();
	}
}
