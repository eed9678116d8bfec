/*
 * Base screen that tracks which activity is in front, shows dialogs on the main thread, routes the
 * back key, listens for broadcasts while resumed, and turns a pending deep link into navigation.
 * The static currentActivity is set in onCreate and onResume, cleared in onDestroy only when it
 * still points here, and read by back handling, deep-link routing and the audio-ad checks.
 * onCreate must run first because it builds activityDelegate, which onPause and onResume use.
 * Receivers registered in onResume are unregistered in onPause. onResumeFragments consumes
 * DeepLinkRouter.pendingLink once, by routing it inside the current activity or by starting
 * SDKActivity with extras.
 */
package com.galsavik.media.androidsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.galsavik.media.androidsdk.bottomsheet.BottomSheetLayout;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obmevel.ActivityContainer;
import obmevel.AdSdkController;
import obmevel.AlertDialogManager;
import obmevel.AppPlayerController;
import obmevel.AppUtils;
import obmevel.AudioAdFragment;
import obmevel.DeepLinkRouter;
import obmevel.DisplayUtils;
import obmevel.NavigationManager;
import obmevel.SaavnLogger;
import obmevel.SdkUtils;
import obmevel.SectionRepository;
import obmevel.StatsTracker;

public class SaavnActivity extends AppCompatActivity  {

    /**
     * Built in onCreate with this activity as its owner; onPause, onResume and showCustomDialog
     * dereference it, so it must not be used before onCreate.
     */
    public ActivityContainer activityDelegate;

    static
    {
        // Runs once when the class loads, before any instance inflates layouts that may reference
        // vector drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Set false in onCreate and onResume and true at the end of onPause and in onDestroy; onPause
     * reads it before setting it.
     */
    public boolean paused = false;
    public boolean inBackground = false;
    /** While set, back and the player leave the navigation stack alone. */
    public boolean isLocked = false;
    public static boolean isTaskRemoved = false;

    public AlertDialogManager dialogManager = new AlertDialogManager();
    public static volatile boolean isForeground = false;
    /**
     * Shared across every instance of this class and its subclasses; the most recently created or
     * resumed one wins.
     */
    public static Activity currentActivity = null;

    /**
     * Registered in onResume for SdkUtils.refreshViewAction and unregistered in onPause; it only
     * logs when a broadcast arrives.
     */
    public BroadcastReceiver refreshViewBR = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            SaavnLogger.info("updateView", "refresh view from broadcast receiver");
        }
    };

    /**
     * Comparing the calling thread with the main looper's thread lets callers on any thread use
     * this; off the main thread the same params are posted with runOnUiThread.
     */
    public void showDialog(final AlertDialogManager.AlertDialogParams params) {
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            dialogManager.showDialog(params, this);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogManager.showDialog(params, SaavnActivity.this);
                }
            });
        }
    }

    /**
     * Calls the dialog manager directly with no thread check, so it must be called on the main
     * thread; showCustomDialog makes sure of that.
     */
    public final void showOkDialog(int layout_id, String title, String message) {
        AlertDialogManager.AlertDialogParams ok_dialog = new AlertDialogManager.AlertDialogParams(layout_id, title, message, null);
        ok_dialog.positiveListener = null;
        ok_dialog.positiveText = "OK";
        ok_dialog.cancelOnPositive = true;
        dialogManager.showDialog(ok_dialog, this);
    }

    /**
     * Dismisses whatever activityDelegate is showing before opening the OK dialog, on the main
     * thread either directly or through runOnUiThread.
     */
    public void showCustomDialog(final String title, final String message) {
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            activityDelegate.dismiss();
            showOkDialog(R.layout.custom_dialog_layout, title, message);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activityDelegate.dismiss();
                    showOkDialog(R.layout.custom_dialog_layout, title, message);
                }
            });
        }
    }

    /**
     * Does nothing here; onKeyDown calls it with null when the navigation manager does not handle
     * back, so a subclass override decides what that back press does.
     */
    public void goBack(View v) {
    }

    public void startHomeActivity(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;

        activityDelegate = new ActivityContainer(this);
        activityDelegate.activity = this;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        paused = false;
        inBackground = false;
        // A non-SDKActivity starts with an empty navigation back stack, while an SDKActivity keeps
        // the stack it finds.
        if (!(this instanceof SDKActivity)) {
            NavigationManager navigationManager = NavigationManager.getInstance();
            navigationManager.backStack = new Stack<>();
        }

        // On API 23 and later the window draws its own status bar in the primary colour with dark
        // icons.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(getResources().getColor(R.color.primary_new));
            //Dark status bar icons on a light status bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        //Log screen resolution and dimensions

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Integer width = metrics.widthPixels;
        Integer height = metrics.heightPixels;
        // Only the raw pixel height is shared through DisplayUtils; the density-independent sizes
        // are used only for the log line.
        DisplayUtils.screenHeight = height;
        Float density =getResources().getDisplayMetrics().density;
        // Converts pixels to density-independent units, e.g. 1080 px at density 2.75 gives about
        // 392.7.
        Float pWidth = (float)width/density;
        Float pHeight = (float)height/density;
        SaavnLogger.debug("SaavnScreen:", "ScreenSize: width:"+Integer.toString(width)+"  height:"+Integer.toString(height)+"\n Density:"+Float.toString(density)+"\n DPI: width:"+Float.toString(pWidth)+"  height:"+Float.toString(pHeight));
        // Masks screenLayout down to its size bits before comparing; a size outside the four
        // listed classes logs nothing.
        if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            SaavnLogger.debug("SaavnScreen:", "Device is classified as SMALL");
        } else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            SaavnLogger.debug("SaavnScreen:", "Device is classified as NORMAL");
        } else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            SaavnLogger.debug("SaavnScreen:", "Device is classified as LARGE");
        } else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            SaavnLogger.debug("SaavnScreen:", "Device is classified as XLARGE");
        }

        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it is
        // absent, so the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        int navigationBarHeight = 0;
        resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }

    @Override
    public void onDestroy() {
        // An exception from the superclass is printed and teardown continues; it returns early
        // only if printing the trace itself throws.
        try {
            super.onDestroy();
        } catch(Exception e) {
            try{
                e.printStackTrace();
            }catch(Exception e1) {
                e1.printStackTrace();
                SaavnLogger.debug("SaavnActivity", "Caught exception");
                return;
            }
        }
        try{
            Activity activity = SaavnActivity.currentActivity;
            if (activity != null) {
                // Hides the keyboard for whichever activity is current, which may be a newer one
                // than this.
                SdkUtils.hideKeyboard(activity);
            }

            paused = true;
            inBackground = true;
            // Clears the static reference only if it still points here, so an activity that became
            // current later is not lost.
            if (SaavnActivity.currentActivity == this) {
                SaavnActivity.currentActivity = null;
            }
            if(this.playbackReceiver != null)
                unregisterReceiver(this.playbackReceiver);
        }catch(Exception e) {
            e.printStackTrace();
            SaavnLogger.debug("SaavnActivity", "Caught exception");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SaavnLogger.info("SaavnActivity","onKeyDown called : " + event.toString());
        // Back first closes an open bottom sheet in the current activity and consumes the key,
        // then asks the navigation manager to pop. If that leaves no current activity this one
        // finishes, and if the manager did not handle it goBack(null) runs; either way the back
        // key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Activity activity = SaavnActivity.currentActivity;
            if(activity != null) {
                BottomSheetLayout sheet = (BottomSheetLayout) activity.findViewById(R.id.bottomsheet);
                if (sheet != null && sheet.getSheetView() != null) {
                    sheet.dismissSheet(null);
                    return true;
                }
            }
            boolean bVal = NavigationManager.getInstance().handleOnBack(false);
            if (SaavnActivity.currentActivity == null) {
                finish();
            }
            if (bVal) {
                return true;
            }
            goBack(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull final KeyEvent event) {
        SaavnLogger.info("SaavnActivity","dispatchKeyEvent called : " + event.toString());
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        JioSaavn.activityActive = false;
        try {
            // Marks the delegate inactive; the try keeps any failure here from stopping the rest
            // of onPause.
            if (activityDelegate.active) {
                activityDelegate.active = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        inBackground = true;
        AlertDialog activeDialog = dialogManager.dialog;
        // The dialog is dismissed only while paused is still false, which is the normal case
        // because paused is set true only at the end of this method; the reference is cleared
        // either way.
        if (activeDialog != null && activeDialog.isShowing() && !paused) {
            dialogManager.dialog.dismiss();
        }
        dialogManager.dialog = null;
        try {
            SaavnLogger.debug("SaavnActivity", "Unregistering showPLPicker");
        } catch (Exception e) {
            SaavnLogger.debug("SaavnActivity", "Error unregistering showPLPicker");
        }
        try {
            // unregisterReceiver throws when the receiver is not registered, so each call is
            // wrapped and the failure only logged.
            unregisterReceiver(refreshViewBR);
            SaavnLogger.debug("SaavnActivity", "Unregistering refreshViewBR");
        } catch (Exception e) {
            SaavnLogger.debug("SaavnActivity", "Error unregistering refreshViewBR");
        }
        try {
            unregisterReceiver(playbackReceiver);
        } catch (Exception e) {
            SaavnLogger.debug("SaavnActivity", "Error unregistering playbackReceiver");
        }
        try {
            SaavnLogger.debug("SaavnActivity", "Unregistering deviceStorageLow");
        } catch (Exception e) {
            SaavnLogger.debug("SaavnActivity", "Error unregistering deviceStorageLow");
        }
        // Set last so the dialog check above still sees the value from before this pause.
        paused = true;
        StatsTracker.sendEvent(this, "android:home:moving:background;", null, null);
        SaavnLogger.info("mira","on pause of saavn activity");
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-claims the static reference so deep-link routing and back handling that run after
        // this see this activity.
        currentActivity = this;
        paused = false;
        JioSaavn.activityActive = true;
        activityDelegate.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activityDelegate.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Undoes the inactive flag set in onPause.
        activityDelegate.active = true;

        IntentFilter intentFilter = new IntentFilter("com.galsavik.media.jiobeats.intent_turn_on_sync_on_cellular");
        intentFilter.addAction("com.galsavik.media.jiobeats.intent_label_caching_limit_reached");
        intentFilter.addAction("com.galsavik.media.jiobeats.intent_restore_failed");
        StatsTracker.sendEvent(this, "android:home:moving:foreground;", null, null);
        // When no audio ad is running, any ad fragment is removed as soon as the activity resumes.
        if (!AppPlayerController.getInstance().ready) {
            AdSdkController.removeAudioAdFragment(currentActivity);
        }
        IntentFilter refreshViewIF = new IntentFilter(SdkUtils.refreshViewAction);
        // Paired with the unregister in onPause, so this receiver is live only between resume and
        // pause.
        registerReceiver(refreshViewBR, refreshViewIF);

        //listening to the playback events
        IntentFilter iF = new IntentFilter("com.galsavik.media.obmevel.streamer.stopped");
        iF.addAction("com.galsavik.media.obmevel.streamer.skipped");
        // Stopped and skipped playback events reach playbackReceiver, which passes them to
        // handlePlaybackAction.
        registerReceiver(playbackReceiver, iF);
        IntentFilter storageIF = new IntentFilter();
        storageIF.addAction("android.intent.action.DEVICE_STORAGE_LOW");
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onResumeFragments() {
        inBackground = false;
        super.onResumeFragments();
        // A pending link is a path such as /open/album/123: group 2 is the entity type ("album")
        // and group 3 the rest ("123", or empty for /open/home). Playable types go to the media
        // entity flow with that id; other types open their section. When no activity is current,
        // SDKActivity is started from the application context with the same data as extras.
        if (AppUtils.hasText(DeepLinkRouter.pendingLink)) {
            String path = DeepLinkRouter.pendingLink;
            SaavnLogger.info("LinksHandler", "Path is : " + path);
            Pattern pattern = Pattern.compile("^/(open)/(home|search|mymusic|player|jiotunes|song|episode|channels|album|playlist|channel|show|artist|saavnmix|languages|login)/?(.*?)$");
            Matcher matcher = pattern.matcher(path);
            if (matcher.find()) {
                String sdkEntityType = matcher.group(2);
                SaavnLogger.info("SDKLink", sdkEntityType);
                if (DeepLinkRouter.isPlayableType(sdkEntityType)) {
                    String media_id = matcher.group(3);
                    if(currentActivity == null) {
                        Intent i = new Intent(JioSaavn.getUIAppContext(), SDKActivity.class);
                        i.putExtra("launchSource", "mediaEntity");
                        i.putExtra("mediaEntityType", sdkEntityType);
                        i.putExtra("mediaEntityId", media_id);
                        SaavnLogger.info("LinksHandler", "media_id: "+media_id);
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        JioSaavn.getUIAppContext().startActivity(i);
                    } else {
                        DeepLinkRouter.launchFromSource("mediaEntity", sdkEntityType, media_id);
                    }
                } else {
                    if(currentActivity != null) {
                        DeepLinkRouter.launchFromSource(sdkEntityType, "", "");
                    } else {
                        // Without a current activity, a channels link while channel groups are
                        // null or empty shows a wait toast instead of starting SDKActivity, and
                        // the link is still cleared below.
                        if (sdkEntityType.equals("channels") && (SectionRepository.getInstance().channelGroups == null || SectionRepository.getInstance().channelGroups.isEmpty())) {
                            SdkUtils.showCustomToast(JioSaavn.getNonUIAppContext(), "", "Please wait while data is loading !!", Toast.LENGTH_SHORT, SdkUtils.defaultPlayerState);
                        } else {
                            Intent i = new Intent(JioSaavn.getUIAppContext(), SDKActivity.class);
                            i.putExtra("launchSource", sdkEntityType);
                            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            JioSaavn.getUIAppContext().startActivity(i);
                        }
                    }
                }
            } else {
                // Fallback for paths the first pattern rejected; only a non-playable section match
                // is routed here, anything else goes to the general deep-link handler below.
                Pattern direct = Pattern.compile("^/(open)/(search|mymusic|player|languages|channels|jiotunes|login)");
                matcher = direct.matcher(path);
                boolean routed = false;
                if (matcher.find()) {
                    String sdkEntityType = matcher.group(2);
                    if (!DeepLinkRouter.isPlayableType(sdkEntityType)) {
                        routed = true;
                        if (currentActivity != null) {
                            DeepLinkRouter.launchFromSource(sdkEntityType, "", "");
                        } else if (sdkEntityType.equals("channels") && (SectionRepository.getInstance().channelGroups == null || SectionRepository.getInstance().channelGroups.isEmpty())) {
                            SdkUtils.showCustomToast(JioSaavn.getNonUIAppContext(), "", "Please wait while data is loading !!", Toast.LENGTH_SHORT, SdkUtils.defaultPlayerState);
                        } else {
                            Intent i = new Intent(JioSaavn.getUIAppContext(), SDKActivity.class);
                            i.putExtra("launchSource", sdkEntityType);
                            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            JioSaavn.getUIAppContext().startActivity(i);
                        }
                    } else {
                        SaavnLogger.info("SDKLink", sdkEntityType);
                    }
                }
                // Unrouted paths are handed whole to DeepLinkRouter.handleDeepLink inside the
                // current activity, or passed to a new SDKActivity as the deeplink extra.
                if (!routed) {
                    Activity activity = SaavnActivity.currentActivity;
                    if (activity != null) {
                        DeepLinkRouter.handleDeepLink(path, activity);
                    } else {
                        Intent i = new Intent(JioSaavn.getUIAppContext(), SDKActivity.class);
                        i.putExtra("launchSource", "deeplink");
                        i.putExtra("deeplink", path);
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        JioSaavn.getUIAppContext().startActivity(i);
                    }
                }
            }
            // Cleared after any branch, including the toast and no-match cases, so a link is acted
            // on at most once.
            DeepLinkRouter.pendingLink = null;
        }
        // When the player is ready an audio ad is launched unless its fragment is already on top;
        // when it is not ready, an ad fragment on top is removed. The cast relies on
        // currentActivity having been set to this in onResume.
        if (AppPlayerController.getInstance().ready) {
            if(!(NavigationManager.getInstance().topFragment((SaavnActivity) currentActivity) instanceof AudioAdFragment)){
                AdSdkController.getInstance().launchAudioAd();
            }
        } else {
            if(NavigationManager.getInstance().topFragment((SaavnActivity) currentActivity) instanceof AudioAdFragment) {
                AdSdkController.removeAudioAdFragment(currentActivity);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Writes a fixed entry before the superclass saves, so outState always holds at least one
        // key.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public final synchronized void resetState() {
    }

    /**
     * Reads the action and the optional "reason" extra, which is null when absent, and hands both
     * to handlePlaybackAction along with this activity.
     */
    public BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String playbackFailReason = intent.getStringExtra("reason");
            handlePlaybackAction(SaavnActivity.this,action,playbackFailReason);
        }
    };

    /**
     * The action and reason are accepted but not read; the only effect is calling the activity's
     * resetState, which is empty in this class.
     */
    public static void handlePlaybackAction(final SaavnActivity activity,
                                            String action,
                                            String playbackFailReason) {
        activity.resetState();
    }
}
