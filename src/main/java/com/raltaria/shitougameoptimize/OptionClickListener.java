/*
 * Handles clicks on one option row. It remembers the row's title view and position, so a click
 * opens the same option fragment that a spinner selection opens, through the adapter's activity.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;

import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;

final class OptionClickListener implements View.OnClickListener
{
	final OptionsAdapter owner;
	private final StandardTextView nameView;
	private final int position;

	OptionClickListener(OptionsAdapter owner, StandardTextView nameView, int position)
	{
		this.owner = owner;
		this.nameView = nameView;
		this.position = position;
	}

	public final void onClick(View view)
	{
		this.owner.activity.showOptionFragment(this.nameView, this.position);
	}
}
