/*
 * Picks KeyedProgressItem entries out of a mixed list of progress sections and groups them by key.
 * The key -1 marks an item with no key, which findKeyless returns, while indexByKey maps every
 * other key to its item.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyedProgressItem extends ProgressSection {

    private int key;

    /**
     * Keeps scanning after a match, so with several keyless items the last one in list order is
     * returned; with none it returns null.
     */
    public static KeyedProgressItem findKeyless(List<ProgressSection> progressSections) {
        KeyedProgressItem keylessItem = null;
        for (ProgressSection section : progressSections) {
            if (section instanceof KeyedProgressItem) {
                KeyedProgressItem keyedItem = (KeyedProgressItem) section;
                if (keyedItem.getKey() == -1) {
                    keylessItem = keyedItem;
                }
            }
        }
        return keylessItem;
    }

    public static Map<Integer, KeyedProgressItem> indexByKey(List<ProgressSection> progressSections) {
        List<KeyedProgressItem> keyedProgressItems = new ArrayList<>();
        for (ProgressSection section : progressSections) {
            if (section instanceof KeyedProgressItem) {
                KeyedProgressItem keyed = (KeyedProgressItem) section;
                if (keyed.getKey() != -1) {
                    keyedProgressItems.add(keyed);
                }
            }
        }
        // Duplicate keys collapse here: a later item overwrites an earlier one that has the same
        // key.
        Map<Integer, KeyedProgressItem> map = new HashMap<>();
        for (KeyedProgressItem keyedProgressItem : keyedProgressItems) {
            map.put(keyedProgressItem.getKey(), keyedProgressItem);
        }
        return map;
    }

    public int getKey() {
        return key;
    }
}
