/*
 * Keeps one user's profile in a local SQLite database and moves it between server responses, app
 * preferences and upload models. A server response is written through a chain: the profile row is
 * inserted or updated, then a history row is appended with derived BMR, BMI, body type and
 * lifestyle codes, then a goal row, with many values also copied into Preference. Getters read
 * either the single profile row or the newest history row (highest KEY_ID) and fall back to fixed
 * defaults when the table is empty. Local edits set IS_SYNCHED to 0 so that sendProfileUser and
 * sendProfileHistory collect them, and history is kept per start day.
 */
package io.boltt.coin.app.bolttGear.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import retrofit2.Response;

import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.api.GetProfileUserGoalResponse;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.api.model.userserverdata.UserServerData;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.FullProfileDataHandler;
import io.boltt.coin.app.profile.ProfileHistoryData;
import io.boltt.coin.app.profile.ProfileUserModel;
import io.boltt.coin.app.profile.SendProfileHistory;
import io.boltt.coin.app.profile.SendProfileUserModel;
import io.boltt.coin.app.profile.enumfiles.BodyTypeEnum;
import io.boltt.coin.app.profile.enumfiles.UserBodyTypeEnum;
import io.boltt.coin.app.profile.enumfiles.UserGenderTypeEnum;
import io.boltt.coin.app.profile.enumfiles.UserLifeStyleTypeEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * SQLiteOpenHelper subclass whose instance is normally reached through getInstance. Every query
 * goes through two database handles cached in static fields, so once either handle is opened,
 * every object of this class shares it. Read methods catch no database errors. Most write methods
 * report success only through the result of their first insert or update, even when they go on to
 * write further tables.
 */
public class ProfileDBHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "boltt_profile.db";

    // Profile Data Table Name
    private static final String BOLTT_PROFILE_TABLE_NAME = "BOLTT_PROFILE_USER";

    // Profile History Table Name
    private static final String BOLTT_PROFILE_HISTORY_TABLE_NAME = "BOLTT_PROFILE_HISTORY";

    // Profile Goal Table Name
    private static final String BOLTT_PROFILE_GOAL_TABLE_NAME = "BOLTT_PROFILE_GOAL";

    // Profile Body Analysis Table Name
    private static final String BOLTT_PROFILE_BODY_ANALYSIS_HISTORY = "BOLTT_BODY_ANALYSIS_HISTORY";

    // Disease Catgory Table Name
    private static final String BOLTT_DIAGNO_DISEASE_TABLE_NAME = "TB_DC_SUB_DISEASE";

    // Disease Catgory Static Value Table Name
    private static final String BOLTT_DIAGNO_FINAL_STATIC_TABLE_NAME = "FINAL_DIAGNO_STATIC_VALUES";

    // Disease Catgory Symtomps Table Name
    private static final String BOLTT_DIAGNO_TABLE_NAME = "TB_DC_SYMTERMS";

    // USER PROFILE Table - Column_Names
    private static final String BOLTT_PROFILE_COLUMN_ID = "KEY_ID";
    /**
     * The profile column constants below are used for both the profile table and the history table
     * wherever the names match, so a single constant such as GENDER or HEIGHT addresses the same
     * column name in both tables.
     */
    private static final String BOLTT_PROFILE_FIRST_NAME = "FIRST_NAME";
    private static final String BOLTT_PROFILE_HUMAN_ACCESS_TOKEN = "HUMAN_ACCESS_TOKEN";
    private static final String BOLTT_PROFILE_LAST_NAME = "LAST_NAME";
    private static final String BOLTT_PROFILE_IMAGE = "IMAGE";
    private static final String BOLTT_PROFILE_EMAIL = "EMAIL";
    private static final String BOLTT_PROFILE_MOBILE_NO = "MOBILE_NO";
    private static final String BOLTT_PROFILE_COUNTRY = "COUNTRY";
    /**
     * Holds the gender text exactly as the server sent it. getBMRValue compares it without regard
     * to case against "Male", and getGender returns "Male" when the history table is empty.
     */
    private static final String BOLTT_PROFILE_GENDER = "GENDER";
    /**
     * Stored as year-month-day text. getBMRValue splits it on '-' and passes the three parts to
     * getAge, so any other layout makes the BMR fall back to its default of 1566.0.
     */
    private static final String BOLTT_PROFILE_DOB = "DOB";
    /**
     * Holds a small integer code. History rows get the code that lifeStyle derives from the
     * lifestyle name. sendProfileUser turns codes 0 to 3 back into names, and any other code
     * becomes an empty string.
     */
    private static final String BOLTT_PROFILE_ACTIVITY_LIFESTYLE = "ACTIVITY_LIFESTYLE";
    private static final String BOLTT_PROFILE_USER_ID = "USER_ID";
    private static final String BOLTT_PROFILE_DIAGNOSED_CONDITION = "DIAGNOSED_CONDITION";
    /**
     * Holds the UserBodyTypeEnum code that bodyType produces from the server's name, stored as
     * text. An empty name is stored as 0.
     */
    private static final String BOLTT_PROFILE_BODY_TYPE = "BODY_TYPE";
    /**
     * History copy of the meal count. The profile table keeps the same server value as text in
     * NO_OF_MEAL.
     */
    private static final String BOLTT_PROFILE_MEAL_COUNT = "MEAL_COUNT";
    /**
     * Declared as FLOAT, but every read in this class uses getInt, which truncates the stored
     * value, so 175.8 reads back as 175.
     */
    private static final String BOLTT_PROFILE_HEIGHT = "HEIGHT";
    private static final String BOLTT_PROFILE_WEIGHT = "WEIGHT";
    private static final String BOLTT_PROFILE_WAIST = "WAIST";
    private static final String BOLTT_PROFILE_DIET_ID = "DIET_ID";
    private static final String BOLTT_PROFILE_DIET_NAME = "DIET_NAME";
    /**
     * Taken from the server's created date when the profile is written. getJoinedDate returns it
     * as stored.
     */
    private static final String BOLTT_PROFILE_CREATE_DATE = "CREATE_DATE";
    private static final String BOLTT_PROFILE_UPDATE_DATE = "UPDATE_DATE";
    private static final String BOLTT_PROFILE_VALIDIC_ACCESS_TOKEN = "VALIDIC_ACCESS_TOKEN";
    private static final String BOLTT_PROFILE_VALIDIC_USER_ID = "VALIDIC_USER_ID";
    private static final String BOLTT_PROFILE_SERVER_ID = "SERVER_ID";
    /**
     * A value of 0 marks a profile or history row that still has to be uploaded, since
     * sendProfileUser and sendProfileHistory select on IS_SYNCHED = 0. Goal rows are always
     * inserted with 1.
     */
    private static final String BOLTT_PROFILE_IS_SYNCHED = "IS_SYNCHED";
    /**
     * Written as 0 when the server flag is null or empty. Any other value is written as the
     * integer it parses to.
     */
    private static final String BOLTT_PROFILE_IS_FB = "IS_FB";
    private static final String BOLTT_PROFILE_IS_VERIFIED = "IS_VERIFIED";
    private static final String BOLTT_PROFILE_IS_EMAIL_VERIFIED = "IS_EMAIL_VERIFIED";
    private static final String BOLTT_PROFILE_INITIAL_SETUP_COMPLETE = "INITSETUP_COMPLETE";
    private static final String BOLTT_PROFILE_UNITS = "UNITS";
    private static final String BOLTT_PROFILE_ETHNICITY = "ETHNICITY";
    private static final String BOLTT_PROFILE_OCCUPATION = "OCCUPATION";
    private static final String BOLTT_PROFILE_INSURANCE = "INSURANCE";
    private static final String BOLTT_PROFILE_ABOUT_USER = "ABOUT_USER";
    private static final String BOLTT_PROFILE_WATER_CONTAINER = "WATER_CONTAINER";
    private static final String BOLTT_PROFILE_SELECTED_VITALS = "SELECTED_VITALS";
    /**
     * Read by sendProfileUser and sent as an empty string when it is NULL.
     */
    private static final String BOLTT_PROFILE_VITAL = "VITAL";
    /**
     * Text column in the profile table that holds the server's meal count. getFullProfileData and
     * sendProfileUser return it unchanged.
     */
    private static final String BOLTT_PROFILE_NO_OF_MEAL = "NO_OF_MEAL";
    /**
     * The four meal-time columns are NOT NULL and have 12-hour defaults. insertProfileData writes
     * 12-hour text such as "08:30 PM" into them and leaves a column out when its time is empty.
     */
    private static final String BOLTT_PROFILE_BREAKFAST_TIME = "BREAKFAST_TIME";
    private static final String BOLTT_PROFILE_LUNCH_TIME = "LUNCH_TIME";
    private static final String BOLTT_PROFILE_DINNER_TIME = "DINNER_TIME";
    private static final String BOLTT_PROFILE_SNACKS_TIME = "SNACKS_TIME";

    // USER PROFILE HISTORY Table - Column_Names
    private static final String BOLTT_PROFILE_START_DATE = "START_DATE";
    /**
     * When a newer history row is opened, the row being closed gets yesterday's date here, in
     * yyyy-MM-dd form without a time.
     */
    private static final String BOLTT_PROFILE_END_DATE = "END_DATE";
    /**
     * Whole-number BMI, because getBMIValue and updateBMIValue both use integer division before
     * the result reaches this FLOAT column.
     */
    private static final String BOLTT_PROFILE_BMI = "BMI";
    /**
     * BMR with a fractional part, from getBMRValue, which returns 1566.0 whenever the inputs
     * cannot be used.
     */
    private static final String BOLTT_PROFILE_BMR = "BMR";
    private static final String BOLTT_PROFILE_CHEST = "CHEST";
    private static final String BOLTT_PROFILE_ARM = "ARM";
    private static final String BOLTT_PROFILE_BODYFAT = "BODYFAT";

    //    USER PROFILE GOAL TABLE -   Column_Names
    private static final String BOLTT_PROFILE_STEP_GOAL = "STEP_GOAL";
    private static final String BOLTT_PROFILE_ACTIVE_MIN_GOAL = "ACTIVE_MIN_GOAL";
    private static final String BOLTT_PROFILE_SLEEP_GOAL = "SLEEP_GOAL";
    /**
     * Text of the form "carbs:protein:fats", for example "60:20:20" when any of the three macro
     * preferences is missing.
     */
    private static final String BOLTT_PROFILE_MACRO_GOAL = "MACRO_GOAL";
    private static final String BOLTT_PROFILE_CAL_GOAL = "CAL_GOAL";
    private static final String BOLTT_PROFILE_WATER_GOAL = "WATER_GOAL";
    private static final String BOLTT_PROFILE_VEGGIE_GOAL = "VEGGIE_GOAL";
    private static final String BOLTT_PROFILE_FRUIT_GOAL = "FRUIT_GOAL";

    /**
     * Every newly written history or goal row gets 1, except that synkProfileGoal copies the
     * server's value. profileHistoryUpdateFromProfile sets 0 on the history row it closes.
     */
    private static final String BOLTT_PROFILE_IS_ACTIVE = "IS_ACTIVE";

    /**
     * Goal-table column. Every goal insert in this class writes an empty string into it.
     */
    private static final String BOLTT_PROFILE_IS_USER_CREATED = "IS_USER_CREATED";

    //    DISEASE CATEGORY / DISEASE CATEGORY SUB  TABLE - Column_Names
    private static final String BOLTT_DIAGNO_DISEASE_ID = "ID";
    /**
     * Has the same column text as BOLTT_PROFILE_USER_ID. It is used when building the disease
     * table.
     */
    private static final String BOLTT_DIAGNO_DISEASE_USER_ID = "USER_ID";
    private static final String BOLTT_DIAGNO_DISEASE_DC_NAME = "DC_NAME";
    private static final String BOLTT_DIAGNO_DISEASE_DC_SUB_NAME = "DC_SUB_NAME";
    private static final String BOLTT_DIAGNO_DISEASE_DC_SUB_ID = "DC_SUB_ID";
    /**
     * Also serves as the SERVER_ID column of the TB_DC_SYMTERMS table in onCreate.
     */
    private static final String BOLTT_DIAGNO_DISEASE_SERVER_ID = "SERVER_ID";
    private static final String BOLTT_DIAGNO_DISEASE_IS_SELECTED = "IS_SELECTED";
    private static final String BOLTT_DIAGNO_DISEASE_IS_SYNC = "IS_SYNC";


    //    DISEASE CATEGORY  STATIC VALUE TABLE - Column_Names

    private static final String BOLTT_DIAGNO_STATIC_ID = "ID";
    private static final String BOLTT_DIAGNO_STATIC_TYPE = "TYPE";
    /**
     * Integer reference column of the static-values table. It defaults to 0.
     */
    private static final String BOLTT_DIAGNO_SUB_ID = "SUB_ID";
    private static final String BOLTT_DIAGNO_STATIC_CARBS = "CARBS";
    private static final String BOLTT_DIAGNO_STATIC_PROTEIN = "PROTEIN";
    private static final String BOLTT_DIAGNO_STATIC_FAT = "FAT";
    private static final String BOLTT_DIAGNO_STATIC_FIBER = "FIBER";
    private static final String BOLTT_DIAGNO_STATIC_POTASSIUM = "POTASSIUM";
    private static final String BOLTT_DIAGNO_STATIC_SODIUM = "SODIUM";
    private static final String BOLTT_DIAGNO_STATIC_CALCIUM = "CALCIUM";
    private static final String BOLTT_DIAGNO_STATIC_IRON = "IRON";
    private static final String BOLTT_DIAGNO_STATIC_CHOLESTROL = "CHOLESTROL";
    private static final String BOLTT_DIAGNO_STATIC_SUGAR = "SUGAR";
    private static final String BOLTT_DIAGNO_STATIC_VITAMIN_A = "VITAMIN_A";
    private static final String BOLTT_DIAGNO_STATIC_VITAMIN_C = "VITAMIN_C";
    private static final String BOLTT_DIAGNO_STATIC_SATURATED_FAT = "SATURATED_FAT";
    private static final String BOLTT_DIAGNO_STATIC_WATER = "WATER";
    private static final String BOLTT_DIAGNO_STATIC_ALCOHOL = "ALCOHOL";
    private static final String BOLTT_DIAGNO_STATIC_CAFFEINE = "CAFFEINE";
    private static final String BOLTT_DIAGNO_STATIC_ACTIVE_MINUTES = "ACTIVE_MINUTES";
    private static final String BOLTT_DIAGNO_STATIC_STEPS = "STEPS";


    //    DISEASE CATEGORY  SYMTOMPS TABLE - Column_Names
    private static final String BOLTT_DIAGNO_ID = "KEY_ID";
    /**
     * The symptom table's date columns default to CURRENT_TIMESTAMP, which SQLite fills in UTC.
     */
    private static final String BOLTT_DIAGNO_START_DATE = "START_DATE";
    private static final String BOLTT_DIAGNO_END_DATE = "END_DATE";
    private static final String BOLTT_DIAGNO_VALUE = "VALUE";
    private static final String BOLTT_DIAGNO_SERVING_UNIT = "SERVING_UNIT";
    private static final String BOLTT_DIAGNO_USER_ID = "USER_ID";
    private static final String BOLTT_DIAGNO_ACTIVE_MINUTE = "ACTIVE_MINUTE";
    private static final String BOLTT_DIAGNO_ALCOHOL = "ALCOHOL";
    private static final String BOLTT_DIAGNO_CAFFEINE = "CAFFEINE";
    private static final String BOLTT_DIAGNO_CALCIUM = "CALCIUM";
    private static final String BOLTT_DIAGNO_CARBS = "CARBS";
    private static final String BOLTT_DIAGNO_CHOLESTROL = "CHOLESTROL";
    private static final String BOLTT_DIAGNO_FAT = "FAT";
    private static final String BOLTT_DIAGNO_FIBER = "FIBER";
    private static final String BOLTT_DIAGNO_IRON = "IRON";
    private static final String BOLTT_DIAGNO_POTASSIUM = "POTASSIUM";
    private static final String BOLTT_DIAGNO_PROTEIN = "PROTEIN";
    private static final String BOLTT_DIAGNO_SATURATED_FAT = "SATURATED_FAT";
    private static final String BOLTT_DIAGNO_SODIUM = "SODIUM";
    private static final String BOLTT_DIAGNO_SUGAR = "SUGAR";
    private static final String BOLTT_DIAGNO_VITAMIN_A = "VITAMIN_A";
    private static final String BOLTT_DIAGNO_VITAMIN_C = "VITAMIN_C";
    private static final String BOLTT_DIAGNO_WATER = "WATER";
    private static final String BOLTT_DIAGNO_STEPS = "STEPS";
    private static final String BOLTT_DIAGNO_IS_SYNC = "IS_SYNC";

    //    FOR BODY ANALYSIS TABLE - Column_Names
    private static final String BOLTT_LOGGED_DATE = "LOGGED_DATE";
    /**
     * Body-analysis columns: each row is a logged date, an integer value and a TINYINT section
     * code. All of them default to 0 or to the current timestamp.
     */
    private static final String BOLTT_LOGGED_VALUE = "LOGGED_VALUE";
    private static final String BOLTT_SECTION = "SECTION";


    /**
     * Single shared handler that getInstance creates on its first call and returns on every later
     * call.
     */
    private static ProfileDBHandler mInstance = null;
    /**
     * Static, so the handles opened by any instance are reused by every later call on any
     * instance. Nothing in this class closes or clears them.
     */
    private static SQLiteDatabase getReadabledb, getWriteabledb;
    /**
     * Context passed in at construction. The write methods use it to fetch the Preference
     * singleton.
     */
    private Context context;
    /**
     * Each method that writes preferences sets this from Preference.getInstance before using it,
     * so it holds a value only after one of those methods has run.
     */
    private Preference mPref;


    /**
     * SQLiteOpenHelper opens or creates the database file only when a handle is first requested,
     * so constructing the object does no disk work. The context is kept for the later Preference
     * lookups.
     */
    public ProfileDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    /**
     * Turns 24-hour "HH:mm:ss" text into 12-hour "hh:mm a" text. For example, "20:30:00" becomes
     * "08:30 PM" when the default locale uses English AM/PM markers. Text that does not match the
     * pattern, such as "" or "20:30", throws a ParseException, which is caught here and yields "".
     * insertProfileData then treats that empty result as a missing time.
     */
    public static String Convert24to12(String time) {
        String convertedTime = "";
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
            Date date = parseFormat.parse(time);
            convertedTime = displayFormat.format(date);
            System.out.println("convertedTime : " + convertedTime);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return convertedTime;
    }


    /**
     * Maps a body type name to UserBodyTypeEnum's code. Callers strip all whitespace first, and
     * this method upper-cases the first letter and lower-cases the rest, so "Over Weight" arrives
     * as "OverWeight" and matches "Overweight". An empty name gives 0, and any name that matches
     * none of the six branches falls back to the Fit code.
     */
    private int bodyType(String bodyType) {

        // Returning here for an empty name also keeps the substring calls below from running on a
        // string with no first character.
        if (bodyType.equals("")) {
            return 0;
        }

        UserBodyTypeEnum userBodyTypeEnum = UserBodyTypeEnum.Fit;
        bodyType = bodyType.substring(0, 1).toUpperCase() + bodyType.substring(1).toLowerCase();

        if (bodyType.equals("Ripped")) {
            userBodyTypeEnum = UserBodyTypeEnum.Ripped;
        }else if (bodyType.equals("Athlete")){
            userBodyTypeEnum = UserBodyTypeEnum.Athlete;
        }else if (bodyType.equals("Obese")){
            userBodyTypeEnum = UserBodyTypeEnum.Obese;
        }else if (bodyType.equals("Fit")){
            userBodyTypeEnum = UserBodyTypeEnum.Fit;
        }
        else if (bodyType.equals("Overweight")){
            userBodyTypeEnum = UserBodyTypeEnum.Overweight;
        }else if (bodyType.equals("Underweight")){
            userBodyTypeEnum = UserBodyTypeEnum.Underweight;
        }

        return userBodyTypeEnum.getCode();
    }

    /**
     * Returns UserGenderTypeEnum's code. "male" in any letter case gives MALE, every other
     * non-empty text gives FEMALE, and an empty string gives 0.
     */
    private int gender(String gender) {

        if (gender.equals("")) {
            return 0;
        }

        UserGenderTypeEnum userGenderTypeEnum = UserGenderTypeEnum.MALE;
        gender = gender.substring(0, 1).toUpperCase() + gender.substring(1).toLowerCase();

        if (gender.equals("Male")) {
            userGenderTypeEnum = UserGenderTypeEnum.MALE;
        } else {
            userGenderTypeEnum = UserGenderTypeEnum.FEMALE;
        }

        return userGenderTypeEnum.getCode();
    }


    /**
     * Local timestamp that the history and goal inserts use as START_DATE and END_DATE. SQLite's
     * date() can read the "yyyy-MM-dd HH:mm:ss" layout, and today() relies on that to compare only
     * the day.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Creates the shared handler on the first call only. The context passed on that first call is
     * the one kept; contexts passed on later calls are ignored.
     */
    public static ProfileDBHandler getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new ProfileDBHandler(ctx);
        }

        return mInstance;
    }

    /**
     * Opens the readable handle once and caches it in the static field. Every later read reuses
     * that handle.
     */
    private SQLiteDatabase getReadableDatabaseMe() {
        if (getReadabledb == null) {
            getReadabledb = getReadableDatabase();
        }

        return getReadabledb;
    }

    /**
     * Today's date without a time, in the same layout as the start of getDateTime, so that today()
     * can compare it with date(START_DATE).
     */
    private String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Opens the writable handle once and caches it statically, in the same way as the readable
     * handle.
     */
    private SQLiteDatabase getWritableDatabaseMe() {
        if (getWriteabledb == null) {
            getWriteabledb = getWritableDatabase();
        }

        return getWriteabledb;
    }


    /**
     * Maps a lifestyle name to UserLifeStyleTypeEnum's code after the caller has removed all
     * whitespace. "Moderately Active" arrives as "ModeratelyActive", is normalised to
     * "Moderatelyactive" and matches the second branch. An empty name returns 0 before the
     * substring calls, and any name that matches no branch falls back to the Active code.
     */
    private int lifeStyle(String lifeStyle) {

        System.out.println("casey output lifestyleStringlifestyleString : " + lifeStyle);
        if (lifeStyle.equals("")) {
            return 0;
        }

        UserLifeStyleTypeEnum userLifeStyleTypeEnum = UserLifeStyleTypeEnum.Active;
        lifeStyle = lifeStyle.substring(0, 1).toUpperCase() + lifeStyle.substring(1).toLowerCase();

        System.out.println("casey output lifeStyle : " + lifeStyle);

        if (lifeStyle.equals("Sedentary")) {
            userLifeStyleTypeEnum = UserLifeStyleTypeEnum.Sedentary;
        } else if (lifeStyle.equals("Moderatelyactive")) {
            userLifeStyleTypeEnum = UserLifeStyleTypeEnum.ModeratelyActive;
        } else if (lifeStyle.equals("Active")) {
            userLifeStyleTypeEnum = UserLifeStyleTypeEnum.Active;
        } else if (lifeStyle.equals("Highlyactive")) {
            userLifeStyleTypeEnum = UserLifeStyleTypeEnum.HighlyActive;
        }

        //  0-Sedentary,  1-Moderately Active,  2-Active,  3-Highly Active

        System.out.println("casey output lifeStyle code: " + userLifeStyleTypeEnum.getCode());

        return userLifeStyleTypeEnum.getCode();

    }


    /**
     * Picks a step count from the text that getLifeStyle returns. The four lifestyle names map to
     * 5600, 7550, 10100 and 12650, and any other text, including an empty string, maps to 5600.
     */
    private int resetStepNumber() {
        /*
        -7550 moderate
        -5600 sedetary
        -10100 active
        -12650 highly active
        * */
        int stepRestNumber = 0;
        System.out.println("robin print here :  " + getLifeStyle());

        String lifeStyle = getLifeStyle();

        if (lifeStyle.equals("Sedentary")) {
            stepRestNumber = 5600;
        } else if (lifeStyle.equals("ModeratelyActive")) {
            stepRestNumber = 7550;
        } else if (lifeStyle.equals("Active")) {
            stepRestNumber = 10100;
        } else if (lifeStyle.equals("HighlyActive")) {
            stepRestNumber = 12650;
        } else
            stepRestNumber = 5600;

        return stepRestNumber;
    }

    /**
     * Turns a stored numeric body-type string into BodyTypeEnum. null gives athletic, "0" gives
     * ripped, "1" and "3" give athletic, "2" gives obese, and any other integer gives null. Text
     * that is not an integer makes parseInt throw NumberFormatException.
     */
    private BodyTypeEnum typeOfBody(String bodyType) {
        if (bodyType == null) {
            return BodyTypeEnum.athletic;
        }
        BodyTypeEnum bodyTypeEnum;
        switch (Integer.parseInt(bodyType)) {

            case 0:
                bodyTypeEnum = BodyTypeEnum.ripped;
                break;

            case 1:
                bodyTypeEnum = BodyTypeEnum.athletic;
                break;

            case 2:
                bodyTypeEnum = BodyTypeEnum.obese;
                break;

            case 3:
                bodyTypeEnum = BodyTypeEnum.athletic;
                break;

            default:
                bodyTypeEnum = null;
        }
        return bodyTypeEnum;
    }

    /**
     * _month is one-based (1 = January), as in a "year-month-day" date of birth.
     */
    public int getAge(int _year, int _month, int _day) {

        // Both calendars start at the current instant, and only the date fields of birth are
        // changed below, so its time of day stays the current one.
        Calendar birth = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        int a;

        birth.set(_year, _month - 1, _day);
        // First counts calendar years. The day-of-year check then takes one off when the birthday
        // has not yet come round, so a person born thirty years ago whose birthday is later this
        // year gets 29.
        a = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // birthday not reached yet this year
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            --a;
        }
        return a;
    }

    /**
     * Computes BMI from the weight and height of the newest history row. If the history table is
     * empty, both values default to 1, which gives 1 * 100 * 100 / 1 = 10000.
     */
    public double getBMIValue() {
        int weight, height;
        weight = getWeight();
        height = getHeight();
        System.out.println("robin get height here : " + getHeight());

        double value = 0;
        try {
            // Every operand is an int, so the division drops the fraction before the result is
            // widened to double. Weight 70 and height 175 give 700000 / 30625 = 22, returned as
            // 22.0. A stored height of 0 throws ArithmeticException, which is caught and gives 0.
            value = weight * 100 * 100 / (height * height);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    /**
     * Estimates BMR from height, weight, birth date and gender passed as strings, using fixed
     * coefficients for each gender. The value starts at 1566.0 and is returned unchanged on any
     * failure, such as a null or empty dob, a dob with fewer than three '-' parts, a null gender
     * or a non-numeric height or weight.
     */
    public double getBMRValue(String height, String weight, String dob, String gender) {
        float age = 0f;
        double value = 1566.0;
        try {
            if (dob == null)
                return value;
            if (dob.equals(""))
                return value;

            String[] date = dob.split("-");
            // The dob is split into year, month and day; getAge treats the month as one-based. The
            // age is held in a float, so it takes part in the formula below as a whole number of
            // years.
            age = getAge(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));

            double m1 = 0, m2 = 0, m3 = 0, m4 = 0, m5 = 0, m6 = 0;

            // Only "Male", ignoring case, takes this branch. Any other gender text, including an
            // empty string, uses the second set of coefficients.
            if (gender.equalsIgnoreCase("Male")) {

                m1 = 66.5;
                m2 = 13.75;
                m3 = 5.003;
                m4 = 6.775;
                m5 = 655.1;
                m6 = 4.676;
                // Worked example: weight 70, height 175 and age 30 give 66.5 + 962.5 + 875.525 -
                // 203.25 = 1701.275. Of the six constants, this branch uses only m1 to m4.
                value = m1 + m2 * Double.parseDouble(weight) + m3 * Double.parseDouble(height) - m4 * age;

            } else {

                m1 = 655.1;
                m2 = 9.563;
                m3 = 1.850;
                m4 = 4.676;
                m5 = 655.1;
                m6 = 4.676;

                // Uses m5, m2, m3 and m6. Weight 60, height 165 and age 25 give 655.1 + 573.78 +
                // 305.25 - 116.9 = 1417.23.
                value = m5 + m2 * Double.parseDouble(weight) + m3 * Double.parseDouble(height) - m6 * age;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return value;
    }

    /**
     * Reads DOB from the history row with the highest KEY_ID. The subquery selects just that row,
     * so the loop body runs at most once. Returns "" when the table is empty, and the null that
     * Cursor.getString gives when that row's DOB is NULL.
     */
    public String getDOB() {
        String value = "";
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " WHERE " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    value = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_DOB));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return value;
    }

    /**
     * Scans every profile row and keeps the value from the last row read. The insert methods keep
     * a single row by updating KEY_ID 1 whenever a row already exists, so in normal use this is
     * that row's first name, or "" when there is no profile yet.
     */
    public String getFirstName() {
        String firstName = "";
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_TABLE_NAME, null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    firstName = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_FIRST_NAME));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return firstName;
    }

    /**
     * Builds a FullProfileDataHandler from the profile row, or from the last row read if there are
     * several. Height, weight and the small codes are read with getInt, so a stored 70.6 comes
     * back as 70. The returned object is the one that setFullProfileData expects back after it has
     * been edited.
     */
    public FullProfileDataHandler getFullProfileData() {
        FullProfileDataHandler data = null;
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_TABLE_NAME, null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    data = new FullProfileDataHandler();
                    String image = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_IMAGE));
                    String f_name = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_FIRST_NAME));
                    String l_name = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_LAST_NAME));
                    String about = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_ABOUT_USER));
                    String gender = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_GENDER));
                    int height = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_HEIGHT));
                    int weight = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_WEIGHT));
                    String dob = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_DOB));
                    String email = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_EMAIL));
                    String phone = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_MOBILE_NO));
                    int physical_activity = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_ACTIVITY_LIFESTYLE));
                    int ethinicity = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_ETHNICITY));
                    int occupation = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_OCCUPATION));
                    int insurance = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_INSURANCE));
                    int units = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_UNITS));
                    String no_of_meals = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_NO_OF_MEAL));
                    String created_date = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_CREATE_DATE));
                    int health_id = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_USER_ID));
                    String country = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_COUNTRY));


                    data.setImage(image);
                    data.setF_name(f_name);
                    data.setL_name(l_name);
                    data.setAbout_me(about);
                    data.setGender(gender);
                    data.setHeight(height);
                    data.setWeight(weight);
                    data.setDob(dob);
                    data.setEmail(email);
                    data.setPhone(phone);
                    data.setPhysical_activity(physical_activity);
                    data.setEthinicity(ethinicity);
                    data.setOccupation(occupation);
                    data.setInsurance(insurance);
                    data.setUnits(units);
                    data.setCreated_date(created_date);
                    data.setHealth_id(health_id);
                    data.setNo_of_meals(no_of_meals);
                    data.setCountry(country);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // With no profile row the loop never runs, so callers get a fresh, empty handler rather
        // than null.
        if (data == null)
            data = new FullProfileDataHandler();
        return data;
    }

    /**
     * Gender text of the newest history row. It is "Male" when the table is empty, and null if
     * that row's GENDER is NULL.
     */
    public String getGender() {
        String gender = "Male";
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " WHERE " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    gender = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_GENDER));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return gender;
    }

    /**
     * Height of the newest history row as an int. It is 1 when the history table is empty, which
     * keeps the divisor in getBMIValue from being zero. A NULL stored height reads as 0.
     */
    public int getHeight() {
        int height = 1;
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " WHERE " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    height = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_HEIGHT));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return height;
    }

    /**
     * IS_FB of the profile row, or 0 when no profile row exists.
     */
    public int getIs_FB() {
        int isFb = 0;
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_TABLE_NAME, null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    isFb = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_IS_FB));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return isFb;
    }

    /**
     * CREATE_DATE of the profile row, as copied from the server response. It is "" when no profile
     * row exists.
     */
    public String getJoinedDate() {
        String date = "";
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_TABLE_NAME, null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    date = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_CREATE_DATE));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return date;
    }

    /**
     * Last name of the profile row, or "" when none exists. Like the other profile getters, it
     * keeps the last row the scan returns.
     */
    public String getLastName() {
        String lastName = "";
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_TABLE_NAME, null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    lastName = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_LAST_NAME));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return lastName;
    }


    /**
     * Reads the newest history ACTIVITY_LIFESTYLE code, or 0 when the table is empty. That code
     * goes through UserLifeStyleTypeEnum's get, and the text of the result is returned.
     * resetStepNumber compares this text against lifestyle names.
     */
    public String getLifeStyle() {
        String value = "";
        int lifestlyle_id = 0;
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " WHERE " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    lifestlyle_id = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_ACTIVITY_LIFESTYLE));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        value = UserLifeStyleTypeEnum.Active.get(lifestlyle_id) + "";

        return value;
    }

    /**
     * Returns the raw numeric lifestyle code from the newest history row, without the enum lookup
     * that getLifeStyle performs. It is 0 when the table is empty.
     */
    public int getLifeStyleType() {
        int lifestlyle_id = 0;
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " WHERE " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    lifestlyle_id = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_ACTIVITY_LIFESTYLE));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return lifestlyle_id;
    }


    /**
     * MEAL_COUNT of the newest history row, or 0 when the history table is empty.
     */
    public int getMealCount() {
        int meal_count = 0;
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " WHERE " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    meal_count = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_MEAL_COUNT));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return meal_count;
    }


    /**
     * Returns a list that holds at most one ProfileUserModel, built from the first profile row the
     * cursor returns. The list is empty when there is no profile row. The four time columns are
     * NOT NULL, so equals is always called on a stored string, and an empty string is replaced by
     * a fixed 24-hour default for that meal.
     */
    public ArrayList<ProfileUserModel> getNotificationTiming() {

        String selectQuery = "Select " + BOLTT_PROFILE_BREAKFAST_TIME
                + ", " + BOLTT_PROFILE_LUNCH_TIME
                + ", " + BOLTT_PROFILE_DINNER_TIME
                + ", " + BOLTT_PROFILE_SNACKS_TIME
                + " from " + BOLTT_PROFILE_TABLE_NAME;

        Cursor cursor = getReadableDatabaseMe().rawQuery(selectQuery, null);
        ArrayList<ProfileUserModel> arrayList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                ProfileUserModel model = new ProfileUserModel();

                if (cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_BREAKFAST_TIME)).equals("")) {
                    model.setBREAKFAST_TIME("08:30:00");
                } else {
                    model.setBREAKFAST_TIME(cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_BREAKFAST_TIME)));
                }

                String lunch = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_LUNCH_TIME));
                if (lunch.equals("")) {
                    model.setLUNCH_TIME("12:30:00");
                } else {
                    model.setLUNCH_TIME(lunch);
                }


                String dinner = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_DINNER_TIME));
                if (dinner.equals("")) {
                    model.setDINNER_TIME("08:30:00");
                } else {
                    model.setDINNER_TIME(dinner);
                }


                String snacks = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_SNACKS_TIME));
                if (snacks.equals("")) {
                    model.setSNACKS_TIME("05:30:00");
                } else {
                    model.setSNACKS_TIME(snacks);
                }
                // The cursor is never advanced past the first row, so at most one model is added
                // even if several profile rows exist.
                arrayList.add(model);
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Yesterday's date in yyyy-MM-dd form. The per-day history methods write it as END_DATE when
     * they close the newest row. Calendar.add rolls across month and year boundaries, so on the
     * first day of a month it gives the last day of the previous month.
     */
    public String getOneDayOldDate() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(myFormat, Locale.getDefault());

        Date curDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(curDate);
        c.add(Calendar.DAY_OF_YEAR, -1);
        Date newDate = c.getTime();

        System.out.println("robin get new date :  " + format.format(newDate));

        return format.format(newDate);
    }

    /**
     * EMAIL of the profile row, or "" when none exists. updateEmail is the only method here that
     * changes it after the first write.
     */
    public String getUserEmail() {
        String email = "";
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_TABLE_NAME, null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    email = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_EMAIL));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return email;
    }

    /**
     * USER_ID of the profile row. It is -1 when no profile row exists, and sendProfileHistory
     * sends that value as the user id.
     */
    public int getUserId() {
        int user_id = -1;
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_TABLE_NAME, null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    user_id = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_USER_ID));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return user_id;
    }


    /**
     * Weight of the newest history row as an int. Like getHeight, it defaults to 1 when the table
     * is empty.
     */
    public int getWeight() {
        int weight = 1;
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " WHERE " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    weight = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_WEIGHT));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return weight;
    }


    /**
     * Writes the profile from a UserToken response, then calls insertProfileHistoryData, which in
     * turn calls insertProfileStepGoalData, so one call adds a history row and a goal row as well.
     * The return value reflects only the profile write. response.body() and getUserDetails() are
     * used without checks, so the response must carry a body.
     */
    public boolean insertProfileData(Response<UserToken> response, String image) {

        mPref = Preference.getInstance(context);

        SQLiteDatabase db = getWritableDatabaseMe();
        ContentValues values = new ContentValues();
        values.put(BOLTT_PROFILE_FIRST_NAME, response.body().getUserDetails().getFirstName());
        values.put(BOLTT_PROFILE_LAST_NAME, response.body().getUserDetails().getLastName());
        values.put(BOLTT_PROFILE_LAST_NAME, response.body().getUserDetails().getLastName());
        values.put(BOLTT_PROFILE_IMAGE, image);
        values.put(BOLTT_PROFILE_DOB, response.body().getUserDetails().getDob());
        values.put(BOLTT_PROFILE_HEIGHT, response.body().getUserDetails().getHeight());
        values.put(BOLTT_PROFILE_WEIGHT, response.body().getUserDetails().getWeight());
        values.put(BOLTT_PROFILE_WAIST, 0.0 + "");
        values.put(BOLTT_PROFILE_GENDER, response.body().getUserDetails().getGender());
        values.put(BOLTT_PROFILE_ABOUT_USER, response.body().getUserDetails().getAbout());
        values.put(BOLTT_PROFILE_EMAIL, response.body().getUserDetails().getEmail());
        values.put(BOLTT_PROFILE_MOBILE_NO, response.body().getUserDetails().getMobileNo());
        values.put(BOLTT_PROFILE_COUNTRY, response.body().getUserDetails().getCountry());
        values.put(BOLTT_PROFILE_CREATE_DATE, response.body().getUserDetails().getCreatedDate());
        values.put(BOLTT_PROFILE_UPDATE_DATE, response.body().getUserDetails().getUpdatedDate());
        values.put(BOLTT_PROFILE_USER_ID, response.body().getUserDetails().getUserIdPk());
        // TextUtils.isEmpty treats both null and "" as empty, so either one is stored as 0. Any
        // other text must parse as an integer, or parseInt throws before anything is written.
        values.put(BOLTT_PROFILE_IS_FB, TextUtils.isEmpty(response.body().getUserDetails().getFromFacebook()) ? 0 : Integer.parseInt(response.body().getUserDetails().getFromFacebook()));
        values.put(BOLTT_PROFILE_IS_VERIFIED, response.body().getUserDetails().getIsVerified());
        values.put(BOLTT_PROFILE_IS_EMAIL_VERIFIED, response.body().getUserDetails().getIsEmailVerified());
        values.put(BOLTT_PROFILE_INITIAL_SETUP_COMPLETE, response.body().getUserDetails().getInitialSetupCompleted());


        System.out.println("robin name : " + response.body().getUserDetails().getActivityLifestyleName());
        String al_id = response.body().getUserDetails().getActivity_lifestyle_id();
        // A positive server lifestyle id is stored one lower, so "3" becomes "2"; null, "" and "0"
        // are stored as they came. The history row written next stores a code derived from the
        // lifestyle name instead.
        al_id = al_id != null && !al_id.equals("") && Integer.parseInt(al_id) > 0 ? String.valueOf(Integer.parseInt(al_id) - 1) : al_id;
        values.put(BOLTT_PROFILE_ACTIVITY_LIFESTYLE, al_id);
        values.put(BOLTT_PROFILE_OCCUPATION, response.body().getUserDetails().getOccupation());
        values.put(BOLTT_PROFILE_INSURANCE, response.body().getUserDetails().getInsurance());
        values.put(BOLTT_PROFILE_ETHNICITY, response.body().getUserDetails().getEthnicity());
        values.put(BOLTT_PROFILE_NO_OF_MEAL, response.body().getUserDetails().getNumberOfMeal());

        String breakfast_time = "";
        // A time without a space is treated as 24-hour text and converted, so "20:30:00" becomes
        // "08:30 PM". A time that contains a space is kept as it is. An empty string has no space,
        // fails to parse in Convert24to12 and ends up as "". A null time throws here.
        if (!response.body().getUserDetails().getBreakfast_time().contains(" "))
            breakfast_time = Convert24to12(response.body().getUserDetails().getBreakfast_time());
        else
            breakfast_time = response.body().getUserDetails().getBreakfast_time();

        String lunch_time = "";
        if (!response.body().getUserDetails().getLunch_time().contains(" "))
            lunch_time = Convert24to12(response.body().getUserDetails().getLunch_time());
        else
            lunch_time = response.body().getUserDetails().getLunch_time();

        String snacks_time = "";
        if (!response.body().getUserDetails().getSnacks_time().contains(" "))
            snacks_time = Convert24to12(response.body().getUserDetails().getSnacks_time());
        else
            snacks_time = response.body().getUserDetails().getSnacks_time();

        String dinner_time = "";
        if (!response.body().getUserDetails().getDinner_time().contains(" "))
            dinner_time = Convert24to12(response.body().getUserDetails().getDinner_time());
        else
            dinner_time = response.body().getUserDetails().getDinner_time();

        // Empty times are left out of the values. An insert then gets the column's NOT NULL
        // default, such as '08:30 AM', and an update keeps the time that is already stored.
        if (!breakfast_time.equals(""))
            values.put(BOLTT_PROFILE_BREAKFAST_TIME, breakfast_time);
        if (!lunch_time.equals(""))
            values.put(BOLTT_PROFILE_LUNCH_TIME, lunch_time);
        if (!snacks_time.equals(""))
            values.put(BOLTT_PROFILE_SNACKS_TIME, snacks_time);
        if (!dinner_time.equals(""))
            values.put(BOLTT_PROFILE_DINNER_TIME, dinner_time);


        // Setting Notification Time....
        mPref.putString("breakfast_timing", breakfast_time);
        // The preference copies are written even when a time is "", unlike the database columns
        // above. Each holds the converted text, not the server's original.
        mPref.putString("lunch_timing", lunch_time);
        mPref.putString("dinner_timing", dinner_time);
        mPref.putString("snacks_timing", snacks_time);

        // Setting Notification Timing....
        if (breakfast_time.equals("08:30:00")
                && lunch_time.equals("12:30:00")
                && snacks_time.equals("05:30:00")
                && dinner_time.equals("08:30:00")
                ) {
            // "Standard" is stored only when all four strings equal these exact 24-hour values.
            // Any other combination is stored as "Custom".
            mPref.putString("meal_timing", "Standard");
        } else {
            mPref.putString("meal_timing", "Custom");
        }

        long l;
        // Keeps a single profile row. When any row exists, the row with KEY_ID 1 is updated;
        // otherwise a new row is inserted, and in a table that has never held a row it gets KEY_ID
        // 1.
        if(profileDBRowExists())
            l = db.update(BOLTT_PROFILE_TABLE_NAME, values, BOLTT_PROFILE_COLUMN_ID + "=1", null);
        else
            l = db.insert(BOLTT_PROFILE_TABLE_NAME, null, values);
        // The history insert runs whatever the outcome of the profile write, and its own result is
        // not part of the value returned.
        insertProfileHistoryData(response);
        return l != -1;
    }


    /**
     * Performs the same profile upsert for a UserServerData response, except that meal times,
     * about text and the lifestyle id are not written. It also copies account fields into
     * Preference and then calls insertProfileHistoryDataBY, which adds the history and goal rows.
     */
    public boolean insertProfileDataBY(Response<UserServerData> response, String image) {

        mPref = Preference.getInstance(context);

        SQLiteDatabase db = getWritableDatabaseMe();
        ContentValues values = new ContentValues();

        System.out.println("robin first name : " + response.body().getData().getFirstName());
        values.put(BOLTT_PROFILE_FIRST_NAME, response.body().getData().getFirstName());
        values.put(BOLTT_PROFILE_LAST_NAME, response.body().getData().getLastName());
        values.put(BOLTT_PROFILE_IMAGE, image);
        values.put(BOLTT_PROFILE_DOB, response.body().getData().getDob());
        values.put(BOLTT_PROFILE_HEIGHT, response.body().getData().getHeight());
        values.put(BOLTT_PROFILE_WEIGHT, response.body().getData().getWeight());
        values.put(BOLTT_PROFILE_WAIST, 0.0 + "");
        values.put(BOLTT_PROFILE_GENDER, response.body().getData().getGender());
        values.put(BOLTT_PROFILE_EMAIL, response.body().getData().getEmail());
        values.put(BOLTT_PROFILE_MOBILE_NO, response.body().getData().getMobileNo());
        values.put(BOLTT_PROFILE_COUNTRY, response.body().getData().getCountry());
        values.put(BOLTT_PROFILE_CREATE_DATE, response.body().getData().getCreatedDate());
        values.put(BOLTT_PROFILE_UPDATE_DATE, response.body().getData().getUpdatedDate());
        values.put(BOLTT_PROFILE_USER_ID, response.body().getData().getUserIdPk());
        values.put(BOLTT_PROFILE_IS_FB, TextUtils.isEmpty(response.body().getData().getFromFacebook()) ? 0 : Integer.parseInt(response.body().getData().getFromFacebook()));
        values.put(BOLTT_PROFILE_IS_VERIFIED, response.body().getData().getIsVerified());
        values.put(BOLTT_PROFILE_IS_EMAIL_VERIFIED, response.body().getData().getIsEmailVerified());
        values.put(BOLTT_PROFILE_INITIAL_SETUP_COMPLETE, response.body().getData().getInitialSetupCompleted());

        // The subscription end date is stored exactly as the server sent it; nothing parses it
        // here.
        mPref.putString("web_subscription", response.body().getData().getSubscriptionEndDate());
        // The standard-time (raw) offset, e.g. "+05:30", also for a zone whose short name is an
        // abbreviation such as "PST".
        String timezone = CommonMethods.getTimeZoneOffset();
        mPref.putString("time_zone", timezone);
        // Stores the server's code under "health_code" without any transformation.
        mPref.putString("health_code", response.body().getData().getBolttCode());


        // setting user pRefrences
        mPref.putString("user_id", String.valueOf(response.body().getData().getUserIdPk()));
        // user_id and is_email_verified are written as strings through String.valueOf, while
        // is_initialsetup_complete is written with putInt. Readers must use the matching getter
        // type.
        mPref.putString("first_name", response.body().getData().getFirstName());
        mPref.putString("last_name", response.body().getData().getLastName());
        mPref.putString("email", response.body().getData().getEmail());
        mPref.putString("mobile", response.body().getData().getMobileNo());
        mPref.putString("is_email_verified", String.valueOf(response.body().getData().getIsEmailVerified()));
        mPref.putString("country_name", response.body().getData().getCountry());
        mPref.putInt("is_initialsetup_complete", response.body().getData().getInitialSetupCompleted());
        // String.valueOf turns a null flag into the four-letter text "null" rather than an empty
        // preference.
        mPref.putString("is_from_fb", String.valueOf(response.body().getData().getFromFacebook()));
        mPref.putString("created_date", response.body().getData().getCreatedDate());
        mPref.putString("updated_date", response.body().getData().getUpdatedDate());
        mPref.putString("height", response.body().getData().getHeight());
        mPref.putString("weight", response.body().getData().getWeight());
        mPref.putString("date_of_birth", response.body().getData().getDob());
        mPref.putString("gender", response.body().getData().getGender());

        long l;
        // Performs the same single-row upsert as insertProfileData. The history chain below runs
        // whichever branch was taken.
        if(profileDBRowExists())
            l = db.update(BOLTT_PROFILE_TABLE_NAME, values, BOLTT_PROFILE_COLUMN_ID + "=1", null);
        else
            l = db.insert(BOLTT_PROFILE_TABLE_NAME, null, values);

        insertProfileHistoryDataBY(response);

        return l != -1;
    }


    /**
     * Appends one history row from a UserToken response. START_DATE and END_DATE are both set to
     * now, waist, body fat, chest and arm are set to 0.0, and the row carries the derived BMR,
     * BMI, body type and lifestyle codes. IS_SYNCHED is 0, so sendProfileHistory picks the row up.
     * A goal row is added afterwards.
     */
    public boolean insertProfileHistoryData(Response<UserToken> response) {
        mPref = Preference.getInstance(context);
        SQLiteDatabase db = getWritableDatabaseMe();
        ContentValues values = new ContentValues();
        values.put(BOLTT_PROFILE_START_DATE, getDateTime());
        values.put(BOLTT_PROFILE_END_DATE, getDateTime());
        System.out.println("casey value of gender : " + gender(response.body().getUserDetails().getGender().replaceAll("\\s+", "")));
        values.put(BOLTT_PROFILE_GENDER, response.body().getUserDetails().getGender());
        values.put(BOLTT_PROFILE_DOB, response.body().getUserDetails().getDob());
        values.put(BOLTT_PROFILE_HEIGHT, response.body().getUserDetails().getHeight());
        values.put(BOLTT_PROFILE_WEIGHT, response.body().getUserDetails().getWeight());
        values.put(BOLTT_PROFILE_WAIST, 0.0 + "");
        values.put(BOLTT_PROFILE_BODYFAT, 0.0 + "");
        values.put(BOLTT_PROFILE_CHEST, 0.0 + "");
        values.put(BOLTT_PROFILE_ARM, 0.0 + "");

        String carbs = "";
        String protien = "";
        String fats = "";

        // The macro goal joins three preferences as "carbs:protein:fats", for example "50:30:20".
        // If any of the three is null, all three fall back to "60:20:20".
        if (!(mPref.getString("macro_carbs") == null)
                && !(mPref.getString("macro_protein") == null)
                && !(mPref.getString("macro_fats") == null)
                )
        {
            carbs = mPref.getString("macro_carbs");
            protien = mPref.getString("macro_protein");
            fats = mPref.getString("macro_fats");
            values.put(BOLTT_PROFILE_MACRO_GOAL, carbs + ":" + protien + ":" + fats);
        } else {
            carbs = "60";
            protien = "20";
            fats = "20";
            values.put(BOLTT_PROFILE_MACRO_GOAL, carbs + ":" + protien + ":" + fats);

        }


        values.put(BOLTT_PROFILE_DIAGNOSED_CONDITION, response.body().getUserDetails().getDiagnosedCondition());
        // BMR is computed from the response's own height, weight, dob and gender strings. A
        // missing or unparseable value stores 1566.0.
        values.put(BOLTT_PROFILE_BMR, getBMRValue(response.body().getUserDetails().getHeight()
                , response.body().getUserDetails().getWeight()
                , response.body().getUserDetails().getDob()
                , response.body().getUserDetails().getGender()));
        values.put(BOLTT_PROFILE_BMI, getBMIValue());
        values.put(BOLTT_PROFILE_DIET_ID, response.body().getUserDetails().getDietId());

        System.out.println("casey value of BOLTT_PROFILE_BODY_TYPE : " + bodyType(response.body().getUserDetails().getBodyTypeName().replaceAll("\\s+", "")));
        // Whitespace is removed before mapping, so "Over Weight" and "Overweight" produce the same
        // code, which is stored as text.
        values.put(BOLTT_PROFILE_BODY_TYPE, bodyType(response.body().getUserDetails().getBodyTypeName().replaceAll("\\s+", "")) + "");
        values.put(BOLTT_PROFILE_MEAL_COUNT, response.body().getUserDetails().getNumberOfMeal());

        System.out.println("casey value of BOLTT_PROFILE_ACTIVITY_LIFESTYLE : " + lifeStyle(response.body().getUserDetails().getActivityLifestyleName().replaceAll("\\s+", "")));
        // Whitespace is removed here too, so the lifestyle name becomes a single word before
        // lifeStyle normalises its case.
        values.put(BOLTT_PROFILE_ACTIVITY_LIFESTYLE, lifeStyle(response.body().getUserDetails().getActivityLifestyleName().replaceAll("\\s+", "")) + "");
        values.put(BOLTT_PROFILE_USER_ID, response.body().getUserDetails().getUserIdPk());


        // SERVER_ID 0 and IS_SYNCHED 0 leave the row waiting for upload. IS_ACTIVE 1 matches the
        // flag that the per-day methods clear when they close a row.
        values.put(BOLTT_PROFILE_SERVER_ID, "0");
        values.put(BOLTT_PROFILE_IS_SYNCHED, "0");
        values.put(BOLTT_PROFILE_IS_ACTIVE, "1");
        // The goal insert below runs even if this insert returns -1. The returned value reflects
        // only this history insert.
        long l = db.insert(BOLTT_PROFILE_HISTORY_TABLE_NAME, null, values);
        insertProfileStepGoalData(response);
        return l != -1;
    }


    /**
     * Writes the same history row as insertProfileHistoryData, field for field, from a
     * UserServerData response, and then calls insertProfileStepGoalDataBY.
     */
    public boolean insertProfileHistoryDataBY(Response<UserServerData> response) {
        mPref = Preference.getInstance(context);
        SQLiteDatabase db = getWritableDatabaseMe();
        ContentValues values = new ContentValues();
        values.put(BOLTT_PROFILE_START_DATE, getDateTime());
        values.put(BOLTT_PROFILE_END_DATE, getDateTime());
        System.out.println("casey value of gender : " + gender(response.body().getData().getGender().replaceAll("\\s+", "")));
        values.put(BOLTT_PROFILE_GENDER, response.body().getData().getGender());
        values.put(BOLTT_PROFILE_DOB, response.body().getData().getDob());
        values.put(BOLTT_PROFILE_HEIGHT, response.body().getData().getHeight());
        values.put(BOLTT_PROFILE_WEIGHT, response.body().getData().getWeight());
        values.put(BOLTT_PROFILE_WAIST, 0.0 + "");
        values.put(BOLTT_PROFILE_BODYFAT, 0.0 + "");
        values.put(BOLTT_PROFILE_CHEST, 0.0 + "");
        values.put(BOLTT_PROFILE_ARM, 0.0 + "");


        values.put(BOLTT_PROFILE_DIAGNOSED_CONDITION, response.body().getData().getDiagnosedCondition());
        values.put(BOLTT_PROFILE_BMR, getBMRValue(response.body().getData().getHeight()
                , response.body().getData().getWeight()
                , response.body().getData().getDob()
                , response.body().getData().getGender()));

        String carbs = "";
        String protien = "";
        String fats = "";

        // Uses the same macro rule as the UserToken path: all three preferences must be non-null,
        // otherwise "60:20:20" is stored.
        if (!(mPref.getString("macro_carbs") == null)
                && !(mPref.getString("macro_protein") == null)
                && !(mPref.getString("macro_fats") == null)
                ) {
            carbs = mPref.getString("macro_carbs");
            protien = mPref.getString("macro_protein");
            fats = mPref.getString("macro_fats");
            values.put(BOLTT_PROFILE_MACRO_GOAL, carbs + ":" + protien + ":" + fats);
        } else {
            carbs = "60";
            protien = "20";
            fats = "20";
            values.put(BOLTT_PROFILE_MACRO_GOAL, carbs + ":" + protien + ":" + fats);
        }


        values.put(BOLTT_PROFILE_BMI, getBMIValue());
        values.put(BOLTT_PROFILE_DIET_ID, response.body().getData().getDietId());
        values.put(BOLTT_PROFILE_BODY_TYPE, bodyType(response.body().getData().getBodyTypeName().replaceAll("\\s+", "")) + "");
        values.put(BOLTT_PROFILE_MEAL_COUNT, response.body().getData().getNumberOfMeal());
        values.put(BOLTT_PROFILE_ACTIVITY_LIFESTYLE, lifeStyle(response.body().getData().getActivityLifestyleName().replaceAll("\\s+", "")) + "");
        values.put(BOLTT_PROFILE_USER_ID, response.body().getData().getUserIdPk());

        values.put(BOLTT_PROFILE_SERVER_ID, "0");
        values.put(BOLTT_PROFILE_IS_SYNCHED, "0");
        values.put(BOLTT_PROFILE_IS_ACTIVE, "1");
        long l = db.insert(BOLTT_PROFILE_HISTORY_TABLE_NAME, null, values);
        insertProfileStepGoalDataBY(response);
        return l != -1;
    }


    /**
     * Adds a goal row with the response's step, sleep and active-minute goals, dated now. It is
     * marked IS_SYNCHED 1, unlike the history row, and the three goals are also copied to
     * Preference.
     */
    public boolean insertProfileStepGoalData(Response<UserToken> response) {
        mPref = Preference.getInstance(context);
        SQLiteDatabase db = getWritableDatabaseMe();
        ContentValues values = new ContentValues();
        values.put(BOLTT_PROFILE_USER_ID, response.body().getUserDetails().getUserIdPk());
        values.put(BOLTT_PROFILE_START_DATE, getDateTime());
        values.put(BOLTT_PROFILE_END_DATE, getDateTime());
        values.put(BOLTT_PROFILE_STEP_GOAL, response.body().getUserDetails().getStepsGoal());
        values.put(BOLTT_PROFILE_SLEEP_GOAL, response.body().getUserDetails().getSleep());
        values.put(BOLTT_PROFILE_ACTIVE_MIN_GOAL, response.body().getUserDetails().getActive_minutes());

        // Each goal is copied to Preference only when it is not empty. A non-numeric value makes
        // parseInt throw after the values are built but before the insert, so no goal row is
        // written in that case.
        if (!response.body().getUserDetails().getStepsGoal().equals(""))
            mPref.putInt("step_goals", Integer.parseInt(response.body().getUserDetails().getStepsGoal()));
        if (!response.body().getUserDetails().getSleep().equals(""))
            mPref.putInt("sleep", Integer.parseInt(response.body().getUserDetails().getSleep()));
        if (!response.body().getUserDetails().getActive_minutes().equals(""))
            mPref.putInt("active_minute", Integer.parseInt(response.body().getUserDetails().getActive_minutes()));

        values.put(BOLTT_PROFILE_IS_USER_CREATED, "");
        values.put(BOLTT_PROFILE_SERVER_ID, "0");
        values.put(BOLTT_PROFILE_IS_SYNCHED, "1");
        values.put(BOLTT_PROFILE_IS_ACTIVE, "1");
        long l = db.insert(BOLTT_PROFILE_GOAL_TABLE_NAME, null, values);
        return l != -1;
    }


    /**
     * Adds the same goal row for a UserServerData response. Unlike insertProfileStepGoalData, it
     * does not copy the goals into Preference.
     */
    public boolean insertProfileStepGoalDataBY(Response<UserServerData> response) {
        SQLiteDatabase db = getWritableDatabaseMe();
        ContentValues values = new ContentValues();
        values.put(BOLTT_PROFILE_USER_ID, response.body().getData().getUserIdPk());
        values.put(BOLTT_PROFILE_START_DATE, getDateTime());
        values.put(BOLTT_PROFILE_END_DATE, getDateTime());
        values.put(BOLTT_PROFILE_STEP_GOAL, response.body().getData().getStepsGoal());
        values.put(BOLTT_PROFILE_ACTIVE_MIN_GOAL, response.body().getData().getActiveMinutes());
        values.put(BOLTT_PROFILE_SLEEP_GOAL, response.body().getData().getSleep());

        values.put(BOLTT_PROFILE_IS_USER_CREATED, "");
        values.put(BOLTT_PROFILE_SERVER_ID, "0");
        values.put(BOLTT_PROFILE_IS_SYNCHED, "1");
        values.put(BOLTT_PROFILE_IS_ACTIVE, "1");
        long l = db.insert(BOLTT_PROFILE_GOAL_TABLE_NAME, null, values);

        return l != -1;
    }





    /**
     * Runs when the database file is first created and builds all seven tables in one pass. Of
     * these, only the profile, history and goal tables are read or written by this class's own
     * methods. Every table has an AUTOINCREMENT key, so new rows always get a key higher than any
     * used before; the MAX(KEY_ID) lookups depend on that to find the newest history row.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite accepts type names such as BIGINT, TINYINT, VARCHAR(5) and DATETIME and maps them
        // to its own affinities. VARCHAR lengths are not enforced.
        String CREATE_DISEASE_TABLE = "create table " + BOLTT_DIAGNO_DISEASE_TABLE_NAME + " ("
                + BOLTT_DIAGNO_DISEASE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BOLTT_DIAGNO_DISEASE_USER_ID + " BIGINT DEFAULT 0, "
                + BOLTT_DIAGNO_DISEASE_DC_NAME + " TEXT, "
                + BOLTT_DIAGNO_DISEASE_DC_SUB_NAME + " TEXT, "
                + BOLTT_DIAGNO_DISEASE_DC_SUB_ID + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_DISEASE_SERVER_ID + " BIGINT DEFAULT 0, "
                + BOLTT_DIAGNO_DISEASE_IS_SELECTED + " VARCHAR(5), "
                + BOLTT_DIAGNO_DISEASE_IS_SYNC + " TINYINT DEFAULT 0"
                + ");";
        db.execSQL(CREATE_DISEASE_TABLE);

        String CREATE_DISEASE_STATIC_TABLE = "create table " + BOLTT_DIAGNO_FINAL_STATIC_TABLE_NAME + " ("
                + BOLTT_DIAGNO_STATIC_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BOLTT_DIAGNO_STATIC_TYPE + " VARCHAR(100), "
                + BOLTT_DIAGNO_SUB_ID + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_CARBS + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_PROTEIN + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_FAT + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_FIBER + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_POTASSIUM + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_SODIUM + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_CALCIUM + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_IRON + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_CHOLESTROL + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_SUGAR + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_VITAMIN_A + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_VITAMIN_C + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_SATURATED_FAT + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_WATER + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_ALCOHOL + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_CAFFEINE + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_ACTIVE_MINUTES + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_STATIC_STEPS + " INTEGER DEFAULT 0"
                + ");";
        db.execSQL(CREATE_DISEASE_STATIC_TABLE);


        // The symptom table reuses the disease SERVER_ID constant for its own SERVER_ID column,
        // and its dates default to CURRENT_TIMESTAMP.
        String CREATE_DIAGNO_TABLE = "create table " + BOLTT_DIAGNO_TABLE_NAME + " ("
                + BOLTT_DIAGNO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BOLTT_DIAGNO_START_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
                + BOLTT_DIAGNO_END_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
                + BOLTT_DIAGNO_VALUE + " VARCHAR(100), "
                + BOLTT_DIAGNO_SERVING_UNIT + " VARCHAR(100), "
                + BOLTT_DIAGNO_ACTIVE_MINUTE + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_ALCOHOL + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_CAFFEINE + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_CALCIUM + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_CARBS + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_CHOLESTROL + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_FAT + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_FIBER + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_IRON + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_POTASSIUM + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_PROTEIN + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_SATURATED_FAT + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_SODIUM + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_SUGAR + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_VITAMIN_A + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_VITAMIN_C + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_WATER + " FLOAT DEFAULT 0.0, "
                + BOLTT_DIAGNO_STEPS + " INTEGER DEFAULT 0, "
                + BOLTT_DIAGNO_USER_ID + " BIGINT DEFAULT 0, "
                + BOLTT_DIAGNO_DISEASE_SERVER_ID + " BIGINT DEFAULT 0, "
                + BOLTT_DIAGNO_IS_SYNC + " TINYINT DEFAULT 0"
                + ");";
        db.execSQL(CREATE_DIAGNO_TABLE);


        // The four TIME columns are NOT NULL with 12-hour defaults, so a row inserted without them
        // still has meal times. Putting an explicit null into one of them makes the insert fail
        // and return -1.
        String CREATE_PROFILE_TABLE = "create table " + BOLTT_PROFILE_TABLE_NAME + " ("
                + BOLTT_PROFILE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BOLTT_PROFILE_FIRST_NAME + " VARCHAR(100), "
                + BOLTT_PROFILE_LAST_NAME + " VARCHAR(100), "
                + BOLTT_PROFILE_IMAGE + " TEXT, "
                + BOLTT_PROFILE_EMAIL + " VARCHAR(100), "
                + BOLTT_PROFILE_MOBILE_NO + " TEXT, "
                + BOLTT_PROFILE_COUNTRY + " VARCHAR(100), "
                + BOLTT_PROFILE_GENDER + " VARCHAR(10), "
                + BOLTT_PROFILE_DOB + " DATETIME, "
                + BOLTT_PROFILE_DIAGNOSED_CONDITION + " TEXT, "
                + BOLTT_PROFILE_ACTIVITY_LIFESTYLE + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_HEIGHT + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_WEIGHT + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_WAIST + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_DIET_ID + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_BODY_TYPE + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_STEP_GOAL + " INTEGER DEFAULT 0, "
                + BOLTT_PROFILE_WATER_CONTAINER + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_ETHNICITY + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_OCCUPATION + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_INSURANCE + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_UNITS + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_NO_OF_MEAL + " TEXT, "
                + BOLTT_PROFILE_DIET_NAME + " TEXT, "
                + BOLTT_PROFILE_ABOUT_USER + " TEXT, "
                + BOLTT_PROFILE_SELECTED_VITALS + " TEXT, "
                + BOLTT_PROFILE_BREAKFAST_TIME + " TIME NOT NULL DEFAULT '08:30 AM', "
                + BOLTT_PROFILE_LUNCH_TIME + " TIME NOT NULL DEFAULT '12:30 PM', "
                + BOLTT_PROFILE_DINNER_TIME + " TIME NOT NULL DEFAULT '08:30 PM', "
                + BOLTT_PROFILE_SNACKS_TIME + " TIME NOT NULL DEFAULT '05:30 PM', "
                + BOLTT_PROFILE_CREATE_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
                + BOLTT_PROFILE_UPDATE_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
                + BOLTT_PROFILE_IS_FB + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_IS_VERIFIED + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_IS_EMAIL_VERIFIED + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_VALIDIC_ACCESS_TOKEN + " TEXT, "
                + BOLTT_PROFILE_VALIDIC_USER_ID + " TEXT, "
                + BOLTT_PROFILE_HUMAN_ACCESS_TOKEN + " TEXT, "
                + BOLTT_PROFILE_USER_ID + " BIGINT DEFAULT 0, "
                + BOLTT_PROFILE_IS_SYNCHED + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_INITIAL_SETUP_COMPLETE + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_VITAL + " TEXT);";
        db.execSQL(CREATE_PROFILE_TABLE);

        // Each history row covers a span from START_DATE to END_DATE. The per-day update methods
        // close the newest row and copy the oldest row into a new one, so every column listed here
        // must also appear in their INSERT ... SELECT column lists.
        String CREATE_PROFILE_HISTORY_TABLE = "create table " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " ("
                + BOLTT_PROFILE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BOLTT_PROFILE_START_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
                + BOLTT_PROFILE_END_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
                + BOLTT_PROFILE_GENDER + " VARCHAR(10), "
                + BOLTT_PROFILE_DOB + " DATETIME, "
                + BOLTT_PROFILE_HEIGHT + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_WEIGHT + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_WAIST + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_BODYFAT + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_CHEST + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_ARM + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_DIAGNOSED_CONDITION + " VARCHAR(1000), "
                + BOLTT_PROFILE_BMR + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_BMI + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_DIET_ID + " FLOAT DEFAULT 0.0, "
                + BOLTT_PROFILE_BODY_TYPE + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_MEAL_COUNT + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_ACTIVITY_LIFESTYLE + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_MACRO_GOAL + " TEXT, "
                + BOLTT_PROFILE_USER_ID + " BIGINT DEFAULT 0, "
                + BOLTT_PROFILE_SERVER_ID + " BIGINT DEFAULT 0, "
                + BOLTT_PROFILE_IS_SYNCHED + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_IS_ACTIVE + " TINYINT DEFAULT 0"
                + ");";
        db.execSQL(CREATE_PROFILE_HISTORY_TABLE);


        // The goal table is never updated in place by this class. Each server response adds more
        // rows, with their own start and end dates and IS_ACTIVE flags.
        String CREATE_PROFILE_GOAL_TABLE = "create table " + BOLTT_PROFILE_GOAL_TABLE_NAME + " ("
                + BOLTT_PROFILE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BOLTT_PROFILE_START_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
                + BOLTT_PROFILE_END_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
                + BOLTT_PROFILE_STEP_GOAL + " INTEGER DEFAULT 0, "
                + BOLTT_PROFILE_SLEEP_GOAL + " INTEGER DEFAULT 0, "
                + BOLTT_PROFILE_CAL_GOAL + " INTEGER DEFAULT 0, "
                + BOLTT_PROFILE_WATER_GOAL + " INTEGER DEFAULT 0, "
                + BOLTT_PROFILE_VEGGIE_GOAL + " INTEGER DEFAULT 0, "
                + BOLTT_PROFILE_FRUIT_GOAL + " INTEGER DEFAULT 0, "
                + BOLTT_PROFILE_ACTIVE_MIN_GOAL + " INTEGER DEFAULT 0, "
                + BOLTT_PROFILE_IS_USER_CREATED + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_USER_ID + " BIGINT DEFAULT 0, "
                + BOLTT_PROFILE_SERVER_ID + " BIGINT DEFAULT 0, "
                + BOLTT_PROFILE_IS_SYNCHED + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_IS_ACTIVE + " TINYINT DEFAULT 0"
                + ");";
        db.execSQL(CREATE_PROFILE_GOAL_TABLE);


        // Each row in the body-analysis table pairs an integer logged value with a section code
        // and a sync flag, and is stamped with the time it was logged.
        String CREATE_BODY_ANALYSIS_TABLE = "create table " + BOLTT_PROFILE_BODY_ANALYSIS_HISTORY + " ("
                + BOLTT_PROFILE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BOLTT_LOGGED_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
                + BOLTT_PROFILE_USER_ID + " BIGINT DEFAULT 0, "
                + BOLTT_LOGGED_VALUE + " INTEGER DEFAULT 0, "
                + BOLTT_SECTION + " TINYINT DEFAULT 0, "
                + BOLTT_PROFILE_IS_SYNCHED + " TINYINT DEFAULT 0"
                + ");";
        db.execSQL(CREATE_BODY_ANALYSIS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Create tables again
        onCreate(db);
    }

    /**
     * Returns true when the profile table holds at least one row. The loop over the rows only
     * prints each first name and does not affect the result. The profile writers and updateEmail
     * use this to choose between update and insert.
     */
    public boolean profileDBRowExists() {
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_TABLE_NAME, null);
        boolean result = false;
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
            if (cursor.moveToFirst()) {
                do {
                    String start_date = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_FIRST_NAME));
                    System.out.println("hello  Jamie robin start fname " + start_date);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Copies an edited profile's measurements into history, keeping one row per start day. If any
     * history row started today, the newest row is updated in place; otherwise the newest row is
     * closed and a new row is opened with the edited values. BMR and BMI are recomputed from the
     * edited height, weight, birth date and gender. Always returns true; the update results are
     * not checked.
     */
    public boolean profileHistoryUpdateFromProfile(FullProfileDataHandler data) {
        SQLiteDatabase db = getWritableDatabaseMe();
        ContentValues values = new ContentValues();
        values.put(BOLTT_PROFILE_GENDER, data.getGender());
        values.put(BOLTT_PROFILE_DOB, data.getDob());
        values.put(BOLTT_PROFILE_HEIGHT, data.getHeight());
        values.put(BOLTT_PROFILE_WEIGHT, data.getWeight());
        values.put(BOLTT_PROFILE_BMR, getBMRValue(String.valueOf(data.getHeight()), String.valueOf(data.getWeight()), data.getDob(), data.getGender()));
        values.put(BOLTT_PROFILE_BMI, updateBMIValue(data.getHeight(), data.getWeight()));
        values.put(BOLTT_PROFILE_MEAL_COUNT, data.getNo_of_meals());
        values.put(BOLTT_PROFILE_SERVER_ID, "0");
        values.put(BOLTT_PROFILE_IS_SYNCHED, "0");
        values.put(BOLTT_PROFILE_IS_ACTIVE, "1");
        // today() matches any history row whose START_DATE falls on today's date, not just the
        // newest row, but the update that follows always targets the newest row.
        if (today(BOLTT_PROFILE_HISTORY_TABLE_NAME, getTodayDate())) {
            db.update(BOLTT_PROFILE_HISTORY_TABLE_NAME, values, " " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);

        } else {
            ContentValues val = new ContentValues();
            // Closing the newest row sets its END_DATE to yesterday and its IS_ACTIVE to 0, before
            // the copy below gives the table a new highest KEY_ID.
            val.put(BOLTT_PROFILE_END_DATE, getOneDayOldDate());
            val.put(BOLTT_PROFILE_IS_ACTIVE, "0");
            db.update(BOLTT_PROFILE_HISTORY_TABLE_NAME, val, " " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);

            // copy the first history row as a new row, then overwrite it with the current values
            Cursor cri = db.rawQuery("insert into BOLTT_PROFILE_HISTORY " +
                    "(KEY_ID, START_DATE, END_DATE, GENDER, DOB, HEIGHT, WEIGHT, WAIST, BODYFAT, CHEST, ARM, " +
                    "DIAGNOSED_CONDITION, BMR, BMI, DIET_ID, BODY_TYPE, MEAL_COUNT, ACTIVITY_LIFESTYLE, MACRO_GOAL, " +
                    "USER_ID, SERVER_ID, IS_SYNCHED, IS_ACTIVE) " +
                    " Select NULL, START_DATE, END_DATE, GENDER,  DOB, HEIGHT, WEIGHT, WAIST, BODYFAT, CHEST, ARM, " +
                    "DIAGNOSED_CONDITION, BMR, BMI, DIET_ID, BODY_TYPE, MEAL_COUNT, " +
                    "ACTIVITY_LIFESTYLE, MACRO_GOAL, USER_ID, 0, 0, 1 from BOLTT_PROFILE_HISTORY " +
                    "order by KEY_ID limit 0,1", null);
            // rawQuery only prepares the INSERT; stepping the cursor with moveToFirst is what
            // executes it. Without this call no row would be added, and the update below would
            // overwrite the row that was just closed.
            if (cri != null)
                cri.moveToFirst();

            // Columns not set in values keep what the copied oldest row held. These include WAIST,
            // DIAGNOSED_CONDITION, BODY_TYPE, ACTIVITY_LIFESTYLE and MACRO_GOAL.
            values.put(BOLTT_PROFILE_START_DATE, getDateTime());
            values.put(BOLTT_PROFILE_END_DATE, getDateTime());
            // After the copy, the new row holds the highest KEY_ID, so this MAX(KEY_ID) update
            // fills it with the edited values and the current start and end times.
            db.update(BOLTT_PROFILE_HISTORY_TABLE_NAME, values, " " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);

        }
        return true;
    }


    /**
     * Marks every history row as synced in one statement. The UPDATE passed to rawQuery runs only
     * when moveToNext steps the cursor. Returns true without checking how many rows changed.
     */
    public boolean profileHistoryUpdateonServer() {
        SQLiteDatabase db = getWritableDatabaseMe();
        Cursor cursor = db.rawQuery("UPDATE " + BOLTT_PROFILE_HISTORY_TABLE_NAME
                + " SET " + BOLTT_PROFILE_IS_SYNCHED
                + " = " + "'1'", null);
        cursor.moveToNext();
        return true;
    }

    /**
     * Reads IS_SYNCHED from every history row and returns the value of the last row the cursor
     * yields, or 0 when the table is empty.
     */
    public int profilehistoryIsSync() {
        int sync = 0;
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_HISTORY_TABLE_NAME, null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    sync = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_IS_SYNCHED));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return sync;
    }


    /**
     * Builds the upload payload for history rows that have IS_SYNCHED 0, tagged with section
     * "User", table "userprofilehistory" and the profile's user id, which is -1 when there is no
     * profile row. The method always returns an object, and its list is empty when nothing is
     * pending. The rows stay unsynced until profileHistoryUpdateonServer runs.
     */
    public SendProfileHistory sendProfileHistory() {
        SendProfileHistory profileHistory = new SendProfileHistory();
        ArrayList<ProfileHistoryData> list = new ArrayList<>();
        list.clear();
        profileHistory.setSection("User");
        profileHistory.setTable("userprofilehistory");
        profileHistory.setUserId(String.valueOf(getUserId()));
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " WHERE " + BOLTT_PROFILE_IS_SYNCHED + "= 0", null);
        if (cursor != null) {
            System.out.println("robin what is count here  " + cursor.getCount());
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {

                        ProfileHistoryData data = new ProfileHistoryData();
                        int id = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_COLUMN_ID));
                        String start_date = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_START_DATE));
                        String end_date = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_END_DATE));
                        String gender = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_GENDER));
                        String dob = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_DOB));
                        // HEIGHT, WEIGHT, BMR and BMI are FLOAT columns read with getInt, so a BMR
                        // of 1701.275 is sent as "1701".
                        int height = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_HEIGHT));
                        int weight = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_WEIGHT));
                        int waist = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_WAIST));
                        int bodyfat = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_BODYFAT));
                        int chests = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_CHEST));
                        int arms = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_ARM));
                        String condition = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_DIAGNOSED_CONDITION));
                        int bmr = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_BMR));
                        int bmi = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_BMI));
                        int diet_id = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_DIET_ID));
                        int body_type = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_BODY_TYPE));
                        int meal_count = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_MEAL_COUNT));
                        int activity_lifestyle = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_ACTIVITY_LIFESTYLE));
                        int user_id = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_USER_ID));
                        int server_id = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_SERVER_ID));
                        int is_active = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_IS_ACTIVE));

                        // Only the id, dates, height, weight, user id, BMI, BMR, diet id, active
                        // flag and meal count are set on each payload item, and all of them are
                        // sent as strings.
                        data.setId(String.valueOf(id));
                        data.setStartDate(start_date);
                        data.setEndDate(end_date);
                        data.setHeight(String.valueOf(height));
                        data.setUserId(String.valueOf(user_id));
                        data.setBmi(String.valueOf(bmi));
                        data.setBmr(String.valueOf(bmr));
                        data.setDietId(String.valueOf(diet_id));
                        data.setIsActive(String.valueOf(is_active));
                        data.setMealCount(String.valueOf(meal_count));
                        data.setUserId(String.valueOf(user_id));
                        data.setWeight(String.valueOf(weight));
                        list.add(data);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        profileHistory.setData(list);
        return profileHistory;
    }

    /**
     * Returns the profile for upload only when its row has IS_SYNCHED 0, and null otherwise. If
     * several such rows exist, the last row read wins. The timezone is computed at call time, not
     * read from the row.
     */
    public SendProfileUserModel sendProfileUser() {
        SQLiteDatabase db = getReadableDatabaseMe();

        SendProfileUserModel model = null;
        Cursor cursor = db.rawQuery("Select * from " + BOLTT_PROFILE_TABLE_NAME + " WHERE " + BOLTT_PROFILE_IS_SYNCHED + "= 0", null);
        if (cursor != null) {
            System.out.println("robin what is count here  " + cursor.getCount());
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {

                        model = new SendProfileUserModel();

                        String fname = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_FIRST_NAME));
                        String lname = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_LAST_NAME));
                        String image = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_IMAGE));
                        String country = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_COUNTRY));
                        int user_id = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_USER_ID));
                        int activity_lifestyle = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_ACTIVITY_LIFESTYLE));
                        int body_type = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_BODY_TYPE));
                        String gender = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_GENDER));
                        String dob = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_DOB));
                        int height = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_HEIGHT));
                        int weight = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_WEIGHT));
                        String about = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_ABOUT_USER));
                        int Ethnicity = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_ETHNICITY));
                        int Occupation = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_OCCUPATION));
                        int Insurance = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_INSURANCE));
                        String Vitals = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_VITAL));
                        String meal_count = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_NO_OF_MEAL));
                        String mobile_no = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_MOBILE_NO));
                        // A NULL VITAL column is sent as an empty string rather than null.
                        Vitals = Vitals == null ? "" : Vitals;


                        // The times are sent in whatever form the row holds: converted 12-hour
                        // text from insertProfileData, or a schema default such as "08:30 AM".
                        String BREAKFAST_TIME = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_BREAKFAST_TIME));
                        String LUNCH_TIME = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_LUNCH_TIME));
                        String DINNER_TIME = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_DINNER_TIME));
                        String SNACKS_TIME = cursor.getString(cursor.getColumnIndex(BOLTT_PROFILE_SNACKS_TIME));

                        int water_container = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_WATER_CONTAINER));
                        // Same offset as the time_zone preference, e.g. "+05:30".
                        String timezone_name = CommonMethods.getTimeZoneOffset();

                        model.setFirst_name(fname);
                        model.setLast_name(lname);
                        model.setProfile_image(image);
                        model.setCountry(country);
                        model.setUser_id(String.valueOf(user_id));
                        model.setActivity_lifestyle(String.valueOf(activity_lifestyle));

                        // Stored codes 0 to 3 are sent as lifestyle names, so code 2 is sent as
                        // "Active", and any other code becomes "". This replaces the numeric text
                        // set on the line before.
                        model.setActivity_lifestyle(
                                activity_lifestyle == 0
                                        ? "Sedentary" : activity_lifestyle == 1 ? "Moderately Active"
                                        : activity_lifestyle == 2 ? "Active" : activity_lifestyle == 3
                                        ? "Highly Active" : "");

                        model.setBody_type(String.valueOf(body_type));
                        model.setMeal_count(meal_count);
                        model.setGender(gender);
                        model.setDob(dob);
                        model.setHeight(String.valueOf(height));
                        model.setWeight(String.valueOf(weight));
                        model.setAbout(about);
                        model.setEthnicity(String.valueOf(Ethnicity));
                        model.setOccupation(String.valueOf(Occupation));
                        model.setInsurance(String.valueOf(Insurance));
                        model.setVitals_data(Vitals);

                        model.setBreakfast_time(BREAKFAST_TIME);
                        model.setLunch_time(LUNCH_TIME);
                        model.setDinner_time(DINNER_TIME);
                        model.setSnacks_time(SNACKS_TIME);

                        model.setWater_container(String.valueOf(water_container));

                        model.setTimezone_time(timezone_name);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return model;
    }

    /**
     * Saves an edited profile into the row with KEY_ID 1, sets IS_SYNCHED 0 so that
     * sendProfileUser returns it, copies the first name into Preference, and then updates history
     * from the same data. update returns the number of rows changed, which is 0 when no row has
     * KEY_ID 1.
     */
    public boolean setFullProfileData(FullProfileDataHandler data) {
        SQLiteDatabase db = getWritableDatabaseMe();
        ContentValues values = new ContentValues();
        values.put(BOLTT_PROFILE_IMAGE, data.getImage());
        values.put(BOLTT_PROFILE_FIRST_NAME, data.getF_name());
        values.put(BOLTT_PROFILE_LAST_NAME, data.getL_name());
        values.put(BOLTT_PROFILE_ABOUT_USER, data.getAbout_me());
        values.put(BOLTT_PROFILE_GENDER, data.getGender());
        values.put(BOLTT_PROFILE_HEIGHT, data.getHeight());
        values.put(BOLTT_PROFILE_WEIGHT, data.getWeight());
        values.put(BOLTT_PROFILE_DOB, data.getDob());
        values.put(BOLTT_PROFILE_EMAIL, data.getEmail());
        values.put(BOLTT_PROFILE_MOBILE_NO, data.getPhone());
        values.put(BOLTT_PROFILE_ACTIVITY_LIFESTYLE, data.getPhysical_activity());
        values.put(BOLTT_PROFILE_ETHNICITY, data.getEthinicity());
        values.put(BOLTT_PROFILE_OCCUPATION, data.getOccupation());
        values.put(BOLTT_PROFILE_INSURANCE, data.getInsurance());
        values.put(BOLTT_PROFILE_UNITS, data.getUnits());
        values.put(BOLTT_PROFILE_NO_OF_MEAL, data.getNo_of_meals());
        values.put(BOLTT_PROFILE_IS_SYNCHED, 0);

        mPref = Preference.getInstance(context);

        mPref.putString("first_name", data.getF_name());

        long l = db.update(BOLTT_PROFILE_TABLE_NAME, values, BOLTT_PROFILE_COLUMN_ID + "=1", null);
        // History is updated from the edited object passed in, not by reading the row back, and
        // its result is not used.
        profileHistoryUpdateFromProfile(data);

        return l != -1;
    }


    /**
     * Copies the server's goal list into the goal table, inserting one row per entry with the
     * server's dates, goals, server id and active flag, and IS_SYNCHED 1. The step, sleep and
     * active-minute preferences are overwritten on every pass, so the last entry's goals are the
     * ones left. Returns the outcome of the last insert; an unsuccessful response, an empty list
     * or an exception before the first insert gives false.
     */
    public boolean synkProfileGoal(Response<GetProfileUserGoalResponse> response) {
        long l = -1;
        try {
            SQLiteDatabase db = getWritableDatabaseMe();
            mPref = Preference.getInstance(context);
            ContentValues values = new ContentValues();
            if (response.isSuccessful()) {

                // The same ContentValues object is reused for every entry. Each pass sets every
                // column again before its insert, so values from the previous entry do not carry
                // over.
                for (int i = 0; i < response.body().getData().size(); i++) {
                    values.put(BOLTT_PROFILE_USER_ID, response.body().getData().get(i).getUserId());
                    values.put(BOLTT_PROFILE_START_DATE, response.body().getData().get(i).getStartDate());
                    values.put(BOLTT_PROFILE_END_DATE, response.body().getData().get(i).getEndDate());
                    values.put(BOLTT_PROFILE_STEP_GOAL, response.body().getData().get(i).getStepsGoal());
                    values.put(BOLTT_PROFILE_ACTIVE_MIN_GOAL, response.body().getData().get(i).getActiviteMinGoal());
                    values.put(BOLTT_PROFILE_SLEEP_GOAL, response.body().getData().get(i).getSleepGoal());
                    values.put(BOLTT_PROFILE_IS_USER_CREATED, "");
                    values.put(BOLTT_PROFILE_SERVER_ID, response.body().getData().get(i).getServerId());
                    values.put(BOLTT_PROFILE_IS_SYNCHED, "1");
                    values.put(BOLTT_PROFILE_IS_ACTIVE, response.body().getData().get(i).getIsActive());
                    l = db.insert(BOLTT_PROFILE_GOAL_TABLE_NAME, null, values);

                    mPref.putInt("step_goals", response.body().getData().get(i).getStepsGoal());
                    mPref.putInt("sleep", response.body().getData().get(i).getSleepGoal());
                    mPref.putInt("active_minute", response.body().getData().get(i).getActiviteMinGoal());

                    values.put(BOLTT_PROFILE_IS_USER_CREATED, "");
                    values.put(BOLTT_PROFILE_SERVER_ID, "0");
                    values.put(BOLTT_PROFILE_IS_SYNCHED, "1");
                    values.put(BOLTT_PROFILE_IS_ACTIVE, "1");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l != -1;
    }


    /**
     * Returns true when at least one row of the given table has a START_DATE whose date() equals
     * the given yyyy-MM-dd text. date() drops the time from values like "2020-01-31 10:00:00"
     * written by getDateTime. The date is bound as a parameter, while the table name is joined
     * into the SQL.
     */
    public boolean today(String tablename, String today) {
        boolean result = false;
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + tablename + " where date("+BOLTT_PROFILE_START_DATE+") = ?", new String[]{String.valueOf(today)});
        if (cursor != null && cursor.getCount() > 0)
            result = true;
        return result;
    }


    /**
     * Uses the same whole-number BMI formula as getBMIValue, but with the caller's height and
     * weight. 70 and 175 give 22.0, and a height of 0 gives 0 once the ArithmeticException is
     * caught. The getHeight call inside the print only feeds the log line.
     */
    public double updateBMIValue(int height, int weight) {
        System.out.println("robin get height here : " + getHeight());
        double value = 0;
        try {
            value = weight * 100 * 100 / (height * height);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }


    /**
     * Sets the email and IS_SYNCHED 0 on the single profile row. If no row exists, it inserts one
     * holding just the email, and that new row takes the schema defaults for every other column,
     * including the four meal times.
     */
    public boolean updateEmail(String email) {
        SQLiteDatabase db = getWritableDatabaseMe();
        ContentValues values = new ContentValues();
        values.put(BOLTT_PROFILE_EMAIL, email);
        values.put(BOLTT_PROFILE_IS_SYNCHED, "0");
        long l;
        if(profileDBRowExists())
            l = db.update(BOLTT_PROFILE_TABLE_NAME, values, BOLTT_PROFILE_COLUMN_ID + "=1", null);
        else
            l = db.insert(BOLTT_PROFILE_TABLE_NAME, null, values);
        return l != -1;
    }

    /**
     * Follows the same per-day pattern as profileHistoryUpdateFromProfile but carries only
     * MEAL_COUNT. If a row started today, the newest row is updated; otherwise the newest row gets
     * yesterday's END_DATE, the oldest row is copied into a new one, and that copy receives the
     * meal count and current times. Always returns true.
     */
    public boolean updateprofileHistoryMealCount(String meal_count) {
        SQLiteDatabase db = getWritableDatabaseMe();
        ContentValues values = new ContentValues();
        values.put(BOLTT_PROFILE_MEAL_COUNT, meal_count);


        if (today(BOLTT_PROFILE_HISTORY_TABLE_NAME, getTodayDate())) {
            db.update(BOLTT_PROFILE_HISTORY_TABLE_NAME, values, " " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);

        } else {
            ContentValues val = new ContentValues();
            val.put(BOLTT_PROFILE_END_DATE, getOneDayOldDate());
            val.put(BOLTT_PROFILE_IS_ACTIVE, "1");
            db.update(BOLTT_PROFILE_HISTORY_TABLE_NAME, val, " " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);

            // copy the first history row as a new row, then overwrite it with the current values
            Cursor cri = db.rawQuery("insert into BOLTT_PROFILE_HISTORY " +
                    "(KEY_ID, START_DATE, END_DATE, GENDER, DOB, HEIGHT, WEIGHT, WAIST, BODYFAT, CHEST, ARM, " +
                    "DIAGNOSED_CONDITION, BMR, BMI, DIET_ID, BODY_TYPE, MEAL_COUNT, ACTIVITY_LIFESTYLE, MACRO_GOAL, " +
                    "USER_ID, SERVER_ID, IS_SYNCHED, IS_ACTIVE) " +
                    " Select NULL, START_DATE, END_DATE, GENDER,  DOB, HEIGHT, WEIGHT, WAIST, BODYFAT, CHEST, ARM, " +
                    "DIAGNOSED_CONDITION, BMR, BMI, DIET_ID, BODY_TYPE, MEAL_COUNT, " +
                    "ACTIVITY_LIFESTYLE, MACRO_GOAL, USER_ID, 0, 0, 1 from BOLTT_PROFILE_HISTORY " +
                    "order by KEY_ID limit 0,1", null);
            // As in profileHistoryUpdateFromProfile, the INSERT passed to rawQuery executes only
            // when moveToFirst steps the cursor.
            if (cri != null)
                cri.moveToFirst();
            // Apart from MEAL_COUNT and the two dates, the new row keeps every value of the oldest
            // history row it was copied from, including its height, weight, BMI and BMR.
            values.put(BOLTT_PROFILE_START_DATE, getDateTime());
            values.put(BOLTT_PROFILE_END_DATE, getDateTime());
            db.update(BOLTT_PROFILE_HISTORY_TABLE_NAME, values, " " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);

        }
        return true;
    }

    /**
     * No-argument overload that reads BMR from the newest history row with getInt. A stored
     * 1701.275 therefore comes back as 1701.0, and the method returns 0 when the history table is
     * empty.
     */
    public double getBMRValue() {
        double bmr = 0;
        Cursor cursor = getReadableDatabaseMe().rawQuery("Select * from " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " WHERE " + BOLTT_PROFILE_COLUMN_ID + " = (SELECT MAX(" + BOLTT_PROFILE_COLUMN_ID + ")  FROM " + BOLTT_PROFILE_HISTORY_TABLE_NAME + " )", null);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    bmr = cursor.getInt(cursor.getColumnIndex(BOLTT_PROFILE_BMR));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return bmr;
    }
}
