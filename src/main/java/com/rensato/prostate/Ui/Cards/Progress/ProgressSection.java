/*
 * Groups progress items under a quest, which supplies the section title.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import java.util.ArrayList;
import java.util.List;

import com.rensato.prostate.Sync.ContentProvider.entries.Quest;

public class ProgressSection {

    private Quest quest;
    private List<ProgressItem> items = new ArrayList<>();

    public List<ProgressItem> getItems() {
        // Returns the live list, so changes a caller makes alter the section.
        return items;
    }

    public String getTitle() {
        return quest.getTitle();
    }

}
