/*
 * On the back key, unregisters the popup's package-removal receiver if it is still registered. It
 * clears the shared flag so the dismiss listener does not unregister a second time.
 */
package com.raltaria.shitougameoptimize.utils;

import android.view.KeyEvent;
import android.view.View;

/**
 * 卸载消息弹框返回键监听
 */
final class PopupKeyListener implements View.OnKeyListener {

    final UserGameSelectPopup popup;

    PopupKeyListener(UserGameSelectPopup ppwGame) {
        this.popup = ppwGame;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Runs for both key down and key up, but the flag lets only the first call unregister.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (popup.receiverRegistered == true)) {
            popup.context.unregisterReceiver(popup.packageRemovedReceiver);

            popup.receiverRegistered = false;
        }

        // Returns false so the back key is not consumed and normal handling, such as closing the
        // popup, still happens.
        return false;
    }
}
