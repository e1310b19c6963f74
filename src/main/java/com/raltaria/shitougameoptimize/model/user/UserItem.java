/*
 * Base card for user-page game items whose bindView toggles an install overlay on the item's view.
 * It requires the instance to be a DownloadItem and the view to sit five levels below a
 * UserViewPager. The overlay's visibility, the app-wide pending task collection and the pager's
 * overlay list are changed together so they stay in step. The overlay's title and control-type
 * icon are filled in only the first time it is shown.
 */
package com.raltaria.shitougameoptimize.model.user;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.user.UserViewPager;

public abstract class UserItem extends BaseCard
{
    public ItemInfo info;

    public int posX;
    public int posY;

    /**
     * Stays true until the overlay is first shown, after which the title and icon are left as
     * already set.
     */
    boolean initialized = true;

    @Override
    public final void bindView(Context context)
    {
        Log.i("useritemdata", "useritemdata" + String.valueOf(info.id));
        // Only DownloadItem instances may be bound here; any other subclass fails this cast.
        DownloadItem downloadItem = (DownloadItem)this;
        View itemView = downloadItem.createView(context);
        RelativeLayout new_user_page_item_install = (RelativeLayout)itemView.findViewById(R.id.user_installed_rl);
        // Walks up exactly five parents, so the view hierarchy layout must match this depth.
        UserViewPager pager = (UserViewPager)itemView.getParent().getParent().getParent().getParent().getParent();
        // A visible overlay means the item is already marked, so binding again unmarks it;
        // otherwise it is marked and the overlay is shown.
        if(new_user_page_item_install.getVisibility() == View.VISIBLE) {
            GameApplication.pendingTasks.remove(info.name);
            new_user_page_item_install.setVisibility(View.INVISIBLE);
            pager.overlayViews.remove(new_user_page_item_install);
        } else {
            GameApplication.pendingTasks.add(info.name);
            new_user_page_item_install.setVisibility(View.VISIBLE);
            pager.overlayViews.add(new_user_page_item_install);
            if (initialized) {
                initialized = false;
                ((TextView) itemView.findViewById(R.id.user_installed_title)).setText(" " + info.gameName);
                ImageView gameType = (ImageView)itemView.findViewById(R.id.user_installed_icon);
                // Types 0, 1 and 2 choose the icon; any other value leaves the icon's background
                // unchanged.
                switch (info.gameType) {
                    case 0:     //鼠标
                        gameType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.new_game_control_mouse));
                        break;
                    case 1:     //遥控
                        gameType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.new_game_control_remote));
                        break;
                    case 2:     //手柄
                        gameType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.new_game_control_joypad));
                        break;
                }
            }
        }
    }

}
