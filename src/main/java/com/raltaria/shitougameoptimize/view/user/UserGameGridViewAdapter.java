/*
 * Supplies UserGameGridItemView tiles for a list of GameTagEntry objects. On first use, getView
 * creates a tile and its GameGridItem holder, or it takes the holder from a recycled view's tag,
 * and then binds the entry at that position. setData swaps the list without notifying any
 * observers.
 */
package com.raltaria.shitougameoptimize.view.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltaria.common.data.db.game.GameTagEntry;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.user.GameGridItem;

import java.util.ArrayList;

public class UserGameGridViewAdapter extends BaseAdapter {
    
    private Context context;
    
    /**
     * Raw list whose elements must each be a GameTagEntry, since getView casts them.
     */
    private ArrayList sBaseInfos;
    
    public UserGameGridViewAdapter(Context context,ArrayList sBaseInfos) {
        this.context=context;
        this.sBaseInfos=sBaseInfos;
    }
    
    @Override
    public int getCount() {
        return sBaseInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return sBaseInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position, not the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameGridItem item;
        if (convertView == null) {
            item = new GameGridItem();
            if (item.gridItemView == null) {
                item.gridItemView = (UserGameGridItemView) LayoutInflater.from(context).inflate(R.layout.usergame_grid_item, null);
            }
            convertView = item.gridItemView;
            convertView.setTag(item);
        } else {
            item = (GameGridItem) convertView.getTag();
            if (item.gridItemView != null) {
                // A recycled tile is destroyed before it is refilled with the new entry.
                item.gridItemView.destroy();
            }
        }
        GameTagEntry entity = (GameTagEntry) sBaseInfos.get(position);
        item.gridItemView.fillViewData(entity);
       
        return convertView;
    }

    public void setData(ArrayList sBaseInfos) {
        this.sBaseInfos=sBaseInfos;
    }

}
