package com.raltaria.shitougameoptimize.view.set.storage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raltaria.shitougameoptimize.R;

import java.util.Map;

/**
 * Handles choosing a download location. It saves the clicked row's path as the game download path
 * and moves the selected flag in itemList from the previously chosen row to the clicked one. It
 * then swaps the tick images on the visible rows so the screen matches without reloading the list.
 */
final class PositionClickListener implements AdapterView.OnItemClickListener {
    final DownloadPositionFragment fragment;

    PositionClickListener(DownloadPositionFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
		Map map = (Map) fragment.itemList.get(position);
		String filePath = (String) map.get("path");
		
        fragment.preference.setGameDownPath(filePath);
        
    	fragment.prevSelected = fragment.selected;
    	fragment.selected = position;
    	
    	int firstVisible = fragment.listView.getFirstVisiblePosition();
    	
    	// Clearing the previous row's flag before setting the new one means a click on the already
    	// chosen row leaves its flag true.
    	Map prevMap = (Map) fragment.itemList.get(fragment.prevSelected);
    	prevMap.put("selected", false);
    	Map nowMap = (Map) fragment.itemList.get(position);
    	nowMap.put("selected", true);    
    	
    	// Adapter positions become child indexes by subtracting the first visible position; for
    	// example, row 5 with first visible 3 is child 2. getChildAt returns null for a row
    	// scrolled off screen, so that row's image is not changed here.
    	View prevView = fragment.listView.getChildAt(fragment.prevSelected - firstVisible);
    	if(prevView != null){
        	ImageView prevIv = (ImageView)prevView.findViewById(R.id.frag_dp_iv);    	
        	prevIv.setImageDrawable(fragment.getResources().getDrawable(R.drawable.inbox_blank));    		
    	}
    	// The clicked row is on screen, so it is looked up the same way without a null check.
    	View currentView = fragment.listView.getChildAt(position - firstVisible);
    	ImageView nowIv = (ImageView)currentView.findViewById(R.id.frag_dp_iv);    	
    	nowIv.setImageDrawable(fragment.getResources().getDrawable(R.drawable.inbox_right));  	
	}
}
