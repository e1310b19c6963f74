/*
 * Feeds a horizontal list with one tile per map entry, each showing an image loaded from a URL
 * plus a name and model caption. init supplies the context and the list of maps, and must run
 * before the list is displayed because getView inflates with that context. A new row is inflated
 * once and wrapped in a HandShankViewHolder kept as the view tag. The row is reused when Android
 * passes it back as convertView.
 */
package com.raltaria.shitougameoptimize.model.horilistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HandShankRecommendAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Raw list of Maps; each map must hold a Boolean under isSelect and non-null values under
	 * jname, jmodel and buyinfo, or getView throws.
	 */
	List mListMap = new ArrayList();
	
	public HandShankRecommendAdapter() {
		super();
		
	}

	@Override
	public int getCount() {
		return mListMap.size();
	}

	@Override
	public Object getItem(int position) {
		return mListMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HandShankViewHolder handsViewHolder;
		if (convertView != null) {
			handsViewHolder = (HandShankViewHolder)convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hand_shank_part, null);
			convertView.setPadding(GameApplication.unitPx, GameApplication.unitPx, GameApplication.unitPx, GameApplication.unitPx);
			// Clears the skip-draw flag so the row's own drawing code runs.
			convertView.setWillNotDraw(false);
			AsyncImageView imageView = (AsyncImageView)convertView.findViewById(R.id.hands_iv);
			LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.hands_ll);
			TextView nameView = (TextView)convertView.findViewById(R.id.hands_tv_name);
			TextView modelView = (TextView)convertView.findViewById(R.id.hands_tv_model);
			
			handsViewHolder = new HandShankViewHolder(imageView, layout, nameView, modelView);
			handsViewHolder.defaultImage = (RelativeLayout)convertView.findViewById(R.id.tv_default_img);
			// The image view is handed the defaultImage's LayoutParams object with width set to
			// navBarHeight*4, so both views share one params instance.
			ViewGroup.LayoutParams params = handsViewHolder.defaultImage.getLayoutParams();
			params.width = GameApplication.navBarHeight * 4;
			imageView.setLayoutParams(params);
			convertView.setTag(handsViewHolder);
		}
		
		Map map = (Map) mListMap.get(position);
		boolean isSelected = (Boolean)map.get("isSelect");
		String name = map.get("jname").toString().trim();
		String model = map.get("jmodel").toString().trim();
		String uri = map.get("buyinfo").toString();
		handsViewHolder.nameView.setText(name);
		handsViewHolder.modelView.setText(model);
		handsViewHolder.imageView.setImageUrl(uri);
		
		// The caption strip shows only for a selected item with a non-empty name and model, e.g. a
		// selected item with empty jmodel stays hidden; INVISIBLE rather than GONE keeps the row
		// size unchanged.
		if (isSelected && !handsViewHolder.nameView.getText().toString().trim().equals("")
				&& !handsViewHolder.modelView.getText().toString().trim().equals("")) {
			handsViewHolder.layout.setVisibility(View.VISIBLE);
		} else {
			handsViewHolder.layout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	public void init(Context mContext, List listMap) {
		this.mContext = mContext;
		this.mListMap = listMap;
	}
}
