/*
 * User-page card that inflates a UserInstallItemView once and reuses it, forwarding focus changes
 * and exposing its drawable children. The focus and child methods read the view directly, so
 * createView has to be called first.
 */
package com.raltaria.shitougameoptimize.model.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.user.UserInstallItemView;

public final class InstallItem extends UserItem {

    private UserInstallItemView itemView;

    @Override
    public final View createView(Context context) {
        if (this.itemView == null) {
            this.itemView = ((UserInstallItemView) LayoutInflater.from(context).inflate(R.layout.user_page_item_image, null));
            // The view is initialised with this item itself.
            this.itemView.initView(this);
        }
        return this.itemView;
    }

    @Override
    public final void onSelectionChanged(boolean hasFocus) {
        this.itemView.onOwnerFocusChange(hasFocus);
    }

    @Override
    public final View[] getViews() {
        return this.itemView.getDrawChildren();
    }

}
