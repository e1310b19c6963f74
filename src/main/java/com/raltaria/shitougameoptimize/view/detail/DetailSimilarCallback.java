/*
 * Receives the result of the similar-items request for a DetailSimilarView and switches that view
 * between its no-result and result states. The list adapter is created on the first non-empty
 * result and reused afterwards, so the list view keeps one adapter whose data is swapped.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.view.View;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.d.detail.RecommendList;
import com.raltaria.shitougameoptimize.model.detail.DetailSimilarListAdapter;
import com.raltaria.shitougameoptimize.utils.GameUtils;

import java.util.ArrayList;

final class DetailSimilarCallback extends BaseDataPanel
{
    final DetailSimilarView similarView;

    DetailSimilarCallback(DetailSimilarView detailsimilarview)
    {
        super();
        similarView = detailsimilarview;
    }

    @Override
    public final void onFailure()
    {
        // The spinner is set to View.GONE on failure but stays visible when a success
        // returns an empty list.
        similarView.progressBar.setVisibility(View.GONE);
        similarView.similarNoResult();
        GameUtils.showHttpFailNotice(similarView.getContext());
    }

    @Override
    public final void onSuccess(Object obj)
    {
        ArrayList arraylist = ((RecommendList)obj).getItems();
        // An empty list counts as no result rather than as a failure, so no HTTP notice is shown.
        if (arraylist.size() == 0)
        {
            similarView.similarNoResult();
        } else
        {
            similarView.similarResult();
            // The first non-empty result creates and attaches the adapter; later results replace
            // its data and notify it so the list redraws.
            if (similarView.adapter == null)
            {
                similarView.adapter = new DetailSimilarListAdapter(similarView.getContext(), arraylist);
                similarView.listview.setListAdapter(similarView.adapter);
            } else
            {
                similarView.adapter.setDatas(arraylist);
                similarView.adapter.notifyDataSetChanged();
            }
            similarView.progressBar.setVisibility(View.GONE);
        }
    }
}
