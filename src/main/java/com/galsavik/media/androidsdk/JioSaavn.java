/*
 * Sets up the media SDK for a host Activity and keeps process-wide static state that the static
 * helpers read: the UI and application contexts, the callback, login flags, the home fragment and
 * the JioTune data. The constructor records the Activity and its application context. Only on the
 * first construction (sdkInitialized still false) does it track install or upgrade events, load
 * saved data and bind the audio service on a worker thread; every construction then starts
 * deferred login. jioLogin and phoneNumberLogin compare new credentials with the encrypted ones in
 * shared preferences, log out or clear stale data when they differ, and hand off to performLogin.
 * performLogin calls the login API on a background thread and refreshes launch data afterwards.
 */
package com.galsavik.media.androidsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.interfaces.JioSaavnCallback;
import com.galsavik.media.androidsdk.jiotune.JioTuneData;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import obmevel.AppPlayerController;
import obmevel.ListViewCallback;
import obmevel.PlayerQueue;
import obmevel.SdkUtils;
import obmevel.JioTuneSectionsLoader;
import obmevel.DeepLinkRouter;
import obmevel.PhoneVerificationInfo;
import obmevel.SaavnLogger;
import obmevel.AdvancedZlaFetcher;
import obmevel.HomeFragment;
import obmevel.SaavnServiceHandler;
import obmevel.AppUtils;
import obmevel.JioUserManager;
import obmevel.SubscriptionManager;
import obmevel.JioTuneFragment;
import obmevel.StationRepository;
import obmevel.SectionModel;
import obmevel.SectionRepository;
import obmevel.MiniPlayerManager;
import obmevel.DeferredLoginHelper;
import obmevel.JioTuneUtils;
import obmevel.StatsTracker;

import org.json.JSONObject;

public class JioSaavn {

    /**
     * Set through setCommonName and passed into the PhoneVerificationInfo built on the jio_login
     * path of performLogin.
     */
    public static String commonName;

    /**
     * Shared-preferences file holding login_source, the encrypted subscriberId and phoneNumber,
     * and the other credential keys that clearJioData overwrites.
     */
    public static String getShardprefFileNameForJioData() {
        return "advanced_zla_data_for_sdk";
    }

    /**
     * Keys read from the dataParams map given to jioLogin and performLogin; clearJioData uses the
     * same strings as preference keys.
     */
    public static final String JIOSAAVN_JIOLOGIN_SUBSCRIBER_ID_KEY = "subscriberId";
    public static final String JIOSAAVN_JIOLOGIN_LB_COOKIE_KEY = "lbCookie";
    public static final String JIOSAAVN_JIOLOGIN_SSO_TOKEN_KEY = "ssoToken";
    public static final String JIOSAAVN_JIOLOGIN_JTOKEN_KEY = "jToken";

    /**
     * Keys read from the dataParams map given to phoneNumberLogin and the phone_number_login path
     * of performLogin.
     */
    public static final String JIOSAAVN_PHONENUMBERLOGIN_PHONENUMBER_KEY = "phoneNumber";
    public static final String JIOSAAVN_PHONENUMBERLOGIN_TOKEN_KEY = "token";

    /**
     * Held weakly, so the fragment can be collected. getHomeFragment builds a new one when the
     * referent is gone, while getHomeFragmentForAds only returns what is currently held.
     */
    public static WeakReference<HomeFragment> homeFragmentRef;

    public static boolean isHomePageVisible = false;

    /**
     * The Activity is held weakly so the SDK does not keep it alive; the application context below
     * is held strongly and is the first choice of getNonUIAppContext. clearContextsOnAppSwipe
     * nulls both.
     */
    public static WeakReference<Context> uiAppContextWeakReference;
    public static Context nonUIAppContext;

    // To check whether we have already initialized our SDK or not
    public static boolean sdkInitialized = false;

    /**
     * Last JioTune data stored by handleCurrentJioTuneData or setJioTuneData.
     */
    public static JioTuneData jioTuneData;

    // flag activityActive is added to check the status of the actvity using SDK.
    public static volatile boolean activityActive = false;

    /**
     * Held weakly so the SDK does not keep the host's callback object alive.
     */
    public static WeakReference<JioSaavnCallback> jioSaavnCallbackWeakReference;

    /**
     * Set true by makeJioLoginCall and cleared by the jio_login worker thread in performLogin. It
     * is volatile because it is written from background threads and read elsewhere.
     */
    public static volatile boolean autoLoginInProcess = false;

    // constructor
    public JioSaavn(final Activity context, JioSaavnCallback jioSaavnCallback) {

        // Both contexts are stored before anything else, because getUIAppContext and
        // getNonUIAppContext read them later in this constructor.
        uiAppContextWeakReference = new WeakReference<Context>(context);
        nonUIAppContext = context.getApplicationContext();

        activityActive = true;

        jioSaavnCallbackWeakReference = new WeakReference<>(jioSaavnCallback);


        // Runs only on the first construction; sdkInitialized becomes true at the end of the
        // constructor, so later Activities skip it.
        if (!sdkInitialized)
            // initialize SDK globals
            SdkUtils.initSdk(nonUIAppContext);

        // Runs on every construction, so each new host Activity gets the mini player inflated with
        // its own UI context.
        MiniPlayerManager.getInstance().inflateMiniPlayer(getUIAppContext());
        SaavnLogger.info("MainAppPackage", context.getPackageName());

        // One-time start-up work: advertising id, saved launch data, the saved user, a launch
        // event and version tracking.
        if (!sdkInitialized) {
            SdkUtils.fetchAdvertisingId(nonUIAppContext);
            StationRepository.loadSavedLaunchData(nonUIAppContext);
            JioUserManager.getInstance().loadUserFromPrefs(null);
            StatsTracker.sendEvent(nonUIAppContext, "android:app_launch", "", "");
            {
                // Version tracking uses the stored app_version with default 0. With nothing stored
                // (0), an install event is sent and 4000005 is saved. With 3000000 stored, 4000005
                // is greater, so an upgrade event is sent and 4000005 is saved. With 4000005
                // stored, neither branch runs and no event is sent.
                int app_old_version = AppUtils.getIntPref(nonUIAppContext, "sdk_app_state", "app_version", 0);

                if (app_old_version == 0) {
                    //application install does not have previous state
                    StatsTracker.sendEvent(nonUIAppContext, "android:application:install", "", "");
                    AppUtils.putIntPref(nonUIAppContext, "sdk_app_state", "app_version", 4000005); //set new version
                } else if (4000005 > app_old_version) {
                    //application upgrade
                    StatsTracker.sendEvent(nonUIAppContext, "android:application:upgrade", "", "");
                    AppUtils.putIntPref(nonUIAppContext, "sdk_app_state", "app_version", 4000005); //set new version
                }
            }
            // The same fetch as refreshOnTime, tagged "onLaunch" instead of "refreshOnTime".
            SdkUtils.fetchLaunchDataAsync(getNonUIAppContext(), false, "onLaunch");
            // Player wiring runs on a separate thread, so the constructor returns without waiting
            // for the service binding.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    AppPlayerController appPlayerController = AppPlayerController.getInstance();
                    MiniPlayerManager miniPlayerManager = MiniPlayerManager.getInstance();
                    Context appContext = nonUIAppContext;

                    // The mini player's callback becomes both the controller's listener and a
                    // queue listener, so player events and queue changes reach the same mini
                    // player.
                    ListViewCallback playerCallback = miniPlayerManager.playerCallback;
                    AppPlayerController.playerListener = playerCallback;

                    // bind the audio service with the application context
                    AppPlayerController.serviceConnection = new SaavnServiceHandler();
                    // The service is bound with the application context rather than the Activity,
                    // so the binding is not tied to one Activity.
                    AppPlayerController.serviceConnection.bindToService(appContext, SaavnAudioService.class, appPlayerController.serviceCallback);

                    PlayerQueue.getInstance().listeners.add(playerCallback);
                }
            }).start();
        } else if (AppPlayerController.serviceConnection == null) {
            // On later constructions with no service connection, the result is discarded; only
            // what getInstance itself does on this path matters.
            AppPlayerController.getInstance();
        }

        // Deferred login starts on every construction, not only the first.
        DeferredLoginHelper.getInstance().startJioLogin();

        // Set last so that both one-time blocks above still see false during the first
        // construction.
        sdkInitialized = true;
    }


    public ViewGroup getMiniPlayerViewGroup() {
        // Returns null only when getInstance returns null; otherwise it asks the manager for the
        // view, passing true.
        if (MiniPlayerManager.getInstance() != null) {
            return MiniPlayerManager.getInstance().getMiniPlayerView(true);
        }
        return null;
    }

    public boolean isMediaPlaying() {
        // The null check short-circuits, so isPlaying is only called on a non-null controller.
        return null != AppPlayerController.getInstance() && AppPlayerController.getInstance().isPlaying();
    }

    public void pauseMedia() {
        AppPlayerController.getInstance().pause();
    }

    public void removeSongNotification() {
        // The notification is removed by stopping the player service itself.
        SdkUtils.stopPlayerService(nonUIAppContext);
    }


    /**
     * The flag is set only when a login is attempted. A call while a fetch is already in progress
     * does not start another one.
     */
    public static void makeJioLoginCall() {
        // Does nothing when a user is already logged in. Otherwise the flag is set before the
        // in-progress check, so it becomes true even when the call returns without starting a
        // task.
        if (!SdkUtils.isUserLoggedIn()) {
            autoLoginInProcess = true;
            AdvancedZlaFetcher advancedZlaFetcher = new AdvancedZlaFetcher();
            SaavnLogger.debug("AdvancedZLAFetcher", "makeAdvanceZLAAsync: isLoginZLAInProgress is " + (AdvancedZlaFetcher.isLoginZlaInProgress));
            if (AdvancedZlaFetcher.isLoginZlaInProgress) {
                SaavnLogger.debug("AdvancedZLAFetcher", "Return From Adv ZLA Call");
            } else {
                // ZlaLoginTask is an inner class and needs the outer instance created above.
                // Running it on THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks
                // instead of queuing on the default serial executor.
                advancedZlaFetcher.new ZlaLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    public static void refreshOnTime() {
        // Re-fetches launch data. It is called when the same user logs in again and after every
        // login attempt in performLogin.
        SdkUtils.fetchLaunchDataAsync(getNonUIAppContext(), false, "refreshOnTime");
    }

    // Jio login
    public static void jioLogin(HashMap<String, String> dataParams) {
        // Cases: logged in through jio_login with the same subscriberId only refreshes. Logged in
        // through jio_login with a different or missing subscriberId logs out, then clears and
        // logs in. Logged in through phone_number_login logs out, then clears and logs in. Logged
        // in with any other stored source returns without doing anything. Not logged in resets the
        // subscription to free, then clears and logs in.
        try {
            // condition:
            // user is already logged in and;
            // old login source is jio_login;
            // old subscriberId is same as new subscriberId;
            boolean isUserLoggedIn = SdkUtils.isUserLoggedIn();
            if (isUserLoggedIn) {
                String old_login_source = AppUtils.getStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "login_source", "");
                if (old_login_source.equals("jio_login")) {
                    String old_subscriberId = AppUtils.getStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "subscriberId", "");
                    // The stored subscriberId is encrypted, so it is decrypted before comparing
                    // with the plain value from dataParams.
                    old_subscriberId = SdkUtils.aesDecrypt(old_subscriberId, "YOUR_AES_KEY_16B");
                    // A missing subscriberId in dataParams fails this test and takes the logout
                    // branch.
                    if (dataParams.get(JIOSAAVN_JIOLOGIN_SUBSCRIBER_ID_KEY) != null && dataParams.get(JIOSAAVN_JIOLOGIN_SUBSCRIBER_ID_KEY).equals(old_subscriberId)) {
                        // old subscriber id is same as new subscriber id
                        refreshOnTime(); // fetch the resources again.
                        return;
                    } else {
                        // old subscriber id and new subscriber id are not same.
                        // so, logout the user.
                        SdkUtils.logoutUser(getNonUIAppContext(), "new_subscriber_id");
                    }
                } else if (old_login_source.equals("phone_number_login")) {
                    SdkUtils.logoutUser(getNonUIAppContext(), "new_phone_number");
                } else {
                    return;
                }

            } else {
                // not logged in, reset user data to FREE.
                SubscriptionManager.getInstance().resetToFree(getNonUIAppContext());

            }
            // Every path that reaches here clears the stored credentials before performLogin saves
            // new ones, so nothing from the previous user is kept.
            clearJioData();
            performLogin("jio_login", dataParams);
        } catch (Exception e) {
            // exception while accessing any of the parameters. just print the parameter names to the log.
            e.printStackTrace();
            // Only the key names are logged, not the credential values.
            SaavnLogger.info("JioLogin", "Something is wrong with the parameters" + dataParams.keySet());
        }
    }

    // phone number login
    public void phoneNumberLogin(HashMap<String, String> dataParams) {
        // Same decision table as jioLogin, keyed on phoneNumber. One difference: when nobody is
        // logged in, the data is cleared but the subscription is not reset to free. A dataParams
        // without phoneNumber throws at the equals call, and the catch below ends the call without
        // logging in.
        try {
            // condition:
            // user is already logged in and;
            // old login source is phone_number_login;
            // old phoneNumber is same as new phoneNumber;
            boolean isUserLoggedIn = SdkUtils.isUserLoggedIn();
            if (isUserLoggedIn) {
                String old_login_source = AppUtils.getStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "login_source", "");
                if (old_login_source.equals("phone_number_login")) {
                    String old_phoneNumber = AppUtils.getStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "phoneNumber", "");
                    // performLogin stores the phone number encrypted, so it is decrypted before
                    // comparing.
                    old_phoneNumber = SdkUtils.aesDecrypt(old_phoneNumber, "YOUR_AES_KEY_16B");
                    if (dataParams.get(JIOSAAVN_PHONENUMBERLOGIN_PHONENUMBER_KEY).equals(old_phoneNumber)) {
                        // old phone number is same as new phone number
                        refreshOnTime(); // fetch the resources again.
                        return;
                    } else {
                        SdkUtils.logoutUser(getNonUIAppContext(), "new_phone_number");
                        clearJioData(); // reset all the previous data which might have been saved earlier.
                    }
                } else if (old_login_source.equals("jio_login")) {
                    SdkUtils.logoutUser(getNonUIAppContext(), "new_subscriber_id");
                    clearJioData(); // reset all the previous data which might have been saved earlier.
                } else {
                    return;
                }
            } else {
                clearJioData(); // reset all the previous data which might have been saved earlier.
            }
            // Reached after logout-and-clear or clear-only. The same-number and unknown-source
            // cases have already returned.
            performLogin("phone_number_login", dataParams);
        } catch (Exception e) {
            // exception while accessing any of the parameters. just print the parameter names to the log.
            e.printStackTrace();
            SaavnLogger.info("PhoneNumberLogin", "Something is wrong with the parameters" + dataParams.keySet());
        }
    }

    public static void performLogin(String loginSource, HashMap<String, String> dataParams) {
        // Any loginSource other than the two handled strings does nothing.
        if (loginSource.equals("jio_login")) {
            try {
                final String subscriberId = dataParams.get(JIOSAAVN_JIOLOGIN_SUBSCRIBER_ID_KEY);
                final String lbCookie = dataParams.get(JIOSAAVN_JIOLOGIN_LB_COOKIE_KEY);
                final String ssoToken = dataParams.get(JIOSAAVN_JIOLOGIN_SSO_TOKEN_KEY);
                final String jToken = dataParams.get(JIOSAAVN_JIOLOGIN_JTOKEN_KEY);

                // save user inside preference.
                PhoneVerificationInfo jioUserInfo = new PhoneVerificationInfo(ssoToken, subscriberId, jToken, lbCookie, getCommonName(), "", "", "", "", "");
                SaavnLogger.info("TAG", "in JioSaavn");
                // User info is saved to preferences before the network call, so it is persisted
                // even if the call later fails.
                JioUserManager.getInstance().saveUserToPrefs(jioUserInfo);

                // make login api call.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject;
                        // The login request runs on this worker thread; the calling thread returns
                        // at once.
                        jsonObject = StationRepository.jioLogin(nonUIAppContext, "user.jiologin", subscriberId, lbCookie, ssoToken, jToken);
                        if (jsonObject != null) {

                            // Only error code 1 triggers a retry. verifyAuthToken refreshes
                            // userDetails, and the second call passes its deviceId and otp where
                            // the first call passed lbCookie and ssoToken. Any other error code
                            // falls through to the data check.
                            if (jsonObject.optJSONObject("error") != null && jsonObject.optJSONObject("error").optInt("code") != 0 && jsonObject.optJSONObject("error").optInt("code") == 1) {
                                JioUserManager.getInstance().verifyAuthToken(nonUIAppContext);
                                PhoneVerificationInfo newupdatedUserInfo = JioUserManager.getInstance().userDetails;
                                jsonObject = StationRepository.jioLogin(nonUIAppContext, "user.jiologin", subscriberId, newupdatedUserInfo.deviceId, newupdatedUserInfo.otp, jToken);
                            }
                            // Success means the response, after any retry, carries a data object.
                            // login_source is written only then, so the next jioLogin compares
                            // subscriberIds only after a successful login.
                            if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
                                // save the login source in shared pref.
                                AppUtils.putStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "login_source", "jio_login");
                                JioTuneUtils.handleUserData(jsonObject, subscriberId, lbCookie, ssoToken, jToken);
                            } else {
                                autoLoginInProcess = false;
                            }
                        } else {
                            autoLoginInProcess = false;
                        }
                        // The login_done broadcast is sent whatever the outcome. A failure to send
                        // it is caught, so the refresh below still runs.
                        try {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.galsavik.media.androidsdk.login_done");
                            getNonUIAppContext().sendBroadcast(broadcastIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The flag is cleared only after the refresh starts, so it stays true for
                        // the whole attempt.
                        refreshOnTime();
                        autoLoginInProcess = false;
                    }
                }).start();
            } catch (Exception e) {
                // exception while accessing any of the parameters. just print the parameter names to the log.
                e.printStackTrace();
                // This catch covers only the work on the calling thread; exceptions inside the
                // worker thread are not caught here.
                SaavnLogger.info("JioLogin", "Data required for login is incomplete: " + dataParams.keySet());

            }
        } else if (loginSource.equals("phone_number_login")) {
            try {
                final String phoneNumber = dataParams.get(JIOSAAVN_PHONENUMBERLOGIN_PHONENUMBER_KEY);
                final String temp_access_token = dataParams.get(JIOSAAVN_PHONENUMBERLOGIN_TOKEN_KEY);

                // make login api call.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = StationRepository.nonJioLogin(nonUIAppContext, phoneNumber, temp_access_token);
                        // Success needs no error object and a data object. Only then is the
                        // encrypted phone number stored and login_source recorded. Unlike the jio
                        // path, this path sends no broadcast and does not touch
                        // autoLoginInProcess.
                        if (jsonObject != null && jsonObject.optJSONObject("error") == null && jsonObject.optJSONObject("data") != null) {
                            String encodedPhoneNumber = SdkUtils.aesEncrypt(phoneNumber, "YOUR_AES_KEY_16B");
                            AppUtils.putStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "phoneNumber", encodedPhoneNumber);

                            // save the login source in shared pref.
                            AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), getShardprefFileNameForJioData(), "login_source", "phone_number_login");
                        }

                        // Launch data is refreshed whether or not the login succeeded.
                        refreshOnTime();
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
                SaavnLogger.info("PhoneNumberLogin", "Data required for login is incomplete: " + dataParams.keySet());
            }
        }
    }

    public static void clearJioData() {
        // Six credential keys are overwritten with empty strings. login_source is left untouched,
        // so after clearing it still names the previous source.
        AppUtils.putStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "subscriberId", "");
        AppUtils.putStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "lbCookie", "");
        AppUtils.putStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "ssoToken", "");
        AppUtils.putStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "jToken", "");

        AppUtils.putStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "phoneNumber", "");
        AppUtils.putStringPref(getNonUIAppContext(), getShardprefFileNameForJioData(), "token", "");
    }

    public static void launchJioSaavnFragment(String launchSource) {
        try {
            // Any exception while building the intent or starting the activity is printed and
            // swallowed.
            Intent intent = new Intent(getUIAppContext(), SDKActivity.class);
            intent.putExtra("launchSource", launchSource);

            getUIAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void launchJioSaavnFragment(String mediaEntityType, String mediaEntityId) {
        // With no SaavnActivity open, SDKActivity is started with the media entity as extras.
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing instance forward instead of stacking
        // a new one. With one open, DeepLinkRouter routes inside it. Unlike the other overload,
        // this one has no try/catch.
        if (SaavnActivity.currentActivity == null) {
            Intent intent = new Intent(getUIAppContext(), SDKActivity.class);
            intent.putExtra("launchSource", "mediaEntity");
            intent.putExtra("mediaEntityType", mediaEntityType);
            intent.putExtra("mediaEntityId", mediaEntityId);
            SaavnLogger.info("LinksHandler", "media_id: " + mediaEntityId);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getUIAppContext().startActivity(intent);
        } else {
            DeepLinkRouter.launchFromSource("mediaEntity", mediaEntityType, mediaEntityId);
        }
    }

    public static Fragment getHomeFragment() {
        // The fragment is built lazily. Launch data, when present, is parsed into
        // SectionRepository first. A parse failure is printed, and the fragment is still created.
        if (homeFragmentRef == null || homeFragmentRef.get() == null) {
            try {
                if (StationRepository.launchData != null && StationRepository.launchData.length() > 0) {
                    SectionRepository.getInstance().parseSections(StationRepository.launchData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            homeFragmentRef = new WeakReference<>(new HomeFragment());
        }
        return homeFragmentRef.get();
    }

    public static HomeFragment getHomeFragmentForAds() {
        // If Fragment is Loaded.
        if (null != homeFragmentRef) {
            return homeFragmentRef.get();
        }
        return null;
    }

    public static String getCommonName() {
        return commonName;
    }

    public static void setCommonName(String commonName) {
        JioSaavn.commonName = commonName;
    }

    /**
     * Fallback order: the application context, then the current SaavnActivity if it is not
     * finishing, then the UI context, which may be null.
     */
    public static Context getNonUIAppContext() {
        if (nonUIAppContext != null) {
            return nonUIAppContext;
        } else {
            if (null != SaavnActivity.currentActivity && !SaavnActivity.currentActivity.isFinishing()) {
                return SaavnActivity.currentActivity;
            } else {
                return getUIAppContext();
            }
        }
    }

    public static Context getUIAppContext() {
        // Returns null without a toast when no SDK instance was ever built or contexts were
        // cleared. When only the weak referent is gone, a failure toast is shown through the
        // application context before returning null.
        if (uiAppContextWeakReference == null) {
            return null;
        }

        if (uiAppContextWeakReference.get() != null) {
            return uiAppContextWeakReference.get();
        }
        // context reference in UI is not available, show failure toast.
        SdkUtils.showCustomToast(nonUIAppContext, "", "JioSaavn Initialization failed", Toast.LENGTH_SHORT, SdkUtils.failureToastType);
        return null;
    }

    public static void handleCurrentJioTuneData(JioTuneData jioTuneData) {
        // The data is stored and broadcast only while a SaavnActivity is current; otherwise the
        // call is ignored. Receivers listening for this action get the data in the jio_tune_data
        // extra.
        if (SaavnActivity.currentActivity != null) {
            JioSaavn.jioTuneData = jioTuneData;
            if (JioSaavn.jioTuneData != null) {
                Intent sendIntent = new Intent();
                sendIntent.putExtra("jio_tune_data", jioTuneData);
                sendIntent.setAction("com.obmevel.jiotunepage.currentjiotunedata");
                getNonUIAppContext().sendBroadcast(sendIntent);
            }
        }
    }

    public static JioTuneData getJioTuneData() {
        return jioTuneData;
    }

    public static void setJioTuneData(JioTuneData jioTuneData) {
        JioSaavn.jioTuneData = jioTuneData;
    }

    public static void handleDeactivateJioTuneResponse(boolean isSuccessful, String message) {
        if (SaavnActivity.currentActivity != null) {
            // Acts only when the current fragment is a JioTuneFragment.
            Fragment fragment = SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
            if (fragment instanceof JioTuneFragment) {
                JioTuneFragment jioTuneFragment = (JioTuneFragment) fragment;
                if (isSuccessful) {
                    JioTuneSectionsLoader sectionsLoader = jioTuneFragment.sectionsLoader;
                    if (sectionsLoader != null && sectionsLoader.jioTuneData != null) {
                        // The success event is sent before the data is cleared, because its vCode
                        // is read from that data.
                        StatsTracker.sendBotEvent("android:success;", "jiotune_remove", sectionsLoader.jioTuneData.getvCode(), "");
                    }
                    if (sectionsLoader != null) {
                        // Clearing the data lets the check below remove the client_active_jiotune
                        // section whenever a loader exists.
                        sectionsLoader.jioTuneData = null;
                    }
                    if (sectionsLoader != null && sectionsLoader.jioTuneData == null) {
                        sectionsLoader.removeSectionById("client_active_jiotune");
                    } else if (sectionsLoader != null) {
                        // update the label of the activate button in the active JioTune section
                        try {
                            List<SectionModel> sections = sectionsLoader.sections;
                            if (sections != null) {
                                SectionModel section = sections.get(0);
                                if (section.moduleName.contains("active_jiotune")) {
                                    View sectionView = jioTuneFragment.sectionAdapter.findRendererById(section.moduleName).getContentView();
                                    TextView activateView = (TextView) sectionView.findViewById(R.id.activate);
                                    if (jioTuneFragment.sectionsLoader.jioTuneData.isActive()) {
                                        activateView.setText("Deactivate");
                                    } else {
                                        activateView.setText("Activate");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Your JioTune has been deactivated", Toast.LENGTH_SHORT, SdkUtils.playerState);
                } else {
                    // On failure the section data is kept; the server message is shown and
                    // included in the failure event.
                    SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Error : " + message, Toast.LENGTH_SHORT, SdkUtils.failureToastType);
                    JioTuneSectionsLoader sectionsLoader = jioTuneFragment.sectionsLoader;
                    if (sectionsLoader != null && sectionsLoader.jioTuneData != null) {
                        StatsTracker.sendBotEvent("android:failure;", "jiotune_remove", sectionsLoader.jioTuneData.getvCode(), "error_message:" + message);
                    }
                }
            }
        }
    }

    public static boolean canShowJioTuneDialog() {
        // Dialog availability depends only on whether JioUserManager reports a logged-in user.
        return JioUserManager.getInstance().isUserLoggedIn();
    }

    public static void clearContextsOnAppSwipe() {
        // After this, getUIAppContext returns null without a toast, and getNonUIAppContext falls
        // back to the current SaavnActivity. sdkInitialized is not reset, so a new JioSaavn
        // restores the contexts but skips the one-time setup.
        if (uiAppContextWeakReference != null) {
            uiAppContextWeakReference.clear();
        }
        uiAppContextWeakReference = null;
        nonUIAppContext = null;
    }

    public static boolean isSdkInitialized() {
        // Becomes true at the end of the first constructor call; nothing in this class sets it
        // back to false.
        return sdkInitialized;
    }

}
