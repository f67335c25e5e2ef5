/*
 * Receives built storyline rows with objectives grouped by string key. It passes the grouping to
 * the fragment's collectObjectiveIds, then hands the rows to the adapter; with a null adapter the
 * ids are still collected but the rows are dropped.
 */
package com.rensato.prostate.Ui.Storylines;

import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Storylines.builder.ResultListener;
import com.rensato.prostate.Ui.Storylines.item.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class StorylinesDataListener implements ResultListener {
    final FiveDaysStorylinesFragment fragment;

    StorylinesDataListener(FiveDaysStorylinesFragment fiveDaysStorylinesFragment) {
        this.fragment = fiveDaysStorylinesFragment;
    }

    @Override
    public void onItemsLoaded(ArrayList<Row> arrayList, Map<String, List<Objective>> map) {
        this.fragment.collectObjectiveIds(map);
        if (this.fragment.storylineAdapter != null) {
            this.fragment.storylineAdapter.setItems(arrayList);
        }
    }
}
