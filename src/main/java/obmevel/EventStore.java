/*
 * Keeps serialized stats events in a single SQLite table, capped at MAX_NUMBER_OF_EVENTS rows, and
 * reads them back lowest id first. eventCount is seeded from a COUNT query when the store is built
 * and raised after each committed insert, and storeEvent checks it instead of querying the table;
 * loadEvents reads without changing it. Database errors are logged and become a zero count, a
 * dropped event or a shorter result.
 */
package obmevel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class EventStore {

	public EventDatabaseHelper database;
	/**
	 * Within this class it is set only at construction and on each committed insert, and it is the
	 * row count the cap check relies on.
	 */
	public int eventCount = 0;

	/**
	 * Constructor. Initializes the database.
	 */
	public EventStore(final Context context) {
		database = new EventDatabaseHelper(context, "saavn.db", DATABASE_VERSION);
		eventCount = countStoredEvents();
	}

	/**
	 * Database helper
	 * 
	 */
	public static class EventDatabaseHelper extends SQLiteOpenHelper {

		public EventDatabaseHelper(final Context context, final String name, int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(final SQLiteDatabase writableDatabase) {
			// Drops any leftover table before creating it; event_id is column 0 and event_blob
			// column 1, the order loadEvents reads by index.
			writableDatabase.execSQL("DROP TABLE IF EXISTS events;");
			writableDatabase.execSQL("CREATE TABLE events ('event_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + "'event_blob' CHAR(1024) NOT NULL)");
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		@Override
		public void onOpen(final SQLiteDatabase writableDatabase) {
			if (writableDatabase.isReadOnly()) {
				SaavnLogger.verbose("EventStore", "Warning: Need to update database, but it's read only.");
			}
		}
	}

	/*
	 * Counts how many events we have in the store and returns that value.
	 */
	public int countStoredEvents() {
		// Stays 0 when the query throws or returns no row.
		int numberOfEvents = 0;
		Cursor cursor = null;
		try {
			SQLiteDatabase readableDatabase = database.getReadableDatabase();
			String countQuery = "SELECT COUNT(*) from events";
			cursor = readableDatabase.rawQuery(countQuery, null);
			if (cursor.moveToFirst()) {
				numberOfEvents = (int) cursor.getLong(0);
			}
		} catch (SQLiteException e) {
			SaavnLogger.warn("EventStore", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return numberOfEvents;
	}

	/**
	 * Persists the event. We always just append the blob to the end of the store.
	 */
	public void storeEvent(final String comp_blob) {
		// Once 1000 events are stored, new ones are dropped, not rotated in; the check uses the
		// cached count, not the table.
		if (eventCount >= MAX_NUMBER_OF_EVENTS) {
			SaavnLogger.verbose("EventStore", "Store full. Not storing last event.");
			return;
		}
		try {
			SQLiteDatabase writableDatabase = database.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("event_blob", comp_blob);
			try {
				writableDatabase.beginTransaction();
				// insert returns -1 on failure; the transaction is then left unmarked,
				// endTransaction rolls it back and eventCount is unchanged.
				if (writableDatabase.insert("events", null, values) != -1) {
					eventCount++;
					writableDatabase.setTransactionSuccessful();
				}
			} catch (SQLiteException e) {
				SaavnLogger.warn("EventStore", "putEvent:" + e.toString());
			} finally {
				// Ends the transaction only if one was begun, since beginTransaction itself may
				// have thrown.
				if (writableDatabase.inTransaction()) {
					writableDatabase.endTransaction();
				}
			}
		} catch (Exception ex) {
			SaavnLogger.warn("EventStore", "putEvent:" + ex.toString());
		}
	}

	/**
	 * Returns up to maxEvents stored events, ordered by their event id.
	 */
	public StatsEvent[] loadEvents(int maxEvents) {
		ArrayList<StatsEvent> storedEvents = new ArrayList<StatsEvent>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = database.getWritableDatabase();
			// Sorted ascending by event_id with LIMIT set to maxEvents, so 50 returns at most the
			// 50 lowest ids.
			cursor = db.query(EVENTS_TABLE, null, null, null, null, null, "event_id", Integer.toString(maxEvents));
			while (cursor.moveToNext()) {
				// Blob from column 1 and id from column 0, matching the table definition.
				storedEvents.add(new StatsEvent(cursor.getString(1), cursor.getLong(0)));
			}
		} catch (Exception e) {
			SaavnLogger.warn("EventStore", "getEvents:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// On an error, the events read before it are still returned, possibly none.
		return storedEvents.toArray(new StatsEvent[storedEvents.size()]);
	}

	private static final int DATABASE_VERSION = 1;
	private static final int MAX_NUMBER_OF_EVENTS = 1000;
	private static final String EVENTS_TABLE = "events";
}
