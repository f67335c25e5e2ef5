/*
 * Base type for syncable rows: a local id and a sync state that starts as NEW; toContentValues
 * returns null unless a subclass overrides it.
 */
package com.rensato.prostate.Sync.ContentProvider.entries;

import android.content.ContentValues;

public class SyncableEntry {
	public enum SyncState {
		NEW_ENTRY,
		NEW,
		SYNCED,
		UPDATED,
		INVALID,
	}

	public void setId(long id){
		this.id = id;
	}

	protected long id;
    protected SyncState syncState = SyncState.NEW;

    public long getId(){return this.id;}
    public SyncState getSyncState(){return this.syncState;}

    public void setSyncState(SyncState syncState){
        this.syncState = syncState;
    }

	public ContentValues toContentValues(){
		return null;
	}
}
