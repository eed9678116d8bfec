/*
 * Keeps the app's local SQLite database behind one shared helper instance: onCreate builds eight
 * tables (step records, history legend, profile history, user, daily activity, sleep, hourly
 * activity and final_result), and onUpgrade drops seven of them and calls onCreate again. Callers
 * reach it through getInstance, which also caches the Preference object that insertUserData writes
 * to. Readable and writable handles are opened on first use and cached in static fields, so every
 * later query reuses them. Login data comes in through insertUserData, daily activity goes out
 * through getActivityDayDataOneDay, and two methods count and delete hourly rows dated after or on
 * today.
 */
package io.boltt.coin.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Handler;

import retrofit2.Response;

import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.model.ActivityPojo;
import io.boltt.coin.app.pref.Preference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BolttDatabseHandler extends SQLiteOpenHelper {

    /**
     * Column names for the device columns; DEVICE_UUID is part of the step_records table built in
     * onCreate.
     */
    private static final String DEVICE_UUID = "device_uuid";
    private static final String DEVICE_SYNC_TIME = "device_sync_time";

    /**
     * ENTERCOUNT belongs to final_result, while FC1, TOTAL_STEPS, _TIME and _DATE are columns of
     * step_records.
     */
    private static final String ENTERCOUNT = "enter_count";
    private static final String FC1 = "fc1";
    private static final String TOTAL_STEPS = "total_steps";
    private static final String _TIME = "_time";
    private static final String _DATE = "_date";

    // final_result table
    private static final String FINAL_RESULT = "final_result";
    /**
     * final_result column names; the table itself is created with the literal names "final_result"
     * and "id" rather than through these constants.
     */
    private static final String FDATE = "f_date";
    private static final String FRESULT_STEP = "f_steps";
    private static final String RESULTFV1 = "resultfv1";
    private static final String KEY_ID = "id";
    private static final String LIFE_TIME_CALORIES = "life_time_calories";
    private static final String LIFE_TIME_STEP = "life_time_step";

    /**
     * Static, so the handles survive across calls and are shared by whatever instance opened them;
     * they are assigned only by getReadableDatabaseMe and getWritableDatabaseMe and are never
     * reset or closed in this class.
     */
    private static SQLiteDatabase getReadabledb;
    private static SQLiteDatabase getWriteabledb;

    /**
     * Remaining step_records columns; ID doubles as its autoincrement primary key.
     */
    private static final String USER_DEVICE_ID = "user_device_id";
    private static final String ID = "id";
    private static final String STEPS = "steps";
    private static final String DEVICE_NAME = "device_name";
    private static final String DEVICE_NICKNAME = "device_nickname";
    private static final String TYPE = "type";
    private static final String HOURS_STEPS = "hours_steps";
    private String maxDate;
    private String gmtOriginal;
    private int week;

    private static final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/boltt_init.db";
    private SQLiteDatabase sqLiteDatabase;

    private static final String DEVICE_TYPE = "device_type";
    /**
     * Set in the constructor to the yyyy-MM-dd pattern, which has the same shape as the text
     * SQLite's date() returns, so formatted values compare directly with date(DATE) in queries.
     */
    private SimpleDateFormat simpleDateFormat;

    private Date parsedate;
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; raising it
     * makes onUpgrade run, which drops and rebuilds most tables and loses their rows.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Static and filled by getInstance and the constructor; insertUserData calls it without a null
     * check, so an instance must have come from getInstance or the constructor first.
     */
    private static Preference preference;
    /**
     * The single shared helper returned by getInstance; it keeps the Context from the first call
     * for the rest of the process.
     */
    private static BolttDatabseHandler mInstance = null;
    private static final String TAG = "BolttDatabseHandler";

    private ContentValues mContentValues;

    // Database Name
    private static final String DATABASE_NAME = "boltt_init.db";
    private String[] daysArray = new String[]{"Sunday", "Monday",
            "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private Context context;
    private static final String TABLE_STEP_RECORDS = "step_records";
    private static final String TABLE_USER_DEVICE_INFO = "user_device_info";
    public Handler activityHandler;

    /**
     * Built in fair mode (the true argument), so waiting threads acquire it roughly in the order
     * they asked.
     */
    private static final ReadWriteLock rwLock = new ReentrantReadWriteLock(true);

    // HISTORY LEGEND TABLE
    private static final String BOLTT_HISTORY_LEGEND = "HistoryLegend";
    /**
     * Columns of the HistoryLegend table; its date column defaults to NULL when an insert leaves
     * it out.
     */
    private static final String BOLTT_HISTORY_COLUMN_ID = "Column_ID";
    private static final String BOLTT_HISTORY_LEGENDCODE = "Legendcode";
    private static final String BOLTT_HISTORY_STATUS = "status";
    private static final String BOLTT_HISTORY_DATE = "date";

    // MOBILE COLUMNS
    private static final String BOLTT_MOBILE_COLUMN_ID = "KEY_ID";
    private static final String BOLTT_MOBILE_COLUMN_START_TIME = "START_TIME";
    private static final String BOLTT_MOBILE_COLUMN_END_TIME = "END_TIME";
    private static final String BOLTT_MOBILE_COLUMN_SENSOR_STEPS = "SENSOR_STEPS";
    private static final String BOLTT_MOBILE_COLUMN_GOOGLE_FIT_STEPS = "GOOGLE_FIT_STEPS";
    private static final String BOLTT_MOBILE_COLUMN_FINAL_STEPS = "FINAL_STEPS";
    private static final String BOLTT_MOBILE_COLUMN_SENSOR_ACCELEROMETER = "ACCELEROMETER";
    private static final String BOLTT_MOBILE_COLUMN_ACTIVITY_VALUE = "ACTIVITY";
    private static final String BOLTT_MOBILE_COLUMN_FACE_VALUE = "FACE_VALUE";

    // BOLTT_INIT TABLE STARTS FROM HERE ///
    private static final String BOLTT_PROFILE_TABLE_NAME = "tb_user_history";
    /**
     * Columns of tb_user_history; several share names with User table columns (height, weight,
     * dob, gender) but live in a separate table.
     */
    private static final String BOLTT_PROFILE_TABLE_ID = "id";
    private static final String BOLTT_PROFILE_USER_ID = "user_id";
    private static final String BOLTT_PROFILE_SERVER_ID = "server_id";
    private static final String BOLTT_PROFILE_DOB = "dob";
    private static final String BOLTT_PROFILE_DIET_ID = "diet_id";
    private static final String BOLTT_PROFILE_HEIGHT = "height";
    private static final String BOLTT_PROFILE_WEIGHT = "weight";
    private static final String BOLTT_PROFILE_WAIST = "waist";
    private static final String BOLTT_PROFILE_BODY_FAT = "bodyfat";
    private static final String BOLTT_PROFILE_CHEST = "chest";
    private static final String BOLTT_PROFILE_ARM = "arm";
    private static final String BOLTT_PROFILE_DIAGNOSED_CONDITIONS = "diagnosed_conditions";
    private static final String BOLTT_PROFILE_BMR = "bmr";
    private static final String BOLTT_PROFILE_BMI = "bmi";
    private static final String BOLTT_PROFILE_GENDER = "gender";
    private static final String BOLTT_PROFILE_ACTIVITY_LIFESTYLE = "activity_lifestyle";
    private static final String BOLTT_PROFILE_IS_SYNCHED = "is_synched";
    private static final String BOLTT_PROFILE_BODY_TYPE = "body_type";
    private static final String BOLTT_PROFILE_MEAL_COUNT = "meal_count";
    private static final String BOLTT_PROFILE_START_DATE = "start_date";
    private static final String BOLTT_PROFILE_END_DATE = "end_date";
    private static final String BOLTT_PROFILE_IS_ACTIVE = "is_active";


    // USER INFO TABLE
    private static final String BOLTT_USER_TABLE_NAME = "User";
    /**
     * Columns of the User table that insertUserData fills; note the column is "userid" while the
     * matching preference key written there is "user_id".
     */
    private static final String BOLTT_USER_TABLE_ID = "id";
    private static final String BOLTT_USER_USER_ID = "userid";
    private static final String BOLTT_USER_FIRST_NAME = "firstname";
    private static final String BOLTT_USER_LAST_NAME = "lastname";
    private static final String BOLTT_USER_GENDER = "gender";
    private static final String BOLTT_USER_HEIGHT = "height";
    private static final String BOLTT_USER_WEIGHT = "weight";
    private static final String BOLTT_USER_DOB = "dob";
    private static final String BOLTT_USER_MOBILE_NO = "mobileno";
    private static final String BOLTT_USER_UPDATED_DATE = "updateddate";
    private static final String BOLTT_USER_COUNTRY = "country";
    private static final String BOLTT_USER_BODY_TYPE = "bodytype";
    private static final String BOLTT_USER_LIFE_STYLE = "lifestyle";
    private static final String BOLTT_USER_IS_FB = "isfb";
    private static final String BOLTT_USER_IS_VERIFIED = "isverified";
    private static final String BOLTT_USER_IS_EMAIL_VERIFIED = "isemailverified";
    private static final String BOLTT_USER_IS_INITIALSETUP_COMPLETED = "initialSetupCompleted";
    private static final String BOLTT_USER_CREATED_DATE = "createddate";
    private static final String BOLTT_USER_EMAIL = "email";
    private static final String BOLTT_USER_DIAGNOSE_CONDITION = "diagonsecondition";
    private static final String BOLTT_USER_NO_OF_MEAL = "noofmeal";
    private static final String BOLTT_USER_STEPGOAL = "stepgoal";
    private static final String BOLTT_USER_DIET_ID = "dietid";
    private static final String BOLTT_USER_DIET_NAME = "dietname";


    // ACTIVITY TABLE STARTS FROM HERE
    private static final String BOLTT_ACTIVITY_TABLE_NAME = "BOLTT_ACTIVITY_DATA";
    /**
     * Metric columns shared by the daily and hourly activity tables: INTEGER in the daily table
     * but VARCHAR(40) in the hourly one, so the same name holds numbers in one table and text in
     * the other.
     */
    private static final String BOLTT_ACTIVITY_COLUMN_ID = "ID";
    private static final String BOLTT_ACTIVITY_COLUMN_TOTAL_CALORIES = "TOTAL_CALORIES";
    private static final String BOLTT_ACTIVITY_COLUMN_TOTAL_DISTANCE = "TOTAL_DISTANCE";
    private static final String BOLTT_ACTIVITY_COLUMN_TOTAL_STEPS = "TOTAL_STEPS";
    private static final String BOLTT_ACTIVITY_COLUMN_TOTAL_ACTIVE_TIME = "TOTAL_ACTIVE_TIME";
    private static final String BOLTT_ACTIVITY_COLUMN_TOTAL_IDLE_TIME = "TOTAL_IDLE_TIME";
    private static final String BOLTT_ACTIVITY_COLUMN_LONGEST_ACTIVE_TIME = "LONGEST_ACTIVE_TIME";
    private static final String BOLTT_ACTIVITY_COLUMN_LONGEST_IDLE_TIME = "LONGEST_IDLE_TIME";
    private static final String BOLTT_ACTIVITY_COLUMN_RUNNING_MINUTES = "RUNNING_MINUTES";
    private static final String BOLTT_ACTIVITY_COLUMN_POWER_WALK = "POWER_WALK";
    private static final String BOLTT_ACTIVITY_COLUMN_WALKING_MINUTES = "WALKING_MINUTES";
    private static final String BOLTT_ACTIVITY_COLUMN_LEISURE_TIME = "LEISURE_TIME";
    private static final String BOLTT_ACTIVITY_COLUMN_RESTING_TIME = "RESTING_TIME";
    private static final String BOLTT_ACTIVITY_COLUMN_FLIGHT_TIME_CLIMBED = "FLIGHT_TIME_CLIMBED";
    private static final String BOLTT_ACTIVITY_COLUMN_FLIGHT_TIME_DESCEND = "FLIGHT_TIME_DESCEND";
    /**
     * The _GRAPH columns exist only in the daily table and are TEXT with a default of 0.
     */
    private static final String BOLTT_ACTIVITY_COLUMN_TOTAL_CALORIES_GRAPH = "TOTAL_CALORIES_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_TOTAL_DISTANCE_GRAPH = "TOTAL_DISTANCE_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_TOTAL_STEPS_GRAPH = "TOTAL_STEPS_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_TOTAL_ACTIVE_TIME_GRAPH = "TOTAL_ACTIVE_TIME_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_TOTAL_IDLE_TIME_GRAPH = "TOTAL_IDLE_TIME_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_LONGEST_ACTIVE_TIME_GRAPH = "LONGEST_ACTIVE_TIME_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_LONGEST_IDLE_TIME_GRAPH = "LONGEST_IDLE_TIME_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_RUNNING_MINUTES_GRAPH = "RUNNING_MINUTES_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_POWER_WALK_GRAPH = "POWER_WALK_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_WALKING_MINUTES_GRAPH = "WALKING_MINUTES_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_LEISURE_TIME_GRAPH = "LEISURE_TIME_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_RESTING_TIME_GRAPH = "RESTING_TIME_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_FLIGHT_TIME_CLIMBED_GRAPH = "FLIGHT_TIME_CLIMBED_GRAPH";
    private static final String BOLTT_ACTIVITY_COLUMN_FLIGHT_TIME_DESCEND_GRAPH = "FLIGHT_TIME_DESCEND_GRAPH";

    /**
     * GRADE is the only daily column getActivityDayDataOneDay reads beyond the metric and date
     * columns.
     */
    private static final String BOLTT_ACTIVITY_COLUMN_GRADE = "GRADE";
    /**
     * ID_SERVER and IS_SYNCHED are also reused as column names in the sleep and hourly tables,
     * each defaulting to 0.
     */
    private static final String BOLTT_ACTIVITY_COLUMN_ID_SERVER = "ID_SERVER";
    private static final String BOLTT_ACTIVITY_COLUMN_IS_SYNCHED = "IS_SYNCHED";
    /**
     * The name "DATE" is shared with the sleep table's date column; in the hourly table it is what
     * deleteFromBolttActivity and getExpectToDeleteRecord filter on.
     */
    private static final String BOLTT_ACTIVITY_COLUMN_DATE = "DATE";


    //SLEEP TABLE STARTS FROM HERE.

    private static final String BOLTT_SLEEP_TABLE_NAME = "BOLTT_SLEEP_DATA";

    /**
     * Sleep table columns, all VARCHAR(40) except the flags; DREAM_COUNT defaults to 0.
     */
    private static final String BOLTT_SLEEP_COLUMN_ID = "ID";
    private static final String BOLTT_SLEEP_COLUMN_NREM = "NREM";
    private static final String BOLTT_SLEEP_COLUMN_NREM2 = "NREM2";
    private static final String BOLTT_SLEEP_COLUMN_NREM34 = "NREM34";
    private static final String BOLTT_SLEEP_COLUMN_REM = "REM";
    private static final String BOLTT_SLEEP_COLUMN_SLEEP_CYCLE = "SLEEP_CYCLE";
    private static final String BOLTT_SLEEP_COLUMN_DREAM_COUNT = "DREAM_COUNT";
    private static final String BOLTT_SLEEP_COLUMN_SLEEP_GRADE = "SLEEP_GRADE";
    private static final String BOLTT_SLEEP_COLUMN_EWT = "EWT";
    private static final String BOLTT_SLEEP_COLUMN_EST = "EST";
    private static final String BOLTT_SLEEP_COLUMN_SLEEP_DURATION = "SLEEP_DURATION";
    private static final String BOLTT_SLEEP_COLUMN_BT = "BT";
    private static final String BOLTT_SLEEP_COLUMN_BOT = "BOT";
    private static final String BOLTT_SLEEP_COLUMN_TIMES_AWAKE = "TIMES_AWAKE";
    private static final String BOLTT_SLEEP_COLUMN_RESTLESS = "RESTLESS";
    private static final String BOLTT_SLEEP_COLUMN_TWIST_N_TURN = "TWIST_N_TURN";
    private static final String BOLTT_SLEEP_COLUMN_DATE = "DATE";
    private static final String BOLTT_SLEEP_COLUMN_FELLIN_SLEEP = "FELLIN_SLEEP";

    /**
     * IS_USER_CREATED defaults to 0 and IS_ACTIVE defaults to 1, so a plain insert yields an
     * active row that is not user-created.
     */
    private static final String BOLTT_SLEEP_COLUMN_IS_USER_CREATED = "IS_USER_CREATED";
    private static final String BOLTT_SLEEP_COLUMN_IS_ACTIVE = "IS_ACTIVE";
    private static final String BOLTT_SLEEP_COLUMN_GET_OUT_OF_BED = "GET_OUT_OF_BED";


    //  ACTIVITY_HOURLY_TABLE STARTS FROM HERE.

    private static final String BOLTT_ACTIVITY_HOURLY_TABLE_NAME = "BOLTT_ACTIVITY_HOURLY_DATA";

    /**
     * Exists only in the hourly table, stored as VARCHAR(40) next to its DATE column.
     */
    private static final String BOLTT_ACTIVITY_COLUMN_DATE_END = "DATE_END";


    /**
     * Opens the readable handle once and returns the cached one afterwards; onCreate or onUpgrade
     * run inside this first open when the file is new or its version differs.
     */
    private SQLiteDatabase getReadableDatabaseMe() {
        if (getReadabledb == null) getReadabledb = this.getReadableDatabase();
        return getReadabledb;
    }

    /**
     * Same lazy caching for the writable handle; used by insertUserData.
     */
    private SQLiteDatabase getWritableDatabaseMe() {
        if (getWriteabledb == null) getWriteabledb = this.getWritableDatabase();
        return getWriteabledb;
    }

    /**
     * Fills the static preference before constructing, then builds the helper only when none
     * exists; repeat calls return the same object and ignore the context they pass.
     */
    public static BolttDatabseHandler getInstance(Context context) {
        if (preference == null) {
            preference = Preference.getInstance(context);
        }
        if (mInstance == null) {
            mInstance = new BolttDatabseHandler(context);
        }
        return mInstance;
    }

    /**
     * Private so instances come only from getInstance; passing a null cursor factory uses the
     * default cursors, and no database is opened here, so onCreate waits for the first handle
     * request.
     */
    private BolttDatabseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // A failure from Preference.getInstance is printed and swallowed, leaving preference as
        // getInstance already set it.
        try {
            preference = Preference.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


    }

    /**
     * Removes hourly rows whose DATE falls on today or later, where today is SQLite's date('now')
     * in UTC; rows whose DATE text does not parse give NULL from date() and are kept.
     */
    public void deleteFromBolttActivity() {
        String queryMe = "Delete From " + BOLTT_ACTIVITY_HOURLY_TABLE_NAME + " where date(" + BOLTT_ACTIVITY_COLUMN_DATE + ")>=date('now')";
        Cursor cursor = getReadableDatabaseMe().rawQuery(queryMe, null);
        // rawQuery only prepares the statement; stepping the cursor is what actually runs the
        // DELETE, so removing moveToFirst would leave the rows in place.
        cursor.moveToFirst();
        cursor.close();

    }

    /**
     * Returns every daily activity row whose DATE, shifted by the SQLite modifier gmtUp, lands on
     * the day toDate; for instance a stored 21:00 value shifted by "+5 hours" moves to 02:00 and
     * so matches the following day. An empty list means no row matched.
     */
    public ArrayList<ActivityPojo> getActivityDayDataOneDay(String toDate, String gmtUp) {
        ArrayList<ActivityPojo> arrActivityDayPojo = new ArrayList<ActivityPojo>();
        ActivityPojo objActivityDayPojo = null;
        Cursor cursor = null;
        String query = "SELECT";
        query += " * ";
        // Both values are bound as parameters, so gmtUp must be a modifier SQLite accepts; an
        // unrecognised one makes DATETIME return NULL and no row matches.
        query += " FROM " + BOLTT_ACTIVITY_TABLE_NAME + " WHERE DATE(DATETIME(" + BOLTT_ACTIVITY_COLUMN_DATE + ", ?)) = ?";

        cursor = getReadableDatabaseMe().rawQuery(query, new String[]{String.valueOf(gmtUp), String.valueOf(toDate)});
        try {
            if (cursor != null) {
                // moveToFirst already fails on an empty result, so the count check adds no extra
                // case.
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {

                        objActivityDayPojo = new ActivityPojo();
                        // Concatenating with "" turns a NULL column into the text "null" rather
                        // than a null field; a missing column gives index -1 and getString throws
                        // into the catch below.
                        objActivityDayPojo.set_total_calories(""
                                + cursor.getString(cursor
                                .getColumnIndex(BOLTT_ACTIVITY_COLUMN_TOTAL_CALORIES)));

                        objActivityDayPojo.set_total_distance(""
                                + cursor.getString(cursor
                                .getColumnIndex(BOLTT_ACTIVITY_COLUMN_TOTAL_DISTANCE)));
                        objActivityDayPojo.set_total_steps(""
                                + cursor.getString(cursor
                                .getColumnIndex(BOLTT_ACTIVITY_COLUMN_TOTAL_STEPS)));
                        objActivityDayPojo.set_total_active_time(""
                                + cursor.getString(cursor
                                .getColumnIndex(BOLTT_ACTIVITY_COLUMN_TOTAL_ACTIVE_TIME)));
                        objActivityDayPojo.set_total_idle_time(""
                                + cursor.getString(cursor
                                .getColumnIndex(BOLTT_ACTIVITY_COLUMN_TOTAL_IDLE_TIME)));
                        // Longest active and idle times are not read from their columns; each
                        // result carries the text "0".
                        objActivityDayPojo
                                .set_longest_active_time("" + 0);
                        objActivityDayPojo
                                .set_longest_idle_time("" + 0);


                        objActivityDayPojo.set_running_minutes(""
                                + cursor.getString(cursor
                                .getColumnIndex(BOLTT_ACTIVITY_COLUMN_RUNNING_MINUTES)));
                        objActivityDayPojo.set_power_walk(""
                                + cursor.getString(cursor
                                .getColumnIndex(BOLTT_ACTIVITY_COLUMN_POWER_WALK)));
                        objActivityDayPojo.set_walking_minutes(""
                                + cursor.getString(cursor
                                .getColumnIndex(BOLTT_ACTIVITY_COLUMN_WALKING_MINUTES)));
                        objActivityDayPojo.set_leisure_time(""
                                + cursor.getString(cursor
                                .getColumnIndex(BOLTT_ACTIVITY_COLUMN_LEISURE_TIME)));
                        objActivityDayPojo.set_resting_time(""
                                + cursor.getString(cursor
                                .getColumnIndex(BOLTT_ACTIVITY_COLUMN_RESTING_TIME)));


                        // Flight time is likewise fixed at "0" even though the table stores
                        // climbed and descended values.
                        objActivityDayPojo
                                .set_flight_time("" + 0);


                        objActivityDayPojo.setGrade("" + cursor.getString(cursor.getColumnIndex(BOLTT_ACTIVITY_COLUMN_GRADE)));

                        // The date is returned as stored, without the gmtUp shift applied in the
                        // WHERE clause.
                        objActivityDayPojo.set_date(""
                                + cursor.getString(cursor
                                .getColumnIndex(BOLTT_ACTIVITY_COLUMN_DATE)));

                        arrActivityDayPojo.add(objActivityDayPojo);


                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            // Any exception stops the loop; the rows built before it are still returned.
            e.printStackTrace();
        } finally {
            // Closed on every path, including after an exception partway through the rows.
            cursor.close();
        }

        return arrActivityDayPojo;
    }

    /**
     * Counts hourly rows dated strictly after today (UTC), so today's rows are left out even
     * though deleteFromBolttActivity removes them.
     */
    public int getExpectToDeleteRecord() {
        String queryMe = "Select *From " + BOLTT_ACTIVITY_HOURLY_TABLE_NAME + " where date(" + BOLTT_ACTIVITY_COLUMN_DATE + ")>date('now')";
        Cursor cursor = getReadableDatabaseMe().rawQuery(queryMe, null);
        int i = 0;
        // The loop rewrites i with the same total each pass, so the result is the row count: three
        // future rows give 3, none gives 0.
        if (cursor.moveToFirst()) {
            do {
                i = cursor.getCount();
            } while (cursor.moveToNext());

        }

        cursor.close();
        return i;
    }

    //    Inserting user data here.
    public boolean insertUserData(Response<UserToken> loginPojo) {
        // Copies the login response's user details into a new User row and mirrors nine of them
        // into preferences; returns true only when the insert reports a row id. body() and
        // getUserDetails() are read without null checks, so the response must carry a body.
        boolean status = false;
        SQLiteDatabase db = getWritableDatabaseMe();
        // Creating content values
        ContentValues values = new ContentValues();

        values.put(BOLTT_USER_USER_ID, loginPojo.body().getUserDetails().getUserIdPk());
        // The id is stored as text in preferences while the column is BIGINT; SQLite's integer
        // affinity converts numeric text back to an integer on insert.
        preference.putString("user_id", String.valueOf(loginPojo.body().getUserDetails().getUserIdPk()));
        values.put(BOLTT_USER_FIRST_NAME, loginPojo.body().getUserDetails().getFirstName());
        preference.putString("first_name", loginPojo.body().getUserDetails().getFirstName());
        values.put(BOLTT_USER_LAST_NAME, loginPojo.body().getUserDetails().getLastName());
        preference.putString("last_name", loginPojo.body().getUserDetails().getLastName());
        values.put(BOLTT_USER_GENDER, loginPojo.body().getUserDetails().getGender());
        preference.putString("gender", loginPojo.body().getUserDetails().getGender());
        values.put(BOLTT_USER_HEIGHT, loginPojo.body().getUserDetails().getHeight());
        preference.putString("height", loginPojo.body().getUserDetails().getHeight());
        values.put(BOLTT_USER_WEIGHT, loginPojo.body().getUserDetails().getWeight());
        preference.putString("weight", loginPojo.body().getUserDetails().getWeight());
        values.put(BOLTT_USER_DOB, loginPojo.body().getUserDetails().getDob());
        preference.putString("date_of_birth", loginPojo.body().getUserDetails().getDob());
        values.put(BOLTT_USER_MOBILE_NO, loginPojo.body().getUserDetails().getMobileNo());
        preference.putString("mobile", loginPojo.body().getUserDetails().getMobileNo());
        // From here on only email is mirrored to preferences; the remaining fields go to the table
        // alone.
        values.put(BOLTT_USER_UPDATED_DATE, loginPojo.body().getUserDetails().getUpdatedDate());
        values.put(BOLTT_USER_COUNTRY, loginPojo.body().getUserDetails().getCountry());
        values.put(BOLTT_USER_BODY_TYPE, loginPojo.body().getUserDetails().getBodyTypeName());
        values.put(BOLTT_USER_LIFE_STYLE, loginPojo.body().getUserDetails().getActivityLifestyleName());
        values.put(BOLTT_USER_IS_FB, loginPojo.body().getUserDetails().getFromFacebook());
        values.put(BOLTT_USER_IS_VERIFIED, loginPojo.body().getUserDetails().getIsVerified());
        values.put(BOLTT_USER_IS_EMAIL_VERIFIED, loginPojo.body().getUserDetails().getIsEmailVerified());
        values.put(BOLTT_USER_IS_INITIALSETUP_COMPLETED, loginPojo.body().getUserDetails().getInitialSetupCompleted());
        values.put(BOLTT_USER_CREATED_DATE, loginPojo.body().getUserDetails().getCreatedDate());
        values.put(BOLTT_USER_EMAIL, loginPojo.body().getUserDetails().getEmail());
        preference.putString("email", loginPojo.body().getUserDetails().getEmail());
        values.put(BOLTT_USER_DIAGNOSE_CONDITION, loginPojo.body().getUserDetails().getDiagnosedCondition());
        values.put(BOLTT_USER_NO_OF_MEAL, loginPojo.body().getUserDetails().getNumberOfMeal());
        values.put(BOLTT_USER_STEPGOAL, loginPojo.body().getUserDetails().getStepsGoal());
        values.put(BOLTT_USER_DIET_ID, loginPojo.body().getUserDetails().getDietId());
        values.put(BOLTT_USER_DIET_NAME, loginPojo.body().getUserDetails().getDietName());

        // Inserting Row
        long id = db.insert(BOLTT_USER_TABLE_NAME, null, values);
        if (id != -1) {
            status = true;
        }

        return status;
    }


    /**
     * Runs once, when the file is first created, inside the transaction SQLiteOpenHelper opens; if
     * any statement throws, the whole creation is rolled back.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Declared types such as DATE and TIME get SQLite's numeric affinity, while steps and
        // totals are plain TEXT.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_STEP_RECORDS + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + USER_DEVICE_ID + " TEXT,"
                + DEVICE_UUID + " TEXT," + _DATE + " DATE," + _TIME + " TIME," + STEPS + " TEXT,"
                + TYPE + " TEXT," + FC1 + " TEXT," + TOTAL_STEPS + " TEXT," + HOURS_STEPS + " TEXT" + " )";

        // The history date column is DATETIME with no default beyond NULL.
        String cretaeHistoryStatusTable = "create table " + BolttDatabseHandler.BOLTT_HISTORY_LEGEND + " ( " + BolttDatabseHandler.BOLTT_HISTORY_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + BolttDatabseHandler.BOLTT_HISTORY_LEGENDCODE + " VARCHAR(40), "
                + BolttDatabseHandler.BOLTT_HISTORY_STATUS + " VARCHAR(40)," + BolttDatabseHandler.BOLTT_HISTORY_DATE + " DATETIME DEFAULT NULL);";

        // start_date and end_date default to CURRENT_TIMESTAMP, which SQLite writes as UTC text in
        // the form YYYY-MM-DD HH:MM:SS.
        String createProfileTable = "create table " + BOLTT_PROFILE_TABLE_NAME + " ( "
                + BOLTT_PROFILE_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BOLTT_PROFILE_USER_ID + " BIGINT, "
                + BOLTT_PROFILE_SERVER_ID + " BIGINT, "
                + BOLTT_PROFILE_DOB + " DATE, "
                + BOLTT_PROFILE_DIET_ID + " INTEGER, "
                + BOLTT_PROFILE_HEIGHT + " FLOAT DEFAULT 0, "
                + BOLTT_PROFILE_WEIGHT + " FLOAT DEFAULT 0, "
                + BOLTT_PROFILE_WAIST + " FLOAT DEFAULT 0, "
                + BOLTT_PROFILE_BODY_FAT + " FLOAT DEFAULT 0, "
                + BOLTT_PROFILE_CHEST + " FLOAT DEFAULT 0, "
                + BOLTT_PROFILE_ARM + " FLOAT DEFAULT 0, "
                + BOLTT_PROFILE_DIAGNOSED_CONDITIONS + " VARCHAR(1000), "
                + BOLTT_PROFILE_BMR + " FLOAT DEFAULT 0, "
                + BOLTT_PROFILE_BMI + " FLOAT DEFAULT 0, "
                + BOLTT_PROFILE_GENDER + " VARCHAR(10), "
                + BOLTT_PROFILE_ACTIVITY_LIFESTYLE + " VARCHAR(40), "
                + BOLTT_PROFILE_IS_SYNCHED + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_BODY_TYPE + " VARCHAR(40), "
                + BOLTT_PROFILE_MEAL_COUNT + " INTEGER DEFAULT 0, "
                + BOLTT_PROFILE_START_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP , "
                + BOLTT_PROFILE_END_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP , "
                + BOLTT_PROFILE_IS_ACTIVE + " TINYINT DEFAULT 0);";


        //Creating users tabel
        String createUserTable = "create table " + BOLTT_USER_TABLE_NAME + " ( "
                + BOLTT_USER_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BOLTT_USER_USER_ID + " BIGINT, "
                + BOLTT_USER_FIRST_NAME + " VARCHAR(40), "
                + BOLTT_USER_LAST_NAME + " VARCHAR(40), "
                + BOLTT_USER_GENDER + "  VARCHAR(40), "
                + BOLTT_USER_HEIGHT + " FLOAT DEFAULT 0, "
                + BOLTT_USER_WEIGHT + " FLOAT DEFAULT 0, "
                + BOLTT_USER_DOB + " DATE, "
                + BOLTT_USER_MOBILE_NO + " INTEGER, "
                + BOLTT_USER_UPDATED_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP , "
                + BOLTT_USER_COUNTRY + " VARCHAR(40), "
                + BOLTT_USER_BODY_TYPE + " VARCHAR(40), "
                + BOLTT_USER_LIFE_STYLE + " VARCHAR(40), "
                + BOLTT_USER_IS_FB + " TINYINT DEFAULT 0, "
                + BOLTT_USER_IS_VERIFIED + " TINYINT DEFAULT 0, "
                + BOLTT_USER_IS_EMAIL_VERIFIED + " VARCHAR(40), "
                + BOLTT_USER_IS_INITIALSETUP_COMPLETED + " INTEGER , "
                + BOLTT_USER_CREATED_DATE + " TDATETIME DEFAULT CURRENT_TIMESTAMP , "
                + BOLTT_USER_EMAIL + " VARCHAR(40), "
                + BOLTT_USER_DIAGNOSE_CONDITION + " VARCHAR(1000), "
                + BOLTT_USER_NO_OF_MEAL + " INTEGER DEFAULT 0, "
                + BOLTT_USER_STEPGOAL + " INTEGER DEFAULT 0, "
                + BOLTT_USER_DIET_ID + " BIGINT, "
                + BOLTT_USER_DIET_NAME + " VARCHAR(40));";


        //creating activity table
        String CREATE_ACTIVITY_TABLE = "create table " + BOLTT_ACTIVITY_TABLE_NAME + " ( "
                + BOLTT_ACTIVITY_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_CALORIES + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_DISTANCE + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_STEPS + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_ACTIVE_TIME + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_IDLE_TIME + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_LONGEST_ACTIVE_TIME + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_LONGEST_IDLE_TIME + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_RUNNING_MINUTES + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_POWER_WALK + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_WALKING_MINUTES + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_LEISURE_TIME + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_RESTING_TIME + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_FLIGHT_TIME_CLIMBED + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_FLIGHT_TIME_DESCEND + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_CALORIES_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_DISTANCE_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_STEPS_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_ACTIVE_TIME_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_IDLE_TIME_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_LONGEST_ACTIVE_TIME_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_LONGEST_IDLE_TIME_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_RUNNING_MINUTES_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_POWER_WALK_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_WALKING_MINUTES_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_LEISURE_TIME_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_RESTING_TIME_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_FLIGHT_TIME_CLIMBED_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_FLIGHT_TIME_DESCEND_GRAPH + " TEXT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_GRADE + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_ID_SERVER + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_IS_SYNCHED + " TINYINT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_DATE + " DATE);";


        // creating sleep table
        String CREATE_BOLTT_SLEEP_TABLE = "create table " + BOLTT_SLEEP_TABLE_NAME + " ( "
                + BOLTT_SLEEP_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BOLTT_SLEEP_COLUMN_NREM + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_NREM2 + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_NREM34 + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_REM + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_SLEEP_CYCLE + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_DREAM_COUNT + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_SLEEP_COLUMN_SLEEP_GRADE + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_EWT + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_EST + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_SLEEP_DURATION + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_BT + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_BOT + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_TIMES_AWAKE + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_RESTLESS + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_TWIST_N_TURN + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_DATE + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_FELLIN_SLEEP + " VARCHAR(40), "
                + BOLTT_SLEEP_COLUMN_IS_USER_CREATED + " TINYINT DEFAULT 0, "
                + BOLTT_SLEEP_COLUMN_IS_ACTIVE + " TINYINT DEFAULT 1, "
                + BOLTT_ACTIVITY_COLUMN_ID_SERVER + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_IS_SYNCHED + " TINYINT DEFAULT 0, "
                + BOLTT_SLEEP_COLUMN_GET_OUT_OF_BED + " VARCHAR(40))";


        //creting hourly activite table
        String CREATE_HOURLY_ACTIVITTY_TABLE = "create table " + BOLTT_ACTIVITY_HOURLY_TABLE_NAME + " (" +
                " " + BOLTT_ACTIVITY_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BOLTT_ACTIVITY_COLUMN_TOTAL_CALORIES + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_DISTANCE + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_STEPS + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_ACTIVE_TIME + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_TOTAL_IDLE_TIME + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_RUNNING_MINUTES + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_LONGEST_ACTIVE_TIME + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_LONGEST_IDLE_TIME + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_POWER_WALK + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_WALKING_MINUTES + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_LEISURE_TIME + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_RESTING_TIME + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_FLIGHT_TIME_CLIMBED + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_FLIGHT_TIME_DESCEND + " VARCHAR(40) DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_ID_SERVER + " INTEGER DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_IS_SYNCHED + " TINYINT DEFAULT 0, "
                + BOLTT_ACTIVITY_COLUMN_DATE_END + " VARCHAR(40), "
                + BOLTT_ACTIVITY_COLUMN_DATE + " VARCHAR(40));";


        // The only statement using "if not exists"; because onUpgrade does not drop final_result,
        // this line does nothing there and the table keeps its rows.
        String CREATE_TABLE_FINAL_RESULT = "create table if not exists " + "final_result" + "(" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + FDATE + " DATE," + FRESULT_STEP + " INTEGER," + ENTERCOUNT + " INTEGER," + RESULTFV1 + " VARCHAR(40))";

        // The tables have no foreign keys between them, so the order matters only in that a
        // failing statement stops the rest and rolls back the ones before it.
        db.execSQL(CREATE_LOGIN_TABLE);
        db.execSQL(cretaeHistoryStatusTable);
        db.execSQL(createProfileTable);
        db.execSQL(createUserTable);
        db.execSQL(CREATE_ACTIVITY_TABLE);
        db.execSQL(CREATE_BOLTT_SLEEP_TABLE);
        db.execSQL(CREATE_HOURLY_ACTIVITTY_TABLE);
        db.execSQL(CREATE_TABLE_FINAL_RESULT);


    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STEP_RECORDS);
        // Drops everything onCreate builds except final_result; all rows in these tables are lost
        // on any version change, whatever oldVersion and newVersion are.
        db.execSQL("DROP TABLE IF EXISTS " + BOLTT_HISTORY_LEGEND);
        db.execSQL("DROP TABLE IF EXISTS " + BOLTT_PROFILE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BOLTT_USER_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BOLTT_ACTIVITY_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BOLTT_SLEEP_TABLE_NAME);
        // After this last drop, onCreate recreates the seven tables empty and skips final_result
        // because it already exists.
        db.execSQL("DROP TABLE IF EXISTS " + BOLTT_ACTIVITY_HOURLY_TABLE_NAME);
        // Create tables again
        onCreate(db);
    }
}
