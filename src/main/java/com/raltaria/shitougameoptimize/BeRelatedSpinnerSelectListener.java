/*
 * Forwards each spinner selection to the activity's showOptionFragment, passing the selected row
 * view and its position; when the selection is cleared, nothing happens.
 */
package com.raltaria.shitougameoptimize;

import android.view.View;
import android.widget.AdapterView;

final class BeRelatedSpinnerSelectListener implements AdapterView.OnItemSelectedListener
{
	final BeRelatedToSetActivity activity;

	BeRelatedSpinnerSelectListener(BeRelatedToSetActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> view, View selectedView, int position, long id)
	{
		this.activity.showOptionFragment(selectedView, position);
	}

	public final void onNothingSelected(AdapterView<?> adapterView) {}
}
