/*
 * Turns progress sections into a flat list of header and entry rows for a RecyclerView. setContent
 * stores the sections and an answer lookup by id, then buildRows emits keyed medication groups in
 * ascending key order, the section titled Symptom Tracker, every Daily Mood or Daily Moods
 * section, and finally the keyless medication section. Mood rows take their text from the answer
 * map and check whether the answer comes before the neutral one. The view shifts itself up by its
 * own height on first layout and passes taps to ProgressListViewClickListener.
 */
package com.rensato.prostate.Ui.Cards.Progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Ui.Cards.CardUtils;
import com.rensato.prostate.Ui.Storylines.Graph.entries.EntryListUtils;
import com.rensato.prostate.entry.MedicationEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ProgressListView extends RelativeLayout {
    private RecyclerView recyclerView;
    private View emptyView;

    private boolean loaded = false;

    private boolean needsLayoutShift = true;

    private List<ProgressSection> groups;
    private Map<Long, Answer> contentById;
    private ProgressListAdapter adapter;

    ProgressListListener listener;

    public ProgressListView(Context context) {
        super(context);
        setupViews();
    }

    public ProgressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * Returns the first section whose title equals groupName exactly, or null when none does.
     */
    private ProgressSection findGroup(List<ProgressSection> groups, String groupName) {
        for(ProgressSection group: groups) {
            if(group.getTitle().equals(groupName)) {
                return group;
            }
        }

        return null;
    }

    public enum RowType {
        MEDICATION_HEADER, HEADER, MEDICATION, SYMPTOM, MOOD;
    }

    /**
     * Row model shared by every RowType; each builder fills only the fields its row type uses, so
     * symptom rows leave medication null and keyed medication rows leave dateText null.
     */
    public class ProgressListItem {
        public RowType type;
        public String title;
        public String detail;
        public int groupKey;
        public MedicationEntry.MedicationStatus medication;
        public int symptomValue;
        public boolean beforeMarker;
        public String dateText;
        public int colorRes;
    }

    private List<ProgressListItem> buildRows(List<ProgressSection> groups) {
        Map<Integer, KeyedProgressItem> medications = KeyedProgressItem.indexByKey(groups);
        List<ProgressListItem> items = new ArrayList<ProgressListItem>();

        // Copies the keys into a list and sorts them so medication groups appear in ascending key
        // order, e.g. keys 3, 1, 2 emit groups 1, 2, 3.
        List<Integer> keys = new ArrayList<Integer>(medications.keySet());

        Collections.sort(keys);

        for(int key : keys) {
            ProgressSection group = medications.get(key);
            ProgressListItem headerItem = new ProgressListItem();
            headerItem.type = RowType.MEDICATION_HEADER;
            headerItem.title = getResources().getString(R.string.medication);
            headerItem.groupKey = key;
            headerItem.colorRes = R.color.tool_color_3;

            items.add(headerItem);

            List<ProgressItem> medicationItems = group.getItems();
            // Sorts the list returned by getItems in place by the items' natural order.
            Collections.sort(medicationItems);

            for(ProgressItem item : medicationItems) {
                ProgressListItem i = new ProgressListItem();
                i.type = RowType.MEDICATION;
                i.title = item.getLog().getDisplayName();
                i.detail = item.getTitle();
                // Every item in a keyed group must be a MedicationProgressItem; its slot becomes
                // the row's groupKey, while the header carries the group key.
                i.medication = ((MedicationProgressItem) item).getStatus();
                i.groupKey = ((MedicationProgressItem) item).getSlot();

                items.add(i);
            }
        }

        ProgressSection symptoms = findGroup(groups, "Symptom Tracker");

        if(symptoms != null) {
            ProgressListItem section = new ProgressListItem();
            section.type = RowType.HEADER;
            section.colorRes = R.color.tool_color_2;
            section.title = getResources().getString(R.string.symptom);

            items.add(section);

            List<ProgressItem> symptomItems = symptoms.getItems();
            Collections.sort(symptomItems);

            for(ProgressItem item : symptomItems) {
                ProgressListItem i = new ProgressListItem();
                i.type = RowType.SYMPTOM;
                i.symptomValue = (int) item.getAmount();
                // Falls back to the log's name when it has no display name.
                i.title = item.getLog().getDisplayName() == null ? item.getLog().getName() : item.getLog().getDisplayName();
                i.dateText = CardUtils.formatCardDate(item.getDateText(), getContext());

                items.add(i);
            }
        }

        for(ProgressSection group : groups) {
            // Both titles are accepted, and each matching section gets its own Mood header.
            if(group.getTitle().equals("Daily Mood") || group.getTitle().equals("Daily Moods")) {
                ProgressListItem section = new ProgressListItem();
                section.type = RowType.HEADER;
                section.colorRes = R.color.tool_color_1;
                section.title = getResources().getString(R.string.mood);

                items.add(section);

                List<ProgressItem> moodItems = group.getItems();

                Collections.sort(moodItems);

                for(ProgressItem item : moodItems) {
                    ProgressListItem i = new ProgressListItem();
                    i.type = RowType.MOOD;
                    // The item's amount holds an answer id, cast to long to key contentById; the
                    // answer must be present there.
                    i.title = contentById.get((long)item.getAmount()).getAnswerText();
                    // Uses the remote id of the record's first answer, so each mood record needs
                    // at least one answer.
                    i.beforeMarker = isBeforeMarker(contentById.values(), (int) item.getRecord().getAnswers().get(0).getRemoteId());
                    i.dateText = CardUtils.formatCardDate(item.getDateText(), getContext());

                    items.add(i);
                }
            }
        }

        // Keyless medication items come last under their own header with groupKey -1, and unlike
        // keyed rows they carry a formatted date.
        ProgressSection all = KeyedProgressItem.findKeyless(groups);

        if(all != null) {
            List<ProgressItem> unknown = all.getItems();

            ProgressListItem section = new ProgressListItem();
            section.type = RowType.MEDICATION_HEADER;
            section.title = getResources().getString(R.string.medication);
            section.groupKey = -1;
            section.colorRes = R.color.tool_color_3;

            items.add(section);

            Collections.sort(unknown);

            for(ProgressItem item : unknown) {
                ProgressListItem i = new ProgressListItem();
                i.type = RowType.MEDICATION;
                i.title = item.getLog().getDisplayName();
                i.detail = item.getTitle();
                i.medication = ((MedicationProgressItem) item).getStatus();
                i.groupKey = -1;
                i.dateText = CardUtils.formatCardDate(item.getDateText(), getContext());

                items.add(i);
            }
        }

        return items;
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.progress_list_layout, this, true);

        emptyView = findViewById(R.id.emptyView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setBackgroundResource(android.R.color.white);

        setOnClickListener(new ProgressListViewClickListener(this));
    }

    /**
     * Sorts the answers with EntryListUtils, finds the neutral one and the last answer whose
     * remote id matches; the result is true only when both are found and the match sits before
     * neutral, e.g. sorted ids 5, 7, 9 with 7 neutral gives true for 5 and false for 9 or an
     * unknown id.
     */
    private boolean isBeforeMarker(Collection<Answer> answerCollection, int answer) {
        ArrayList<Answer> answers = EntryListUtils.sortedEntries(answerCollection);

        final int NEUTRAL_POSITION = EntryListUtils.indexOfNeutral(answers);

        boolean isBeforeMarker = false;
        int position = -1;

        for(int i = 0; i < answers.size(); i++) {
            if(answers.get(i).getRemoteId() == answer) {
                position = i;
            }
        }

        if(position != -1 && NEUTRAL_POSITION != -1 && position < NEUTRAL_POSITION) {
            isBeforeMarker = true;
        }

        return isBeforeMarker;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs once: after the first layout the view is moved up by its own height, e.g. a 400 px
        // tall list gets translationY -400, so it sits above its laid-out place until its
        // translation is changed.
        if(needsLayoutShift) {
            needsLayoutShift = false;
            setTranslationY(-getHeight());
        }
    }

    public void setContent(List<ProgressSection> groups, Map<Long, Answer> contentById) {
        // An empty section list or an empty answer map only shows the empty view and returns,
        // leaving any earlier adapter and stored content in place; the map is required even when
        // no mood section is present.
        if(groups.isEmpty() || contentById.isEmpty()) {
            emptyView.setVisibility(VISIBLE);
            return;
        }

        this.groups = groups;
        this.contentById = contentById;

        List<ProgressListItem> items = buildRows(this.groups);
        // Each call builds a new adapter and layout manager rather than updating the old ones.
        this.adapter = new ProgressListAdapter(items, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Hides the empty view left visible by an earlier empty call.
        if(emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(GONE);
        }
    }

    public void setListener(ProgressListListener listener) {
        this.listener = listener;
    }

    public interface ProgressListListener {
        public void onViewClicked();
    }
}
