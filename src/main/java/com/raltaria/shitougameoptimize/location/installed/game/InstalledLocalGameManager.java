/*
 * Replaces the stored set of installed local games: the store is cleared, then each
 * ThirdGameCacheEntry is saved in list order. Records missing from the list are gone afterwards,
 * and an empty list leaves the store empty. A non-ThirdGameCacheEntry element throws on the cast
 * after the clear has already happened.
 */
package com.raltaria.shitougameoptimize.location.installed.game;

import android.content.Context;

import com.raltaria.common.data.db.blackList.InstalledLocalGamesFactory;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;

import java.util.List;

public class InstalledLocalGameManager {

    private Context context;
    private InstalledLocalGamesFactory installedLocalGamesFactory;

    public InstalledLocalGameManager(Context context) {
        this.context = context;
        this.installedLocalGamesFactory = new InstalledLocalGamesFactory(context);
    }

    public final void replaceAll(List installedLocalGames) {
        installedLocalGamesFactory.clearAll();
        int n = installedLocalGames.size();
        for (int i = 0; i < n; ++i) {
        	installedLocalGamesFactory.save((ThirdGameCacheEntry)installedLocalGames.get(i));
        }
    }
}
