/*
 * Holds process-wide state for the app: a static instance and context set in onCreate, a
 * visibility flag that activities toggle, two plain boolean flags, and a static list of memory
 * listeners that onTrimMemory walks. onCreate starts crash reporting, applies the stored locale,
 * and initialises push notifications and the Facebook SDK. The static deleteFile and the instance
 * method clearApplicationData work together to wipe the app's data directory, except for its "lib"
 * entry.
 */
package io.boltt.coin.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.utils.LocaleHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {


    /**
     * Assigned only in onCreate; get() and getInstance() differ in what they do while it is still
     * null.
     */
    private static App mInstance;
    private static Context appContext;
    public boolean isSync;

    private Preference _preference;

    /**
     * Returns the instance stored by onCreate. If called before that, it builds an App with new
     * and caches it, and onCreate later overwrites the reference with the framework's instance.
     */
    public synchronized static App getInstance() {
        if (null == mInstance)
            mInstance = new App();
        return mInstance;
    }

    /**
     * Shared by register, unregister and onTrimMemory, with no locking. Duplicates are allowed:
     * registering one listener twice gives two callbacks, and each unregister call removes only
     * the first matching entry.
     */
    private static List<IMemoryInfo> memInfoList = new ArrayList<IMemoryInfo>();

    public interface IMemoryInfo {
        public void goodTimeToReleaseMemory();
    }

    /**
     * Fails fast with IllegalStateException instead of creating an instance, so callers learn that
     * onCreate has not run yet.
     */
    @NonNull
    public static App get() {
        if (null == mInstance)
            throw new IllegalStateException("App has not been created yet!");
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so a base context exists, and before onCreate, so
        // classes in secondary dex files can be loaded during startup.
        MultiDex.install(this);
    }

    /**
     * Starts false and changes only through activityResumed and activityPaused, so it stays
     * correct only if every activity calls both.
     */
    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static Context getAppContext() {
        return App.appContext;
    }

    boolean stepsFinalDataInserted;

    public boolean isStepsFinalDataInserted() {
        return stepsFinalDataInserted;
    }

    public void setStepsFinalDataInserted(boolean stepsFinalDataInserted) {
        this.stepsFinalDataInserted = stepsFinalDataInserted;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK setup, so code reached from the initialisation below can already call
        // get().
        mInstance = this;
        Fabric.with(this, new Crashlytics());
        LocaleHelper.setLocale(App.this, LocaleHelper.getLanguage(App.this));

        Fabric.Builder builder = new Fabric.Builder(this);
        builder.kits(new Crashlytics());
        builder.debuggable(true);
        Fabric.with(builder.build());

        // Foreground pushes are shown as system notifications, and the device is unsubscribed when
        // the user turns notifications off.
        OneSignal.Builder config = OneSignal.startInit(this);
        config.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        config.unsubscribeWhenNotificationsAreDisabled(true);
        config.init();

        // getAppContext returns null until this line has run.
        App.appContext = this;

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_RUNNING_LOW is 10, so RUNNING_MODERATE (5) is ignored while RUNNING_LOW,
        // RUNNING_CRITICAL, UI_HIDDEN and the background levels all notify listeners.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            // Listeners are notified from the most recently registered one
            try {
                // Walking backwards means a listener that unregisters itself during its callback
                // only shifts entries that were already visited, so no listener is skipped.
                for (int nIndex = memInfoList.size() - 1; nIndex >= 0; nIndex--) {
                    // The per-listener catch lets one failing listener be logged without stopping
                    // the calls to the ones before it.
                    try {
                        IMemoryInfo info = memInfoList.get(nIndex);
                        info.goodTimeToReleaseMemory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void registerMemoryListener(IMemoryInfo info) {
        memInfoList.add(info);
    }

    public static void unregisterMemoryListener(IMemoryInfo info) {
        memInfoList.remove(info);
    }

    /**
     * Recurses through directories and returns true only if every nested delete() succeeded. For
     * example, a folder holding two files where one delete fails gives false. A null argument
     * gives true. Only non-directory entries are passed to delete().
     */
    public static boolean deleteFile(File dir) {

        boolean allFilesDeleted = true;

        if (null != dir) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteFile(new File(dir, children[i]));
                    // Once one child fails, the flag stays false for the rest of the loop, but the
                    // remaining children are still processed.
                    if (success == true && allFilesDeleted == true) {
                        allFilesDeleted = true;
                    } else {
                        allFilesDeleted = false;
                    }

                }
            } else {
                allFilesDeleted = dir.delete();
            }
        }

        return allFilesDeleted;
    }

    /**
     * The parent of the cache directory is the app's private data directory. Every top-level entry
     * except "lib" is passed to deleteFile, and its result is ignored.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] fileNameArray = appDir.list();
            System.out.println("ravel filenames size  " + fileNameArray.length);
            for (String fileName : fileNameArray) {
                System.out.println("ravel filenames detail  " + fileName);
                if (!fileName.equals("lib")) {
                    deleteFile(new File(appDir, fileName));
                }


            }
        }
    }

    private void logout() {
        _preference = Preference.getInstance(this.getAppContext());
        // Clears all user data when no "user_id" is stored or when it parses to 0 or less, for
        // example "0" or "-1". A positive id such as "42" leaves the data alone.
        if (_preference.getString("user_id") == null || (_preference.getString("user_id") != null && Integer.parseInt(_preference.getString("user_id")) <= 0)) {
            try {
                ((ActivityManager) getAppContext().getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
