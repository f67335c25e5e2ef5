/*
 * Assembles the flat list of rows a storylines screen shows: a mood header and mood row,
 * medication sections grouped by reminder time, an optional "other medication" block, daily
 * symptoms and vitals, in that order. buildStorylines first loads per-objective, per-day entry
 * lists through loadMoodMap, then each section builder looks up its objectives by type string and
 * pulls that objective's day slots from the same map. The mood section needs the mood quest, its
 * multiple-choice and text objectives and their answers; if any is missing, no list is built at
 * all. advanceCounter hands loading to a LoadRunnable on a static executor that all instances
 * share, and notifyListener passes finished rows to the listener.
 */
package com.rensato.prostate.Ui.Storylines.builder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderCollection;
import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderGroup;
import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderMap;
import com.rensato.prostate.Sync.ContentProvider.tables.reminders.ReminderQuery;
import com.rensato.prostate.Ui.CalendarEntryFragment;
import com.rensato.prostate.Ui.Cards.CardUtils;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewUtils;
import com.rensato.prostate.Ui.Storylines.MoodItem;
import com.rensato.prostate.Ui.Storylines.MoodView;
import com.rensato.prostate.Ui.Storylines.StorylinesData;
import com.rensato.prostate.Ui.Storylines.Graph.entries.EntryListUtils;
import com.rensato.prostate.Ui.Storylines.item.ArchivedMedicationHeader;
import com.rensato.prostate.Ui.Storylines.item.ArchivedMedicationList;
import com.rensato.prostate.Ui.Storylines.item.ArchivedTitle;
import com.rensato.prostate.Ui.Storylines.item.HeaderRow;
import com.rensato.prostate.Ui.Storylines.item.InvitationRow;
import com.rensato.prostate.Ui.Storylines.item.MedicationRow;
import com.rensato.prostate.Ui.Storylines.item.MoodRow;
import com.rensato.prostate.Ui.Storylines.item.OtherMedicationHeaderRow;
import com.rensato.prostate.Ui.Storylines.item.Row;
import com.rensato.prostate.Ui.Storylines.item.SymptomRow;
import com.rensato.prostate.Ui.Storylines.item.TitleRow;
import com.rensato.prostate.Ui.Storylines.item.ViewMoreRow;
import com.rensato.prostate.Ui.Storylines.item.VitalRow;
import com.rensato.prostate.entry.MedicationEntry;
import com.rensato.prostate.progress.UnitConverter;
import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class StorylinesBuilder {
    /**
     * Cycles through 0..29 in advanceCounter; each value is passed to the LoadRunnable it
     * schedules.
     */
    int counter;

    /**
     * Static, so every builder instance shares the same five core threads for background loads.
     */
    static private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5);

    /**
     * Creates a handler to use with the main looper
     */
    static private final Looper mainLooper = Looper.getMainLooper();
    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread.
     */
    static final Handler mainHandler = new Handler(mainLooper);

    private final Context context;
    /**
     * windowDays is also the slot count for the medication and symptom sections, while the mood
     * and vitals sections use the column count from CalendarEntryFragment.
     */
    private int windowDays;
    private int windowOffset;
    private final ResultListener listener;

    /**
     * windowDays and windowOffset set the span of days loaded for entries: windowDays days, ending
     * windowOffset days before today.
     */
    public StorylinesBuilder(ResultListener listener,
                             Context context,
                             int windowDays,
                             int windowOffset) {
        this.context      = context;
        this.windowDays   = windowDays;
        this.windowOffset = windowOffset;
        this.listener     = listener;
    }

    // TAGS: Medications
    // Build sections for dailyMedications (no header row added by this method)
    // For each ReminderMap that has a name (reminder-time), create a header row
    // and then append all the per-group rows (quest titles + ArchivedMedicationList) underneath it.
    private static List<Row> buildMedicationGroups(
            Context ctx,
            ReminderCollection dailyMedications,
            Map<String, List<Objective>> objectives,
            Map<Long, List<List<Entry>>> moodMap,
            int dayCount) {

        List<Row> result = new ArrayList<>();
        // A null collection yields null rather than an empty list; the caller checks for both.
        if (dailyMedications == null) return null;

        String medString = ctx.getString(R.string.storylines_medication_objective);
        // May be null when no medication objectives exist; findBucketsForCategory then gives empty
        // slots for every group.
        List<Objective> medList = objectives.get(medString);

        for (ReminderMap map : dailyMedications) {
            // Maps without a name are skipped here and handled once, after the loop, so the
            // unnamed time-of-day section always comes last.
            if (map.getName() != null) {
                List<Row> sectionRows = buildSectionGroup(map, medList, moodMap, dayCount);
                if (sectionRows != null) {
                    result.addAll(sectionRows);
                }
            }
        }

        // handle special section for "null" time-of-day
        ReminderMap nullMap = dailyMedications.getOrCreate(null);
        // The unnamed section is added only when it holds at least one group.
        if (nullMap != null && nullMap.size() > 0) {
            List<Row> sectionRows = buildSectionGroup(nullMap, medList, moodMap, dayCount);
            if (sectionRows != null) {
                result.addAll(sectionRows);
            }
        }

        return result;
    }

    /**
     * The header row is always added, so the returned list is never empty even when there are no
     * symptoms or invitation.
     */
    private static List<Row> buildDailySymptomSections(Context ctx,
                                                       Map<String, List<Objective>> objectives,
                                                       Map<Long, List<List<Entry>>> moodMap,
                                                       int dayCount) {

        List<Row> result = new ArrayList<>();

        String headerText = ctx.getString(R.string.storylines_daily_symptoms_header);
        result.add(new HeaderRow(headerText, R.color.tool_color_2));

        String sliderStr = ctx.getString(R.string.storylines_slider_objective);
        String symptomStr = ctx.getString(R.string.storylines_symptom_objective);
        String addSymptomStr = ctx.getString(R.string.storylines_add_symptom_objective);

        List<Objective> sliderList = objectives.get(sliderStr);
        List<Objective> symptomList = objectives.get(symptomStr);
        List<Objective> addSymptomList = objectives.get(addSymptomStr);

        List<Objective> itemList = new ArrayList<>();

        // Every symptom objective is shown, followed by the sliders that share the first symptom's
        // quest.
        if (symptomList != null) {
            itemList.addAll(symptomList);
        }

        Long symptomId = firstEntryId(symptomList);
        // Keeps only sliders whose quest remote id equals that of the first non-null symptom; e.g.
        // with the symptom in quest 7 and sliders in quests 7 and 9, only the quest-7 slider is
        // kept.
        List<Objective> slightlyBetterList = filterByEntryId(sliderList, symptomId);
        if (slightlyBetterList != null) {
            itemList.addAll(slightlyBetterList);
        }

        boolean haveSymptomList = symptomList != null && !symptomList.isEmpty();
        boolean haveItemList = !itemList.isEmpty();
        boolean haveAddSymptomList = addSymptomList != null && !addSymptomList.isEmpty();

        // When symptomList is empty, symptomId is null and no sliders are kept, so the else branch
        // below can only run when symptoms exist.
        if (!haveSymptomList && haveAddSymptomList) {
            Objective item = addSymptomList.get(0);
            if (item != null) {
                String invitation = ctx.getString(R.string.storylines_invitation_type_symptoms);
                result.add(new InvitationRow(invitation, item));
            }
        } else if (haveItemList) {
            for (Objective detail : itemList) {
                // describeEntry returns a slider's description or a symptom's detail name, so the
                // title and the SymptomRow both get that text.
                String head = describeEntry(ctx, detail);
                result.add(new TitleRow(head));
                // Falls back to fresh empty slots when the objective has no stored entries, so a
                // SymptomRow always receives a slot list.
                List<List<Entry>> moodEntries = resolveMoodBuckets(detail, moodMap, dayCount);
                result.add(new SymptomRow(detail, head, moodEntries));
            }
        }
        return result;
    }

    /**
     * Builds the vital-signs storyline section.
     */
    private static List<Row> buildVitalSections(Context ctx,
                                                Map<String, List<Objective>> objectives,
                                                Map<Long, List<List<Entry>>> moodMap,
                                                int dayCount,
                                                Map<Long, Entry> vitalsMap) {
        List<Row> result = new ArrayList<>();

        String headerText = ctx.getString(R.string.storylines_daily_vitals_header);
        result.add(new HeaderRow(headerText, R.color.tool_color_1));

        String vitalStr    = ctx.getString(R.string.storylines_vital_objective);
        String addVitalStr = ctx.getString(R.string.storylines_add_vital_objective);

        List<Objective> vitalList    = objectives.get(vitalStr);
        List<Objective> addVitalList = objectives.get(addVitalStr);

        boolean haveVitalList    = vitalList != null && !vitalList.isEmpty();
        boolean haveAddVitalList = addVitalList != null && !addVitalList.isEmpty();

        // The invitation replaces the vitals rows only when no vital objective exists yet but an
        // add-vital objective does.
        if (!haveVitalList && haveAddVitalList) {
            Objective invite = addVitalList.get(0);
            if (invite != null) {
                String invitation = ctx.getString(R.string.storylines_invitation_type_vital);
                result.add(new InvitationRow(invitation, invite));
            }
        } else if (haveVitalList) {
            // This local counter is separate from the counter field; shade is true for the 1st,
            // 3rd, 5th vital and so on.
            int counter = 0; // alternates the shade flag per vital

            for (Objective vital : vitalList) {
                List<List<Entry>> values = resolveMoodBuckets(vital, moodMap, dayCount);

                boolean shade = (counter % 2) == 0;

                String vitalName = vital.getDetailName();
                result.add(new TitleRow(vitalName));

                UnitConverter.Unit unit = null;
                // vitalsMap holds the latest entry per vital objective, keyed on remote id, from
                // StorylinesData.mapLatestEntriesByObjective.
                Entry latest = vitalsMap.get(vital.getRemoteId());
                if (latest != null) {
                    String orig = latest.getOriginalUnit();
                    if (orig != null && !orig.isEmpty()) {
                        // The stored unit code is upper-cased before lookup; with no latest entry
                        // or an empty code the row gets a null unit.
                        unit = UnitConverter.Unit.fromCode(orig.toUpperCase());
                    }
                }

                result.add(new VitalRow(vital, shade, unit, values));
                counter++;
            }
        }

        // the view-more row is always added
        result.add(new ViewMoreRow());

        return result;
    }

    /**
     * Rows built here use the archived header, title and list types, unlike
     * buildMedicationSection.
     */
    private static List<Row> buildSectionGroup(ReminderMap section,
                                               List<Objective> items,
                                               Map<Long, List<List<Entry>>> moodMap,
                                               int dayCount) {
        String key = section.getName();

        List<Row> result = new ArrayList<>();

        // header for this time-of-day section
        String head = ReminderMap.formatTime(key);
        result.add(new ArchivedMedicationHeader(head));

        return appendSectionRows(section, items, moodMap, dayCount, key, result);
    }

    /**
     * Adds to the caller's list and returns that same list.
     */
    private static List<Row> appendSectionRows(ReminderMap section,
                                               List<Objective> items,
                                               Map<Long, List<List<Entry>>> moodMap,
                                               int dayCount,
                                               String key,
                                               List<Row> result) {
        // for each group (quest) in this section, add the quest title row
        for (ReminderGroup group : section) {
            // Each group gets a title row and then a list row whose day slots hold only entries
            // recorded for this group's quest at this section's time.
            String title = group.getLabel();
            result.add(new ArchivedTitle(title));

            List<List<MedicationEntry>> medBuckets = findBucketsForCategory(items,
                    group, moodMap, dayCount, key);

            if (medBuckets != null) {
                result.add(new ArchivedMedicationList(medBuckets, group, key));
            }
        }
        return result;
    }

    /**
     * Gets the per-day slots for one objective: the stored list for its remote id when present and
     * non-empty, otherwise new empty slots of length dayCount.
     */
    private static List<List<Entry>> resolveMoodBuckets(Objective detail,
                                                        Map<Long, List<List<Entry>>> entryMap,
                                                        int dayCount) {
        if (detail == null) {
            return StorylinesData.createSlotLists(dayCount);
        }

        long detailId = detail.getRemoteId();

        if (entryMap.containsKey(detailId)) {
            // A stored list is returned as-is, not copied, and may differ in size from dayCount.
            List<List<Entry>> entries = entryMap.get(detailId);

            if (entries == null || entries.isEmpty()) {
                entries = StorylinesData.createSlotLists(dayCount);
            }

            return entries;
        }

        // nothing matched
        return StorylinesData.createSlotLists(dayCount);
    }

    /**
     * Collects the entries of an objective per slot, keeping only those
     * that match the given reminder time.
     */
    private static List<List<MedicationEntry>> collectLinkedBuckets(Objective element,
                                                                    Map<Long, List<List<Entry>>> moodMap,
                                                                    int dayCount,
                                                                    String reminderTime) {
        // The stored slot list for this objective must hold at least dayCount days, because
        // get(day) is called for every day below dayCount.
        long detailId = element.getRemoteId();
        List<List<MedicationEntry>> buckets = StorylinesData.createSlotLists(dayCount);
        List<List<Entry>> weeklyEntries = moodMap.get(detailId);

        if (weeklyEntries != null) {
            // Output slots line up with input slots by day index; entries whose reminder time does
            // not match this section are left out.
            for (int day = 0; day < dayCount; day++) {
                List<Entry> rawForCard = weeklyEntries.get(day);
                List<MedicationEntry> bucket = buckets.get(day);

                if (rawForCard != null && !rawForCard.isEmpty()) {
                    for (Entry entry : rawForCard) {
                        if (!matchesCategory(entry, reminderTime)) continue;
                        bucket.add(new MedicationEntry(entry));
                    }
                }
            }
        }
        return buckets;
    }

    /**
     * Uses the first objective whose remote id equals the group's quest id; if the group has no
     * quest id, or nothing matches, every day slot is empty.
     */
    private static List<List<MedicationEntry>> findBucketsForCategory(List<Objective> details,
                                                                      ReminderGroup category,
                                                                      Map<Long, List<List<Entry>>> moodMap,
                                                                      int dayCount,
                                                                      String reminderTime) {
        Long reminderQuest = category.getQuestId();
        // A null objective list also yields empty slots, so callers always get one list per day.
        if (details == null) return StorylinesData.createSlotLists(dayCount);
        for (Objective detail : details) {
            long detailId = detail.getRemoteId();
            if (reminderQuest != null && reminderQuest.equals(detailId)) {
                return collectLinkedBuckets(detail, moodMap, dayCount, reminderTime);
            }
        }
        return StorylinesData.createSlotLists(dayCount);
    }

    private static boolean matchesCategory(Entry entry, String time) {
        String reminder = entry.getReminderTime();
        // if both are null the entry is not linked to any category
        if (time == null && reminder == null) return true;

        // get the reminder time minutes and make a time-of-day version
        int valueMinutes = CardUtils.getMinuteOfDay(reminder);
        // A negative minute of day means the reminder time could not be used, so the entry matches
        // no section.
        if (valueMinutes < 0) {
            return false;
        }

        String reminderString = String.valueOf(valueMinutes);
        // String.valueOf never returns null, so this only rejects the unnamed section for an entry
        // that has a reminder time.
        if (time == null || reminderString == null) {
            return false;
        }

        // match reminder time with this key
        return time.equals(reminderString);
    }

    /**
     * True when the entry's value equals the remote id of any answer in the list; a null list or
     * entry never matches.
     */
    private static boolean matchesAnyLink(Entry entry, List<Answer> links) {
        if (links == null || entry == null) {
            return false;
        }

        for (Answer link : links) {
            if (isLinkedEntry(entry, link)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first objective whose quest remote id equals the quest's remote id, or null.
     */
    private Objective findMatchingItem(Quest quest,
                                       List<Objective> items) {
        if (quest == null || items == null) {
            return null;
        }

        long questId = quest.getRemoteId();
        for (Objective item : items) {
            if (item.getQuestRemoteId() == questId) {
                return item;
            }
        }

        return null;
    }

    /**
     * Narrows the objectives to the given type string, then picks the one belonging to the quest.
     */
    private Objective findItemForObjective(String type,
                                           Context context,
                                           Map<String, List<Objective>> objectives,
                                           Quest quest) {
        if (objectives == null || quest == null || context == null) return null;

        List<Objective> items = objectives.get(type);
        return findMatchingItem(quest, items);
    }

    /**
     * Type names are compared case-insensitively; objectives that are neither sliders nor symptoms
     * give a null title.
     */
    private static String describeEntry(Context context, Objective detail) {
        String slidersType = context.getString(R.string.storylines_slider_objective);
        String symptomString = context.getString(R.string.storylines_symptom_objective);
        String detailType = detail.getType();
        if (detailType != null && detailType.equalsIgnoreCase(slidersType)) return detail.getDescription();
        if (detailType != null && detailType.equalsIgnoreCase(symptomString)) return detail.getDetailName();
        return null;
    }

    /**
     * Builds the medication storyline block, one section per reminder time,
     * or an invitation when no medication has been added yet.
     */
    private static List<Row> buildMedicationRows(Context ctx,
                                                 ReminderCollection dailyMedications,
                                                 Map<String, List<Objective>> objectives,
                                                 Map<Long, List<List<Entry>>> moodMap,
                                                 int dayCount) {

        List<Row> result = new ArrayList<>();
        if (dailyMedications == null) return null;

        String medString = ctx.getString(R.string.storylines_medication_objective);
        String addString = ctx.getString(R.string.storylines_add_medication_objective);
        List<Objective> medList = objectives.get(medString);
        List<Objective> addMedList = objectives.get(addString);

        boolean haveAddMedList = addMedList != null && !addMedList.isEmpty();
        boolean haveMedList = medList != null && !medList.isEmpty();

        // The invitation is shown only when an add-medication objective exists and no medication
        // objective does; if neither exists, the time sections below are still built.
        if (haveAddMedList && !haveMedList) {
            String headerText = ctx.getString(R.string.storylines_daily_medication_invitation);
            // add header and invitation
            result.add(new HeaderRow(headerText, R.color.tool_color_3));
            Objective item = addMedList.get(0);
            if (item != null) {
                String invitation = ctx.getString(R.string.storylines_invitation_type_medication);
                result.add(new InvitationRow(invitation, item));
            }

            // if we add the invitation then we get out of here
            return result;
        }

        // Same ordering as buildMedicationGroups: named reminder times first, then the unnamed
        // section, but with HeaderRow, TitleRow and MedicationRow rows.
        for (ReminderMap section : dailyMedications) {
            if (section.getName() != null) {
                List<Row> sectionRows = buildMedicationSection(section, medList, moodMap, dayCount);
                if (sectionRows != null) {
                    result.addAll(sectionRows);
                }
            }
        }

        // handle special section for "null" time-of-day
        ReminderMap nullGroup = dailyMedications.getOrCreate(null);
        if (nullGroup != null && nullGroup.size() > 0) {
            List<Row> nullGroupRows = buildMedicationSection(nullGroup, medList, moodMap, dayCount);
            if (nullGroupRows != null) {
                result.addAll(nullGroupRows);
            }
        }

        return result;
    }

    /**
     * Header text is the formatted reminder time, colored tool_color_3 like the medication
     * invitation header.
     */
    private static List<Row> buildMedicationSection(ReminderMap section,
                                                    List<Objective> items,
                                                    Map<Long, List<List<Entry>>> moodMap,
                                                    int dayCount) {
        String key = section.getName();
        List<Row> result = new ArrayList<>();

        // header for this time-of-day section
        String headerText = ReminderMap.formatTime(key);
        result.add(new HeaderRow(headerText, R.color.tool_color_3));

        return appendMedicationRows(section, items, moodMap, dayCount, key, result);
    }

    /**
     * Adds to the caller's list and returns it; each group gets a title row and a MedicationRow
     * with its matching day slots.
     */
    private static List<Row> appendMedicationRows(ReminderMap section,
                                                  List<Objective> items,
                                                  Map<Long, List<List<Entry>>> moodMap,
                                                  int dayCount,
                                                  String key,
                                                  List<Row> result) {
        // for each group (quest) in this section, add the quest title row
        for (ReminderGroup group : section) {
            String title = group.getLabel();
            result.add(new TitleRow(title));

            List<List<MedicationEntry>> medBuckets = findBucketsForCategory(items,
                    group, moodMap, dayCount, key);

            if (medBuckets != null) {
                result.add(new MedicationRow(medBuckets, group, key));
            }
        }
        return result;
    }

    /**
     * Returns the quest remote id of the first non-null objective, not its own id; null for a null
     * or empty list.
     */
    private static Long firstEntryId(List<Objective> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        for (Objective item : items) {
            if (item != null) {
                return item.getQuestRemoteId();
            }
        }

        return null;
    }

    /**
     * Returns null when any input is missing, but an empty list when nothing shares the given
     * quest id.
     */
    private static List<Objective> filterByEntryId(List<Objective> items,
                                                        Long entryId) {
        if (items == null || items.isEmpty() || entryId == null) {
            return null;
        }

        List<Objective> list = new ArrayList<>();

        for (Objective item : items) {
            if (item == null) continue;
            if (entryId.equals(item.getQuestRemoteId())) {
                list.add(item);
            }
        }

        return list;
    }

    /**
     * Classifies each multiple-choice entry per slot as positive, negative or neutral and pairs it
     * with the text entry that has the same response id.
     */
    private static List<List<MoodItem>> matchMoodsToSlots(
            List<List<Entry>> entries,
            List<List<Entry>> linkedEntries,
            int dayCount,
            List<Answer> items) {

        if (entries == null || dayCount < 0) return null;
        // answers must be in order with a neutral one between the good and bad choices; without a
        // neutral answer no mood buckets are built.
        if (items == null) return null;

        int neutral = EntryListUtils.indexOfNeutral(items);
        if (neutral == -1) return null;

        List<List<MoodItem>> result = newBuckets(dayCount);
        // Answers before the neutral one count as positive and those after it as negative; e.g.
        // with five answers and the neutral at index 2, indexes 0 and 1 are positive and 3 and 4
        // are negative.
        List<Answer> goodItems = items.subList(0, neutral);
        List<Answer> badItems = items.subList(neutral + 1, items.size());

        // Slots are walked only up to the shorter of the two lists; the result always has dayCount
        // buckets, so slot must stay below dayCount.
        for (int slot = 0; slot < entries.size(); slot ++) {
            if (slot >= linkedEntries.size()) break;

            List<Entry> slotList = entries.get(slot);
            List<Entry> linkedSlotList = linkedEntries.get(slot);
            // Built before the empty-slot check, and null when the slot has no text entries.
            Map<Long, Entry> linkedSlotMap = indexEntriesById(linkedSlotList);

            if (slotList == null || slotList.isEmpty()) continue;

            // now there are two lists, one of multiple choice entries and the other linked entries

            List<MoodItem> target = result.get(slot);

            for (Entry primary : slotList) {
                if (primary == null) continue;

                // The entry's value is the chosen answer's remote id, truncated to a long, and
                // findItemForId looks that answer up.
                long moodType = (long) primary.getValue();
                Answer moodItem = CardViewUtils.findItemById(moodType, items);

                long responseId = primary.getResponseId();
                Entry linkedEntry = null;
                if (linkedSlotMap != null) {
                    // The text entry recorded in the same response as this choice, or null when
                    // there is none.
                    linkedEntry = linkedSlotMap.get(responseId);
                }

                MoodItem moodEntry;

                if (matchesAnyLink(primary, goodItems)) {
                    moodEntry = new MoodItem(MoodView.MoodLevel.positive, primary,
                            linkedEntry, moodItem);
                } else if (matchesAnyLink(primary, badItems)) {
                    moodEntry = new MoodItem(MoodView.MoodLevel.negative, primary,
                            linkedEntry, moodItem);
                } else {
                    // The neutral answer itself, and any value that matches no answer, both land
                    // here.
                    moodEntry = new MoodItem(MoodView.MoodLevel.neutral, primary,
                            linkedEntry, moodItem);
                }

                target.add(moodEntry);
            }
        }

        return result;
    }

    /**
     * Gives one new empty list per day so matchMoodsToSlots can add to any slot index below
     * dayCount.
     */
    private static List<List<MoodItem>> newBuckets(int dayCount) {
        List<List<MoodItem>> result = new ArrayList<>();
        for (int slot = 0; slot < dayCount; slot++) {
            result.add(new ArrayList<>());
        }
        return result;
    }

    private static Map<Long, Entry> buildVitalsMap(List<Objective> vitals, Context context) {
        return StorylinesData.mapLatestEntriesByObjective(vitals, context);
    }

    /**
     * Maps response id to entry; when two entries share a response id, the later one wins; null
     * for a null or empty list.
     */
    private static Map<Long, Entry> indexEntriesById(List<Entry> linkedSlotList) {
        if (linkedSlotList == null || linkedSlotList.isEmpty()) {
            return null;
        }

        Map<Long, Entry> map = new HashMap<>();
        for (Entry entry : linkedSlotList) {
            if (entry == null) continue;
            long responseId = entry.getResponseId();
            map.put(responseId, entry);
        }
        return map;
    }

    /**
     * An entry value of -1 never matches an answer; otherwise the answer's remote id must equal
     * the value.
     */
    private static Boolean isLinkedEntry(Entry entry, Answer moodChoice) {
        if (entry == null || moodChoice == null) {
            return false;
        } else {
            long entryValue = (long) entry.getValue();
            if (entryValue == -1) {
                return false;
            }

            long choiceId = moodChoice.getRemoteId();
            if (choiceId == entryValue) {
                return true;
            }

            return false;
        }
    }

    /**
     * Loads the entries per slot, keyed on objective remoteId.
     */
    private Map<Long, List<List<Entry>>> loadMoodMap() {
        // The window is computed from today in the device's default time zone, using windowDays
        // and windowOffset.
        DateTime start = DateTime.today(TimeZone.getDefault());
        return StorylinesData.groupVitalsByDay(getContext(), start, windowDays, windowOffset);
    }

    final Context getContext() {
        return context;
    }

    /**
     * Looks up the "Daily Moods" quest by its title.
     * @return found quest or null
     */

    private Quest queryMoodEntry() {
        // Matches quests titled either "Daily Moods" or "Daily Mood"; only the first row returned
        // is used.
        String selection = Quest.QuestColumn.title.name() + "=? OR " + Quest.QuestColumn.title.name() + "=?";
        String[] selArgs = { "Daily Moods", "Daily Mood" };
        Context context = getContext();
        if (context == null) return null;
        ContentResolver contentResolver = context.getContentResolver();

        String[] columnNames = Quest.QuestColumn.columnNames();
        Cursor cursor = contentResolver.query(ContentUris2.questsUri,
                columnNames, selection, selArgs, null);

        if (cursor == null) {
            return null;
        }

        try {
            if (cursor.moveToFirst()) {
                return Quest.fromCursor(cursor);
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Loads the answers of the multiple-choice mood objective; these are the choices
     * matchMoodsToSlots sorts into positive, neutral and negative.
     */
    private List<Answer> loadLinkedEntries(Context context,
                                                 Objective moodItem) {
        if (context == null || moodItem == null) return null;
        long objectiveId = moodItem.getRemoteId();

        return Answer.loadForObjective(context, objectiveId);
    }

    /**
     *
     * @param context      Context used to read strings and data
     * @param objectives   Objectives keyed by objective type
     * @return             Builds the StorylinesList, ready to use by an adapter, or null
     */

    public ArrayList<Row> buildStorylines(Context context,
                                                Map<String, List<Objective>> objectives) {
        if (context == null) return null;
        if (objectives == null) return null;

        // A single load serves every section; each builder reads its objectives' day slots from
        // this map.
        Map<Long, List<List<Entry>>> moodMap = loadMoodMap();
        if (moodMap == null) return null;

        List<Objective> rawVitals = objectives.get(context.getString(R.string.storylines_vital_objective));
        Map<Long, Entry> vitalsMap = buildVitalsMap(rawVitals, context);

        ReminderCollection meds = ReminderCollection.load(context);
        // ReminderQuery is accepted where buildMedicationGroups expects a ReminderCollection and
        // feeds the "other medication" block, while meds feeds the main medication block.
        ReminderQuery reminders = ReminderQuery.loadAll(context);

        Quest questEntry = queryMoodEntry();
        String multipleChoiceString = context.getString(R.string.storylines_multiple_choice_objective);
        String textString = context.getString(R.string.storylines_text_objective);

        Objective multipleChoiceItem = findItemForObjective(multipleChoiceString, context,
                objectives, questEntry);
        Objective textItem = findItemForObjective(textString, context, objectives, questEntry);

        List<Answer> linkedItems    = loadLinkedEntries(context, multipleChoiceItem);

        // Every mood prerequisite is required; if the mood quest, either mood objective or its
        // answers are missing, the whole storyline is null, not just the mood section.
        if (textItem == null || multipleChoiceItem == null ||
                objectives == null || questEntry == null || multipleChoiceItem == null || linkedItems == null) return null;

        ArrayList<Row> returnList = new ArrayList<>();

        // The column count sets the slot count for the mood and vitals rows.
        int dayCount = CalendarEntryFragment.computeColumnCount(context);

        List<List<Entry>> multipleChoiceList = resolveMoodBuckets(multipleChoiceItem, moodMap, dayCount);
        List<List<Entry>> textList           = resolveMoodBuckets(textItem, moodMap, dayCount);

        if (multipleChoiceList == null || textList == null) {
            return null;
        }

        List<List<MoodItem>> moodGroups = matchMoodsToSlots(multipleChoiceList, textList,
                dayCount, linkedItems);

        String headerString = context.getString(R.string.storylines_mood_title);
        Row moodHeader = new HeaderRow(headerString, R.color.tool_color_1);
        Row moodRow = new MoodRow(moodGroups, linkedItems, textItem, multipleChoiceItem);

        returnList.add(moodHeader);
        returnList.add(moodRow);

        // now do the medications

        List<Row> medList = buildMedicationRows(context, meds, objectives, moodMap, windowDays);
        if (medList != null && !medList.isEmpty()) {
            returnList.addAll(medList);
        }

        List<Row> groupMedList = buildMedicationGroups(context, reminders, objectives, moodMap, windowDays);
        if (groupMedList != null && !groupMedList.isEmpty()) {
            // The "other medication" header is added only when that block has rows.
            returnList.add(new OtherMedicationHeaderRow());
            returnList.addAll(groupMedList);
        }

        // now do symptoms

        List<Row> symptomList = buildDailySymptomSections(context, objectives, moodMap, windowDays);
        if (symptomList != null && !symptomList.isEmpty()) {
            returnList.addAll(symptomList);
        }

        // next add the vitals

        List<Row> vitalList = buildVitalSections(context, objectives, moodMap, dayCount, vitalsMap);
        if (vitalList != null && !vitalList.isEmpty()) {
            returnList.addAll(vitalList);
        }

        return returnList;
    }

    protected void notifyListener(ArrayList<Row> data,
                                  Map<String, List<Objective>> objectives) {
        // Null data or objectives are dropped without telling the listener.
        if (objectives == null || data == null) return;

        if (listener != null) {
            listener.onItemsLoaded(data, objectives);
        }
    }

    public void advanceCounter() {
        // Wraps at 30, e.g. 29 becomes 0, and the value is read into a local before the runnable
        // is queued.
        counter = (counter + 1) % 30;
        int count = counter;
        // Loading runs off the UI thread on the shared executor; the runnable gets this builder
        // and the counter value.
        executor.execute(new LoadRunnable(this, count));
    }
}
