/*
 * Receives the result of the location blacklist load. On success it installs the received list as
 * the in-memory excluded packages, stores it in the database and records that first start is done.
 * On failure it only logs.
 */
package com.raltaria.shitougameoptimize.model;

import android.util.Log;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.shitougameoptimize.location.installed.game.BlackListManager;
import com.raltaria.shitougameoptimize.location.installed.game.ObtainLocationGameInfomation;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.util.List;

final class BlackListLoadListener extends BaseDataPanel
{
    final GameApplication application;

    BlackListLoadListener(final GameApplication application) {
        this.application = application;
    }

    @Override
    public final void onFailure() {
        Log.i("linhaoyu", "locationLoadBlackList  fail");
    }

    @Override
    public final void onSuccess(final Object o) {
        final List list = (List)o;
        // The old list is emptied before the field is pointed at the new one, so any code still
        // holding the old list sees it empty.
        ObtainLocationGameInfomation.excludedPackages.clear();
        ObtainLocationGameInfomation.excludedPackages = list;
        Log.i("linhaoyu", "list=result");
        final AppUpdatePreference appUpdatePreference = new AppUpdatePreference(this.application.getApplicationContext());
        new BlackListManager(this.application.getApplicationContext()).insertAll(list);
        Log.i("linhaoyu", "locationLoadBlackList success  and save2DB");
        // This runs only after the database insert and only on success, so a failed load leaves
        // the first-start flag unset.
        appUpdatePreference.markFirstStartDone();
    }
}
