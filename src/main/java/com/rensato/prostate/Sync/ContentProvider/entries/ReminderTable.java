/*
 * Maps Reminder objects to and from rows of a content-provider table, defining the table's column
 * names with their SQL types and a URI under the shared base URI. Reads query that URI through the
 * ContentResolver and build one Reminder per cursor row. Writes turn each Reminder into
 * ContentValues with toContentValues and pass them to the resolver's bulkInsert, or clear the
 * table through deleteAll. replaceAll instead works directly on a database opened from a
 * SQLiteOpenHelper, clearing the table and refilling it inside one transaction.
 */
package com.rensato.prostate.Sync.ContentProvider.entries;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.ContentProvider.entries.entity.ColumnDef;
import com.rensato.prostate.model.Reminder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReminderTable {

	public static final String tableName = "h";
	/**
	 * The base URI with the table name appended as a path segment; every resolver query, insert
	 * and delete in this class targets it.
	 */
	public static final Uri contentUri = Uri.withAppendedPath(ContentUris2.baseUri,tableName);

	/**
	 * Name and SQL type for each column; allColumns gathers all twelve definitions in one array,
	 * in declaration order.
	 */
	public static class ReminderColumns {
		public static final ColumnDef id = new ColumnDef("_id","integer primary key");
		public static final ColumnDef questId = new ColumnDef("quest_id","integer");
		public static final ColumnDef objectiveId = new ColumnDef("objective_id","integer");
		public static final ColumnDef note = new ColumnDef("note","text");
		public static final ColumnDef time = new ColumnDef("time","boolean");
		public static final ColumnDef repeat = new ColumnDef("repeat","integer");
		public static final ColumnDef repeatType = new ColumnDef("repeat_type","text");
		public static final ColumnDef startDate = new ColumnDef("start_date","datetime");
		public static final ColumnDef endDate = new ColumnDef("end_date","datetime");
		public static final ColumnDef categoryName = new ColumnDef("category_name","integer");
		public static final ColumnDef dayNumber = new ColumnDef("day_number","integer");
		public static final ColumnDef displayName = new ColumnDef("display_name","text");

		public static final ColumnDef[] allColumns = new ColumnDef[] {
				id,questId,objectiveId,note,time,repeat,repeatType,startDate,endDate,categoryName,dayNumber,displayName
		};
	}

	/**
	 * Queries every row with no projection, selection or sort order, adds a Reminder built from
	 * each row, and closes the cursor in finally, even when a constructor throws.
	 */
	public static ArrayList<Reminder> getAll(Context context) {
		ArrayList<Reminder> entries = null;
		ContentResolver resolver = context.getContentResolver();
		Cursor c = resolver.query(ReminderTable.contentUri, null, null, null, null);
		try {
			entries = new ArrayList<>();
			// moveToFirst is false on an empty cursor, so an empty table returns an empty list
			// rather than null.
			if (c.moveToFirst()) {
				do {
					entries.add(new Reminder(c));
				} while (c.moveToNext());
			}
		} finally {
			c.close();
		}

		return entries;
	}

	@SuppressWarnings("unused")
	public static Map<Long, Reminder> getMapById(Context context) {
		ArrayList<Reminder> rems = ReminderTable.getAll(context);
		Map<Long,Reminder> map = new HashMap<>();
		for(Reminder rem : rems)
		{
			Long id = rem.getId();
			if(id == null)continue;

			map.put(id,rem);
		}

		return map;
	}

	/**
	 * Returns null for a null reminder; repeat is written through ColumnDef.putBoolean, while
	 * every other column is put directly from its getter.
	 */
	public static ContentValues toContentValues(Reminder r) {
		if(r == null) return null;
		
		ContentValues values = new ContentValues();

		values.put(ReminderColumns.id.getName(), r.getId());
		values.put(ReminderColumns.questId.getName(), r.getQuestId());
		values.put(ReminderColumns.objectiveId.getName(), r.getObjectiveId());
		values.put(ReminderColumns.note.getName(), r.getNote());
		values.put(ReminderColumns.time.getName(), r.getTime());
		values.put(ReminderColumns.repeatType.getName(), r.getRepeatType());
		values.put(ReminderColumns.startDate.getName(), r.getStartDate());
		values.put(ReminderColumns.endDate.getName(), r.getEndDate());
		values.put(ReminderColumns.categoryName.getName(), r.getCategoryName());
		values.put(ReminderColumns.dayNumber.getName(), r.getDayNumber());
		values.put(ReminderColumns.displayName.getName(), r.getDisplayName());
		ColumnDef.putBoolean(values,ReminderColumns.repeat,r.getRepeat());

		return values;
	}

	/**
	 * Returns 0 without calling the resolver when context or list is null, and skips null
	 * elements, so three reminders with one null send two rows; the result is the count the
	 * resolver reports.
	 */
	public static int bulkInsert(Context context, List<Reminder> reminders){

		if(context == null) return 0;
		if(reminders == null) return 0;

		ArrayList<ContentValues> cvs = new ArrayList<>();
		for (Reminder r : reminders) {
			if (r == null) continue;

			ContentValues values = ReminderTable.toContentValues(r);
			if (values != null) cvs.add(values);
		}

		// ContentResolver.bulkInsert takes an array, so the collected values are copied into one
		// of exactly that size.
		ContentValues[] values = new ContentValues[cvs.size()];
		for(int i = 0; i < values.length; i++)
			values[i] = cvs.get(i);

		return context.getContentResolver().bulkInsert(ReminderTable.contentUri, values);
	}

	// Clears the table and inserts the given rows in one transaction; rows that fail are skipped.
	public static int replaceAll(ContentValues[] values, SQLiteOpenHelper mOpenHelper){

		// The delete and the inserts run in the same transaction, so the cleared table and the new
		// rows are committed together.
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		db.delete(tableName, null, null);
		int rowsInserted = 0;
		for (ContentValues value : values) {
			try {
				// insertOrThrow raises SQLException for a failing row, which the empty catch
				// absorbs; only ids other than -1 are counted, so three values with one constraint
				// violation return 2.
				final long _id = db.insertOrThrow(tableName, null, value);
				if (_id != -1)
					rowsInserted++;
			} catch (SQLException ignored) {
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();

		return rowsInserted;
	}

	/**
	 * No selection is given, so every reminder row behind the URI is deleted.
	 */
	public static void deleteAll(Context context) {
		context.getContentResolver().delete(ReminderTable.contentUri, null, null);
	}
}
