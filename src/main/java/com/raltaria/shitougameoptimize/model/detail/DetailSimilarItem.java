/*
 * Model for one similar-game entry: it inflates its list item view once and fills it with a
 * GameItem.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.common.data.d.catalog.GameItem;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseModel;
import com.raltaria.shitougameoptimize.view.detail.DetailSimilarListItemView;

public final class DetailSimilarItem extends BaseModel{
    public GameItem data;
    private DetailSimilarListItemView itemView;

    public View createView(Context context) {
        // The view is cached, so repeated calls return the same instance.
        if(itemView ==null) itemView = (DetailSimilarListItemView) LayoutInflater.from(context).inflate(R.layout.detail_similar_list_item, null);
        return itemView;
    }

    public void destroyView() {
        itemView.destroy();
    }

    /**
     * Needs createView to have run first, since itemView is null until then; destroyView has the
     * same requirement.
     */
    public void bindData(GameItem info){
        data = info;
        itemView.initView(data);
    }
}
