/*
 * Broadcast receiver that finishes bookkeeping for the game whose id is held in the static
 * GameApplication.pendingGameId. It deletes that game's installed-record row if present, removes
 * its first matching blacklist entry, posts two refresh events, then resets the id to -1. The id
 * must therefore be set before the broadcast arrives.
 */
package com.raltaria.shitougameoptimize.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;

final class UninstallReceiver extends BroadcastReceiver {
    
    final BaseActivity activity;

    UninstallReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (GameDbHelper.getInstance(context).hasInstalled("id", 
                String.valueOf(GameApplication.pendingGameId)))
            GameDbHelper.getInstance(context).deleteInstalled(GameApplication.pendingGameId);
        
        for (int i = 0; i < GameApplication.blackList.size(); i++)
            if (GameApplication.pendingGameId
                    == ((ThirdGameCacheEntry) GameApplication.blackList.get(i)).getGid()) {
                // The break right after removal keeps shifted indices from being revisited; only
                // the first entry with a matching gid is dropped.
                GameApplication.blackList.remove(i);
                break;
            }
        EventBus.getInstance().post(new EventMessage("USERGAME"));
        EventBus.getInstance().post(new EventMessage("HOMEUNINSTALL"));
        
        // Reset after both lookups, so each set id serves one broadcast only.
        GameApplication.pendingGameId = -1;
    }
}
