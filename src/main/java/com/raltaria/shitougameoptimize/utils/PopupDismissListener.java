/*
 * Unregisters the popup's package-removal receiver when the popup closes. It shares the
 * receiverRegistered flag with the back-key listener, so only the first of them unregisters.
 */
package com.raltaria.shitougameoptimize.utils;

import android.widget.PopupWindow;

/**
 * 卸载消息弹框退出监听
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final UserGameSelectPopup popup;

    PopupDismissListener(UserGameSelectPopup ppwGame) {
        this.popup = ppwGame;
    }

    @Override
    public final void onDismiss() {
        // The flag guard matters because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        if (popup.receiverRegistered == true) {
            popup.context.unregisterReceiver(popup.packageRemovedReceiver);
            popup.receiverRegistered = false;
        }
    }
}
