/*
 * Stores phone step samples in one SQLite table, one row per interval keyed by its START_TIME
 * string. Sensor and accelerometer readings are inserted by insertMobileSensorData, and Google Fit
 * counts are upserted by updateGoogleFitData. makeFaceValue then fills FINAL_STEPS from the two
 * step sources and gives each unlabelled row an activity word in FACE_VALUE, so it must run before
 * FACE_VALUE or FINAL_STEPS are read. Other methods read rows by date or time range, list distinct
 * days, give the first or last start time, and prune rows by age or by days with no activity. One
 * helper object is created through getInstance, and most methods go through its statically cached
 * read and write handles.
 */
package io.boltt.coin.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import io.boltt.coin.app.bolttGear.y2band.StepsY2Band;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SensorStepsDataBase extends SQLiteOpenHelper {

    private static final String TAG = "BolttDatabseHandler";
    private static final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/boltt_steps.db";
    private Context context;
    /**
     * Static handles shared by every caller. getReadableDatabaseMe and getWritableDatabaseMe fill
     * them lazily, and this class never resets them, so later calls reuse the same SQLiteDatabase
     * objects.
     */
    public static SQLiteDatabase getReadabledb;
    public static SQLiteDatabase getWriteabledb;
    private int readCount = 0;
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    public static final String BOLTT_TABLE_NAME = "BOLTT_MOBILE_DATA";
    private static final String DATABASE_NAME = "boltt_steps.db";
    //Boltt Mobile Column
    private static final String BOLTT_MOBILE_COLUMN_ID = "KEY_ID";
    private static final String BOLTT_MOBILE_COLUMN_START_TIME = "START_TIME";
    private static final String BOLTT_MOBILE_COLUMN_END_TIME = "END_TIME";
    private static final String BOLTT_MOBILE_COLUMN_GOOGLE_FIT_STEPS = "GOOGLE_FIT_STEPS";
    private static final String BOLTT_MOBILE_COLUMN_SENSOR_STEPS = "SENSOR_STEPS";
    private static final String BOLTT_MOBILE_COLUMN_FINAL_STEPS = "FINAL_STEPS";
    private static final String BOLTT_MOBILE_COLUMN_SENSOR_ACCELEROMETER = "ACCELEROMETER";
    private static final String BOLTT_MOBILE_COLUMN_ACTIVITY_VALUE = "ACTIVITY";
    private static final String BOLTT_MOBILE_COLUMN_FACE_VALUE = "FACE_VALUE";
    /**
     * The single helper handed out by getInstance; lock guards its first creation.
     */
    private static SensorStepsDataBase mInstance = null;
    private static final Object lock = new Object();

    //Constructor take one param
    private SensorStepsDataBase(Context context) {
        // SQLiteOpenHelper creates or opens DATABASE_NAME at version 1. Raising DATABASE_VERSION
        // makes it call onUpgrade on the next open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Used to get the single instance
     * of the database
     *
     * @param context context of application
     */
    public static SensorStepsDataBase getInstance(Context context) {
        // The static field is read once into a local so that the common case returns without
        // locking. The second read inside the synchronized block stops two threads that both saw
        // null from each building a helper. Only the first caller's context is kept.
        SensorStepsDataBase weLocalServerDB = mInstance;
        if (weLocalServerDB == null) {
            synchronized (lock) {
                weLocalServerDB = mInstance;
                if (weLocalServerDB == null) {
                    mInstance = weLocalServerDB = new SensorStepsDataBase(context);
                }
            }
        }
        return weLocalServerDB;
    }

    /*
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onConfigure(android.database.
     * sqlite.SQLiteDatabase)
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    /**
     * KEY_ID auto-increments. START_TIME and END_TIME default to the insert moment, the three
     * integer counts default to 0, and ACTIVITY and FACE_VALUE default to NULL. The two indexes
     * serve the START_TIME ordering and range queries and the FACE_VALUE IS NULL / IS NOT NULL
     * filters below.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //Create Steps tables
        db.execSQL("create table " + BOLTT_TABLE_NAME + " ( " + BOLTT_MOBILE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                BOLTT_MOBILE_COLUMN_START_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP , "  +
                BOLTT_MOBILE_COLUMN_END_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP , " +
                BOLTT_MOBILE_COLUMN_GOOGLE_FIT_STEPS + " INTEGER DEFAULT 0, "  + BOLTT_MOBILE_COLUMN_SENSOR_STEPS +
                " INTEGER DEFAULT 0, " + BOLTT_MOBILE_COLUMN_FINAL_STEPS + " INTEGER DEFAULT 0, " + BOLTT_MOBILE_COLUMN_SENSOR_ACCELEROMETER +
                " INTEGER DEFAULT 0, " + BOLTT_MOBILE_COLUMN_ACTIVITY_VALUE + " VARCHAR(40), " + BOLTT_MOBILE_COLUMN_FACE_VALUE + " VARCHAR(40));");
        db.execSQL("CREATE INDEX start_time ON "+BOLTT_TABLE_NAME + " ("+BOLTT_MOBILE_COLUMN_START_TIME+")");
        db.execSQL("CREATE INDEX face_value ON "+BOLTT_TABLE_NAME + " ("+BOLTT_MOBILE_COLUMN_FACE_VALUE+")");
    }

    /**
     * Delegates to onCreate, so the schema at any version is whatever onCreate defines.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        onCreate(db);
    }

    //Get Current Date
    private String getTodayDate() {
        // Produces the same yyyy-MM-dd shape as SQLite's date() function, so returnDate can
        // compare the two strings directly. The day comes from the device's local time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date());
    }

    //Check whether table has rows or not
    public boolean checkRowExists() {

        Cursor steps_cursor =null;
        try {
            // At most one row is fetched, newest START_TIME first. Any row at all yields true; an
            // empty table or a query error yields false.
            steps_cursor = getReadableDatabaseMe().query(BOLTT_TABLE_NAME, null, null, null, null, null, BOLTT_MOBILE_COLUMN_START_TIME + " DESC", "1");
            if (steps_cursor != null && steps_cursor.getCount() > 0 ) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (steps_cursor != null){
                steps_cursor.close();
            }
        }
        return false;
    }

    //Clear Database
    public void clearDatabase() {
        try {
            // Removes every row inside a non-exclusive transaction on the cached writable handle.
            // Exceptions are printed, not rethrown.
            getWritableDatabaseMe().beginTransactionNonExclusive();
            getWritableDatabaseMe().delete(BOLTT_TABLE_NAME, null, null);
            getWritableDatabaseMe().setTransactionSuccessful();
            getWritableDatabaseMe().endTransaction();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    //Delete old data
    public boolean deleteOldData() {
        // date('now','-7 day') is the UTC date seven days back, as bare yyyy-MM-dd. START_TIME
        // values compare as strings, so a row on that day that carries a time part sorts after the
        // bare date and is kept. Only earlier days and bare-date rows are deleted. The method
        // always returns true.
        String setQuery = "DELETE FROM "+BOLTT_TABLE_NAME+ " WHERE "+  BOLTT_MOBILE_COLUMN_START_TIME + " <= date('now','-7 day')";
        getWritableDatabaseMe().execSQL(setQuery);
        return true;
    }

    //Get all steps from google fit data
    public ArrayList<StepsY2Band> getGoogleFitArrayData(String last_updated_time) {

        ArrayList<StepsY2Band> array = new ArrayList<StepsY2Band>();
        array.clear();
        Cursor noti_cursor = null;
        try {

            // Reads every row and maps each one to a StepsY2Band carrying its START_TIME string
            // and GOOGLE_FIT_STEPS count, in the order SQLite returns them. If an error occurs
            // partway, the rows read so far are still returned.
            String selectQuery = "Select * from " + SensorStepsDataBase.BOLTT_TABLE_NAME  ;
            noti_cursor = getReadableDatabaseMe().rawQuery(selectQuery, null);
            if (noti_cursor != null) {
                System.out.println("alex time and steps count: " + noti_cursor.getCount());
                if (noti_cursor.getCount() > 0) {

                    if (noti_cursor.moveToFirst()) {
                        do {
                            String start_time = noti_cursor.getString(noti_cursor.getColumnIndex(BOLTT_MOBILE_COLUMN_START_TIME));
                            int googlefit_steps = noti_cursor.getInt(noti_cursor.getColumnIndex(BOLTT_MOBILE_COLUMN_GOOGLE_FIT_STEPS));
                            System.out.println("alex time and steps: " + start_time + " googlefitSteps " + googlefit_steps);
                            StepsY2Band stepsDataXdrip = new StepsY2Band();
                            stepsDataXdrip.setIndividualStep(googlefit_steps);
                            stepsDataXdrip.setDate(start_time);
                            array.add(stepsDataXdrip);
                        } while (noti_cursor.moveToNext());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (noti_cursor != null)
                noti_cursor.close();
        }
        return array;
    }

    //Get Readable database
    public SQLiteDatabase getReadableDatabaseMe() {
        ++readCount;
        // The handle opens on the first call; after that the cached static reference is returned.
        if (getReadabledb == null)
            getReadabledb = this.getReadableDatabase();
        return getReadabledb;
    }

    //Gwt Writeable database
    public SQLiteDatabase getWritableDatabaseMe() {
        if (getWriteabledb == null)
            getWriteabledb = this.getWritableDatabase();
        return getWriteabledb;
    }

    /**
     * Walks every row that already has a FACE_VALUE and keeps the START_TIME of the last one in
     * cursor order, or returns "" when no row qualifies. There is no try block, so query
     * exceptions reach the caller.
     */
    public String getlaststartDateFaceValueUpdate(){
        String last_start_time = "";
        Cursor noti_cursor = null;
        String selectQuery = "Select * from " + SensorStepsDataBase.BOLTT_TABLE_NAME + " where " + SensorStepsDataBase.BOLTT_MOBILE_COLUMN_FACE_VALUE + " is not null";
        noti_cursor = getReadableDatabaseMe().rawQuery(selectQuery, null);
        if (noti_cursor != null) {
            if (noti_cursor.getCount() > 0) {
                if (noti_cursor.moveToFirst()) {
                    do {
                        last_start_time = noti_cursor.getString(noti_cursor.getColumnIndex(SensorStepsDataBase.BOLTT_MOBILE_COLUMN_START_TIME));
                    } while (noti_cursor.moveToNext());
                }
            }
        }
        if (noti_cursor != null)
            noti_cursor.close();
        return last_start_time;
    }

    //Make Face Value from collection
    public void makeFaceValue() {

        // Rewrites FINAL_STEPS on every row each time it runs. If both sources are -1 the value is
        // 0; if both are 0 it is 0; otherwise it is the larger of GOOGLE_FIT_STEPS and
        // SENSOR_STEPS. For example, fit 12 and sensor 40 give 40, and fit -1 and sensor 5 give 5.
        // The quoted literals compare numerically because INTEGER column affinity converts '-1'
        // and '0' to numbers.
        String selectQuery = " UPDATE "+BOLTT_TABLE_NAME+" SET "+BOLTT_MOBILE_COLUMN_FINAL_STEPS+" = CASE " +
                "WHEN ("+BOLTT_MOBILE_COLUMN_GOOGLE_FIT_STEPS+" =='-1' AND "+ BOLTT_MOBILE_COLUMN_SENSOR_STEPS+"=='-1') " + //Negative value
                " THEN 0 " +
                " WHEN ("+BOLTT_MOBILE_COLUMN_GOOGLE_FIT_STEPS+"=='0' AND "+ BOLTT_MOBILE_COLUMN_SENSOR_STEPS+"=='0') " + //No movement
                "THEN 0 " +
                " WHEN ("+BOLTT_MOBILE_COLUMN_GOOGLE_FIT_STEPS+" > "+BOLTT_MOBILE_COLUMN_SENSOR_STEPS+") THEN "+BOLTT_MOBILE_COLUMN_GOOGLE_FIT_STEPS+
                " ELSE "+BOLTT_MOBILE_COLUMN_SENSOR_STEPS+" END ";
        // rawQuery prepares the statement lazily. moveToFirst steps the cursor, and that is what
        // actually executes the UPDATE; without it the table is left unchanged.
        Cursor cursor = getReadableDatabaseMe().rawQuery(selectQuery, null);
        cursor.moveToFirst();
        cursor.close();

        // Must run after the FINAL_STEPS update because it reads that column, and it touches only
        // rows whose FACE_VALUE is still NULL. With 0 steps, an ACCELEROMETER of 0 gives Still and
        // an ACCELEROMETER above 0 gives Resting. Otherwise 1–10 steps gives Resting, 11–30
        // Active, 31–250 Walking and above 250 Running, so 45 steps becomes Walking. A negative
        // FINAL_STEPS matches no branch, so the CASE yields NULL and the row stays unlabelled.
        String selectQuery2 = " UPDATE "+BOLTT_TABLE_NAME+" SET "+BOLTT_MOBILE_COLUMN_FACE_VALUE+" = CASE " +
                "WHEN ("+BOLTT_MOBILE_COLUMN_FINAL_STEPS+"=='0' AND "+ BOLTT_MOBILE_COLUMN_SENSOR_ACCELEROMETER+"=='0')"+" THEN 'Still' " +
                "WHEN ("+BOLTT_MOBILE_COLUMN_FINAL_STEPS+"=='0' AND "+ BOLTT_MOBILE_COLUMN_SENSOR_ACCELEROMETER+">'0')"+" THEN 'Resting' " +
                "WHEN ("+BOLTT_MOBILE_COLUMN_FINAL_STEPS+">'0' AND "+ BOLTT_MOBILE_COLUMN_FINAL_STEPS+"<='10')"+" THEN 'Resting' " +
                "WHEN ("+BOLTT_MOBILE_COLUMN_FINAL_STEPS+">'10' AND "+ BOLTT_MOBILE_COLUMN_FINAL_STEPS+"<='30')"+" THEN 'Active' " +
                "WHEN ("+BOLTT_MOBILE_COLUMN_FINAL_STEPS+">'30' AND "+ BOLTT_MOBILE_COLUMN_FINAL_STEPS+"<='250')"+" THEN 'Walking' " +
                "WHEN ("+BOLTT_MOBILE_COLUMN_FINAL_STEPS+">'250') THEN 'Running'"+
                " END WHERE FACE_VALUE IS NULL";
        // The same lazy execution applies here: moveToFirst is what runs the second UPDATE.
        Cursor cursor2 = getReadableDatabaseMe().rawQuery(selectQuery2, null);
        cursor2.moveToFirst();
        cursor2.close();

    }

    //Clean Wastage Data
    public void removewastage(ArrayList<String> date_list){

        for (int i = 0 ; i <date_list.size(); ++i) {
            String current_date =date_list.get(i);
            // For each given yyyy-MM-dd date, sums FINAL_STEPS and ACCELEROMETER over the rows
            // whose START_TIME falls on that day. SQLite column names are case-insensitive, so
            // Final_Steps and Accelerometer resolve to the declared columns. The result columns
            // are named after the expression text, which is why getColumnIndex uses the same
            // spelling.
            String selectQuery = "Select sum(Final_Steps), sum(Accelerometer) " +
                    " from " + SensorStepsDataBase.BOLTT_TABLE_NAME + " " +
                    " where date(" +SensorStepsDataBase.BOLTT_MOBILE_COLUMN_START_TIME + ") " +
                    " = ?" ;
            Cursor noti_cursor = getReadableDatabaseMe().rawQuery(selectQuery, new String[]{current_date});

            if (noti_cursor != null) {
                if (noti_cursor.getCount() > 0) {
                    if (noti_cursor.moveToFirst()) {
                        do{
                            // An aggregate query always returns one row. When no rows match, SUM
                            // yields NULL and getInt reads it as 0, so such a date also enters the
                            // delete branch, which then removes nothing.
                            int sum_steps = noti_cursor.getInt(noti_cursor.getColumnIndex("sum(Final_Steps)"));
                            int sum_of_final_accelerometer  = noti_cursor.getInt(noti_cursor.getColumnIndex("sum(Accelerometer)"));
                            System.out.println("alex with boltt sumsteps " + sum_steps + " sumoffinalAccelerometer " + sum_of_final_accelerometer
                                                    + " date " + current_date);
                            if(sum_steps == 0 && sum_of_final_accelerometer == 0){
                                String deleteQuery = "delete from " + SensorStepsDataBase.BOLTT_TABLE_NAME +
                                        " where date(" +SensorStepsDataBase.BOLTT_MOBILE_COLUMN_START_TIME + ") " +
                                        " = ?" ;
                                // Deletes all of that day's rows. As in makeFaceValue, the
                                // statement executes only when moveToNext steps the cursor.
                                Cursor delete_cursor = getReadableDatabaseMe().rawQuery(deleteQuery, new String[]{current_date});
                                delete_cursor.moveToNext();
                                delete_cursor.close();
                            }
                        } while (noti_cursor.moveToNext());
                    }
                }
                noti_cursor.close();
            }
        }
    }

    //Get all row and column form mobile collection
    public Cursor returnCursor(String time) {

        // date(?) keeps only the day part of the argument. A row later on that same day, such as
        // one whose START_TIME has a time part, still compares greater than the bare date and is
        // included. The caller owns the returned cursor and must close it.
        String selectQuery = "Select * From "+SensorStepsDataBase.BOLTT_TABLE_NAME+" where "+
                BOLTT_MOBILE_COLUMN_START_TIME +" > " +"date(?)";
        // The query is issued inside a short non-exclusive transaction on the cached handle. The
        // returned cursor is filled when the caller first moves it.
        getReadableDatabaseMe().beginTransactionNonExclusive();
        Cursor cursor = getReadableDatabaseMe().rawQuery(selectQuery, new String[]{time});
        getReadableDatabaseMe().setTransactionSuccessful();
        getReadableDatabaseMe().endTransaction();
        return cursor;
    }

    //Get Row and Column from Mobile Step Collections
    public Cursor returnCursor() {

        String selectQuery = "Select * From "+SensorStepsDataBase.BOLTT_TABLE_NAME;
        getReadableDatabaseMe().beginTransactionNonExclusive();
        Cursor cursor = getReadableDatabaseMe().rawQuery(selectQuery, null);
        getReadableDatabaseMe().setTransactionSuccessful();
        getReadableDatabaseMe().endTransaction();
        return cursor;
    }

    //Get rows with start time between two dates
    public Cursor history(String start_date,String end_date) {
        // BETWEEN is inclusive and compares strings. If end_date is a bare date, rows later on
        // that day with a time part sort after it and are excluded. The caller must close the
        // cursor.
        String selectQuery = "SELECT * FROM "+SensorStepsDataBase.BOLTT_TABLE_NAME+" WHERE "+
                BOLTT_MOBILE_COLUMN_START_TIME +" BETWEEN ? AND ?";
        return getReadableDatabaseMe().rawQuery(selectQuery,new String[]{start_date, end_date});
    }

    //Get Last Updated date
    public String returnLastRowStartDate() {

        String last_start_time = "";
        Cursor noti_cursor = null;
        try {
            // Chooses the highest KEY_ID, which is the most recently inserted row; that can differ
            // from the latest START_TIME that returnRowLastStartDate gives. Returns "" when the
            // table is empty or on error.
            String selectQuery = "Select * from " + SensorStepsDataBase.BOLTT_TABLE_NAME + " ORDER BY " + BOLTT_MOBILE_COLUMN_ID + " DESC LIMIT 1";
            noti_cursor = getReadableDatabaseMe().rawQuery(selectQuery, null);
            if (noti_cursor != null) {
                if (noti_cursor.getCount() > 0) {
                    if (noti_cursor.moveToFirst()) {
                        do {

                            last_start_time = noti_cursor.getString(noti_cursor.getColumnIndex(SensorStepsDataBase.BOLTT_MOBILE_COLUMN_START_TIME));

                        } while (noti_cursor.moveToNext());
                    }
                }
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(noti_cursor != null)
                noti_cursor.close();
        }
        return last_start_time;
    }

    //Return Row 1 start _date
    public String returnRowFirstStartDate(){
        Cursor steps_cursor =null;
        String last_start_time = "";
        // Gives the earliest START_TIME through an ascending sort limited to one row, or "" when
        // the table is empty. There is no try block, so query exceptions reach the caller.
        steps_cursor = getReadableDatabaseMe().query(BOLTT_TABLE_NAME, null, null, null, null, null, BOLTT_MOBILE_COLUMN_START_TIME + " ASC", "1");
        if (steps_cursor != null && steps_cursor.getCount() > 0) {
            if (steps_cursor.moveToFirst()) {
                do {
                    last_start_time = steps_cursor.getString(steps_cursor.getColumnIndex(BOLTT_MOBILE_COLUMN_START_TIME));
                } while (steps_cursor.moveToNext());
            }
        }
        if (steps_cursor != null)
            steps_cursor.close();
        return last_start_time;
    }

    //Return Row Last start date from collection
    public String returnRowLastStartDate(){
        Cursor steps_cursor = null;
        String last_start_time = "" ;
        try {
            // Gives the latest START_TIME through a descending sort limited to one row. Returns ""
            // when the table is empty or on error.
            steps_cursor = getReadableDatabaseMe().query(BOLTT_TABLE_NAME, null, null, null, null, null,
                    BOLTT_MOBILE_COLUMN_START_TIME + " DESC",
                    "1");
            if ( steps_cursor!= null && steps_cursor.getCount() > 0) {
                if (steps_cursor.moveToFirst()) {
                    do {
                        last_start_time = steps_cursor.getString(steps_cursor.getColumnIndex(BOLTT_MOBILE_COLUMN_START_TIME));
                    } while (steps_cursor.moveToNext());
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (steps_cursor != null)
                steps_cursor.close();
        }

        return last_start_time;
    }

    //Get Date data from collection
    public ArrayList<String> returnDate() {

        ArrayList<String> array = new ArrayList<String>();
        array.clear();
        Cursor noti_cursor = null;
        try {

            // Lists each distinct day found in START_TIME. The day is cut from the stored string
            // as written, so it matches getTodayDate only when times were stored in local time.
            String selectQuery = "Select distinct date(" + SensorStepsDataBase.BOLTT_MOBILE_COLUMN_START_TIME + ") as current_date from " + SensorStepsDataBase.BOLTT_TABLE_NAME;
            noti_cursor = getReadableDatabaseMe().rawQuery(selectQuery, null);
            if (noti_cursor != null) {
                if (noti_cursor.getCount() > 0) {
                    if (noti_cursor.moveToFirst()) {
                        do {
                            String date = noti_cursor.getString(noti_cursor.getColumnIndex("current_date"));
                            // Inside a do-while loop, continue jumps to the moveToNext()
                            // condition, so the cursor still advances. Today's date is simply left
                            // out of the result.
                            if(date.equals(getTodayDate())){
                                continue;
                            }else {
                                array.add(date);
                            }
                        } while (noti_cursor.moveToNext());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (noti_cursor != null)
                noti_cursor.close();
        }
        return array;
    }

    //Get row count of table
    public int returncount(){

        // Loads all rows into a cursor just to count them; getCount walks the full result. The
        // value is 0 if rawQuery returns null.
        int count = 0;
        String selectQuery = "Select * from " + SensorStepsDataBase.BOLTT_TABLE_NAME ;
        Cursor noti_cursor = getReadableDatabaseMe().rawQuery(selectQuery, null);
        if (noti_cursor != null) {
            count = noti_cursor.getCount();
            noti_cursor.close();
        }
        return count;
    }

    //Update or insert Google fit data into collection
    public boolean updateGoogleFitData(String time, int gFitCount) {

        // Opens the writable database directly instead of using the cached handle. This is an
        // upsert keyed on an exact START_TIME string: an existing row has only GOOGLE_FIT_STEPS
        // replaced. Otherwise a new row is inserted with END_TIME set to the insert moment and the
        // other counts at 0. The method always returns true.
        SQLiteDatabase stepDB = getWritableDatabase();
        if (timeExists(time)) {
            ContentValues args = new ContentValues();
            args.put(BOLTT_MOBILE_COLUMN_GOOGLE_FIT_STEPS, gFitCount);
            int row = stepDB.update(BOLTT_TABLE_NAME, args, BOLTT_MOBILE_COLUMN_START_TIME + "=?", new String[]{time});
            Log.d(TAG, "updateGoogleFitData: update: " + row);
        } else {
            ContentValues args = new ContentValues();
            args.put(BOLTT_MOBILE_COLUMN_START_TIME, time);
            args.put(BOLTT_MOBILE_COLUMN_GOOGLE_FIT_STEPS, gFitCount);
            long row = stepDB.insert(BOLTT_TABLE_NAME, null, args);
            Log.d(TAG, "updateGoogleFitData: insert: " + row);
        }
        return true;
    }

    //Update FaceId into the collection with respect update count
    public boolean updateFaceValueData(int Count, String face_id) {
        // Count is matched against KEY_ID, so exactly one row, or none, receives face_id. Any
        // label that makeFaceValue had set on that row is overwritten.
        ContentValues contentValues = new ContentValues();
        contentValues.put(BOLTT_MOBILE_COLUMN_FACE_VALUE, face_id);
        getWritableDatabaseMe().update(BOLTT_TABLE_NAME , contentValues, BOLTT_MOBILE_COLUMN_ID + " = ? ", new String[]{Integer.toString(Count)});
        return true;
    }

    //Insert new data to collection
    public boolean insertMobileSensorData(String start_time, String end_time, int sensor_steps, int accelerometer, String activity_id){
        // GOOGLE_FIT_STEPS and FINAL_STEPS fall back to 0, and FACE_VALUE stays NULL until
        // makeFaceValue labels the row. The insert result is ignored and true is returned.
        ContentValues contentValues = new ContentValues();
        contentValues.put(BOLTT_MOBILE_COLUMN_START_TIME,start_time);
        contentValues.put(BOLTT_MOBILE_COLUMN_END_TIME,end_time);
        contentValues.put(BOLTT_MOBILE_COLUMN_SENSOR_STEPS, sensor_steps);
        contentValues.put(BOLTT_MOBILE_COLUMN_SENSOR_ACCELEROMETER, accelerometer);
        contentValues.put(BOLTT_MOBILE_COLUMN_ACTIVITY_VALUE, activity_id);
        getWritableDatabaseMe().insert(BOLTT_TABLE_NAME, null, contentValues);
        return true;
    }

    //Check whether the entry for time exists into the column
    public boolean timeExists(String time) {
        // Counts rows whose START_TIME equals the given string exactly; the string is not
        // normalised to a date.
        return DatabaseUtils.queryNumEntries(getReadableDatabaseMe(), SensorStepsDataBase.BOLTT_TABLE_NAME,
                SensorStepsDataBase.BOLTT_MOBILE_COLUMN_START_TIME + " = ?", new String[]{time}) > 0;
    }

    public boolean insertMobileData(String start_time, String end_time){
        // Adds an interval with ACTIVITY set to Still and every count at 0. makeFaceValue later
        // sets FINAL_STEPS to 0 for it and, since ACCELEROMETER is also 0, labels it Still.
        ContentValues contentValues = new ContentValues();
        contentValues.put(BOLTT_MOBILE_COLUMN_START_TIME,start_time);
        contentValues.put(BOLTT_MOBILE_COLUMN_END_TIME,end_time);
        contentValues.put(BOLTT_MOBILE_COLUMN_ACTIVITY_VALUE,"Still");
        getWritableDatabaseMe().insert(BOLTT_TABLE_NAME, null, contentValues);
        return true;
    }


}
