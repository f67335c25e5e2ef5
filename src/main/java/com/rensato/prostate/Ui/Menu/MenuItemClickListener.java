/*
 * Click handler tied to one fragment and one menu item. On click it formats a label from the
 * item's name, using a string resource from the fragment's context.
 */
package com.rensato.prostate.Ui.Menu;

import android.view.View;

import com.rensato.prostate.R;

class MenuItemClickListener implements View.OnClickListener {
    final MenuFragment fragment;
    final MenuFragment.MenuItem item;

    MenuItemClickListener(MenuFragment fragment, MenuFragment.MenuItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // fragment.getContext() must be non-null here, so this runs correctly only while the
        // fragment is attached.
        String label =
                String.format(fragment.getContext().getString(R.string.analytics_menu_button_format),
                        item.name);

    }
}
