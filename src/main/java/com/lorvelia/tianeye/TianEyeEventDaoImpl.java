/*
 * Stores JSON events as text rows in one SQLite table and hands them back oldest id first,
 * deleting what it hands back. putEvent and putEvents serialize each object into the event_info
 * column. getEvents reads up to a limit of rows, parses them and then removes them. getEventNum
 * counts the rows. Every public method takes the static LOCK and reassigns the db field from the
 * helper before using it, so the private insert and the delete in getEvents depend on that
 * assignment having just happened.
 */
package com.lorvelia.tianeye;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvelia.tianeye.util.IOUtils;
import com.lorvelia.tianeye.util.Utils;
import com.lorvelia.tianeye.watchdog.DataMonitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TianEyeEventDaoImpl implements TianEyeEventDao {

    private static final String TAG = com.lorvelia.tianeye.TianEyeEventDaoImpl.class.getSimpleName();
    static final String TABLE_NAME = "t_tueye";
    static final String _ID = "id";
    static final String EVENT_INFO = "event_info";
    private final TianEyeDBHelper dbHelp;
    /**
     * Reassigned at the start of each public method. The private insert helper and the delete in
     * getEvents read whatever was stored last, so they are only valid inside a method that set it
     * under LOCK.
     */
    private SQLiteDatabase db;
    /**
     * Static, so every instance of this DAO shares one lock, even instances built with different
     * helpers.
     */
    private final static Object LOCK = new Object();


    TianEyeEventDaoImpl(TianEyeDBHelper dbHelp) {
        this.dbHelp = dbHelp;
    }

    @Override
    public JSONArray getEvents(int limit) {
        synchronized (LOCK) {
            JSONArray jsonArray = new JSONArray();
            List<String> ids = new ArrayList<>();
            Cursor cursor = null;
            try {
                db = dbHelp.getReadableDatabase();
                // "limit 0,N" skips no rows and returns at most N. Ascending id order puts the
                // oldest inserts first.
                String query = "select * from " + TABLE_NAME + " order by " + _ID + " asc " + "limit 0," + limit;
                cursor = db.rawQuery(query, null);
                // Bounded by both limit and the cursor, so a table with fewer rows than limit ends
                // the loop early.
                for (int i = 0; i < limit; i++) {
                    if (!cursor.moveToNext()) break;

                    JSONObject event = null;
                    String strEvent = null;
                    String id = null;
                    // Each row has its own try block, so a row that fails to parse leaves event
                    // null and is skipped without stopping the loop.
                    try {
                        int idx = cursor.getColumnIndex(EVENT_INFO);
                        id = cursor.getString(cursor.getColumnIndex(_ID));
                        strEvent = cursor.getString(idx);
                        event = new JSONObject(strEvent);
                    } catch (Exception e) {
                        Utils.logd(TAG, e);
                    }

                    // Only rows that parsed are returned and have their id recorded. Because rows
                    // are read in ascending order, the last recorded id is the largest one.
                    if (event != null) {
                        jsonArray.put(event);
                        ids.add(id);
                        if (TianEye.isDebugEnabled()) {
                            Utils.logd(TAG, String.format("getEvents ids= %s, app event= %s , index= %s", id, event
                                    .toString(), ids.size()));
                        }
                    } else if (TianEye.isDebugEnabled()) {
                        Utils.logd(TAG, String.format("getEvent event is null %s, event info is %s", id, strEvent));
                    }
                }


            } catch (Exception e) {
                Utils.logd(TAG, e);
            } finally {
                IOUtils.closeSilently(cursor);
            }


            // delete event
            if (!ids.isEmpty()) {
                // One statement removes every row with id up to the last returned one, including
                // unparseable rows that came before it. For example, rows 3, 4 and 5 with row 4
                // malformed return rows 3 and 5 and delete all three. This call sits outside the
                // try block, so an exception here reaches the caller.
                int num = db.delete(TABLE_NAME, _ID + "<=?", new String[]{ids.get(ids.size() - 1)});
                if (TianEye.isDebugEnabled()) {
                    Utils.logd(TAG, String.format("Delete  event %d , ids= %s", num, ids.get(ids.size() - 1)));
                }
            }
            return jsonArray;
        }
    }

    @Override
    public void putEvent(JSONObject event) {
        synchronized (LOCK) {
            try {
                db = dbHelp.getWritableDatabase();
                // SQLiteDatabase.insert returns the new row id, or -1 on failure without throwing.
                long rowid = db.insert(TABLE_NAME, null, getContentValue(event));
                if (TianEye.isDebugEnabled()) {
                    Utils.logd(TAG, String.format("Created app event  %s, %d", event.toString(), rowid));
                    // The watchdog is notified only when debug is enabled.
                    notifyWatchDog(event);
                }
            } catch (Exception e) {
                Utils.logd(TAG, e);
            }
        }
    }


    private void notifyWatchDog(JSONObject event) {
        DataMonitor.getInstance().notifyDataChange(event);
    }

    @Override
    public void putEvents(List<JSONObject> events, boolean resaved) {
        synchronized (LOCK) {
            try {
                db = dbHelp.getWritableDatabase();
                ContentValues[] values = getContentValues(events);
                // values is null only when events is null. An empty list gives an empty array,
                // which commits an empty transaction and logs nothing.
                if (values != null) {
                    // The value here is the count returned by insert, or -1. It is not a row id.
                    long rowid = insert(TABLE_NAME, null, values);
                    printEvent(events, resaved, rowid);
                }
            } catch (Exception e) {
                Utils.logd(TAG, e);
            }
        }
    }


    /**
     * Inserts all rows in one transaction. It returns values.length once setTransactionSuccessful
     * is reached. Per-row inserts that fail without throwing still count toward that total. Any
     * Exception or Error before commit, or while ending the transaction, yields -1.
     */
    private long insert(String table, String nullColumnHack, ContentValues[] values) {
        long numInserted = -1;
        try {
            db.beginTransaction();
            for (ContentValues row : values) {
                db.insert(table, nullColumnHack, row);
            }

            db.setTransactionSuccessful();
            numInserted = values.length;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                numInserted = -1;
                e.printStackTrace();
            } catch (Error error) {
                numInserted = -1;
                error.printStackTrace();
            }
        }

        return numInserted;
    }


    @Override
    public int getEventNum() {
        synchronized (LOCK) {
            Cursor cursor = null;
            // Stays -1 if opening the database or running the query throws.
            int num = -1;
            try {
                db = dbHelp.getReadableDatabase();
                String query = "select count(*) from " + TABLE_NAME;
                cursor = db.rawQuery(query, null);
                // count(*) always yields exactly one row, so moveToFirst's result is not checked.
                cursor.moveToFirst();
                num = cursor.getInt(0);
            } catch (Exception e) {
                Utils.logd(TAG, e);
            } finally {
                IOUtils.closeSilently(cursor);
            }

            return num;
        }
    }

    public void close() {
    }

    private ContentValues getContentValue(JSONObject jsonObject) {
        ContentValues values = new ContentValues();
        values.put(EVENT_INFO, jsonObject.toString());
        return values;
    }


    private ContentValues[] getContentValues(List<JSONObject> events) {
        // A null list returns null, and putEvents then skips the insert entirely.
        if (events == null) return null;
        ContentValues[] values = new ContentValues[events.size()];
        for (int i = 0; i < events.size(); i++) {
            values[i] = getContentValue(events.get(i));
        }

        return values;
    }

    /**
     * Every event in the batch is logged with the same batch-wide number.
     */
    private void printEvent(List<JSONObject> events, boolean resaved, long rowid) {
        if (TianEye.isDebugEnabled()) {
            for (JSONObject event : events) {
                if (resaved) {
                    Utils.logd(TAG, String.format("ReSaved app events %s, %d", event.toString(), rowid));
                } else {
                    Utils.logd(TAG, String.format("Created app events %s, %d", event.toString(), rowid));
                }
            }
        }
    }
}
