/*
 * Passes grid cell selections from the adapter to the grid view's listener, but only while a
 * listener is set and the view is enabled.
 */
package com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog;

class GridItemSelectListener implements GridOptionAdapter.OptionSelectListener {

    final DialogGridResponseView gridView;

    GridItemSelectListener(DialogGridResponseView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onItemSelected(int selectedIndex) {
        if (gridView.listener != null && gridView.enabled)
            gridView.listener.onItemSelected(selectedIndex);
    }
}
