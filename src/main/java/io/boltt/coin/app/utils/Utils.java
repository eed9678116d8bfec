/*
 * Static helpers used across the app: string null-cleaning, screen and density maths, cache
 * deletion, signing-key hashing, country lookup, keyboard hiding, network checks, and tests on
 * stored login and subscription values through Preference. Most methods are stateless and
 * independent. Three static fields carry state between calls. getSHA_key rewrites info and keyHash
 * on every call. showNoInternetAlert keeps one dialog in alertDialogNoInternet and reuses it. The
 * date checks compare against today's local date formatted as yyyy-MM-dd, and the notification
 * helpers map the same integer type codes to a channel id and a label.
 */
package io.boltt.coin.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.splash.SplashViewPager;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * Package info from the most recent getSHA_key call, replaced on each call.
     */
    private static PackageInfo info;
    /**
     * Last hash computed by getSHA_key. A later call that fails before hashing returns this
     * earlier value, or null if nothing was ever hashed.
     */
    static String keyHash;
    /**
     * One dialog shared by all showNoInternetAlert calls. It is rebuilt only when the calling
     * context is not its recorded owner.
     */
    private static AlertDialog alertDialogNoInternet;

    /**
     * Maps null, "" and the text "null" in any case (for example "NULL") to "", and returns
     * anything else unchanged, including blanks such as " ". Callers such as isLoggedIn can then
     * call length() without a null check.
     */
    public static String checkNullOrEmpty(String param) {
        if (param == null) {
            return "";
        } else if (param != null && param.length() == 0) {
            return "";

        } else if (param != null && "null".equalsIgnoreCase(param)) {
            return "";

        }
        return param;
    }

    /**
     * On API 19 (KITKAT) and later, this clears the app's data through ActivityManager. On older
     * versions it runs the shell command "pm clear" for the package name taken from FacebookSdk's
     * application context. Any exception is only printed.
     */
    private void clearAppData(Context context) {
        try {
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
            } else {
                String packageName = FacebookSdk.getApplicationContext().getPackageName();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec("pm clear " + packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Divides by the density scale, where 160 dpi is one pixel per dp. At 480 dpi the scale is 3,
     * so 300 px gives 100 dp. Float division keeps fractions.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Deletes the app's internal cache directory, the directory included, through deleteDir. The
     * boolean result is ignored and any exception is swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }


    /**
     * Depth-first delete. Each child is removed before its parent because File.delete only removes
     * empty directories. The first failure returns false and leaves the remaining entries in
     * place. Null or a path that is neither a file nor a directory returns false.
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
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Runs pending finalizers, then asks for garbage collection twice. Both gc calls are only
     * requests to the VM.
     */
    public static void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Hashes each signing certificate with SHA (SHA-1) and Base64-encodes it with flag 0, which is
     * Base64.DEFAULT and ends the text with a newline. With several signatures only the last one's
     * hash is kept. Errors are logged and keyHash is returned as it stands.
     */
    public static String getSHA_key(Context context) {
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHash = new String(Base64.encode(md.digest(), 0));
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        return keyHash;
    }

    /**
     * Height in dp of the whole system display. Resources.getSystem() needs no context and ignores
     * any app-level density override.
     */
    public static int getScreenHeight() {
        int height = 0;
        // Multiplies before it divides, so only the final fraction is dropped. For example, 1920 px
        // at 480 dpi gives 1920 × 160 = 307200, then 307200 / 480 = 640.
        height = Resources.getSystem().getDisplayMetrics().heightPixels * 160 / Resources.getSystem().getDisplayMetrics().densityDpi;
        Log.d("height :: ", height + "");
        return height;
    }


    /**
     * Uses getRealSize, the full display including system bars, divided by the physical dpi on
     * each axis. For example, 1080×1920 at 400 dpi gives 2.7 and 4.8 inches. The diagonal is
     * sqrt(7.29+23.04)=5.507, which is returned as "5.5".
     */
    public static String getScreenSizInInches(Context context) {
        Point realSize = new Point();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getRealSize(realSize);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double screenWidth = ((double) realSize.x / dm.xdpi);
        double screenHeight = ((double) realSize.y / dm.ydpi);

        // diagonal rounded to one decimal place
        double ScreenHeightInInche = Math.round((Math.sqrt(Math.pow(screenWidth, 2) +
                Math.pow(screenHeight, 2))) * 10) / 10.0;
        return String.valueOf(ScreenHeightInInche);
    }

    /**
     * Masking keeps only the size bits of screenLayout. The codes are large→1, normal→2, small→3,
     * and any other bucket (xlarge or undefined)→4.
     */
    public static int getScreenSize(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return 1;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return 2;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return 3;
            default:
                return 4;
        }
    }

    /**
     * Width counterpart of getScreenHeight, also read from the system display in dp.
     */
    public static int getScreenWidth() {
        int width = 0;
        // Same integer order as the height: 1080 px at 480 dpi gives 1080 × 160 = 172800, then
        // 172800 / 480 = 360.
        width = Resources.getSystem().getDisplayMetrics().widthPixels * 160 / Resources.getSystem().getDisplayMetrics().densityDpi;
        Log.d("width :: ", width + "");
        return width;
    }

    /**
     * Tries the SIM country first, then the network country, but only on non-CDMA phones.
     * Locale.US upper-casing turns "in" into "IN" under any default locale. Returns null if
     * neither has two or more characters, or if anything throws.
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() >= 2) {
                return simCountry.toUpperCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() >= 2) {
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The context must be an Activity, or the cast throws. It does nothing when no view has focus.
     * HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
     */
    public static void hidekeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * True only when the stored "token" is non-empty after checkNullOrEmpty, so a stored "null"
     * counts as logged out.
     */
    public static boolean isLoggedIn(Context ctx) {
        String token = checkNullOrEmpty(Preference.getInstance(ctx).getString("token"));
        return token.length() > 0;
    }

    /**
     * Looks only at the mobile and Wi-Fi networks. If neither is available, the result is false.
     * Otherwise either one being connected or still connecting returns true. A null context or a
     * missing ConnectivityManager returns false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        if (ctx != null) {
            ConnectivityManager cm = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean isMobileAvailable = mobile != null && mobile.isAvailable();
                boolean isMobileConnected;
                boolean isWifiConnected;

                if ((wifi == null || !wifi.isAvailable()) && !isMobileAvailable) {
                    isMobileConnected = false;
                    isWifiConnected = false;
                } else {
                    isMobileConnected = mobile != null && mobile.isConnectedOrConnecting();
                    isWifiConnected = wifi != null && wifi.isConnectedOrConnecting();
                }

                return isWifiConnected || isMobileConnected;
            }
        }
        return false;
    }

    /**
     * True only when date equals today's local date as yyyy-MM-dd, compared ignoring case. A null
     * date throws inside the try and ends as false.
     */
    public static boolean isSubscriptionRequestUpdated(String date) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date current = new Date();
        String currentDate = dateFormat.format(current);

        try {
            if (date.equalsIgnoreCase(currentDate)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any stored SUBSCRIPTION_LEVEL above zero counts as subscribed.
     */
    public static boolean isSubscriptionUser(Context context) {
        int subscriptionUser = Preference.getInstance(context).getInt("SUBSCRIPTION_LEVEL");
        return subscriptionUser > 0 ? true : false;
    }

    /**
     * Parses loc_str as JSON and compares its "date" member with today. A null or empty string
     * makes Gson return null, giving false. A missing "date" throws inside the try, also giving
     * false.
     */
    public static boolean isUpdated(String loc_str) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date current = new Date();
        String currentDate = dateFormat.format(current);

        JsonObject json_data = new Gson().fromJson(loc_str, JsonObject.class);

        if (json_data != null) {
            try {
                if (json_data.get("date").getAsString().equalsIgnoreCase(currentDate)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns false and opens SplashViewPager when no usable token is stored. Returns true without
     * navigating when a token exists.
     */
    public static boolean shouldOpenSignUp(Context ctx) {
        String token = Utils.checkNullOrEmpty(Preference.getInstance(ctx).getString("token"));
        if (token.length() == 0) {
            Intent intent = new Intent(ctx, SplashViewPager.class);
            ctx.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Builds a cancelable dialog whose Ok button only dismisses it. Exceptions from building or
     * showing it are printed, not thrown.
     */
    public static void showNoInternetAlert(Context context) {
        try {
            // The dialog is built for the calling activity and is reused while later calls come
            // from that same activity. The isShowing check keeps it from being shown twice.
            if (alertDialogNoInternet == null || alertDialogNoInternet.getOwnerActivity() != context) {
                alertDialogNoInternet = new AlertDialog.Builder(context)
                        .setTitle("Oops!")
                        .setMessage("Seems there is no internet connection.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(true).create();
                // Only an Activity is recorded as owner. For any other context the owner stays
                // null and never matches the check above, so every such call builds a new dialog.
                if (context instanceof Activity)
                    alertDialogNoInternet.setOwnerActivity((Activity) context);
            }

            if (alertDialogNoInternet != null && !alertDialogNoInternet.isShowing()) {
                alertDialogNoInternet.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes the window token from the given EditText, so no Activity cast is needed. Flag 0 sets
     * no hide restriction, so this also closes a keyboard opened with SHOW_FORCED.
     */
    public static void hidekeyboard(Context context, EditText edtView) {

        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(edtView.getWindowToken(), 0);

    }
    /**
     * Type 1 maps to the device-connect earning channel and every other value to the general
     * channel. It matches getNotificationType for the same code.
     */
    public static String getNotificationChannelId(int type) {

        String id = "boltt_coin";

        switch (type) {
            case 1:
                id = "device_connect_earning";
                break;
            default:
                id = "boltt_coin";
                break;
        }

        return id;
    }

    /**
     * Display label for the same type codes that getNotificationChannelId uses: 1 gets the earning
     * label, anything else the general one.
     */
    public static String getNotificationType(int type) {

        String str = "Boltt Coin";

        switch (type) {
            case 1:
                str = "Device Connect Earning";
                break;
            default:
                str = "Boltt Coin";
                break;
        }

        return str;
    }
}
