package io.boltt.coin.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt database shipped as an asset. The schema is never built here, so onCreate and
 * onUpgrade stay empty and the file is copied in only when it is absent.
 */
public class BolttDBHelper extends SQLiteOpenHelper {

	/**
	 * The same name is used for the SQLite file and for the asset under "database/", so both must
	 * change together.
	 */
	private static final String DATABASE_NAME = "boltt.db";
	private static final int DATABASE_VERSION = 1;
	private Context conxt;
	private static BolttDBHelper sInstance = null;

	public static final String TABLE_USER = "tb_user";
	public static final String TABLE_USER_PROGRAM_DETAILS = "tb_user_program_details";
	public static final String TABLE_FAVORITE_FOOD = "tb_favorite_food";
	public static final String TABLE_LOGGED_MEAL_FOOD ="tb_logged_meal_food";
	public static final String TABLE_RECIPE = "tb_recipe";
	public static final String TABLE_SIMPLE_CALS = "tb_simple_cal";
	public static final String TABLE_MEAL_PLAN = "tb_meal_plan";
	public static final String TABLE_FOOD = "tb_food";
	public static final String TABLE_FOOD_LOG = "tb_log_food";
	public static final String TABLE_RECOMMENDED_HYDRATION = "tb_recommended_hydration";
	public static final String TABLE_LOG_HYDRATION="tb_log_hydration";
	public static final String TABLE_HYDRATION_USER="tb_hydration_user";
	public static final String TABLE_VEGGIE_FRUIT_LOG="tb_veggie_fruit_log";
	public static final String TABLE_MEAL="tb_meal";
	public static final String TABLE_MEAL_FOOD="tb_meal_food";
	public static final String TABLE_DIET_CATEGORY="tb_diet_category";
	public static final String TABLE_DIET_DETAIL="tb_diet_detail";
	public static final String TABLE_DIET_CPF="tb_diet_cpf";
	public static final String TABLE_DIET_HELP_TYPE="tb_diet_help_type";
	public static final String TABLE_DIET_BENEFIT="TABLE_DIET_BENEFIT";
	public static final String TABLE_DIET_TYPICAL_MEAL="TABLE_DIET_TYPICAL_MEAL";
	public static final String TABLE_USER_NUTRITION_LIFE_TIME_DATA = "tb_lifetime_nutrition_data";

	private static String DATABASE_PATH = "";

	/**
	 * DATABASE_PATH is set on every call, and checkDataBase and copyDataBase both read it. This
	 * must run before create(); until then the path is only the file name.
	 */
	public static synchronized BolttDBHelper getInstance(Context context) {

		if (sInstance == null) {
			// The application context is held so the singleton does not keep an activity alive.
			sInstance = new BolttDBHelper(context.getApplicationContext());
		}

		DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";

		return sInstance;
	}


	public BolttDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.conxt = context;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void create() throws IOException {

		boolean dbExist = checkDataBase();

		// The getReadableDatabase call below creates the databases directory, so the
		// FileOutputStream in copyDataBase can open a file there. The empty database it also
		// creates is closed and deleted, and the copy is renamed into place only once complete.
		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method the databases directory will be created in
			// the default system path
			// of your application so we are gonna be able to write our
			// database there.
			this.getReadableDatabase();
			this.close();
			conxt.deleteDatabase(DATABASE_NAME);

			try {

				copyDataBase();

			} catch (IOException e) {

				// Copy failures become an Error, which catch blocks for Exception do not take.
				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 *
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		// Only existence is tested. Any file at the path, even an empty one, counts and stops the
		// copy.
		try {
			String myPath = DATABASE_PATH + DATABASE_NAME;
			File f=new File(myPath);
			if(f.exists()){
				return true;
			}
			else{
				return false;
			}

		} catch (SQLiteException e) {

			e.printStackTrace();
			return false;

		}

	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 */
	public void copyDataBase() throws IOException {

		// Open your local DB as the input stream
		InputStream myInput = conxt.getAssets().open("database/"+DATABASE_NAME);
		try {

		// Path to the DB
		String outFileName = DATABASE_PATH + DATABASE_NAME;
		File tmpFile = new File(outFileName + ".tmp");

			// Open a temporary file beside the DB as the output stream
			OutputStream myOutput = new FileOutputStream(tmpFile);
			try {

			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the asset. Each pass writes only the bytes just read.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			} finally {
			myOutput.close();
			}
			if (!tmpFile.renameTo(new File(outFileName))) {
				throw new IOException("Error copying database");
			}
		} finally {
			myInput.close();
		}

	}

}
