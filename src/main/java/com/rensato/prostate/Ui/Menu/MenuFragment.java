/*
 * Builds the grid menu as a fragment. Menu items come from parallel resource arrays plus optional
 * synced items read as JSON from shared preferences, and they are rendered as rows of
 * MenuItemButton views inside a vertical LinearLayout. onCreate registers a MenuReceiver and
 * queues a request through a RoboSpice SpiceManager, which is started in onStart and stopped in
 * onStop. Broadcasts then drive reloadMenu, refreshUnreadCount and resetAll. onCreateView must
 * create the container before onActivityCreated calls reloadMenu, because renderMenu adds rows to
 * it.
 */
package com.rensato.prostate.Ui.Menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.requests.ConfigInfoRequest;
import com.rensato.prostate.Sync.Notification.requests.MenuRequest;
import com.rensato.prostate.Sync.Notification.requests.MenuSaveListener;
import com.rensato.prostate.Sync.Notification.requests.ThemeSyncListener;
import com.rensato.prostate.model.Choice;
import com.rensato.prostate.model.Conversation;
import com.rensato.prostate.model.ConversationList;
import com.octo.android.robospice.Jackson2GoogleHttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuFragment extends Fragment
{
    /**
     * Built-in items use the two-argument constructor and leave iconFont null, which makes
     * MenuItemButton show the drawable iconId. Synced items use the no-argument constructor and
     * then get a font icon from IconFont.getIcon.
     */
    public class MenuItem implements Serializable {

        public String name;
        public String actionType;
        /**
         * Set as the button's view tag, which refreshUnreadCount uses to find the messages button.
         */
        public String extra;
        public IconFont iconFont;
        public int iconId;
        public int menuId;

        public MenuItem() {
            iconFont = new IconFont();
        }

        public MenuItem(String name, int iconId) {
            this.name = name;
            this.iconId = iconId;
        }
    }

    protected SpiceManager spiceManager =
            new SpiceManager(Jackson2GoogleHttpClientSpiceService.class);
    private int selectedItem = -1;
    /**
     * The last unread total computed by refreshUnreadCount.
     */
    private int conversationsUnread = 0;
    private LinearLayout menuContainer;
    private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
    private BroadcastReceiver receiver;

    /**
     * Returns false, so onCreate never calls requestMenuExtras.
     */
    private boolean isExtrasSyncEnabled() {
        return false;
    }

    private void loadMenuItems() {
        menuItems.clear();

        // These five arrays are read in parallel by index i, so each must have at least as many
        // entries as menu_item_names.
        String[] menuStrings = getResources().getStringArray(R.array.menu_item_names);
        TypedArray menuIcons = getResources().obtainTypedArray(R.array.menu_item_images);
        TypedArray menuIds = getResources().obtainTypedArray(R.array.menu_item_ids);
        String[] menuActions = getResources().getStringArray(R.array.menu_item_actions);
        String[] menuExtras = getResources().getStringArray(R.array.menu_item_extras);

        int menuId = 0;
        for (int i = 0; i < menuStrings.length; i++) {
            String name = menuStrings[i];
            // A missing resource at index i gives -1 for the icon or the id.
            int iconId = menuIcons.getResourceId(i, -1);
            menuId = menuIds.getResourceId(i, -1);

            MenuItem mi = new MenuItem(name, iconId);
            mi.actionType = menuActions[i];
            mi.extra = menuExtras[i];
            mi.menuId = menuId;
            menuItems.add(mi);
        }

        menuIcons.recycle();
        menuIds.recycle();

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.menu_shared_pref), Context.MODE_PRIVATE);
        Gson gson = new Gson();

        // An absent key gives null, and the synced items are skipped.
        String jsonContentRemote = sharedPreferences.getString(getString(R.string.menu_shared_pref_json), null);
        if (jsonContentRemote != null) {
            Choice[] syncedMenuItems = gson.fromJson(jsonContentRemote, Choice[].class);
            // synced items go before the last built-in item
            for (int i = 0; i < syncedMenuItems.length; i++) {
                MenuItem mi = new MenuItem();
                mi.name = syncedMenuItems[i].label;
                // The extra is a URL prefix from resources followed by the synced item's position.
                mi.extra = getString(R.string.extra_menu_extra_url) + syncedMenuItems[i].position;
                mi.actionType = getString(R.string.menu_action_webview);
                // Ids are looked up by name using the loop index. getIdentifier returns 0 when no
                // menu_item_extra_<i> id exists.
                mi.menuId = getResources().getIdentifier("menu_item_extra_" + i, "id", getActivity().getPackageName());
                // An unknown icon value leaves glyph and fontPath null.
                mi.iconFont = IconFont.getIcon(getContext(), syncedMenuItems[i].value);

                // Each insert goes at size - 1. With built-ins [A, B, C] and synced [X, Y], the
                // list becomes [A, B, X, Y, C]. At least one built-in item is required; with none
                // the index is -1 and add throws.
                menuItems.add(menuItems.size() - 1, mi);
            }
        }
    }

    private void renderMenu() {
        // Returns without rendering when the fragment has no activity.
        if (getActivity() == null) {
            return;
        }

        // Rebuilding from an empty container keeps repeated reloadMenu calls from stacking
        // duplicate rows.
        menuContainer.removeAllViews();

        int menuItemsNumber = getResources().getInteger(R.integer.menu_item_number);
        LinearLayout rowContainer = null;
        for (int i = 0; i < menuItems.size(); i++) {
            // A new horizontal row starts every menuItemsNumber items; with 3 per row, 7 items
            // render as rows of 3, 3 and 1.
            if (i % menuItemsNumber == 0) {
                rowContainer = new LinearLayout(getActivity());
                rowContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                rowContainer.setGravity(Gravity.CENTER);
                menuContainer.addView(rowContainer);
            }

            if (rowContainer != null) {
                MenuItem item = menuItems.get(i);

                MenuItemButton button = new MenuItemButton(getActivity());
                button.setTag(item.extra);
                button.setContent(item);
                button.setId(item.menuId);

                button.setOnClickListener(new MenuItemClickListener(this, item));

                rowContainer.addView(button);
            }
        }
    }

    private void requestConversations() {
        MenuRequest request = new MenuRequest();
        // Runs a MenuRequest under cache key "json", with a MenuSaveListener bound to the activity
        // handling the result.
        spiceManager.execute(request, "json", -1L, new MenuSaveListener(getActivity()));
    }

    private void requestMenuExtras() {
        ConfigInfoRequest request = new ConfigInfoRequest();
        spiceManager.execute(request, "json", -1L, new ThemeSyncListener(getActivity()));
    }

    private void resetConversations() {

    }

    private void resetExtras() {

    }

    /**
     * Reloads the data, then rebuilds the views. Called from onActivityCreated and when the
     * menu-extra broadcast arrives.
     */
    final void reloadMenu() {
        loadMenuItems();
        renderMenu();
    }

    final void refreshUnreadCount() {
        // Needs an attached activity, since it reads shared preferences through getActivity().
        SharedPreferences sharedPreferences =
                getActivity().getSharedPreferences(getString(R.string.conversations_shared_pref), Context.MODE_PRIVATE);

        String jsonContentRemote =
                sharedPreferences.getString(getString(R.string.conversations_shared_pref_json_remote), null);

        int unread = 0;
        if (jsonContentRemote != null) {
            Gson gson = new Gson();
            ConversationList conversations = gson.fromJson(jsonContentRemote, ConversationList.class);

            // Adds up each conversation's getLastActivity() value; for values 2, 0 and 3 the total
            // is 5.
            for (Conversation c : conversations) {
                unread += c.getLastActivity();
            }
        }

        conversationsUnread = unread;

        View rootView = getView();
        // The messages button is found by its tag, which renderMenu set to the item's extra. When
        // there is no view yet, only the stored count is updated.
        MenuItemButton messagesButton = rootView != null
                ? (MenuItemButton) rootView.findViewWithTag(getString(R.string.extra_messages))
                : null;
        if (messagesButton != null) {
            // A zero total passes an empty string, because setNotification(0) would show a "0"
            // badge.
            if (conversationsUnread != 0) {
                messagesButton.setNotification(conversationsUnread);
            } else {
                messagesButton.setNotification("");
            }
        }
    }

    private void registerReceiver() {
        String themeLoadedAction = getString(R.string.action_theme_loaded);
        String menuExtraLoadedAction = getString(R.string.action_menu_extra_loaded);

        // One filter covers the two sync-service actions plus the theme and menu-extra actions
        // read from resources.
        IntentFilter intentFilter = new IntentFilter("hs.scc.com.hs.NotificationSyncService.ACTION_CONVERSATIONS_SYNCED");
        intentFilter.addAction(themeLoadedAction);
        intentFilter.addAction(menuExtraLoadedAction);
        intentFilter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_SESSION_SYNCED");

        receiver = new MenuReceiver(this, themeLoadedAction, menuExtraLoadedAction);
        // Registered here in onCreate and unregistered in onDestroy, so the receiver covers the
        // fragment's whole lifetime.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        menuContainer = new LinearLayout(getActivity());
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        return menuContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so menuContainer exists by the time renderMenu uses it.
        reloadMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerReceiver();

        if (isExtrasSyncEnabled()) {
            requestMenuExtras();
        }
        // Queued here in onCreate, before onStart starts the spice manager.
        requestConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the manager only if it is not already running, since onStart can run many times
        // over the fragment's life.
        if (!spiceManager.isStarted()) {
            spiceManager.start(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
    }

    /**
     * Called when the session-synced broadcast arrives; runs the conversation reset before the
     * extras reset.
     */
    public void resetAll() {
        resetConversations();
        resetExtras();
    }
}
