/*
 * Broadcast receiver that sends sync and load broadcasts on to its MenuFragment. Conversation
 * syncs refresh the unread badge, menu-extra loads rebuild the menu, session syncs reset state,
 * and theme loads are ignored.
 */
package com.rensato.prostate.Ui.Menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MenuReceiver extends BroadcastReceiver {
    final MenuFragment fragment;
    final String themeLoadedAction;
    final String menuExtraLoadedAction;

    MenuReceiver(MenuFragment fragment, String themeLoadedAction, String menuExtraLoadedAction) {
        this.fragment = fragment;
        this.themeLoadedAction = themeLoadedAction;
        this.menuExtraLoadedAction = menuExtraLoadedAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each comparison calls equals on a known non-null string, so a null action matches no
        // branch.
        String action = intent.getAction();

        if ("hs.scc.com.hs.NotificationSyncService.ACTION_CONVERSATIONS_SYNCED".equals(action)) {
            fragment.refreshUnreadCount();
        } else if (themeLoadedAction.equals(action)) {
            // a loaded theme needs no menu update
        } else if (menuExtraLoadedAction.equals(action)) {
            fragment.reloadMenu();
        } else if ("hs.scc.com.hs.NotificationSyncService.ACTION_SESSION_SYNCED".equals(action)) {
            fragment.resetAll();
        }
    }
}
