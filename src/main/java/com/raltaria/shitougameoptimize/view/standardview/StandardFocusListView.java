/*
 * A ListView that restores the selected row's vertical place when it gains focus. Before the
 * normal focus handling it measures the selected row's offset from the list's top on screen; the
 * first offset seen is kept as a baseline in needRemoveNumber, and after gaining focus the same
 * position is reselected at its measured offset minus that baseline.
 */
package com.raltaria.shitougameoptimize.view.standardview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

public class StandardFocusListView extends ListView {
	 int needRemoveNumber = 0;
	 boolean first = true;
	
	public StandardFocusListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public StandardFocusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StandardFocusListView(Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		int[] animatorPos = new int[] {0, 0};
		int beforFocusPosition = 0;
		int selectedPosition = 0;
		int parentY = 0;
		getLocationInWindow(animatorPos);
		// Only the screen location is used, since this call overwrites what getLocationInWindow
		// stored.
		getLocationOnScreen(animatorPos);
		parentY = animatorPos[1];
		if (this.getSelectedView() != null){
			animatorPos = new int[] {0, 0};
			getSelectedView().getLocationInWindow(animatorPos);
			getSelectedView().getLocationOnScreen(animatorPos);
			beforFocusPosition = animatorPos[1] - parentY;
			if(first){
				first = false;
				needRemoveNumber = beforFocusPosition;
			}
			selectedPosition = getSelectedItemPosition();
		}
		
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			// With a baseline of 20, a row measured at 140 is placed 120 px from the top; with no
			// selected view the position is 0 and the offset is minus the baseline.
			this.setSelectionFromTop(selectedPosition, beforFocusPosition - needRemoveNumber);
		}
	}
}
