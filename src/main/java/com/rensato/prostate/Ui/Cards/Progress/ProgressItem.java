/*
 * A progress row built from an entry record and an objective log. The record supplies the title
 * and amount, the log supplies the identity that equals uses, and the date text sets the sort
 * order.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import java.util.Date;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.progress.DateFormatter;

public class ProgressItem implements Comparable<ProgressItem> {

    private String dateText;
    private Entry record;
    private Objective log;

    @Override
    public int compareTo(ProgressItem progressItem) {
        // A null argument compares as equal instead of throwing.
        if (progressItem == null) return 0;
        // A missing or empty date orders that item first.
        if (dateText == null || dateText.equals("")) {
            return (progressItem.getDateText() == null || progressItem.getDateText().equals("")) ? 0 : -1;
        }
        if (progressItem.getDateText() == null || progressItem.getDateText().equals("")) {
            return 1;
        }
        // Both dates are non-empty at this point; they are parsed through DateFormatter and
        // ordered by epoch milliseconds, earliest first.
        Date thisDate = DateFormatter.parseDate(dateText);
        Date otherDate = DateFormatter.parseDate(progressItem.getDateText());
        return Long.compare(thisDate.getTime(), otherDate.getTime());
    }

    public Entry getRecord() {
        return record;
    }

    public String getTitle() {
        return record.getText();
    }

    public double getAmount() {
        return record.getValue();
    }

    public String getDateText() {
        return dateText;
    }

    public Objective getLog() {
        return log;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when their logs share a remote id, whatever their records or dates
        // are.
        return o instanceof ProgressItem && ((ProgressItem) o).getLogId() == this.getLogId();
    }

    public long getLogId() {
        return log.getRemoteId();
    }
}
