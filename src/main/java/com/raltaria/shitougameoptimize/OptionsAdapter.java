/*
 * Supplies the settings option rows from the activity's optionNames. It inflates set_options_item
 * rows and reuses them through an OptionViewHolder kept in the view tag. Each title gets a fresh
 * OptionClickListener carrying its position, so a click leads to the same showOptionFragment call
 * as a spinner selection.
 */
package com.raltaria.shitougameoptimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;

final class OptionsAdapter extends BaseAdapter
{
	final BeRelatedToSetActivity activity;

	OptionsAdapter(BeRelatedToSetActivity activity)
	{
		this.activity = activity;
	}

	public final int getCount()
	{
		return this.activity.optionNames.size();
	}

	public final Object getItem(int position)
	{
		return this.activity.optionNames.get(position);
	}

	public final long getItemId(int index)
	{
		return index;
	}

	public final View getView(final int position, View convertView, ViewGroup parent)
	{
		OptionViewHolder holder;
		// A recycled view already carries its holder, sized when the view was first inflated.
		if (convertView != null)
		{
			holder = (OptionViewHolder) convertView.getTag();
		}
		else
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.set_options_item, null);
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.options_item);
			StandardTextView title = (StandardTextView) convertView.findViewById(R.id.options_name);
			// Text size follows GameApplication.scaledHeight; for example, a scaledHeight of 1080
			// gives 1080 / 38.57 ≈ 28.0.
			title.setTextSize((float) (GameApplication.scaledHeight / 38.570000D));
			TextView divider = (TextView) convertView.findViewById(R.id.options_divider);
			holder = new OptionViewHolder(activity, title, layout, divider);
			convertView.setTag(holder);
		}
		// The text and the click listener are rebound on reuse; the sizing is not.
		String name = (String) this.activity.optionNames.get(position);
		holder.title.setText(name);
		// A reused row must report its current position, not the one it was built for, so it gets
		// a new listener here.
		holder.title.setOnClickListener(new OptionClickListener(this, holder.title, position));
		return convertView;
	}
}
