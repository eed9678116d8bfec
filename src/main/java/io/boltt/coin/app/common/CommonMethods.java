/*
 * Gathers static helpers that turn workout inputs into derived numbers (steps, calories, speed
 * zones, BMR, food splits), format and compare dates and times, store string settings in two
 * SharedPreferences files, show and dismiss one shared progress dialog, and handle bitmaps, files,
 * permissions and display metrics. The only shared state is pDialog, which showDialog fills and
 * dismissDialog closes, and array, which urlToByteArray keeps as its fallback result. calculateBMR
 * and getBruntCalories read the user profile through ProfileDBHandler, and calculateBMR passes the
 * stored birth date to getAge. The preference helpers form two pairs that must not be mixed:
 * addPreferences/getPreferences use one file, while
 * saveDataTosharedPrefences/getDataFromsharedPrefences use a second file, which getDeviceKey and
 * getPrivateKey also read.
 */
package io.boltt.coin.app.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.boltt.coin.app.R;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.constant.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * this Class have Common Methods for App.
 */
public class CommonMethods {

	/**
	 * Holds one static final switch that callers can test; it is fixed at false here.
	 */
	public static class Config {
		public final static boolean DEVELOPER_MODE = false;
	}

	/**
	 * Key strings with a package-style prefix, which keeps them apart from short keys stored in
	 * the same bundle.
	 */
	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}

	/**
	 * startPrgoress shows a spinner dialog with an empty title, but it neither stores nor returns
	 * the dialog, so dismissDialog cannot close it.
	 */
	public static class MyProgress extends DialogFragment {
		public static void startPrgoress(Context context, String msg) {
			ProgressDialog.show(context, "", msg);
		}
	}

	/**
	 * Single shared dialog slot: showDialog puts a new instance here on each call, and
	 * dismissDialog acts only on whichever instance it holds at that moment.
	 */
	public static ProgressDialog pDialog;
	/**
	 * Last bytes produced by urlToByteArray. It starts empty and is returned unchanged when a
	 * download yields nothing, so a caller can get the bytes of an earlier image.
	 */
	static byte[] array = {};
	/**
	 * The float multiplication runs before the division, and the cast truncates: 178 calories give
	 * exactly 241, and 100 give 24100 / 178 = 135.39, which becomes 135.
	 */
	public static int getTotalStepCount(Context context, float calories) {
		return (int) (calories * 241 / 178);
	}

	/**
	 * The product is divided by 2.265 and truncated toward zero; cal 10 and dis 4.53 give 45.3 /
	 * 2.265 = 20.
	 */
	public static int getPlanCalDifference(Activity activity, float cal, float dis) {
		return (int) (cal * dis / 2.265);
	}

	/**
	 * Expects at least three colon-separated numeric fields, as in "HH:mm:ss"; fewer fields or
	 * non-numeric text throw. It returns the seconds left until the next even minute.
	 */
	public static int getCurrentMinutesinSeconds(String time) {
		int min = Integer.parseInt(time.split(":")[1]);
		int sec = Integer.parseInt(time.split(":")[2]);
		// In an odd minute it counts to the end of this minute, and in an even minute (0 included)
		// to the end of the next one: "10:05:20" gives 40, and "10:06:20" gives 100.
		if (min % 2 != 0 && min != 0)
			return (60 - sec);
		else
			return (120 - sec);
	}

	/**
	 * On API 23 and above, when the permission is missing, it starts the system prompt with
	 * request code 98 and returns false at once. The user's answer arrives later in the activity's
	 * onRequestPermissionsResult, not in this return value. Below API 23 it always returns true.
	 */
	public static boolean isStoragePermissionGranted(Activity activityCompat) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(activityCompat,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Log.v("", "Permission is granted");
				return true;
			} else {
				Log.v("", "Permission is revoked");
				ActivityCompat.requestPermissions(activityCompat,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 98);
				return false;
			}
		} else { // permission is automatically granted on sdk<23 upon
					// installation
			Log.v("", "Permission is granted");
			return true;
		}
	}

	/**
	 * A null context skips the toast, and any exception thrown while showing it is swallowed, so a
	 * call from a thread without a Looper fails silently.
	 */
	public static void showToast(Context mContext, String strMsg) {
		try {
			if (mContext != null)
				Toast.makeText(mContext, strMsg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Stores into the first preferences file. A null context, or any exception, drops the write
	 * without any signal to the caller.
	 */
	public static void addPreferences(Context activityContext, String key, String value) {
		try {
			if (activityContext != null) {
				SharedPreferences pref = activityContext.getSharedPreferences("BOLTT_SPORTS", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(key, value);
				// commit writes synchronously before it returns; its boolean success result is
				// ignored.
				editor.commit(); // commit changes
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Returns "" for a missing key, a null context or any error, so callers cannot tell an unset
	 * key from an empty stored value.
	 */
	public static String getPreferences(Context activityContext, String key) {
		try {
			if (activityContext != null) {
				SharedPreferences pref = activityContext.getSharedPreferences("BOLTT_SPORTS", Context.MODE_PRIVATE);

				return pref.getString(key, "");
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return "";
	}

	/**
	 * Overwrites six settings with fixed values on every call, including values the user changed.
	 * Each value is committed separately, so a call makes six synchronous writes.
	 */
	public static void saveDefaults(Context context) {
		addPreferences(context, "sett_indoor_outdoor", "INDOOR");
		addPreferences(context, "sett_music_player", "0");
		addPreferences(context, "sett_orientation", "0");
		addPreferences(context, "sett_pirmary_display_unit", "0");
		addPreferences(context, "sett_unit_for_distance", "0");
		addPreferences(context, "sett_call_pause", "0");
	}

	/**
	 * Each call builds a fresh dialog and replaces the reference in pDialog. Call dismissDialog
	 * before showing another dialog, because only the newest instance can be reached through
	 * pDialog afterwards.
	 */
	public static void showDialog(Activity a, String msg) {
		try {
			if (a != null) {
				pDialog = new ProgressDialog(a, ProgressDialog.THEME_HOLO_LIGHT);
				pDialog.setMessage(msg);
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setIndeterminate(true);

				// A dialog created just above has not been shown yet, so it is always shown here.
				if (!pDialog.isShowing())
					pDialog.show();
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * The context argument is not read. The dismissed instance stays in pDialog, and exceptions
	 * raised by dismiss, for example after the window is gone, are swallowed.
	 */
	public static void dismissDialog(Context activityContext) {
		try {
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * The standard (non-DST) offset of the default time zone, e.g. "+05:30", also for a zone whose
	 * short name is letters such as "IST".
	 */
	public static String getTimeZoneOffset() {
		// getRawOffset leaves daylight saving out, and dividing by 60000 converts milliseconds to
		// minutes. UTC+5:30 gives 19800000 ms, which is 330 minutes; UTC-3:30 gives -210 minutes.
		int offsetMinutes = TimeZone.getDefault().getRawOffset() / 60000;
		int absMinutes = Math.abs(offsetMinutes);
		// The sign is written separately and the hours and minutes come from the absolute value:
		// -210 gives abs 210, which gives "-03:30". Locale.US keeps the digits ASCII.
		return String.format(Locale.US, "%s%02d:%02d", offsetMinutes < 0 ? "-" : "+", absMinutes / 60, absMinutes % 60);
	}

	public static String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The clock is written in GMT, not in device time, in "yyyy-MM-dd HH:mm:ss".
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
		String localTime = simpleDateFormat.format(calendar.getTime());
		return localTime;
	}

	public static String getOneDayBeforeTime() {
		Calendar cal = Calendar.getInstance();
		// Calendar.add carries into the month and year, so on the first day of a year it moves
		// back to the last day of the previous year.
		cal.add(Calendar.DAY_OF_YEAR, -1);
		Date endDate = cal.getTime();
		// No time zone is set, so the result is in device time, unlike the GMT text from
		// getCurrentTime, although the pattern is the same.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strendate = simpleDateFormat.format(endDate);
		return strendate;
	}

	/**
	 * Every entry in Constants.zoneSpeedLimit is a "low-high" string split on "-". Zones are
	 * tested in order 1A, 1B, 1C, 2A, 2B, 3A, 3B, 4A with inclusive bounds, and the first match
	 * wins, so a speed equal to a bound shared by two zones goes to the lower zone. 4B has only a
	 * lower bound and covers everything above it. A negative speed, or a speed in a gap between
	 * ranges, falls through to the 1A description. All nine keys must be present in both maps.
	 */
	public static String getSpeedZoneDatabySpeed(Float strdata) {
		// Only the upper bound is checked for 1A; its lower limit is fixed at 0.
		if (strdata >= 0 && strdata <= Float.valueOf(Constants.zoneSpeedLimit.get("1A").split("-")[1])) {
			return Constants.zoneDescriptionList.get("1A");
		} else if (strdata >= Float.valueOf(Constants.zoneSpeedLimit.get("1B").split("-")[0])
				&& strdata <= Float.valueOf(Constants.zoneSpeedLimit.get("1B").split("-")[1])) {
			return Constants.zoneDescriptionList.get("1B");
		} else if (strdata >= Float.valueOf(Constants.zoneSpeedLimit.get("1C").split("-")[0])
				&& strdata <= Float.valueOf(Constants.zoneSpeedLimit.get("1C").split("-")[1]))
			return Constants.zoneDescriptionList.get("1C");
		else if (strdata >= Float.valueOf(Constants.zoneSpeedLimit.get("2A").split("-")[0])
				&& strdata <= Float.valueOf(Constants.zoneSpeedLimit.get("2A").split("-")[1]))
			return Constants.zoneDescriptionList.get("2A");
		else if (strdata >= Float.valueOf(Constants.zoneSpeedLimit.get("2B").split("-")[0])
				&& strdata <= Float.valueOf(Constants.zoneSpeedLimit.get("2B").split("-")[1]))
			return Constants.zoneDescriptionList.get("2B");
		else if (strdata >= Float.valueOf(Constants.zoneSpeedLimit.get("3A").split("-")[0])
				&& strdata <= Float.valueOf(Constants.zoneSpeedLimit.get("3A").split("-")[1]))
			return Constants.zoneDescriptionList.get("3A");
		else if (strdata >= Float.valueOf(Constants.zoneSpeedLimit.get("3B").split("-")[0])
				&& strdata <= Float.valueOf(Constants.zoneSpeedLimit.get("3B").split("-")[1]))
			return Constants.zoneDescriptionList.get("3B");
		else if (strdata >= Float.valueOf(Constants.zoneSpeedLimit.get("4A").split("-")[0])
				&& strdata <= Float.valueOf(Constants.zoneSpeedLimit.get("4A").split("-")[1]))
			return Constants.zoneDescriptionList.get("4A");
		else if (strdata >= Float.valueOf(Constants.zoneSpeedLimit.get("4B").split("-")[0]))
			return Constants.zoneDescriptionList.get("4B");
		else
			return Constants.zoneDescriptionList.get("1A");

	}

	public static Bitmap newResizeImage(Bitmap bitmap, int newWidth, int newHeight) {

		// System.gc only asks for a collection; it does not guarantee that memory is freed before
		// the new bitmap is allocated.
		System.gc();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The float cast avoids integer division, which would give 0 whenever the image is shrunk.
		// Each axis is scaled on its own, so 200x100 to 100x100 uses 0.5 and 1.0, and the aspect
		// ratio changes. The source bitmap is not recycled.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * Works depth first, because a directory can only be deleted once it is empty. It stops at the
	 * first child that fails, leaving the rest in place, and returns the result of deleting dir
	 * itself, which also covers a plain file.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * With external storage mounted it targets a fixed subfolder under the external root;
	 * otherwise it targets the app's whole cache directory. In both cases the folder itself is
	 * deleted, not just its contents.
	 */
	public static boolean deleteCacheDirectory(Context context) {
		File mydir1 = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdCard = Environment.getExternalStorageDirectory();
			mydir1 = new File(sdCard, "data/tac/images");

		} else {
			mydir1 = context.getCacheDir();
		}

		return deleteDir(mydir1);
	}

	/**
	 * An empty array gives null without decoding. Bytes that are not an image also give null from
	 * decodeByteArray, and a null array throws.
	 */
	public static Bitmap getImage(byte[] image) {
		if (image.length > 0)
			return BitmapFactory.decodeByteArray(image, 0, image.length);
		else
			return null;
	}

	/**
	 * PNG is lossless, so the quality value 100 has no effect. A null bitmap gives null, and the
	 * activity argument is not read.
	 */
	public static byte[] getByteArray(Activity act, Bitmap image) {
		if (image != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] data = bos.toByteArray();
			return data;
		}
		return null;
	}

	public static String getAvcBasePath() {
		// The folder name starts with a dot, which hides it in file listings. The returned path
		// ends with "/" so callers can append a file name.
		return android.os.Environment.getExternalStoragePublicDirectory("/.boltt_files").getPath() + "/";
	}

	/**
	 * Performs blocking network I/O, which the platform rejects on the main thread. The nested
	 * finally blocks close the stream and then disconnect, even after a successful return. A
	 * malformed URL, being an IOException, gives null, as do read errors and undecodable data.
	 */
	public static Bitmap getBitmapFromURL(String strURL) {
		try {
			URL url = new URL(strURL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				try {
					Bitmap myBitmap = BitmapFactory.decodeStream(input);
					return myBitmap;
				} finally {
					input.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Boolean deleteFile(String strPath) {

		File file = new File(strPath);
		// Returns false when nothing was deleted, including a missing path or a directory that is
		// not empty.
		return file.delete();
	}

	public static File getDataDir(Context context) throws Exception {
		// getDir creates the folder when needed and returns it inside the app's private storage,
		// where the system adds an "app_" prefix to the name.
		File f = context.getDir("ToolsKit", Context.MODE_PRIVATE);

		if (f == null)
			f.mkdir();
		return f;
	}

	/**
	 * Deletes only a direct child of that private folder. A missing file is ignored, and the
	 * boolean result of delete is not checked.
	 */
	public static void deleteFileFromCache(Context context, String strFileName) {
		File f = null;
		try {
			f = getDataDir(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (f != null) {
			File mydir1 = new File(f, strFileName);
			if (mydir1.exists())
				mydir1.delete();
		}
	}

	public static boolean isFileExists(String filePathName) {
		// Also true for directories, because File.exists does not separate files from folders.
		File file = new File(filePathName);
		if (file.exists())
			return true;
		else
			return false;
	}

	/**
	 * Accepts an optional sign with decimal digits. It rejects spaces, decimals, null and values
	 * outside the int range, so "2147483648" gives false.
	 */
	public static boolean isInteger(String strValue) {
		try {
			Integer.parseInt(strValue);
			return true;
		} catch (NumberFormatException | NullPointerException e) {
			return false;
		}
	}

	public static Bitmap getBitmap(Activity act, int pic) {
		// The cast requires a bitmap-based drawable resource; a vector or shape drawable throws
		// ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) act.getResources().getDrawable(pic)).getBitmap();
		return bitmap;
	}

	/**
	 * Changes "a.m."/"p.m." to AM/PM so that the "hh:mm a" pattern can parse them; markers are
	 * matched using the default locale. "07:30 p.m." becomes "19:30" and then ["19", "30"]. If
	 * parsing fails, time24 stays "", and the split gives one empty element, so reading index 1
	 * throws.
	 */
	public static String[] get24HourTime(String strTime) {
		if (strTime.contains("a.m."))
			strTime = strTime.replace("a.m.", "AM");
		if (strTime.contains("p.m."))
			strTime = strTime.replace("p.m.", "PM");

		String time24 = "";
		try {
			SimpleDateFormat stdt = new SimpleDateFormat("hh:mm a");
			SimpleDateFormat sfd = new SimpleDateFormat("HH:mm");
			Date d = stdt.parse(strTime);

			time24 = sfd.format(d);
		} catch (ParseException pe) {

			pe.printStackTrace();
		}
		String[] strFinal = time24.split(":");

		return strFinal;
	}

	/**
	 * month goes directly to Calendar.set, which counts months from 0 (0 is January).
	 */
	public static int getAge(int year, int month, int day) {
		Calendar dob = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		dob.set(year, month, day);
		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

		// Takes one year off while this year's day number is still below the birth day number:
		// birth day 200 and today day 150 give the year difference minus 1.
		if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}

	/**
	 * Returns 13 values whose meaning depends on position: five constants, four derived from
	 * calories, two constants, then two percent-based values. With calories 2700, thirdPercent 30,
	 * secondPercent 50 and percent 20, thirdTotal is 81000, which gives 60 and 30 at positions 5
	 * and 8, 37 (37.8 truncated), 270, 337 (1350 * 100 / 400 truncated) and 135. All int divisions
	 * truncate.
	 */
	public static List<Integer> getAllVitaminList(int percent, int secondPercent, int thirdPercent, int calories) {
		List<Integer> vitaminList = new ArrayList<>();
		vitaminList.add(1000);
		vitaminList.add(3500);
		vitaminList.add(18);
		vitaminList.add(900);
		vitaminList.add(60);
		int thirdTotal = thirdPercent * calories;
		vitaminList.add(thirdTotal * 2 / 2700);
		vitaminList.add((int) (0.014 * calories));
		vitaminList.add((int) (calories * 0.1));
		vitaminList.add(thirdTotal / 2700);
		vitaminList.add(200);
		vitaminList.add(2300);
		vitaminList.add(secondPercent * calories / 400);
		vitaminList.add(calories * percent / 400);
		return vitaminList;
	}

	public static String getLocationImageName(String strLocation) {
		String strResult;
		// Matching ignores case. "Treadmill" maps to the outdoor image, and any unknown location
		// gets the hill image.
		if (strLocation.equalsIgnoreCase("Hill")) {
			strResult = "tr_hill.png";
		} else if (strLocation.equalsIgnoreCase("Park")) {
			strResult = "tr_park.png";
		} else if (strLocation.equalsIgnoreCase("Treadmill")) {
			strResult = "tr_outdoor.png";
		} else if (strLocation.equalsIgnoreCase("Track")) {
			strResult = "tr_track.png";
		} else if (strLocation.equalsIgnoreCase("Road")) {
			strResult = "tr_road.png";

		} else
			strResult = "tr_hill.png";
		return strResult;

	}

	/**
	 * uri must be a package name. getApplicationInfo throws NameNotFoundException when the package
	 * is absent; on API 30 and above it also throws when the package is not visible to this app.
	 */
	public static boolean appInstalledOrNot(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getApplicationInfo(uri + "", 0);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * @method get current device display width (Pixels)
	 */
	public static int getDeviceWidth(Activity activityCompat) {

		DisplayMetrics metrics = new DisplayMetrics();
		// The width is in pixels for the current orientation, so it swaps with the height when the
		// screen rotates.
		activityCompat.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		return metrics.widthPixels;

	}

	/**
	 * @method getCTime for get Current Date Time in the given format
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCTime(String dateFormate) {

		Date CDate = new Date();
		// Uses the default locale and time zone. A bad pattern throws IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormate);
		return sdf.format(CDate);

	}

	/**
	 * @method Check internet connectivity
	 */
	public static boolean isInternetConnected(Context act) {
		// Connecting counts as connected, so true does not promise a working link. On false it
		// also shows a toast, which requires a Looper thread, normally the main one.
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo casatoken = cm.getActiveNetworkInfo();

		if (casatoken != null && casatoken.isConnectedOrConnecting()) {
			return true;
		} else {
			Toast.makeText(act, act.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	public static boolean isDensityABoveXX(Activity activity) {
		boolean isDensityAboveKK = false;
		DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
		// The cast truncates the scale factor: 2.625 gives 2 and false, while 3.0 and 3.5 give
		// true.
		int density = (int) displayMetrics.density;
		if (density >= 3) {
			isDensityAboveKK = true;
		}
		return isDensityAboveKK;
	}

	/**
	 * @Method Returns the stored device id, or the telephony device id when
	 *         none is stored.
	 */
	public static String getDeviceKey(Context activity) {

		// The stored id is read from the second preferences file, trimmed. When it is empty, the
		// telephony id is used, which requires the phone-state permission. That id is not saved,
		// so every call with no stored id asks telephony again.
		if (getDataFromsharedPrefences(activity, "deviceid").length() > 0) {
			return getDataFromsharedPrefences(activity, "deviceid");
		} else {
			final TelephonyManager time = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = time.getDeviceId();
			return id;
		}
	}

	/**
	 * @Method This Method is used for getDataFromsharedPrefences.
	 * @param keyId
	 *            for sharedPreferences
	 */
	public static String getDataFromsharedPrefences(Context activity, String keyId) {
		SharedPreferences sharedpreferences;
		// This is the second preferences file, not the one used by addPreferences. Absent keys
		// give "", and the value is always trimmed, so surrounding spaces are never returned.
		sharedpreferences = activity.getSharedPreferences("SettingDetails",
				Context.MODE_PRIVATE);

		return sharedpreferences.getString(keyId, "").trim();
	}

	public static String getPrivateKey(Context activity) {
		String key = getDataFromsharedPrefences(activity, "userKey").trim();
		// An empty or whitespace-only key becomes null, so callers check for null rather than for
		// "".
		if (key.length() != 0) {
			return key;
		} else {
			return null;
		}
	}

	public static void buildAlertMessageNoLocationService(Activity context) {
		// On API 23 and above no dialog is shown; the location permission is requested with code
		// 99 only when it is missing and no rationale is due. When a rationale is due, nothing
		// happens. Below API 23 the dialog is always shown, so the caller decides beforehand
		// whether location is off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
				if (!ActivityCompat.shouldShowRequestPermissionRationale(context,
						Manifest.permission.ACCESS_FINE_LOCATION))
					ActivityCompat.requestPermissions(context,
							new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);

		} else {
			final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
			builder.setMessage("Your location service seems to be disabled, do you want to enable it?")
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, final int id) {
							// Opens the system location-source settings screen on top of the
							// calling activity.
							context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int id) {
					dialog.cancel();
				}
			});
			final androidx.appcompat.app.AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * If a rationale is due, the permission is requested again with code 99. Otherwise a held
	 * permission returns at once, and a missing one shows a dialog that leads to the app's
	 * settings page, without a system prompt. Every path returns true, so callers learn the real
	 * grant from onRequestPermissionsResult or from checkSelfPermission.
	 */
	public static boolean allowLocationPermission(final Activity context) {
		if (ActivityCompat.shouldShowRequestPermissionRationale(context,
				Manifest.permission.ACCESS_FINE_LOCATION))
			ActivityCompat.requestPermissions(context,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
		else{
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED)
				return true;

			else{
				new AlertDialog.Builder(context)
						.setPositiveButton("Go to Settings",new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								// The "package" scheme with this app's package name opens its own
								// details page in system settings.
								intent.setData(Uri.fromParts("package", context.getPackageName(), null));
								context.startActivity(intent);
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i)
							{
								dialogInterface.dismiss();
							}
						})
						.setMessage(context.getResources().getString(R.string.go_to_settings))
						.setTitle("Alert!").create().show();
			}
		}
		return true;
	}

	/**
	 * Returns true only if both the GPS and the network location providers
	 * are enabled.
	 */
	public static boolean isLocationEnabled(Context context) {
		// A provider check that throws counts as disabled. A device with only GPS on returns
		// false.
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;
		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		return gps_enabled && network_enabled;
	}

	public static String getTimeFormat(String strTime) {
		SimpleDateFormat outFormat = null;
		String finalFormat = "";

		try {
			// Without an AM/PM marker the hour from "hh" is taken as morning, and "KK" writes
			// hours 0 to 11. So "09:05" becomes "09:05 AM", and "12:15" becomes "00:15 AM". If
			// parsing fails, "" is returned.
			Date date = new SimpleDateFormat("hh:mm").parse(strTime);
			outFormat = new SimpleDateFormat("KK:mm a");
			finalFormat = outFormat.format(date).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return finalFormat;
	}

	public static String getZoneName(String strZoneCode) {
		String strZoneDesc = "";
		// Uses the same nine codes as the other zone helpers, ignoring case. Any other code gives
		// "", and a null code throws.
		if (strZoneCode.equalsIgnoreCase("1A")) {
			strZoneDesc = "Slow Walk";

		} else if (strZoneCode.equalsIgnoreCase("1B")) {
			strZoneDesc = "Walk";

		} else if (strZoneCode.equalsIgnoreCase("1C")) {
			strZoneDesc = "Brisk Walk";

		} else if (strZoneCode.equalsIgnoreCase("2A")) {
			strZoneDesc = "Slow Jog";

		} else if (strZoneCode.equalsIgnoreCase("2B")) {
			strZoneDesc = "High Speed Jog";

		} else if (strZoneCode.equalsIgnoreCase("3A")) {
			strZoneDesc = "Run";

		} else if (strZoneCode.equalsIgnoreCase("3B")) {
			strZoneDesc = "High Speed Run";

		} else if (strZoneCode.equalsIgnoreCase("4A")) {
			strZoneDesc = "VO2 Max";

		} else if (strZoneCode.equalsIgnoreCase("4B")) {
			strZoneDesc = "Sprint";

		}
		return strZoneDesc;
	}

	public static int getZoneColor(Activity activity, String strZoneCode) {
		// Color.BLACK is returned for any code not listed. "rest" is the one code accepted here
		// beyond the nine zone codes.
		int zoneColor = Color.BLACK;
		if (strZoneCode.equalsIgnoreCase("1A")) {
			zoneColor = activity.getResources().getColor(R.color.zone_1a_color);

		} else if (strZoneCode.equalsIgnoreCase("1B")) {
			zoneColor = activity.getResources().getColor(R.color.zone_1b_color);

		} else if (strZoneCode.equalsIgnoreCase("1C")) {
			zoneColor = activity.getResources().getColor(R.color.zone_1c_color);

		} else if (strZoneCode.equalsIgnoreCase("2A")) {
			zoneColor = activity.getResources().getColor(R.color.zone_2a_color);

		} else if (strZoneCode.equalsIgnoreCase("2B")) {
			zoneColor = activity.getResources().getColor(R.color.zone_2b_color);

		} else if (strZoneCode.equalsIgnoreCase("3A")) {
			zoneColor = activity.getResources().getColor(R.color.zone_3a_color);

		} else if (strZoneCode.equalsIgnoreCase("3B")) {
			zoneColor = activity.getResources().getColor(R.color.zone_3b_color);

		} else if (strZoneCode.equalsIgnoreCase("4A")) {
			zoneColor = activity.getResources().getColor(R.color.zone_4a_color);

		} else if (strZoneCode.equalsIgnoreCase("4B")) {
			zoneColor = activity.getResources().getColor(R.color.zone_4b_color);

		} else if (strZoneCode.equalsIgnoreCase("rest")) {
			zoneColor = activity.getResources().getColor(R.color.rest_color);

		}
		return zoneColor;
	}

	public static boolean containsIgnoreCase(String str, String searchStr) {
		if (str == null || searchStr == null)
			return false;

		// An empty search string matches anything, including an empty str. If searchStr is longer
		// than str, the loop never runs and the result is false.
		final int length = searchStr.length();
		if (length == 0)
			return true;

		// Scans start positions from the last possible one back to 0. For "Brisk Walk" and "walk",
		// it first tries position 6 and matches there.
		for (int i = str.length() - length; i >= 0; i--) {
			if (str.regionMatches(true, i, searchStr, 0, length))
				return true;
		}
		return false;
	}

	public static double calculateBMR(Activity act, int curweight) {

		double bmr = 0.0d;
		double weight = curweight;
		int h = ProfileDBHandler.getInstance(act).getHeight();
		// An empty stored birth date gives the fixed value 1566 without reading gender or using
		// the height.
		if (ProfileDBHandler.getInstance(act).getDOB().equals(""))
			bmr = 1566.000d;

		else {

			// The birth date is split on "-" as year, month and day, and each part is parsed as an
			// int; a missing part or non-numeric text throws.
			String[] dob = ProfileDBHandler.getInstance(act).getDOB().split("-");
			int age = getAge(Integer.parseInt(dob[0]), Integer.parseInt(dob[1]), Integer.parseInt(dob[2]));

			// Gender is compared ignoring case. Any value other than "Male", including an empty
			// one, takes the second formula. With male, weight 70, height 175 and age 30: 66.5 +
			// 962.5 + 875.525 - 203.25 = 1701.275. Converting to a String and parsing it back
			// gives the same double.
			if (ProfileDBHandler.getInstance(act).getGender().equalsIgnoreCase("Male"))
				bmr = 66.5 + (13.75 * Double.parseDouble(String.valueOf(weight)))
						+ (5.003 * Double.parseDouble(String.valueOf(h))) - (6.775 * age);
			else
				bmr = 655.1 + (9.563 * Double.parseDouble(String.valueOf(weight)))
						+ (1.850 * Double.parseDouble(String.valueOf(h))) - (4.676 * age);
		}
		return bmr;
	}

	public static int convertPxToDpi(Activity activity, int px) {
		// Dividing by the density factor and truncating: 300 px at 2.625 gives 114.28, which
		// becomes 114.
		float scale = activity.getResources().getDisplayMetrics().density;
		int dpi = (int) (px / scale);
		return dpi;
	}

	public static int dp2px(Activity activity, int dp) {
		DisplayMetrics d = activity.getResources().getDisplayMetrics();
		// Multiplies by the density factor and truncates: 16 at 2.625 gives 42.
		return (int) (dp * d.density);
	}

	public static int getDensityInDpi(Activity activity) {
		DisplayMetrics d = activity.getResources().getDisplayMetrics();
		// Returns the density factor truncated to an int, not a dots-per-inch value: 2.625 gives
		// 2, and 0.75 gives 0.
		return (int) (d.density);
	}

	/**
	 * @method Used to get device Height.Function return device Height in Pixels
	 */
	public static int getDeviceHeight(Activity activityCompat) {

		DisplayMetrics metrics = new DisplayMetrics();
		// The height is in pixels for the current orientation and, like the width, swaps on
		// rotation.
		activityCompat.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		return metrics.heightPixels;

	}

	public static String getCommansepratedString(ArrayList<String> arrItems) {
		StringBuilder strItems = new StringBuilder();
		// Each item is followed by a comma, and the last comma is removed afterwards: ["a", "b"]
		// becomes "a,b". An empty list gives "", and a null element is written as "null".
		for (String strItem : arrItems) {
			strItems.append(strItem);
			strItems.append(",");
		}
		String strValue = "";
		if (strItems.length() > 0)
			strValue = strItems.substring(0, strItems.length() - 1);
		return strValue;
	}

	/**
	 * @method Check e-mail vaildation
	 */
	public static boolean isEmailValid(String email) {

		Pattern pattern;
		Matcher matcher;
		String emailvaPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		pattern = Pattern.compile(emailvaPattern,
				Pattern.CASE_INSENSITIVE);
		matcher = pattern.matcher(email);

		return matcher.matches();

	}

	/**
	 * @method for store values in shared Preference
	 */
	public static void saveDataTosharedPrefences(Context context, String keyId, String dataValue) {
		SharedPreferences sharedpreferences;
		// Writes to the second preferences file with a synchronous commit. Values are stored as
		// given but are read back trimmed through getDataFromsharedPrefences.
		sharedpreferences = context.getSharedPreferences("SettingDetails",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(keyId, dataValue);
		editor.commit();
	}

	/**
	 * @method Convert local Time to GMT
	 */
	public static String localToGMT(String timwstamp, String fromat_Type) {

		// The input is read as device-local time in fromat_Type. If parsing fails, ldate stays
		// null and formatting it throws.
		SimpleDateFormat sdf = new SimpleDateFormat(fromat_Type);

		Date ldate = null;
		try {
			ldate = sdf.parse(timwstamp);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat sdfm = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		sdfm.setTimeZone(TimeZone.getTimeZone("UTC"));
		// This step writes the same instant as UTC wall-clock text; on a device at +05:30, 10:00
		// local becomes 04:30.
		String dateStr = sdfm.format(ldate);

		// The deprecated Date(String) constructor reads the slash-separated UTC text back as local
		// time, so the shifted wall clock survives the reformat: the output keeps 04:30 in
		// "yyyy-MM-dd HH:mm:ss".
		Date mydate = new Date(dateStr);
		SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String extractedDate = sdff.format(mydate);
		return extractedDate;

	}

	/**
	 * Both patterns use the default locale and time zone. If d1 does not fit oldformate, ldate
	 * stays null and the final format throws.
	 */
	public static String dateFormatConverter(String d1, String oldformate, String newFormat) {

		SimpleDateFormat sdf = new SimpleDateFormat(oldformate);

		Date ldate = null;
		try {
			ldate = sdf.parse(d1);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat sdfm = new SimpleDateFormat(newFormat);
		return sdfm.format(ldate);
	}

	public static int getDayBetwwenDates(Date startDate, Date endDate) {
		// Counts whole 24-hour blocks, truncated toward zero: 36 hours give 1, a 23-hour span
		// across midnight gives 0, and an end before the start gives a negative value.
		long different = endDate.getTime() - startDate.getTime();

		long daysInMilli = 1000 * 60 * 60 * 24;

		long elapsedDays = different / daysInMilli;
		return (int) elapsedDays;
	}

	public static long dateDiff(String startDate, String endDate) {
		// Inputs must be two-digit day, month and four-digit year separated by spaces.
		// TimeUnit.convert truncates partial days. A parse failure returns 0, the same value as
		// for equal dates.
		SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
		long difference = 0;
		try {

			Date date1 = myFormat.parse(startDate);
			Date date2 = myFormat.parse(endDate);
			difference = date2.getTime() - date1.getTime();

			difference = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return difference;
	}

	public static boolean CheckDates(String d1, String d2) {
		SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
		boolean b = false;
		try {
			// Returns true when d2 is the same day as d1 or later, and false when d2 is earlier or
			// either string fails to parse as "yyyy-MM-dd".
			if (dfDate.parse(d2).before(dfDate.parse(d1)))
				b = false;// If end date is before start date

			else if (dfDate.parse(d1).equals(dfDate.parse(d2))) {
				b = true;// If two dates are equal
			} else
				b = true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return b;
	}

	public static Bitmap stringToBitmap(String image) {
		try {
			// Invalid Base64 or a null string throws inside the try and gives null; valid Base64
			// that is not an image gives null from decodeByteArray.
			byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
			return bitmap;
		} catch (Exception e) {
			e.getMessage();
			return null;
		}

	}

	public static Uri getImageUri(Context inContext, Bitmap inImage) {
		if (inImage != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			// Each call adds a new image titled "Title" to the shared media store. When
			// insertImage fails it returns null, and Uri.parse then throws.
			String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
					inImage, "Title", null);
			return Uri.parse(path);
		}
		return null;
	}

	public static void goToSettings(Activity context) {
		// Back or a touch outside closes the dialog because it is cancelable. The positive button
		// opens this app's own page in system settings.
		new AlertDialog.Builder(context)
				.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent();
						i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						i.setData(Uri.fromParts("package", context.getPackageName(), null));
						context.startActivity(i);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setMessage(context.getResources().getString(R.string.go_to_settings)).setTitle("Alert!")
				.setCancelable(true).create().show();
	}

	public static int getOffset() {
		// Unlike getTimeZoneOffset, getOffset at the current instant includes daylight saving. A
		// zone at +05:30 gives 330, and one at -03:00 gives -180.
		long offsetMilliseconds = TimeZone.getDefault().getOffset(System.currentTimeMillis());

		/*
		 * At this point you have offset in milliseconds and you need it in
		 * minutes
		 */

		int offsetMinutes = (int) offsetMilliseconds / 1000 / 60;
		return offsetMinutes;
	}
	/**
	 * Splits bmr into four shares in a fixed order. Types 3, 4 and 5 use 30/35/25/10, 30/30/25/15
	 * and 25/30/25/20 percent; any other type uses 25 each. Each split sums to 100, so the list
	 * always sums to bmr: bmr 2000 with type 3 gives 600, 700, 500 and 200.
	 */
	public static ArrayList<Double> getLeftValueForLogFoodTypeUserBMR(double bmr, int type) {
		ArrayList<Double> aLFoodValue = new ArrayList<Double>();
		double leftTreasor = (bmr * 25) / 100;
		double leftSilver = (bmr * 25) / 100;
		double leftcricket = (bmr * 25) / 100;
		double leftokra = (bmr * 25) / 100;
		if (type == 3) {
			leftTreasor = (bmr * 30) / 100;
			leftSilver = (bmr * 35) / 100;
			leftcricket = (bmr * 25) / 100;
			leftokra = (bmr * 10) / 100;
		} else if (type == 4) {
			leftTreasor = (bmr * 30) / 100;
			leftSilver = (bmr * 30) / 100;
			leftcricket = (bmr * 25) / 100;
			leftokra = (bmr * 15) / 100;
		} else if (type == 5) {

			leftTreasor = (bmr * 25) / 100;
			leftSilver = (bmr * 30) / 100;
			leftcricket = (bmr * 25) / 100;
			leftokra = (bmr * 20) / 100;
		} else {
			leftTreasor = (bmr * 25) / 100;
			leftSilver = (bmr * 25) / 100;
			leftcricket = (bmr * 25) / 100;
			leftokra = (bmr * 25) / 100;
		}
		aLFoodValue.add(leftTreasor);
		aLFoodValue.add(leftSilver);
		aLFoodValue.add(leftcricket);
		aLFoodValue.add(leftokra);
		return aLFoodValue;
	}

	/**
	 * Returns today's local midnight, the form to pass to getDayBetwwenDates so that the time of
	 * day does not shorten the count.
	 */
	public static Date getCurrentTimeWithZeroTimeValues() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		Date date = cal.getTime();
		return date;

	}
	public static String getDayByDate(String currentDate) {
		String strResult;
		String[] dateArray = currentDate.split("-");
		// Takes year-month-day text and subtracts 1 from the month, because GregorianCalendar
		// counts months from 0. The calendar is lenient, so month 13 rolls into the next year.
		Calendar calendar = new GregorianCalendar(Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[2]));
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Names are always English, whatever the locale. Every DAY_OF_WEEK value has a case, so
		// the default branch is never reached.
		switch (dayOfWeek) {
			case Calendar.SUNDAY:
				strResult = "Sunday";
				break;
			case Calendar.MONDAY:
				strResult = "Monday";
				break;
			case Calendar.TUESDAY:
				strResult = "Tuesday";
				break;
			case Calendar.WEDNESDAY:
				strResult = "Wednesday";
				break;
			case Calendar.THURSDAY:
				strResult = "Thursday";
				break;
			case Calendar.FRIDAY:
				strResult = "Friday";
				break;
			case Calendar.SATURDAY:
				strResult = "Saturday";
				break;
			default:
				strResult = "Monday";
				break;
		}
		return strResult;
	}


	/**
	 * getTotal burn calories of user
	 */
	public static int getBruntCalories(Activity activity, int time) {
		// getWeight already truncates to whole kg (getInt), and the division truncates. Weight 72.8
		// and time 60 give 72*60/965 = 4.
		int totalBirntCal = (ProfileDBHandler.getInstance(activity).getWeight() * time) / 965;
		return totalBirntCal;

	}
	public static String printnotificationDifference(Date createDate) {

		StringBuilder s = new StringBuilder();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		// ****** current date *******
		Date todayDate = null;
		try {
			// Formatting and then parsing "now" drops the milliseconds, so the difference is
			// measured in whole seconds.
			todayDate = df.parse(df.format(cal.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// milliseconds
		long different = todayDate.getTime() - createDate.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		long elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;

		long elapsedSeconds = different / secondsInMilli;
		// Only the largest non-zero unit is returned: 1 day 5 hours gives "1 days", and 90 seconds
		// give "1 minutes". A difference under one second, or a createDate in the future, gives
		// "".
		if (elapsedDays > 0) {
			s.append(elapsedDays + " days");
			return s.toString();
		} else if (elapsedHours > 0) {
			s.append(elapsedHours + " hour");
			return s.toString();
		} else if (elapsedMinutes > 0) {
			s.append(elapsedMinutes + " minutes");
			return s.toString();
		} else if (elapsedSeconds > 0) {
			s.append(elapsedSeconds + " second");
			return s.toString();
		}
		return s.toString();
	}

	public static String settimeinAMPM(String strCode, String strTime) {

		SimpleDateFormat outFormat = null;
		String finalFormat = "";
		if (!TextUtils.isEmpty(strTime)) {
			// Only the seven SA codes and seven WA codes listed here convert "HH:mm:ss" into
			// "hh:mm a"; "18:05:00" gives "06:05 PM". Any other code returns the time unchanged.
			// An empty or null time gives "", and a parse failure in either branch also leaves "".
			if (strCode.equalsIgnoreCase("SA") || strCode.equalsIgnoreCase("SA1") || strCode.equalsIgnoreCase("SA2")
					|| strCode.equalsIgnoreCase("SA3") || strCode.equalsIgnoreCase("SA4")
					|| strCode.equalsIgnoreCase("SA5") || strCode.equalsIgnoreCase("SA21")) {
				try {
					SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
					outFormat = new SimpleDateFormat("hh:mm a");
					finalFormat = outFormat.format(format.parse(strTime));
					return finalFormat;

				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (strCode.equalsIgnoreCase("WA") || strCode.equalsIgnoreCase("WA1")
					|| strCode.equalsIgnoreCase("WA2") || strCode.equalsIgnoreCase("WA3")
					|| strCode.equalsIgnoreCase("WA4") || strCode.equalsIgnoreCase("WA5")
					|| strCode.equalsIgnoreCase("WA21"))
			{
				try {
					SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
					outFormat = new SimpleDateFormat("hh:mm a");
					finalFormat = outFormat.format(format.parse(strTime));

				} catch (ParseException e) {
					e.printStackTrace();

				}

			} else
				finalFormat = strTime;

		}

		return finalFormat;
	}

	public static int getStatusBarHeight(Context context) {

		int result = 0;
		// The framework dimension is looked up by name, and 0 is returned when it is absent. The
		// value is the resource size, not the inset of a live window.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
		// convert truncates toward zero: 90 minutes in HOURS gives 1, and a date2 before date1
		// gives a negative value.
		long diffInMillies = date2.getTime() - date1.getTime();
		return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
	}

	public static String getDateFormat(String d1) {

		// Turns "yyyy-MM-dd" into "MMM dd, yyyy", with the month abbreviation in the default
		// locale. Input that cannot be parsed leaves ldate null, and the final format throws.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date ldate = null;
		try {
			ldate = sdf.parse(d1);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat sdfm = new SimpleDateFormat("MMM dd, yyyy");
		return sdfm.format(ldate);
	}
	public static void speak(TextToSpeech tts, String ttsString, HashMap<String, String> params) {
		// From API 21 the four-argument form is used: only the utterance id is taken from params,
		// and the Bundle is null, so other entries in the map are not passed on. QUEUE_FLUSH drops
		// anything still queued. A null params map throws.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			tts.speak(ttsString, TextToSpeech.QUEUE_FLUSH, null, params.get(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID));
		} else {
			tts.speak(ttsString, TextToSpeech.QUEUE_FLUSH, params);
		}
	}
	/**
	 * Downloads the image at the given URL and returns it as JPEG bytes.
	 * Returns the last stored bytes when the URL is empty or nothing was read.
	 */
	public static byte[] urlToByteArray(Context act, String url) {
		Bitmap bitmap = null;
		try {
			// A blank URL returns the current shared bytes without any network access. A null URL
			// throws.
			if (url.trim().equalsIgnoreCase(""))
				return array;
			URL yourImgUrl = new URL(url);
			// getContent blocks on the network. An IOException leaves bitmap null, while any other
			// exception reaches the caller.
			InputStream inputStream = (InputStream) yourImgUrl.getContent();
			try {
				bitmap = BitmapFactory.decodeStream(inputStream);
			} finally {
				inputStream.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		if (bitmap != null)
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
		// The shared array is replaced only when compression produced bytes, so a failed download
		// returns the previous result. That same array object is returned to every caller.
		if (stream.size() > 0)
			array = stream.toByteArray();
		// Recycling after compression frees the pixel memory; the bitmap is never handed out, so
		// nothing else can use it.
		if (bitmap != null)
			bitmap.recycle();
		return array;
	}

	public static String secondsToHhmmss(int seconds)
	{
		Date date = new Date(seconds*1000L); // *1000 is to convert seconds to milliseconds
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss"); // HH for 0-23
		// Formatting in GMT makes the epoch offset act as a plain duration: 3725 gives "01:02:05".
		// Values of one day or more wrap, so 90000 gives "01:00:00".
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		String time = sdf.format(date);
		return  time;
	}
	public static String getZoneTotalTimeDisCal(String strFrom,String strData){
		String strFinalData="";
		if(strFrom.trim().equalsIgnoreCase("time")){
			// Drops a "00" hour field: "00:12:30" becomes "12:30", and "01:12:30" is unchanged.
			// strFrom is compared after trimming and ignoring case; unknown kinds give "", and
			// "Calories" and "Distance" add a unit suffix.
			if(strData.split(":")[0].equalsIgnoreCase("00"))
				strFinalData=strData.split(":")[1]+":"+strData.split(":")[2];
			else
				strFinalData=strData;

		}else if(strFrom.trim().equalsIgnoreCase("Calories")){
			strFinalData=strData+" cal";

		}else if(strFrom.trim().equalsIgnoreCase("Distance")){
			strFinalData=strData+" mtr";

		}
		return strFinalData;

	}


}
