/*
 * Holds the views of one option row and sizes them once, in the constructor, against the current
 * display, scaling from a 1920x1080 reference layout.
 */
package com.raltaria.shitougameoptimize;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;

final class OptionViewHolder
{
	LinearLayout layout;
	StandardTextView title;
	TextView divider;
	final BeRelatedToSetActivity activity;

	public OptionViewHolder(BeRelatedToSetActivity activity, StandardTextView title, LinearLayout layout, TextView divider)
	{
		this.activity = activity;
		this.title = title;
		this.layout = layout;
		this.divider = divider;
		divider.setBackgroundColor(-7829368);
		// Each size scales a 1920x1080 design value with integer division. On a 1280x720 display
		// the title width is 1280*240/1920 = 160 and the height is 720*140/1080 = 93.
		int h = activity.getWindowManager().getDefaultDisplay().getHeight();
		int w = activity.getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams p = title.getLayoutParams();
		p.width = (w * 240 / 1920);
		p.height = (h * 140 / 1080);
		title.setLayoutParams(p);
		title.setPadding(w * 35 / 1920, 0, 0, 0);
		LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
		dividerParams.height = (h * 2 / 1080);
		dividerParams.width = (w * 210 / 1920);
		dividerParams.setMargins(0, h * 3 / 1080, 0, h * 3 / 1080);
	}
}
