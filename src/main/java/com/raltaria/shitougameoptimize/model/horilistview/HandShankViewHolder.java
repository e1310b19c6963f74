/*
 * Holds a list tile's views and, when constructed, sizes them from GameApplication screen metrics:
 * image width navBarHeight*4 and caption strip height navBarHeight*6/8.78 (100 gives 68 after the
 * int cast). Text sizes are scaledHeight/43 and scaledHeight/60 in sp, so 1080 gives about 25.1
 * and 18. The caller fills in defaultImage after construction.
 */
package com.raltaria.shitougameoptimize.model.horilistview;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.model.GameApplication;

public final class HandShankViewHolder {
	AsyncImageView imageView = null;
	LinearLayout layout = null;
	TextView nameView = null;
	TextView modelView = null;
	public RelativeLayout defaultImage = null;
	
	public HandShankViewHolder(AsyncImageView imageView, LinearLayout layout, TextView nameView, TextView modelView) {
		this.imageView = imageView;
		this.layout = layout;
		this.nameView = nameView;
		this.modelView = modelView;
		
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = GameApplication.navBarHeight * 4;
        imageView.setLayoutParams(params);
        
        params = layout.getLayoutParams();
        params.height = (int)(GameApplication.navBarHeight * 6 / 8.78);
        layout.setLayoutParams(params);
        layout.setPadding(GameApplication.unitPx, 0, GameApplication.unitPx, 0);
        
        nameView.setTextSize(GameApplication.scaledHeight / 43f);
        modelView.setTextSize(GameApplication.scaledHeight / 60f);
	}
}
