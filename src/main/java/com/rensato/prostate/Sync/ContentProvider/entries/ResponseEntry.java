/*
 * A synced response record holding local and remote ids, sync state, visibility, timestamps and
 * related ids, plus a stack of objective Entry children. It converts to and from rows whose layout
 * is fixed by ResponseColumns: fromCursor reads each column by enum ordinal, so the cursor must
 * project the columns in the enum's declaration order, which is what getColumnNames returns. setId
 * and setRemoteId push the new value to every objective already on the stack, so objectives added
 * later do not receive it. Most setters return this for chaining.
 */
package com.rensato.prostate.Sync.ContentProvider.entries;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;
import java.util.Stack;

public class ResponseEntry extends SyncableEntry {

	@Override
	public void setId(long id) {
		this.id = id;
		for(Entry e : this.objectives)
			e.setResponseId(id);
	}

	/**
	 * Each constant's ordinal serves both as its index in getColumnNames and as its cursor column
	 * index in fromCursor, so reordering the constants changes both.
	 */
	public enum ResponseColumns{
		_id("integer primary key"),
		remote_id("integer"),
		status("text"),
		quest_remote_id("integer"),
		is_visible("boolean"),
		measured_at("datetime"),
		created_at("datetime"),
		conversation_id("integer"),
		user_id("integer"),
		healthy_moment_id("integer");

		private String mSQLType;

		ResponseColumns(String type) {
			mSQLType = type;
		}

		/**
		 * Builds a column definition such as "remote_id integer" for the table-creation SQL.
		 */
		public String toSqlDefinition() {
			return String.format("%s %s", name(), mSQLType);
		}

		public static String[] getColumnNames(){
			ResponseColumns[] columns = ResponseColumns.values();
			String[] names = new String[columns.length];
			for(ResponseColumns col : columns) {
				names[col.ordinal()] = col.name();
			}

			return names;
		}
	}

	/**
	 * Null is ignored; the objective is pushed on top of the stack.
	 */
	public ResponseEntry addObjective(Entry objective) {
		if(objective != null)
			this.objectives.add(objective);

		return this;
	}

	/**
	 * Returns null instead of throwing when status is null (NullPointerException from
	 * Enum.valueOf) or not a SyncState name (IllegalArgumentException); the result has no
	 * objectives.
	 */
	public static ResponseEntry fromCursor(Cursor cursor){
		ResponseEntry response = null;

		try{
			SyncState state = Enum.valueOf(SyncState.class,cursor.getString(ResponseColumns.status.ordinal()));
			long   id       = cursor.getLong(ResponseColumns._id.ordinal());
			long remoteId	= cursor.getLong(ResponseColumns.remote_id.ordinal());
			long questRemoteId = cursor.getLong(ResponseColumns.quest_remote_id.ordinal());
			// is_visible is read as an integer: any positive value means true, so 1 gives true and
			// 0 gives false.
			boolean visible = cursor.getInt(ResponseColumns.is_visible.ordinal()) > 0;
			String measuredAt = cursor.getString(ResponseColumns.measured_at.ordinal());
			String created_at = cursor.getString(ResponseColumns.created_at.ordinal());
			long conversation_id = cursor.getLong(ResponseColumns.conversation_id.ordinal());
			long user_id = cursor.getLong(ResponseColumns.user_id.ordinal());
			long healthy_moment_id = cursor.getLong(ResponseColumns.healthy_moment_id.ordinal());

			response = new ResponseEntry();
			response.setSyncState(state);
			// The stack is empty here, so the propagation in setId has nothing to update.
			response.setId(id);
			response.setRemoteId(remoteId)
					.setQuestRemoteId(questRemoteId)
					.setVisible(visible)
					.setMeasuredAt(measuredAt)
					.setCreatedAt(created_at)
					.setConversationId(conversation_id)
					.setUserId(user_id)
					.setHealthyMomentId(healthy_moment_id);
		}
		catch (IllegalArgumentException ignored){}
		catch (NullPointerException ignored){}

		return response;
	}

	public ResponseEntry setCreatedAt(String createdAt) {
		this.created_at = createdAt;
		return this;
	}

	public boolean hasObjectives() {
		return !this.objectives.isEmpty();
	}

	/**
	 * Returns the stack itself, so changes made through the returned list change this entry.
	 */
	public List<Entry> getObjectives() {
		return this.objectives;
	}

	/**
	 * Removes the most recently added objective; Stack.pop throws EmptyStackException when empty,
	 * so check hasObjectives first.
	 */
	public Entry popObjective() {
		return this.objectives.pop();
	}

	public ResponseEntry setVisible(boolean b) {
		this.visible = b;
		return this;
	}
	
	/**
	 * Copies only remote id, visibility, conversation id, creation time and user id; local id,
	 * sync state, quest remote id, measured time and healthy moment id stay as they were.
	 */
	public void copyFrom(ResponseEntry response) {
		this.setRemoteId(response.getRemoteId());
		this.setVisible(response.isVisible());
		this.setConversationId(response.getConversationId());
		this.setCreatedAt(response.getCreatedAt());
		this.setUserId(response.getUserId());
	}

	public long getConversationId() {
		return this.conversation_id;
	}

	public ResponseEntry setConversationId(long id) {
		this.conversation_id = id;
		return this;
	}

	public ResponseEntry setMeasuredAt(String date) {
		this.measuredAt = date;
		return this;
	}

	/**
	 * Writes nine of the ten columns and leaves out _id; status is stored as the SyncState name
	 * that fromCursor parses back.
	 */
	@Override
	public ContentValues toContentValues(){

		ContentValues values = new ContentValues();
		values.put(ResponseColumns.remote_id.name(),     this.remoteId);
		values.put(ResponseColumns.status.name(),        this.syncState.name());
		values.put(ResponseColumns.quest_remote_id.name(), this.questRemoteId);
		values.put(ResponseColumns.is_visible.name(),    this.visible);
		values.put(ResponseColumns.measured_at.name(),   this.measuredAt);
		values.put(ResponseColumns.created_at.name(),   this.created_at);
		values.put(ResponseColumns.conversation_id.name(),   this.conversation_id);
		values.put(ResponseColumns.user_id.name(),      	this.user_id);
		values.put(ResponseColumns.healthy_moment_id.name(),this.healthy_moment_id);

		return values;
	}

	public long getRemoteId() {
		return this.remoteId;
	}

	public String getCreatedAt() {
		return this.created_at;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public long getUserId() {
		return this.user_id;
	}

	public String getMeasuredAt() {
		return this.measuredAt;
	}

	public long getQuestRemoteId() {
		return this.questRemoteId;
	}

	/**
	 * Also sets the response remote id on each objective already on the stack.
	 */
	public ResponseEntry setRemoteId(long remoteId) {
		this.remoteId = remoteId;
		for(Entry e : this.objectives)
			e.setResponseRemoteId(remoteId);

		return this;
	}

	public ResponseEntry setUserId(long userId) {
		this.user_id = userId;
		return this;
	}

	public ResponseEntry setHealthyMomentId(long hm_id) {
		this.healthy_moment_id = hm_id;
		return this;
	}

	public ResponseEntry setQuestRemoteId(long id) {
		this.questRemoteId = id;
		return this;
	}

	public long getHealthyMomentId() {
		return this.healthy_moment_id;
	}

	private String measuredAt;
	private boolean visible;
	private String created_at;
	private long conversation_id;

	/**
	 * Remote id, quest remote id and healthy moment id start at -1 until a setter or fromCursor
	 * assigns them; user_id and conversation_id start at 0.
	 */
	private long remoteId = -1;
	private long questRemoteId = -1;
	private long user_id;
	private long healthy_moment_id = -1;

	Stack<Entry> objectives = new Stack<>();

	@Override
	public String toString(){
		StringBuilder b = new StringBuilder();
		b.append("Response {");
		b.append("id:");             b.append(this.id);             b.append(",");
		b.append("remote_id:");      b.append(this.remoteId);       b.append(",");
		b.append("quest_remote_id:"); b.append(this.questRemoteId);  b.append(",");
		b.append("measured_at:");    b.append(this.measuredAt);     b.append(",");
		b.append("created_at:");     b.append(this.created_at);     b.append(",");
		b.append("healthy_moment_id:"); b.append(this.healthy_moment_id);
		b.append(",");
		b.append("Objectives:[");
		// Stack iteration runs from the first objective added to the last.
		for(Entry e : this.objectives)
			b.append(e.toString());

		b.append("]");
		b.append("}");

		return b.toString();
	}
}
