/*
 * Holds a module's display, level, label and task data and converts it to a sync Quest record.
 * toSyncModule copies the scalar fields into the record. It adds the media URL as the icon when
 * media is present, and it turns each task into an objective of the quest through Task.toSyncTask.
 * Many fields land in slots with different names, such as iconName in start time and url in
 * created-at, so the pairing has to be read from this method rather than guessed from names.
 */
package com.rensato.prostate.model;

import com.rensato.prostate.Sync.ContentProvider.entries.Quest;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;

public class Module {
    public long id;
    public String title;
    public String summary;
    public String slug;
    public long createdAt;
    public int category;
    public String url;
    public String imageUrl;

    public Media media;
    public String colorHex;

    public int minLevel;
    public int maxLevel;

    public String code;
    public String tag;

    public boolean enabled;
    public boolean locked;

    public String primaryLabel;

    public String secondaryLabel;

    public String startLabel;
    public String endLabel;
    public String label;
    public String iconName;

    public TaskList tasks;

    public int sortIndex;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns a new SYNCED record on each call; a null tasks list leaves the quest with no
     * objectives, and null media leaves the icon unset.
     */
    public Quest toSyncModule() {
        Quest quest = new Quest();

        quest.setSyncState(SyncableEntry.SyncState.SYNCED);
        quest.setRemoteId(this.id);
        quest.setTitle(this.title);
        quest.setDescription(this.summary);
        quest.setStartTime(this.iconName);
        quest.setEndTime(this.colorHex);
        quest.setRepeatInterval(this.minLevel);
        quest.setVisibility(this.maxLevel);
        quest.setVisualizationMethod(this.slug);
        quest.setNumberOfDailyObjectives(this.sortIndex);
        quest.setCreatedAt(this.url);
        quest.setUpdatedAt(this.imageUrl);
        quest.setCategoryId(this.category);
        quest.setCreatorId(this.createdAt);
        quest.setLabelDo(this.startLabel);
        quest.setLabelHistory(this.endLabel);
        quest.setLabelDescription(this.primaryLabel);
        quest.setLabelSubmit(this.secondaryLabel);
        quest.setCalendar(this.locked);
        // The two flags cross over: locked fills the calendar slot and enabled fills the core
        // slot.
        quest.setCore(this.enabled);
        quest.setCategoryName(this.label);
        quest.setIconBgColor(this.code);
        quest.setPromoImageUrl(this.tag);

        if (this.media != null) {
            quest.setIcon(this.media.getUrl());
        }

        if (this.tasks != null) {
            for (Task task : this.tasks) {
                quest.addObjective(task.toSyncTask());
            }
        }

        return quest;
    }

    @Override
    public String toString() {
        String s = "";
        // Prints id, title, category and the media URL, or "null" when media is absent, under a
        // "Quest" label.
        s += "Quest { id: " + this.id + " title: " + this.title + " category " + this.category + " ";
        s += ((this.media == null) ? "null" : media.getUrl());
        s += "}";
        return s;
    }
}
