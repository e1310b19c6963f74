/*
 * Receives the completion callback of the storage-freeing request that StorageCleaner sends to the
 * package manager. On completion it clears the totals and entry list held in CacheInfoProvider. It
 * then sets one static flag on TopFloatService, CleanProgress or CleanProgressController, chosen
 * by the owner's requestType.
 */
package com.raltaria.shitougameoptimize.model.clean;

import android.content.pm.IPackageDataObserver;
import android.util.Log;

import com.raltaria.shitougameoptimize.clean.dashboard.CleanProgress;
import com.raltaria.shitougameoptimize.clean.dashboard.CleanProgressController;
import com.raltaria.shitougameoptimize.model.clean.service.TopFloatService;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;

final class CleanObserver extends IPackageDataObserver.Stub
{

    final StorageCleaner owner;

    CleanObserver(StorageCleaner acc)
    {
        super();
        owner = acc;
    }

    /**
     * packageName and succeeded are not read, so the caches are cleared whatever the outcome. A
     * requestType that matches none of the three constants only clears the caches.
     */
    @Override
    public final void onRemoveCompleted(String packageName, boolean succeeded)
    {
        Log.e("optimize", "done of cleanAllCache");
        CacheInfoProvider.totalCacheSize = 0L;
        CacheInfoProvider.cacheEntries.removeAll(CacheInfoProvider.cacheEntries);
        CacheInfoProvider.cacheCount = 0;

        if (owner.requestType == AUtils.TYPE_FLOAT_SERVICE)
        {
            TopFloatService.overlayShown = true;
        }
        else if (owner.requestType == AUtils.TYPE_PROGRESS)
        {
            CleanProgress.cancelled = true;
        }
        else if (owner.requestType == AUtils.TYPE_CONTROLLER)
        {
            CleanProgressController.isDebug = true;
        }
    }
}
