/*
 * Card for one site entry: it inflates a VirtualSourceItemView once, filled from the SiteObj set
 * beforehand, and its bindView passes that SiteObj to the click listener when one is set.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.view.View;

import com.raltaria.common.data.d.detail.SiteObj;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.view.detail.VirtualItemClickListener;
import com.raltaria.shitougameoptimize.view.detail.VirtualSourceItemView;

final public class VirtualSourceItem extends BaseCard {
    private SiteObj info;
    private VirtualItemClickListener listener;
    private VirtualSourceItemView view;

    public VirtualSourceItem(){
        super();
        // Every instance gets weight 0.8 and ratio 0.5, unlike DetailMetroItem, which takes both
        // from its constructor.
        weight = 0.8;
        ratio = 0.5;
    }

    @Override
    public View createView(Context cxt) {
        // setInfo must come before the first createView; later changes to the info do not reach
        // the cached view.
        if(view==null) {
            view = (VirtualSourceItemView) View.inflate(cxt, R.layout.virtual_source_item,null);
            view.initView(info);
        }

        return view;
    }

    public void setInfo(SiteObj v){
        info = v;
    }

    public void setListener(VirtualItemClickListener l){
        listener = l;
    }

    @Override
    public void bindView(Context cxt) {
        // With no listener set, bindView does nothing.
        if(listener!=null) listener.virtualItemClick(info);
    }
}
