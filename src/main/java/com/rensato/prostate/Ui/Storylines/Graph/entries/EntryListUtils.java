package com.rensato.prostate.Ui.Storylines.Graph.entries;

import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.entry.MultipleChoiceEntry;
import com.rensato.prostate.entry.TextEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EntryListUtils
{
  /**
   * Matches case-insensitively and returns the index of the first match. Answers with null text
   * are skipped, and a null list or no match gives -1.
   */
  public static int indexOfNeutral(final List<Answer> list) {
    if (list == null) {
      return -1;
    }

    for (Answer answer : list) {
      final String text = answer.getAnswerText();
      if (text != null && text.toLowerCase().equals("neutral")) {
        return list.indexOf(answer);
      }
    }

    return -1;
  }

  public static Entry fillMeasurement(final Entry entry, final Answer answer) {
    final long objectiveRemoteId = answer.getObjectiveRemoteId();
    final long remoteId = answer.getRemoteId();

    final EntryAnswer entryAnswer = new EntryAnswer();
    entryAnswer.setObjectiveRemoteId(objectiveRemoteId);
    entryAnswer.setRemoteId(remoteId);

    entry.setObjectiveRemoteId(objectiveRemoteId);
    // Text holds the remote id as a decimal string and value holds the same id as a number, e.g.
    // remote id 42 gives text "42" and value 42. The passed entry is changed in place and
    // returned.
    entry.setText(String.valueOf(remoteId));
    entry.setValue(remoteId);
    entry.addAnswer(entryAnswer);

    return entry;
  }

  public static MultipleChoiceEntry toDoseRecord(final Answer answer) {
    final long objectiveRemoteId = answer.getObjectiveRemoteId();
    final long remoteId = answer.getRemoteId();

    final EntryAnswer a2 = new EntryAnswer();
    a2.setObjectiveRemoteId(objectiveRemoteId);
    a2.setRemoteId(remoteId);

    final MultipleChoiceEntry e = new MultipleChoiceEntry();
    e.setObjectiveRemoteId(objectiveRemoteId);
    e.setText(String.valueOf(remoteId));
    e.setValue(remoteId);
    e.addAnswer(a2);

    return e;
  }

  public static TextEntry createStorylineItem(final String text, final Objective objective) {
    TextEntry e = new TextEntry();
    e.setObjectiveRemoteId(objective.getRemoteId());
    e.setText(text);
    return e;
  }

  public static ArrayList<Answer> sortedEntries(Collection<Answer> c) {
    ArrayList<Answer> sorted = new ArrayList(c);
    final Comparator<Answer> comparator = new SortOrderComparator();
    Collections.sort(sorted, comparator);
    return sorted;
  }

  public static List<Answer> entriesAfterNeutral(Collection<Answer> entries, boolean includeNeutral) {
    ArrayList<Answer> sorted = new ArrayList<>(entries);
    int indexOfNeutral = indexOfNeutral(sorted);

    if (indexOfNeutral == -1) {
      return sorted;
    }

    int startIndex = indexOfNeutral;

    if (!includeNeutral) {
      startIndex++;
    }

    // The result is a view over the fresh copy, so the caller's collection is not touched. For
    // example, [a, neutral, b] gives [b], or [neutral, b] with includeNeutral.
    return sorted.subList(startIndex, sorted.size());
  }

  public static List<Answer> entriesBeforeNeutral(Collection<Answer> entries, boolean includeNeutral) {
    if (entries == null) {
      return new ArrayList<>();
    }

    List<Answer> sorted = new ArrayList<>(entries);

    int indexOfNeutral = indexOfNeutral(sorted);

    if (indexOfNeutral != -1) {
      int endIndex = indexOfNeutral;

      if (includeNeutral) {
        endIndex++;
      }

      sorted = sorted.subList(0, endIndex);
    }

    // Reversing puts the answer nearest neutral first: [a, b, neutral, c] with includeNeutral
    // gives [neutral, b, a]. With no neutral, the whole copy comes back reversed.
    Collections.reverse(sorted);
    return sorted;
  }
}
