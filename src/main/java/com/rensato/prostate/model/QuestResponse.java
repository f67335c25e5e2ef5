/*
 * Converts a quest response between the ResponseEntry storage entity and this plain model, and
 * renders it as readable text. fromEntity copies the entity's fields and turns each stored Entry
 * into an Objective. toEntity goes the other way: it marks the new entity as synced and stamps
 * every converted entry with this response's id. The two directions use different id accessors,
 * getId when reading and setRemoteId when writing.
 */
package com.rensato.prostate.model;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.ResponseEntry;
import com.rensato.prostate.Sync.ContentProvider.entries.SyncableEntry;

import java.util.List;

public class QuestResponse {
  public boolean visible;
  public long healthyMomentId;
  public long sequence;
  /**
   * May be null, in which case toEntity adds no objectives and toString prints an empty entries
   * part.
   */
  public ObjectiveList entries;
  public long responseId;
  public long questId;
  public String measuredAt;
  /**
   * fromEntity never sets this, while toEntity writes it into the entity's user id.
   */
  public long modifiedAt;
	/**
	 * Holds the entity's created-at value, read by fromEntity and written back by toEntity.
	 */
	public String note;
  public static QuestResponse fromEntity(ResponseEntry entity) {
    QuestResponse questResponse = new QuestResponse();
    questResponse.setResponseId(entity.getId());
    questResponse.setQuestId(entity.getQuestRemoteId());
    questResponse.setVisible(entity.isVisible());
    // sequence mirrors the entity's conversation id, and toEntity writes it back to that same
    // field.
    questResponse.sequence = entity.getConversationId();
    questResponse.setMeasuredAt(entity.getMeasuredAt());
		questResponse.setNote(entity.getCreatedAt());
    questResponse.setHealthyMomentId(entity.getHealthyMomentId());

    List<Entry> remoteEntries = entity.getObjectives();
    ObjectiveList objectives = new ObjectiveList();
    // Each stored Entry becomes one Objective, kept in the same order.
    for (Entry remoteEntry: remoteEntries) {
      Objective objective = Objective.fromRemote(remoteEntry);
      objectives.add(objective);
    }
    questResponse.setEntries(objectives);
    return questResponse;
  }

  public ResponseEntry toEntity() {
    ResponseEntry responseEntity = new ResponseEntry();
    // Every entity built here starts in the SYNCED state, whatever its content.
    responseEntity.setSyncState(SyncableEntry.SyncState.SYNCED);
    responseEntity.setRemoteId(this.responseId);
    responseEntity.setQuestRemoteId(this.questId);
    responseEntity.setVisible(this.visible);
    responseEntity.setMeasuredAt(measuredAt);
    responseEntity.setCreatedAt(note);
    responseEntity.setConversationId(this.sequence);
    responseEntity.setUserId(this.modifiedAt);
    responseEntity.setHealthyMomentId(this.healthyMomentId);

    if (entries != null) {
      for (Objective objective: entries) {
        Entry remoteEntry = objective.toRemote();
        // Links each converted entry back to this response through responseId before it is
        // attached.
        remoteEntry.setResponseRemoteId(this.responseId);
        responseEntity.addObjective(remoteEntry);
      }
    }

    return responseEntity;
  }

  public void setHealthyMomentId(long value) {
    this.healthyMomentId = value;
  }

	public void setEntries(ObjectiveList entries) {
		this.entries = entries;
	}
	public void setMeasuredAt(String measuredAt) {
		this.measuredAt = measuredAt;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setQuestId(long questId) {
		this.questId = questId;
	}

	public void setResponseId(long responseId) {
		this.responseId = responseId;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

  @Override
	public String toString() {
		String entryString = "";
    if (entries != null) {
      for (Objective entry : entries) {
        // Every entry is followed by a comma and space, so a non-empty list leaves a trailing
        // separator.
        entryString += entry + ", ";
      }
    }
    return "Response quest_id: " + questId + " is_visible: " + visible + " entries: " + entryString + " measured_at: " + measuredAt + " healthy_moment_id " + this.healthyMomentId;
	}
}
