package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.raltaria.shitougameoptimize.base.LabelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab list laid out as a row: left and right move the selection as up and down do in the column
 * of the list screen, and up and down leave the row.
 */
public class TabView extends ListTabView {

	public TabView(Context context) {
		this(context, null, 0);
	}

	public TabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Rebuilds the tabs from the labels and selects the first. */
	public void createView(List<? extends LabelItem> tabs) {
		// A copy is needed because createView takes an ArrayList<LabelItem>; index 0 selects the
		// first tab.
		createView(new ArrayList<LabelItem>(tabs), 0);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left is passed on as up and right as down, so the column logic moves the selection.
			return super.onKey(v, KeyEvent.KEYCODE_DPAD_UP, event);
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return super.onKey(v, KeyEvent.KEYCODE_DPAD_DOWN, event);
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// False lets normal focus search run, which moves focus out of the row.
			return false;
		default:
			return super.onKey(v, keyCode, event);
		}
	}

	/** The tabs of a row keep their sizes; the selected one shows by its selected state. */
	@Override
	public void UpdateTabList(int index) {
	}
}
