package com.raltaria.shitougameoptimize.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;

/**
 * 卸载消息接收器
 */
final class UninstallReceiver extends BroadcastReceiver {

    final UserGameSelectPopup popup;

    UninstallReceiver(UserGameSelectPopup ppwGame) {
        this.popup = ppwGame;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String rvcMsg = "uninstalled:" + intent.getDataString();// 卸载消息
        // The stored record keyed by gameItem.sortOrder is removed before dismissing. Dismissing
        // then triggers PopupDismissListener, which unregisters this receiver.
        GameDbHelper.getInstance(context).deleteInstalled(popup.gameItem.sortOrder);
        popup.popupWindow.dismiss();
    }
}
