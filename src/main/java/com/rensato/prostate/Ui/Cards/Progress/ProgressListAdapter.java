/*
 * Binds a flat list of progress items to a RecyclerView using two row layouts, a section header
 * and an entry row. getItemViewType maps each item's row type to a view type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it from the item. Medication headers
 * get a reminder time or a no-reminder label appended. Entry rows get an icon, tint, detail text,
 * time and an optional number, each chosen by row type.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import hirondelle.date4j.DateTime;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.CardUtils;
import com.rensato.prostate.progress.CookieUtils;
import com.rensato.prostate.entry.MedicationEntry;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProgressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * These are the two view type codes: getItemViewType returns them and onCreateViewHolder
     * switches on them, so the two values must stay distinct.
     */
    private final int headerViewType = 1;
    private final int itemViewType = 2;
    private List<ProgressListView.ProgressListItem> items;

    public ProgressListAdapter(List<ProgressListView.ProgressListItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        ProgressListView.ProgressListItem item = items.get(position);
        ProgressListView.RowType rowType = item.type;
        // Both header kinds share one layout, and every other row type, including any not listed,
        // uses the entry layout.
        switch (rowType) {
            case MEDICATION_HEADER:
            case HEADER:
                return headerViewType;
            default:
                return itemViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case headerViewType:
                return new SectionHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_list_section_header, parent, false));
            default:
                return new ProgressItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgressListView.ProgressListItem item = items.get(position);
        String detailText = "";
        String timeText = "";
        if (holder instanceof SectionHeaderHolder) {
            SectionHeaderHolder headerHolder = (SectionHeaderHolder) holder;
            String title = item.title;
            if (item.type == ProgressListView.RowType.MEDICATION_HEADER) {
                // A groupKey of -1 means the group has no reminder; any other value is turned into
                // a clock time by formatTime.
                if (item.groupKey != -1) {
                    title += formatTime(item.groupKey);
                } else {
                    title += " " + context.getResources().getString(R.string.no_reminder);
                }
            }
            headerHolder.setTitle(title);
            headerHolder.setHeaderColor(item.colorRes);
        } else if (holder instanceof ProgressItemHolder) {
            ProgressItemHolder itemHolder = (ProgressItemHolder) holder;
            // These defaults mean no icon, no tint and no value, and row types missing from the
            // switch keep them.
            int iconRes = 0;
            int tintRes = -1;
            int valueText = -1;
            switch (item.type) {
                case SYMPTOM:
                    valueText = item.symptomValue;
                    detailText = item.title;
                    break;
                case MEDICATION:
                    if (item.medication == MedicationEntry.MedicationStatus.TAKEN) {
                        iconRes = R.drawable.taken_icon;
                        tintRes = R.color.medication_taken;
                        detailText = item.title;
                    } else {
                        iconRes = R.drawable.skipped_icon;
                        tintRes = R.color.medication_skip;
                        detailText = formatStatus(item.title, item.detail);
                    }
                    break;
                case MOOD:
                    // A neutral mood is found by comparing the lowercased title to a string
                    // resource; other moods pick their icon by beforeMarker.
                    if (item.title.toLowerCase().equals(context.getString(R.string.mood_neutral_lower_case))) {
                        iconRes = R.drawable.neutral_circle;
                    } else {
                        iconRes = item.beforeMarker ? R.drawable.mood_positive_circle : R.drawable.mood_negative_circle;
                    }
                    detailText = item.title;
                    break;
            }
            if (item.dateText != null) {
                timeText = item.dateText;
            }
            // Every view is set on each bind, even to empty values, because holders are recycled
            // and would otherwise keep a previous row's content.
            itemHolder.setTimeText(timeText);
            itemHolder.setDetailText(detailText);
            itemHolder.setIconResource(iconRes);
            itemHolder.setIconTint(tintRes);
            // Only symptom rows set valueText, so every other row clears the value view.
            if (valueText != -1) {
                itemHolder.setValueText(String.valueOf(valueText));
                itemHolder.setValueColor(CardUtils.getMedicationColor(valueText, 10, true, context));
            } else {
                itemHolder.setValueText("");
            }
        }
    }

    /**
     * With no reason the title is shown alone; otherwise the title and reason fill the
     * medication_status_format string, in that order.
     */
    private String formatStatus(String skipped, String reason) {
        String status = skipped;
        if (reason != null) status = String.format(context.getResources().getString(R.string.medication_status_format), skipped, reason);
        return status;
    }

    private String formatTime(int cookie) {
        // The key is turned into a string and parsed by CookieUtils. Only its hour and minute are
        // used, set on today's date so that the format pattern can render them.
        DateTime cookieData = CookieUtils.parseFeetInches(String.valueOf(cookie));
        Date date = new Date();
        date.setHours(cookieData.getHour());
        date.setMinutes(cookieData.getMinute());
        String format = context.getResources().getString(R.string.card_time_format);
        String time = new SimpleDateFormat(format, Locale.getDefault()).format(date);
        // The leading space separates the time from the header title it is appended to.
        return " " + time;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
