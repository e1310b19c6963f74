/*
 * Writes blacklist entries into the local store through GameBlackListFactory. insertAll saves each
 * element in list order. replaceAll clears the store first, so only the given entries remain
 * afterwards. Each element must be a BlackListEntry, or the cast throws.
 */
package com.raltaria.shitougameoptimize.location.installed.game;

import android.content.Context;

import com.raltaria.common.data.db.blackList.BlackListEntry;
import com.raltaria.common.data.db.blackList.GameBlackListFactory;

import java.util.List;

public class BlackListManager  {
    private Context context;
    private GameBlackListFactory blackListFactory;

    public BlackListManager(Context context) {
        this.context = context;
        this.blackListFactory = new GameBlackListFactory(context);
    }

    public final void insertAll(List t) {
        int n = t.size();
        for (int i = 0; i < n; ++i) {
            blackListFactory.save((BlackListEntry)t.get(i));
        }
    }
    
    public final void replaceAll(List t) {
        blackListFactory.clearAll();
        this.insertAll(t);
    }
}
