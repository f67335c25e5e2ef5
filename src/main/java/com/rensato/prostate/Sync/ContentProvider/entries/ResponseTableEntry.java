/*
 * A sync record holding one response content string with a local id and sync state, stored in a
 * three-column table described by ResponseTableColumns. fromCursor reads by enum ordinal, so the
 * cursor must project _id, response_content and status in that order; toContentValues writes only
 * content and status.
 */
package com.rensato.prostate.Sync.ContentProvider.entries;

import android.content.ContentValues;
import android.database.Cursor;

public class ResponseTableEntry extends SyncableEntry {

	public enum ResponseTableColumns{
		_id("integer primary key"),
		response_content("string"),
		status("string");

		private String mSQLType;

		ResponseTableColumns(String type) {
			mSQLType = type;
		}

		public String toSqlDefinition() {
			return String.format("%s %s", name(), mSQLType);
		}

		public static String[] getColumnNames(){
			ResponseTableColumns[] columns = ResponseTableColumns.values();
			String[] names = new String[columns.length];
			for(ResponseTableColumns col : columns) {
				names[col.ordinal()] = col.name();
			}

			return names;
		}
	}

	/**
	 * Returns null when status is null or not a SyncState name; _id is read as an int and widened
	 * to long by setId.
	 */
	public static ResponseTableEntry fromCursor(Cursor cursor){
		ResponseTableEntry response = null;

		try{
			SyncState state = Enum.valueOf(SyncState.class,cursor.getString(ResponseTableColumns.status.ordinal()));
			String response_content = cursor.getString(ResponseTableColumns.response_content.ordinal());
			int id = cursor.getInt(ResponseTableColumns._id.ordinal());


			response = new ResponseTableEntry();
			response.setSyncState(state);
			response.setContent(response_content);
			response.setId(id);
		}
		catch (IllegalArgumentException ignored){}
		catch (NullPointerException ignored){}

		return response;
	}

	public ResponseTableEntry setContent(String content) {
		this.res_content = content;
		return this;
	}

	/**
	 * _id is left out; status is stored as the enum name that fromCursor parses back.
	 */
	@Override
	public ContentValues toContentValues(){

		ContentValues values = new ContentValues();
		values.put(ResponseTableColumns.response_content.name(),         this.res_content);
		values.put(ResponseTableColumns.status.name(),            this.syncState.name());

		return values;
	}

	public String getContent() {
		return res_content;
	}

	private String res_content;


	@Override
	public String toString(){
		StringBuilder b = new StringBuilder();
		b.append("ResponseTableEntry {");         		b.append("id: ");             b.append(this.getId());             b.append(", ");
		b.append("response: ");      		b.append(this.res_content);       b.append(", ");
		b.append("status: ");         		b.append(this.syncState.name());         b.append("}");

		return b.toString();
	}

}
