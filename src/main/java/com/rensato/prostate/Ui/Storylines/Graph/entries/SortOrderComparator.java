/*
 * Orders answers by ascending getOrder, returning the difference of the two orders;
 * EntryListUtils.sortedEntries uses it.
 */
package com.rensato.prostate.Ui.Storylines.Graph.entries;

import com.rensato.prostate.Sync.ContentProvider.entries.Answer;

import java.util.Comparator;

class SortOrderComparator implements Comparator<Answer> {
  @Override
  public int compare(Answer first, Answer second) {
    return first.getOrder() - second.getOrder();
  }
}
