/*
 * Builds a start intent for the given service class, carrying the start code and, for codes 5 and
 * 8, the app extra plus a game entry or a video. For TopFloatService nothing is sent while
 * TopFloatService.startFrom is not -1, and the status text and tip are set only while that service
 * is stopped. For any other class it records startApp and raises CleanCounter.pendingFloat, so
 * that CleanCounter.runCleanAndScore later opens TopFloatService. All of the work happens in the
 * constructor.
 */
package com.raltaria.shitougameoptimize.model.clean.utils;

import android.content.Context;
import android.content.Intent;

import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.task.VideoInfo;
import com.raltaria.shitougameoptimize.model.clean.service.TopFloatService;

public final class FloatNotifier
{
    public FloatNotifier(final Context context, final Class clazz, final int startFrom, final String startApp, final String startAppExtra, final ThirdGameCacheEntry pendingGame, final String pendingTip, final VideoInfo video) {
        // Classes are compared by simple name, so any class called TopFloatService takes this
        // path.
        if (!clazz.getSimpleName().equals(TopFloatService.class.getSimpleName()) || TopFloatService.startFrom == -1) {
            final Intent intent = new Intent(context, clazz);
            intent.putExtra("start_from", startFrom);
            if (startFrom == 5) {
                intent.putExtra("start_app", startAppExtra);
                intent.putExtra("game", pendingGame);
            }
            else if (startFrom == 8) {
                intent.putExtra("start_app", startAppExtra);
                intent.putExtra("video", video);
            }
            // Both branches still start the service given in clazz.
            if (clazz.getSimpleName().equals(TopFloatService.class.getSimpleName())) {
                if (TopFloatService.isStopped) {
                    TopFloatService.statusText = startApp;
                    TopFloatService.pendingTip = pendingTip;
                }
            }
            else {
                CleanCounter.startApp = startApp;
                CleanCounter.pendingFloat = true;
            }
            context.startService(intent);
        }
    }
}
