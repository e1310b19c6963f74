/*
 * Builds a focusable row of four text cells: label, "<", value, ">". Clicks on the arrows and keys
 * on the row go to listener objects that each get this row. mChangeListener is package-visible, as
 * those listener classes are in this package. The label and value texts change only through
 * initItemViews and setValueTxt.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

/**
 * Setting row "label  <  value  >": left and right, by key or by clicking the arrows, ask the
 * listener for the previous or next value.
 */
public class SettingSelectItem extends LinearLayout {
	/**
	 * Null until setOnItemValueChanngeListener is called.
	 */
	SelectionListener mChangeListener;
	private TextViewDip mLabelView;
	private TextViewDip mValueView;

	public SettingSelectItem(Context context) {
		this(context, null);
	}

	public SettingSelectItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setFocusable(true);
		mLabelView = addText(context, "", 2);
		addText(context, "<", 1).setOnClickListener(new SelectLeftClickListener(this));
		mValueView = addText(context, "", 2);
		addText(context, ">", 1).setOnClickListener(new SelectRightClickListener(this));
		setOnKeyListener(new SelectKeyListener(this));
	}

	/**
	 * A zero width with a weight splits the row by weight. The total is 2+1+2+1=6, so a 600 px row
	 * gives 200, 100, 200 and 100.
	 */
	private TextViewDip addText(Context context, String text, float weight) {
		TextViewDip view = new TextViewDip(context);
		view.setText(text);
		view.setTextSize(GameApplication.textSizeSubtitle);
		view.setGravity(Gravity.CENTER);
		addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return view;
	}

	public void initItemViews(String label, String value) {
		mLabelView.setText(label);
		mValueView.setText(value);
	}

	public void setOnItemValueChanngeListener(SelectionListener listener) {
		mChangeListener = listener;
	}

	public void setValueTxt(String value) {
		mValueView.setText(value);
	}
}
