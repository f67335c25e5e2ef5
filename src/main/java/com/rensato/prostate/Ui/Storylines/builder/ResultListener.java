/*
 * Receives a finished storyline load: the rows to display and the objectives grouped by key
 * string.
 */
package com.rensato.prostate.Ui.Storylines.builder;

import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Ui.Storylines.item.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ResultListener {
    void onItemsLoaded(ArrayList<Row> items, Map<String, List<Objective>> map);
}
