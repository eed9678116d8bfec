/*
 * Static helpers and process-wide state behind the SDK's player, networking, session and UI code.
 * initSdk wires the process together: it loads referrers and logging flags from the
 * "sdk_app_state" preferences, sets up the cookie manager and stats tracker, and registers the
 * notification-control, headset, call-state and connectivity listeners that drive the shared
 * player controller. Session identity flows from getOrCreateDeviceId into the ssid cookie built by
 * sendSessionCookies or setSessionCookies, which also persist "sessionid" for getSessionId to read
 * back. buildPlayerNotification creates broadcast PendingIntents whose actions
 * notifControlReceiver turns into player commands, while startPlayerProgressTask keeps two
 * self-reposting one-second tasks that poll the position and report progress stats. Most members
 * share public static fields, so call order matters: initSdk runs before networking or stats, and
 * startPlayerProgressTask is first called from a thread that has a Looper.
 */
package obmevel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SDKActivity;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkUtils {
   /**
    * Network class cached by initSdk from getNetworkType: 1 for Wi-Fi, WiMAX or Ethernet, 2 for
    * mobile data, 3 for no usable connection.
    */
   public static int networkType;
   /**
    * DES cipher created on the first decryptDes call and reused afterwards; decryptDes is
    * synchronized because every caller shares this one instance.
    */
   public static Cipher desCipher;
   public static int playerState = 2;
   /**
    * Created once by initSdk but registered again on every initSdk call.
    */
   public static BroadcastReceiver connectivityReceiver;
   /**
    * Handler on playerThread's looper, created lazily by startPlayerProgressTask; it stays null
    * until then, and removePlayerCallbacks checks for that.
    */
   public static volatile PlayerHandler playerHandler;
   /**
    * Bound to the Looper of the thread that first runs startPlayerProgressTask, so the one-second
    * position poll runs on that thread.
    */
   public static volatile Handler progressHandler;
   /**
    * Background thread created once and never quit; playerLooper and playerHandler both come from
    * it.
    */
   public static HandlerThread playerThread;
   public static volatile Looper playerLooper;
   /**
    * Self-reposting progress reporter posted on playerHandler; created once and reused across
    * restarts.
    */
   public static Runnable playerProgressTask;
   /**
    * Self-reposting position poll posted on progressHandler; created once and reused across
    * restarts.
    */
   public static Runnable playbackTickTask;
   public static boolean isInitialized;
   public static BroadcastReceiver headsetReceiver;
   /**
    * Created and attached to TelephonyManager at most once per process, on the first initSdk call.
    */
   public static PhoneStateListener phoneStateListener;
   /**
    * Last call state reported to phoneStateListener; the headset receiver reads it to tell whether
    * a call is in progress.
    */
   public static int lastCallState;
   /**
    * True while playback was paused by a ringing or active call and should resume once the call
    * state returns to idle; written only through setCallPaused.
    */
   public static boolean resumeAfterCall;
   /**
    * Set when a call starts while the player controller's ready flag is set, and cleared when the
    * call state returns to idle.
    */
   public static boolean audioAdPausedByCall;
   public static String cookieFileName = "cookies.dat";
   /**
    * Empty until fetchAdvertisingId completes; setSessionCookies sends whatever value it holds at
    * that moment, including an empty one.
    */
   public static String advertisingId = "";
   /**
    * Shared tracker whose serverOverride takes precedence in getApiServer and whose two logging
    * flags are loaded by initSdk.
    */
   public static EventTracker eventTracker = new EventTracker();

   static {
      // The cross-fade factory is built once at class load and not kept.
      com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder crossFadeBuilder = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder();
      crossFadeBuilder.setCrossFadeEnabled(true);
      crossFadeBuilder.build();
   }

   /**
    * Counts new sessions started by sendSessionCookies in this process; once it passes 80, no
    * further session cookies are set there until the process restarts.
    */
   public static volatile int sessionRequestCount = 0;
   /**
    * URL-encoded referrer, filled by initSdk from preferences or a default, and attached to every
    * referrer stats event.
    */
   public static String referrer = "";
   public static String installReferrer = "";
   public static String sessionReferrer = "";
   /**
    * getApiServer reads the "persistentServer" preference once per process and caches it in
    * persistentServer; later preference writes are not seen while this flag stays true.
    */
   public static boolean persistentServerLoaded = false;
   public static String persistentServer = "none";
   /**
    * Used as the name of a boolean extra on the notification's content intent, not as an intent
    * action.
    */
   public static String expandPlayerAction = "com.galsavik.media.jiobeats.EXPAND_PLAYER";
   public static String refreshViewAction = "com.galsavik.media.jiobeats.activity.refresh_view";
   public static String connectivityChangeAction = "com.galsavik.media.jiobeats.connectivity.changed";
   /**
    * Chooses the Base64 decoder in decryptDes: only YES uses android.util.Base64, while UNKNOWN
    * and NO both use Base64Decoder.
    */
   public static EncodingMode encodingMode = EncodingMode.UNKNOWN;
   public static int defaultPlayerState = 1;
   /**
    * showCustomToast gives a toast the failure background when its type equals this value.
    */
   public static int failureToastType = 0;
   /**
    * One builder shared by every buildPlayerNotification call; each call overwrites its title,
    * text, icon and intents before building.
    */
   public static NotificationCompat.Builder notificationBuilder = null;
   public static Bitmap cachedBitmap = null;
   public static byte phoneLoginProviderCode = 2;
   /**
    * Turns the four notification button broadcasts into player-controller calls; initSdk registers
    * it for exactly these actions, and buildPlayerNotification creates the PendingIntents that
    * send them.
    */
   public static BroadcastReceiver notifControlReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         // Broadcasts that carry no action are ignored.
         if(action == null) {
            return;
         }

         SaavnLogger.debug("NotifControl", "Intent Received: " + action);
         SaavnLogger.info("jordan", "Utils.notifPlayerControls BroadcastReceiver");
         if(action.equals("com.galsavik.media.obmevel.notif.playnext")) {
            AppPlayerController.getInstance().playNext();
         } else if(action.equals("com.galsavik.media.obmevel.notif.playprev")) {
            AppPlayerController.getInstance().playPrevious();
         } else if(action.equals("com.galsavik.media.obmevel.notif.playpause")) {
            AppPlayerController.getInstance().togglePlayPause();
         } else if(action.equals("com.galsavik.media.obmevel.notif.stop")) {
            // Stop is not handled here: it is forwarded to the audio service as a start command
            // carrying the stop action, the same request stopPlayerService sends.
            Intent stopIntent = new Intent("com.galsavik.media.obmevel.musicplayer.action.ACTION_NOTIFY_STOP");
            stopIntent.setClass(context, SaavnAudioService.class);
            context.startService(stopIntent);
         }
      }
   };
   /**
    * Upper bound on how many message characters formatErrorMessage keeps.
    */
   public static Integer maxErrorLength = 200;

   /**
    * Encrypts value with the "AES" transformation (provider default mode and padding) keyed by the
    * UTF-8 bytes of key, and returns the ciphertext as single-line Base64. Null input, input that
    * AppUtils.hasText rejects, and any failure all return null; a key whose UTF-8 length is not
    * 16, 24 or 32 bytes makes init throw and so also yields null. getOrCreateDeviceId relies on
    * that null to fall back to the raw id.
    */
   public static String aesEncrypt(String value, String key) {
      if(value == null) {
         return null;
      } else {
         try {
            if(AppUtils.hasText(value)) {
               Cipher cipher = Cipher.getInstance("AES");
               // Mode 1 is Cipher.ENCRYPT_MODE.
               cipher.init(1, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
               byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
               // Flag 2 is Base64.NO_WRAP, so the output has no line breaks, though it can still
               // contain '+', '/' and '='.
               return new String(Base64.encode(encrypted, 2), "UTF-8");
            }
            return null;
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
      }
   }

   /**
    * Inverse of aesEncrypt with the same key: decodes single-line Base64, decrypts, and returns
    * UTF-8 text. A different key, damaged input or a padding mismatch makes doFinal throw, and the
    * method then returns null, as it does for null or text-less input.
    */
   public static String aesDecrypt(String value, String key) {
      if(value == null) {
         return null;
      } else {
         try {
            if(AppUtils.hasText(value)) {
               Cipher cipher = Cipher.getInstance("AES");
               // Mode 2 is Cipher.DECRYPT_MODE.
               cipher.init(2, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
               byte[] originEnc = Base64.decode(value.getBytes("UTF-8"), 2);
               return new String(cipher.doFinal(originEnc), "UTF-8");
            }
            return null;
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
      }
   }

   public static String getTestTag() {
      return "test-morgan";
   }

   public static String getPlayAllLabel() {
      return "Play All";
   }

   /**
    * A null context counts as offline; otherwise any code other than 3 from getNetworkType counts
    * as available.
    */
   public static boolean isNetworkAvailable(Context context) {
      return context == null?false:getNetworkType(context) != 3;
   }

   /**
    * Classifies the active network by ConnectivityManager's legacy type into three codes: 1 for
    * Wi-Fi, WiMAX and Ethernet; 2 for mobile, DUN, HIPRI, SUPL and MMS; 3 for no active network,
    * one that is neither connected nor connecting, or any other type such as Bluetooth or VPN. A
    * null context also gives 3.
    */
   public static int getNetworkType(Context context) {
      if(context == null) {
         return 3;
      } else {
         ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
         NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         // For example an active, connecting TYPE_MOBILE_HIPRI network fails both Wi-Fi tests,
         // matches the mobile group and gives 2; a connected Ethernet link falls through to the
         // last test and gives 1.
         return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()?(activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIMAX?(activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE && activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE_DUN && activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE_HIPRI && activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE_SUPL && activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE_MMS?(activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET?1:3):2):1):3;
      }
   }

   /**
    * Judges speed from TelephonyManager's radio type alone (GPRS, EDGE, CDMA or 1xRTT count as
    * slow), whether or not data currently goes over Wi-Fi. A null context is treated as slow.
    */
   public static boolean isSlowNetwork(Context context) {
      if(context == null) {
         return true;
      } else {
         int networkType = ((TelephonyManager)context.getSystemService("phone")).getNetworkType();
         return networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE || networkType == TelephonyManager.NETWORK_TYPE_CDMA || networkType == TelephonyManager.NETWORK_TYPE_1xRTT;
      }
   }

   /**
    * True when not on a code-1 network and the radio is slow: mobile data on EDGE gives true, and
    * so does no connection at all (code 3) with an EDGE radio; Wi-Fi or Ethernet always gives
    * false.
    */
   public static boolean isMobileDataOnly(Context context) {
      return getNetworkType(context) != 1 && isSlowNetwork(context);
   }

   /**
    * Returns the stored "imei" preference, mapping a missing or empty value to null; callers also
    * filter out the literal "none".
    */
   public static String getImei(Context context) {
      String idImei = AppUtils.getStringPref(context, "sdk_app_state", "imei", (String)null);
      return idImei != null && !idImei.equals("")?idImei:null;
   }

   /**
    * Same pattern as getImei for the "old_device_id" preference.
    */
   public static String getOldDeviceId(Context context) {
      String oldDeviceId = AppUtils.getStringPref(context, "sdk_app_state", "old_device_id", (String)null);
      return oldDeviceId != null && !oldDeviceId.equals("")?oldDeviceId:null;
   }

   /**
    * apply writes to disk asynchronously but updates the in-memory preferences at once, so an
    * immediate read returns the new id.
    */
   public static void saveDeviceId(String deviceId, Context context) {
      context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).edit().putString("device_id_new", deviceId).apply();
   }

   /**
    * Returns the persisted "device_id_new", generating it only when it is absent or "none". The
    * raw id is ANDROID_ID or, when that is blank, a prefix, model, manufacturer and the current
    * millis joined by dots; it is AES-encrypted, URL-encoded and saved, so later calls and every
    * ssid cookie share one id until the preferences are cleared. If encryption returns null, the
    * URL-encoded raw id is saved instead.
    */
   public static String getOrCreateDeviceId(Context context) {
      String storedDeviceId = context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).getString("device_id_new", "none");
      if(AppUtils.hasText(storedDeviceId) && !storedDeviceId.equals("none")) {
         return storedDeviceId;
      }

      SaavnLogger.debug("launchParam", "newDeviceId generating.....********: ");
      // Reads Settings.Secure.ANDROID_ID by its key name.
      String androidDeviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
      if(!AppUtils.hasText(androidDeviceId)) {
         String model = Build.MODEL;
         String modelName = model == null?"unknown":model;
         String manufacturer = Build.MANUFACTURER;
         // The millis make every fallback id distinct: model "X1" and manufacturer "Maker" at 5000
         // ms end in ".X1.Maker.5000". A missing model or manufacturer becomes "unknown".
         androidDeviceId = "Saavn." + modelName + "." + (manufacturer != null?manufacturer:"unknown") + "." + System.currentTimeMillis();
      }

      // The Base64 ciphertext may contain '+', '/' and '=', which is why the result is URL-encoded
      // before it is stored and used as a cookie value.
      String androidDeviceIdEnc = aesEncrypt(androidDeviceId, "YOUR_16_BYTE_KEY");
      // Encryption failed: the URL-encoded raw id is stored instead, so callers still get a stable
      // value.
      if(androidDeviceIdEnc == null) {
         try {
            androidDeviceId = URLEncoder.encode(androidDeviceId, "UTF-8");
         } catch (Exception e) {
            e.printStackTrace();
         }

         saveDeviceId(androidDeviceId, context);
         return androidDeviceId;
      }

      try {
         androidDeviceIdEnc = URLEncoder.encode(androidDeviceIdEnc, "UTF-8");
      } catch (Exception e) {
         e.printStackTrace();
      }

      SaavnLogger.debug("launchParam", "newDeviceId generated.....********: " + androidDeviceIdEnc);
      saveDeviceId(androidDeviceIdEnc, context);
      return androidDeviceIdEnc;
   }

   /**
    * Starts a new session when forced or after inactivity, and records activity on every call. The
    * last activity time lives in LongDefaults.defaultValue, seeded once per process from the
    * "lastActiveTime" preference, and both are overwritten with the current time before the
    * session test. A new session adds the device cookies and a fresh ssid, saves "sessionid" and
    * "session_referrer", and sends the referrer event. A null context does nothing, and every
    * exception is swallowed.
    */
   public static void sendSessionCookies(Context context, boolean visitedLink) {
      if(context != null) {
         try {
            // -1 marks the in-memory time as not yet loaded in this process.
            if(LongDefaults.defaultValue == -1L) {
               long lastActiveTime = 0L;
               try {
                  lastActiveTime = context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).getLong("lastActiveTime", 0L);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               LongDefaults.defaultValue = lastActiveTime;
            }

            // The previous activity time must be read before it is overwritten with now, or the
            // inactivity test below could never pass.
            long lastSession = LongDefaults.defaultValue;
            long nowTime = System.currentTimeMillis();
            LongDefaults.defaultValue = nowTime;

            try {
               SharedPreferences.Editor editor = context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).edit();
               editor.putLong("lastActiveTime", nowTime);
               editor.apply();
            } catch (Exception e) {
               e.printStackTrace();
            }

            // A new session starts after 30 minutes of inactivity.
            if(visitedLink || nowTime > lastSession + 1800000L) {
               // Incremented before the check, so at most 80 sessions start per process; the 81st
               // call returns here after lastActiveTime was already updated. With last activity at
               // t, a call at t+20 min skips this block and a call at t+31 min reaches it.
               if(++sessionRequestCount > 80) {
                  return;
               }

               String imei = getImei(context);
               // The literal "none" is treated like a missing value.
               if(imei != null && !imei.equals("none")) {
                  HttpCookie imeiCookie = new HttpCookie("imei", imei);
                  imeiCookie.setDomain(".saavn.com");
                  imeiCookie.setPath("/");
                  SaavnHttpClient.addCookie(imeiCookie);
               }

               String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
               // A missing ANDROID_ID still produces the cookie, with "Not_available" as its
               // value.
               String androidIdValue = androidId == null || androidId.equals("")?"Not_available":androidId;
               HttpCookie androidIdCookie = new HttpCookie("android_id", androidIdValue);
               androidIdCookie.setDomain(".saavn.com");
               androidIdCookie.setPath("/");
               SaavnHttpClient.addCookie(androidIdCookie);
               String oldDeviceId = getOldDeviceId(context);
               if(oldDeviceId != null && !oldDeviceId.equals("none")) {
                  HttpCookie oldDeviceIdParam = new HttpCookie("old_device_id", oldDeviceId);
                  oldDeviceIdParam.setDomain(".saavn.com");
                  oldDeviceIdParam.setPath("/");
                  SaavnHttpClient.addCookie(oldDeviceIdParam);
               }

               // The ssid is the device id plus the current epoch seconds: id "abc" at 5,000,123
               // ms gives "abc.5000".
               String sessionId = getOrCreateDeviceId(context) + "." + Long.toString(nowTime / 1000L);
               HttpCookie ssidParam = new HttpCookie("ssid", sessionId);
               ssidParam.setDomain(".saavn.com");
               ssidParam.setPath("/");
               SaavnHttpClient.addCookie(ssidParam);
               // Persisted so getSessionId can return the id without starting another session.
               context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).edit().putString("sessionid", sessionId).apply();
               AppUtils.putStringPref(context, "sdk_app_state", "session_referrer", sessionReferrer);
               StatsTracker.sendEvent(context, "android:application:referrer_src", (String)null, "referrer" + ":" + referrer);
            }
         } catch (Exception e) {
         }

      }
   }

   /**
    * Unconditional variant of the session block in sendSessionCookies: it always builds a new ssid
    * and also sends an advertising_id cookie holding the current advertisingId. It neither updates
    * lastActiveTime nor counts against sessionRequestCount, does not store session_referrer, and
    * lets exceptions reach the caller. logoutUser calls it after emptying the cookie store.
    */
   public static void setSessionCookies(Context context) {
      long nowTime = System.currentTimeMillis();
      String imei = getImei(context);
      if(imei != null && !imei.equals("none")) {
         HttpCookie imeiCookie = new HttpCookie("imei", imei);
         imeiCookie.setDomain(".saavn.com");
         imeiCookie.setPath("/");
         SaavnHttpClient.addCookie(imeiCookie);
      }

      String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
      String androidIdValue = androidId == null || androidId.equals("")?"Not_available":androidId;
      HttpCookie androidIdCookie = new HttpCookie("android_id", androidIdValue);
      androidIdCookie.setDomain(".saavn.com");
      androidIdCookie.setPath("/");
      SaavnHttpClient.addCookie(androidIdCookie);
      String oldDeviceId = getOldDeviceId(context);
      if(oldDeviceId != null && !oldDeviceId.equals("none")) {
         HttpCookie oldDeviceIdParam = new HttpCookie("old_device_id", oldDeviceId);
         oldDeviceIdParam.setDomain(".saavn.com");
         oldDeviceIdParam.setPath("/");
         SaavnHttpClient.addCookie(oldDeviceIdParam);
      }

      HttpCookie advertisingIdParam = new HttpCookie("advertising_id", advertisingId);
      advertisingIdParam.setDomain(".saavn.com");
      advertisingIdParam.setPath("/");
      SaavnHttpClient.addCookie(advertisingIdParam);
      String sessionId = getOrCreateDeviceId(context) + "." + Long.toString(nowTime / 1000L);
      HttpCookie ssidParam = new HttpCookie("ssid", sessionId);
      ssidParam.setDomain(".saavn.com");
      ssidParam.setPath("/");
      SaavnHttpClient.addCookie(ssidParam);
      context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).edit().putString("sessionid", sessionId).apply();
      StatsTracker.sendEvent(context, "android:application:referrer_src", (String)null, "referrer:" + referrer);
   }

   /**
    * Returns the display languages from the "L" cookie, defaulting to "Hindi" when there is none.
    * The value is URL-decoded, split on commas and each part passed through AppUtils.toTitleCase;
    * "hindi%2Cenglish" decodes to "hindi,english" and yields two entries.
    */
   public static List<String> getLanguages() {
      List<HttpCookie> cookies = SaavnHttpClient.getCookies();
      String langsCookieStr = "Hindi";

      // No break: when several "L" cookies are present, the last one in the list wins.
      for(int i = 0; i < cookies.size(); ++i) {
         HttpCookie cookie = cookies.get(i);
         if(cookie.getName().contentEquals("L")) {
            langsCookieStr = cookie.getValue();
         }
      }

      try {
         langsCookieStr = URLDecoder.decode(langsCookieStr, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      ArrayList<String> languages = new ArrayList<>();
      String[] langs = langsCookieStr.split(",");
      String separator = "";

      for(int i = 0; i < langs.length; ++i) {
         if(i > 0) {
            separator = separator + ", ";
         }

         languages.add(AppUtils.toTitleCase(langs[i]));
      }

      return languages;
   }

   /**
    * Stores value lowercased as the "L" cookie, then starts a launch-data fetch tagged
    * "langChanges" so launch data is requested again under the new cookie; any failure, including
    * a null value, is only printed.
    */
   public static void setLanguageCookie(Activity activity, String value) {
      try {
         HttpCookie languageCookie = new HttpCookie("L", value.toLowerCase());
         languageCookie.setDomain(".saavn.com");
         SaavnHttpClient.addCookie(languageCookie);
         fetchLaunchDataAsync(activity.getApplicationContext(), false, "langChanges");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same lookup as getLanguages but returns the whole decoded value lowercased: "Hindi%2CEnglish"
    * gives "hindi,english", and a null cookie list falls back to "hindi".
    */
   public static String getLanguageCookie() {
      List<HttpCookie> cookies = SaavnHttpClient.getCookies();
      String langsCookieStr = "Hindi";
      if(cookies != null) {
         for(int i = 0; i < cookies.size(); ++i) {
            HttpCookie cookie = cookies.get(i);
            if(cookie.getName().contentEquals("L")) {
               langsCookieStr = cookie.getValue();
            }
         }
      }

      try {
         langsCookieStr = URLDecoder.decode(langsCookieStr, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return langsCookieStr.toLowerCase();
   }

   /**
    * Moves toAdd to the front of the language cookie when it is already present; a language that
    * is absent is not added. toAdd is compared against lowercased entries, so it must be lowercase
    * to match. With "hindi,english,tamil" and "english", index 1 matches, is removed and
    * reinserted at 0, and the cookie becomes "english,hindi,tamil".
    */
   public static void updateLanguageCookie(String toAdd) {
      try {
         ArrayList<String> languages = splitCommaList(getLanguageCookie());

         for(int i = 0; i < languages.size(); ++i) {
            if(languages.get(i).toLowerCase().equals(toAdd)) {
               // Removing at i and inserting at 0 shifts the earlier entries up by one, so index i
               // now holds an entry that was already checked and none is skipped.
               languages.remove(i);
               languages.add(0, toAdd);
            }
         }

         String cookieValue = null;
         if(languages.size() != 0) {
            cookieValue = "";

            for(int i = 0; i < languages.size(); ++i) {
               if(i == 0) {
                  cookieValue = languages.get(i);
               } else {
                  cookieValue = cookieValue + "," + languages.get(i);
               }
            }

            cookieValue = cookieValue.toLowerCase();
         }

         // An empty list leaves the existing cookie untouched.
         if(cookieValue != null && !cookieValue.equals("")) {
            HttpCookie languageCookie = new HttpCookie("L", cookieValue.toLowerCase());
            languageCookie.setDomain(".saavn.com");
            SaavnHttpClient.addCookie(languageCookie);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Splits on commas and upper-cases the first character of each item: "hindi,english" gives
    * ["Hindi", "English"]. String.split drops trailing empty items, but an empty item elsewhere,
    * or an empty input, makes charAt(0) throw StringIndexOutOfBoundsException.
    */
   public static ArrayList<String> splitCommaList(String str) {
      ArrayList<String> list = new ArrayList<>();
      String[] langs = str.split(",");

      for(int i = 0; i < langs.length; ++i) {
         String item = langs[i];
         list.add(Character.toUpperCase(item.charAt(0)) + item.substring(1));
      }

      return list;
   }

   /**
    * Logs the user out locally and on the server, keeping only the language cookie. Subscription,
    * limits, user details and stored login values are reset, userState is replaced by an empty map
    * so isUserLoggedIn returns false, and user.logout is called synchronously. The cookie store is
    * then emptied, fresh session cookies are set, and the saved "L" cookie is put back; clearing
    * after setSessionCookies instead would drop the new ssid.
    */
   public static void logoutUser(Context context, String source) {
      List<HttpCookie> cookies = SaavnHttpClient.getCookies();
      HttpCookie languageCookie = null;
      if(cookies != null) {
         // The language cookie is captured before the store is cleared so it can be restored at
         // the end.
         for(int i = 0; i < cookies.size(); ++i) {
            if(cookies.get(i).getName().contentEquals("L")) {
               languageCookie = cookies.get(i);
               break;
            }
         }
      }

      SubscriptionManager.getInstance().resetToFree(context);
      String response = "";
      StatsTracker.sendBotEvent("android:success;", "logout", source, "");
      JioTuneUtils.resetLimits();
      JioUserManager.getInstance().userDetails = null;

      try {
         // Each stored login key is overwritten with null; all ten writes share one try, so a
         // failure on one key skips the keys after it.
         AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "jToken", (String)null);
         AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "lbCookie", (String)null);
         AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "commonName", (String)null);
         AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "ssoToken", (String)null);
         AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "subscriberId", (String)null);
         AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "uid", (String)null);
         AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "unique", (String)null);
         AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "profileId", (String)null);
         AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "encPhoneNumber", (String)null);
         AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "maskedPhoneNumber", (String)null);
      } catch (Exception e) {
         e.printStackTrace();
      }

      StationRepository.userState = new HashMap<>();
      HashMap<String, String> params = new HashMap<>();
      params.put("__call", "user.logout");

      try {
         // The response is parsed and re-serialised only for logging; a reply that is not JSON
         // leaves response empty.
         response = (new JSONObject(StationRepository.callApi(context, params, SaavnHttpClient.HttpMethod.POST, true))).toString();
      } catch (Exception e) {
         e.printStackTrace();
      }

      SaavnLogger.info("logout_api", response);
      SaavnLogger.info("l_cookie", "clearing cookies");
      CookieManager cookieManager = SaavnHttpClient.cookieManager;
      if(cookieManager != null) {
         // removeAll also drops the ssid and device cookies, which setSessionCookies recreates
         // below.
         cookieManager.getCookieStore().removeAll();
      }

      FacebookSessionHolder.warmUp();
      setSessionCookies(context);
      // The language cookie survives the logout.
      SaavnHttpClient.addCookie(languageCookie);
   }

   /**
    * Unicode letters, digits and space separators are the characters replaceSpecialChars keeps.
    */
   public static boolean isAlphanumericOrSpace(char c) {
      return Character.isLetter(c) || Character.isDigit(c) || Character.isSpaceChar(c);
   }

   /**
    * True when the tracked current activity exists and is not finishing; otherwise a banner is
    * logged and false returned.
    */
   public static boolean isActivityReady() {
      Activity activity = SaavnActivity.currentActivity;
      if(activity != null && !activity.isFinishing()) {
         return true;
      }

      SaavnLogger.info("Utils", " ######################################################################################");
      SaavnLogger.info("Utils", " #######################   A C T I V I T Y      N O T    R E A D Y      ############### ");
      SaavnLogger.info("Utils", " ######################################################################################");
      return false;
   }

   /**
    * SHOW_IMPLICIT asks for the keyboard without forcing it; failures are only printed.
    */
   public static void showKeyboard(EditText editText, Activity act) {
      try {
         InputMethodManager inputMethodManager = (InputMethodManager)act.getSystemService("input_method");
         inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Hides the keyboard using the window token of the focused view; when nothing has focus, a new,
    * unattached View supplies the token so the call still has a view to read it from.
    */
   public static void hideKeyboard(Activity act) {
      try {
         InputMethodManager inputMethodManager = (InputMethodManager)getAppContext().getSystemService("input_method");
         View cView = act.getCurrentFocus();
         if(cView == null) {
            cView = new View(act);
         }

         inputMethodManager.hideSoftInputFromWindow(cView.getWindowToken(), 0);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds and logs a five-line memory report, each size in binary units through formatFileSize,
    * so 1536 bytes shows as "1.5 KiB".
    */
   public static String getMemoryInfoString() {
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      ((ActivityManager)getAppContext().getSystemService("activity")).getMemoryInfo(mi);
      Runtime runtime = Runtime.getRuntime();
      String text = "Available Memory = " + formatFileSize(mi.availMem, false) + " :: \n" + "Total Memory = " + formatFileSize(mi.totalMem, false) + " :: \n" + "Runtime Max Memory = " + formatFileSize(runtime.maxMemory(), false) + " :: \n" + "Runtime Total Memory = " + formatFileSize(runtime.totalMemory(), false) + " :: \n" + "Runtime Free Memory = " + formatFileSize(runtime.freeMemory(), false) + " :: \n";
      SaavnLogger.info("Utils", "---------Memory_info:--------\n" + text);
      return text;
   }

   /**
    * Lowercases, splits on single spaces and capitalises each non-empty word, appending one space
    * after every word, so "hELLO  world" becomes "Hello World " and the empty word from the double
    * space is dropped. Null or empty input gives "".
    */
   public static String toTitleCase(String givenString) {
      if(givenString != null && !givenString.isEmpty()) {
         String[] words = givenString.toLowerCase().split(" ");
         StringBuffer res = new StringBuffer();

         for(String word : words) {
            char[] chars = word.trim().toCharArray();
            if(chars.length > 0) {
               chars[0] = Character.toUpperCase(chars[0]);
               res.append(new String(chars));
               res.append(" ");
            }
         }

         return res.toString();
      } else {
         return "";
      }
   }

   /**
    * Prefixes "err_msg:" and keeps at most maxErrorLength characters of the message: a
    * 250-character message yields the prefix plus its first 200 characters, 208 in all; null
    * becomes "err_msg:null".
    */
   public static String formatErrorMessage(String msg) {
      if(msg != null) {
         msg = msg.length() > maxErrorLength.intValue()?"err_msg:" + msg.substring(0, maxErrorLength.intValue()):"err_msg:" + msg;
      } else {
         msg = "err_msg:null";
      }

      return msg;
   }

   /**
    * Formats seconds as m:ss under an hour and h:mm:ss from an hour up, with minutes unpadded in
    * the short form: 75 gives "1:15", and 3725 gives 62 total minutes, hence "1:02:05".
    */
   public static String formatDuration(int duration) {
      try {
         int seconds = duration % 60;
         String sec = seconds < 10?"0" + seconds:seconds + "";
         int totalMinutes = duration / 60;
         String dur;
         if(totalMinutes < 60) {
            dur = totalMinutes + ":" + sec;
         } else {
            int mins = totalMinutes % 60;
            String min = mins < 10?"0" + mins:mins + "";
            int hour = totalMinutes / 60;
            dur = hour + ":" + min + ":" + sec;
         }

         return dur;
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * "1" and "0" map directly; anything else goes to Boolean.parseBoolean, which accepts "true" in
    * any case. Null throws inside the try and returns false.
    */
   public static boolean parseBooleanFlag(String str) {
      try {
         return str.equals("1")?true:(str.equals("0")?false:Boolean.parseBoolean(str));
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Human-readable size with binary (1024, "KiB") or SI (1000, "kB") units. exp is the integer
    * part of the logarithm to the unit's base and indexes the prefix letters from 1: 1536 in
    * binary gives exp 1, prefix "Ki" and "1.5 KiB"; values below one unit print as plain bytes.
    * String.format uses the default locale, so the decimal separator can vary.
    */
   public static String formatFileSize(long bytes, boolean si) {
      int unit = si?1000:1024;
      if(bytes < unit) {
         return bytes + " B";
      } else {
         int exp = (int)(Math.log(bytes) / Math.log(unit));
         String pre = (si?"kMGTPE":"KMGTPE").charAt(exp - 1) + (si?"":"i");
         return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
      }
   }

   /**
    * Copies fromPath to toPath/fileName in 1 KB chunks, creating the target directory when needed
    * and overwriting any existing file. Returns true on success; any exception is logged by its
    * message and yields false, and the finally block closes whichever streams were opened.
    */
   public static boolean copyFile(String fromPath, String toPath, String fileName) {
      String errorMessage;
      InputStream in = null;
      OutputStream out = null;

      try {
         File directory = new File(toPath);
         if(!directory.exists()) {
            directory.mkdirs();
         }

         in = new FileInputStream(fromPath);
         out = new FileOutputStream(toPath + "/" + fileName);
         byte[] buffer = new byte[1024];

         int read;
         while((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
         }

         in.close();
         out.flush();
         out.close();
         return true;
      } catch (FileNotFoundException e) {
         errorMessage = e.getMessage();
      } catch (Exception e) {
         errorMessage = e.getMessage();
      } finally {
         try {
            if(in != null) {
               in.close();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         try {
            if(out != null) {
               out.close();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      SaavnLogger.warn("tag", errorMessage);
      return false;
   }

   /**
    * Starts a LaunchDataTask on AsyncTask's thread pool unless the app context reports no network
    * (code 3); the online check uses the app context, not the passed one. The pool executor lets
    * the task run beside other AsyncTasks instead of queueing behind them.
    */
   public static void fetchLaunchDataAsync(Context context, boolean force, String launchSource) {
      SaavnLogger.info("APICALL", "fetchLaunchDataUpdateUIAsync is being called : " + launchSource);
      LogWriter.appendLog("data.txt", "  DATA_URL_LOG fetchLaunchDataUpdateUIAsync  is being called launchSource" + launchSource + "\n");
      boolean networkStatus = getNetworkType(JioSaavn.getNonUIAppContext()) != 3;
      if(!networkStatus) {
         return;
      }

      LaunchDataTask launchTask = new LaunchDataTask(force, launchSource);
      launchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{context});
   }

   /**
    * Buckets counts for display: 499 gives "< 500", 4999 gives "< 5000", and 12345 gives "12,345"
    * with US grouping; negative counts fall in the first bucket.
    */
   public static String formatCount(int count) {
      if(count < 500) {
         return "< 500";
      } else if(count < 5000) {
         return "< 5000";
      } else {
         NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
         return nf.format(count);
      }
   }

   /**
    * Up to 9999 the number is shown as is; from 10000 to 99999 the first two digits plus "K+" are
    * kept, so 45678 gives "45K+"; anything larger is capped at "99K+".
    */
   public static String formatCountShort(int count) {
      return count <= 9999?Integer.valueOf(count).toString():(count > 9999 && count <= 99999?Integer.valueOf(count).toString().substring(0, 2) + "K+":"99K+");
   }

   /**
    * Writes fileContents to a private app file, replacing earlier contents, encoded with the
    * platform default charset; failures are only printed.
    */
   public static void writeFile(Context context, String fileName, String fileContents) {
      FileOutputStream stream = null;

      try {
         stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
         stream.write(fileContents.getBytes());
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            stream.flush();
            stream.close();
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

   }

   /**
    * Reads a private app file as text in the default charset. Returns null when the file does not
    * exist; on a read error it returns whatever was read before the failure, which can be an empty
    * string.
    */
   public static String readFile(Context context, String fileName) {
      StringBuilder sb = new StringBuilder();
      FileInputStream fis = null;
      BufferedInputStream bis = null;

      try {
         if(!context.getFileStreamPath(fileName).exists()) {
            return null;
         }

         fis = context.openFileInput(fileName);
         bis = new BufferedInputStream(fis);
         InputStreamReader reader = new InputStreamReader(bis);
         char[] buffer = new char[1024];

         int length;
         while((length = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, length);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            if(bis != null) {
               bis.close();
            }

            if(fis != null) {
               fis.close();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

      return sb.toString();
   }

   /**
    * Returns the fixed build number as a decimal string.
    */
   public static String getSdkBuildNumber(Context context) {
      context.getPackageManager();
      String sdkBuildNumber = "";

      try {
         sdkBuildNumber = Integer.toString(4000005);
      } catch (Exception e) {
      }

      return sdkBuildNumber;
   }

   public static String getSdkVersion(Context context) {
      return "1.3.1";
   }

   public static boolean isFeatureDisabled() {
      return false;
   }

   public static String getApiServer(Context context) {
      String value = System.getProperty("sdk.api", context.getString(R.string.api_server));

      try {
         if(eventTracker.serverOverride != null) {
            return eventTracker.serverOverride;
         }

         if(!persistentServerLoaded) {
            persistentServer = context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).getString("persistentServer", "none");
            persistentServerLoaded = true;
         }

         if(persistentServer != null && !persistentServer.equals("none")) {
            return persistentServer;
         }

         if(value != null && value.startsWith("http://") && System.getProperty("sdk.api") == null) {
            value = value.replace("http", "https");
         }
      } catch (Exception e) {
      }

      return value;
   }

   public static boolean isTestMode() {
      return false;
   }

   /**
    * Parses every JSON object in the array into a song through SongJsonParser, skipping entries
    * that are not objects; null input returns null and an empty array an empty list.
    */
   public static List parseSongList(JSONArray jSongs) {
      if(jSongs == null) {
         return null;
      } else {
         ArrayList songList = new ArrayList<>();

         for(int i = 0; i < jSongs.length(); ++i) {
            JSONObject jSong = jSongs.optJSONObject(i);
            if(jSong != null) {
               songList.add(SongJsonParser.parseSong(jSong));
            }
         }

         return songList;
      }
   }

   /**
    * Returns the stored "sessionid"; when it is missing, forces a new session with
    * sendSessionCookies and reads again. apply updates the in-memory preferences at once, so the
    * second read sees the new id, but if sendSessionCookies returned early the result is still
    * "none".
    */
   public static String getSessionId(Context context) {
      SharedPreferences prefs = context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE);
      String sessionId = prefs.getString("sessionid", "none");
      if(sessionId != null && !sessionId.isEmpty() && !sessionId.equals("none")) {
         return sessionId;
      } else {
         sendSessionCookies(context, true);
         return prefs.getString("sessionid", "none");
      }
   }

   /**
    * Reads "mediaQualityOverride" from the default preferences as a string; the -1 default, or a
    * stored -1, maps to 96. A non-numeric value throws NumberFormatException to the caller.
    */
   public static int getMediaQualityOverride(Context context) {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      int quality = Integer.parseInt(pref.getString("mediaQualityOverride", (new StringBuilder()).append(-1).append("").toString()));
      if(quality == -1) {
         quality = 96;
      }

      return quality;
   }

   /**
    * Builds "media_type:<ext>;bitrate:<n>" from a stream URL, or "" for null or empty input. The
    * bitrate is the number between the last '_' and the extension, so ".../a_160.mp3" gives
    * "media_type:mp3;bitrate:160". For mp3, the current song's own playable URL and any parse
    * failure both report 128; for mp4, a parse failure keeps 96.
    */
   public static String getBitrateParam(String songUrl) {
      if(songUrl != null && !songUrl.isEmpty()) {
         String mediaType = "media_type:" + getMediaExtension(songUrl);
         String extension = getMediaExtension(songUrl);
         int quality = 96;
         if(extension.equals("mp3")) {
            try {
               // A missing current song throws here and is caught as a 128 result.
               if(!songUrl.equals(PlayerQueue.getInstance().currentSong().getPlayableUrl())) {
                  quality = Integer.parseInt(songUrl.substring(songUrl.lastIndexOf("_") + 1, songUrl.indexOf(".mp3")));
               } else {
                  quality = 128;
               }
            } catch (Exception e) {
               quality = 128;
            }
         } else {
            try {
               quality = Integer.parseInt(songUrl.substring(songUrl.lastIndexOf("_") + 1, songUrl.indexOf(".mp4")));
            } catch (Exception e) {
               // keeps the default bitrate
            }
         }

         return mediaType + ";bitrate:" + quality;
      } else {
         return "";
      }
   }

   /**
    * Any ".mp4" substring means mp4 and everything else mp3; a null URL throws inside the try and
    * is reported as mp4.
    */
   public static String getMediaExtension(String url) {
      boolean isMp4;
      try {
         isMp4 = url.contains(".mp4");
      } catch (Exception e) {
         return "mp4";
      }

      if(isMp4) {
         return "mp4";
      }

      return "mp3";
   }

   /**
    * Cancels pending runs of both ticking tasks; a handler or task not yet created is skipped.
    */
   public static void removePlayerCallbacks() {
      if(playerProgressTask != null && playerHandler != null) {
         playerHandler.removeCallbacks(playerProgressTask);
      }

      if(progressHandler != null && playbackTickTask != null) {
         progressHandler.removeCallbacks(playbackTickTask);
      }

   }

   /**
    * Starts the two once-per-second tasks, creating the background HandlerThread, its handler and
    * both runnables only on first use. The progress task runs on the background thread; the
    * position poll runs on progressHandler, which new Handler() binds to the calling thread's
    * Looper, so the first call must come from a thread that has one. Pending runs are removed
    * before reposting, so repeated calls keep a single chain of each task.
    */
   public static void startPlayerProgressTask(Context context) {
      SaavnLogger.info("AppPlayerController", "startPlayerProgressTask");
      if(playerHandler == null) {
         playerThread = new HandlerThread("ServiceStartArguments", android.os.Process.THREAD_PRIORITY_BACKGROUND);
         playerThread.start();
         playerLooper = playerThread.getLooper();
         playerHandler = new PlayerHandler(playerLooper);
      }

      if(playerProgressTask == null) {
         playerProgressTask = new Runnable() {
            @Override
            public void run() {
               try {
                  if(AppPlayerController.getInstance() == null) {
                     // throw null raises a NullPointerException that the catch below prints; as
                     // the repost comes later, a missing controller ends the chain until the next
                     // start.
                     throw null;
                  }

                  // currentPosition is in milliseconds: 60400 gives 60, which passes the 30-second
                  // test below.
                  int seconds = AppPlayerController.currentPosition / 1000;
                  SaavnLogger.info("AppPlayerController", "current time :" + seconds);
                  long lastAdTime = AdSdkController.lastAdTime;
                  // Counts seconds since the last ad and stops one past maxAdIntervalSeconds: with
                  // a maximum of 300 it climbs to 301 and stays there.
                  if(lastAdTime <= AdSdkController.maxAdIntervalSeconds) {
                     AdSdkController.lastAdTime = lastAdTime + 1L;
                  }

                  // Playback progress is reported every 30 seconds.
                  if(seconds > 0 && seconds % 30 == 0) {
                     // Only the first report, at 30 seconds, carries the audio output type and
                     // device name, and only when getAudioOutputDevices returns exactly two
                     // entries.
                     if(seconds == 30) {
                        ArrayList<String> streamingModeDesc = SdkUtils.getAudioOutputDevices(context);
                        String streamingModeParams = streamingModeDesc != null && streamingModeDesc.size() == 2?";streaming_mode:" + streamingModeDesc.get(0) + ";streaming_mode_model:" + streamingModeDesc.get(1):"";
                        StatsTracker.sendEvent(context, "android:player:progress::;", Integer.valueOf(seconds).toString(), "s:" + PlayerQueue.getInstance().getCurrentSongId() + SdkUtils.buildSourceTrackingParams(context) + ";" + SdkUtils.getBitrateParam(PlayerQueue.getInstance().currentSong().getPlayableUrl()) + streamingModeParams);
                     } else {
                        StatsTracker.sendEvent(context, "android:player:progress::;", Integer.valueOf(seconds).toString(), "s:" + PlayerQueue.getInstance().getCurrentSongId() + SdkUtils.buildSourceTrackingParams(context) + ";" + SdkUtils.getBitrateParam(PlayerQueue.getInstance().currentSong().getPlayableUrl()));
                     }
                  }

                  // Any exception before this point skips the repost, so the chain stops after a
                  // failure.
                  SdkUtils.playerHandler.postAtTime(this, SystemClock.uptimeMillis() + 1000L);
               } catch (Exception e) {
                  e.printStackTrace();
               }

            }
         };
      }

      // Clears pending runs so the two posts below do not start a second chain beside a running
      // one.
      removePlayerCallbacks();
      if(progressHandler == null) {
         progressHandler = new Handler();
      }

      if(playbackTickTask == null) {
         playbackTickTask = new Runnable() {
            @Override
            public void run() {
               // Polls the controller's position each second; the return value is not used here.
               AppPlayerController.getInstance().getCurrentPosition();
               SdkUtils.progressHandler.postAtTime(this, SystemClock.uptimeMillis() + 1000L);
            }
         };
      }

      // Both tasks start at once and then repost themselves one second after each run.
      progressHandler.postDelayed(playbackTickTask, 0L);
      playerHandler.postDelayed(playerProgressTask, 0L);
   }

   /**
    * Base64-decodes input, decrypts it with the shared DES/ECB/PKCS5Padding cipher and returns the
    * bytes as a default-charset string, or "" on any failure. The cipher is built on the first
    * call; doFinal returns it to its initialised state, so it can be reused. synchronized keeps
    * two threads from initialising or using the one instance at the same time.
    */
   @SuppressLint({"NewApi"})
   public static synchronized String decryptDes(String input) {
      String decryptedData = "";

      try {
         byte[] encrypted = encodingMode == EncodingMode.YES?Base64.decode(input, 0):Base64Decoder.decode(input, 0);

         if(desCipher == null) {
            desCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec("YOUR_KEY".getBytes(), "DES");
            desCipher.init(2, key);
         }

         byte[] decrypted = desCipher.doFinal(encrypted);
         decryptedData = new String(decrypted);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return decryptedData;
   }

   /**
    * Returns the active network's subtype name, such as "LTE" on that kind of mobile link, using
    * the app context when context is null; "" when nothing is active or a call fails.
    */
   public static String getNetworkSubtype(Context context) {
      Context appContext = context == null?JioSaavn.getNonUIAppContext():context;

      try {
         ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService("connectivity");
         NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         if(activeNetworkInfo == null) {
            return "";
         }

         return activeNetworkInfo.getSubtypeName();
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Returns the active network's type name such as "WIFI" or "MOBILE", or "" when none is active
    * or a call fails.
    */
   public static String getNetworkTypeName(Context context) {
      try {
         NetworkInfo activeNetworkInfo = ((ConnectivityManager)(context == null?JioSaavn.getNonUIAppContext():context).getSystemService("connectivity")).getActiveNetworkInfo();
         return activeNetworkInfo == null?"":activeNetworkInfo.getTypeName();
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Maps the connection to a quality code: 25 for any code-1 network from getNetworkType (Wi-Fi,
    * WiMAX, Ethernet), 10 for the 2G radio types, and 20 for everything else, including 3G, LTE
    * and unknown types. The radio type is consulted only off code-1 networks, so a phone on Wi-Fi
    * with an EDGE radio gives 25.
    */
   public static int getConnectionQualityCode(Context context) {
      if(context == null) {
         context = JioSaavn.getNonUIAppContext();
      }

      String genType = "UNKNOWN";
      if(getNetworkType(context) == 1) {
         genType = "WIFI";
      } else {
         try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            int networkType = telephonyManager.getNetworkType();
            getNetworkSubtype(context);
            switch(networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
               genType = "2G";
               break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
               genType = "3G";
               break;
            case TelephonyManager.NETWORK_TYPE_LTE:
               genType = "4G";
               break;
            default:
               break;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if(genType.equals("WIFI")) {
         return 25;
      } else if(genType.equals("2G")) {
         return 10;
      } else if(genType.equals("3G")) {
         return 20;
      }

      return 20;
   }

   /**
    * Describes the active network as "connected_wifi <type>", "connected_mobile_data <type>" or
    * "no_connection", with the numeric legacy type appended, e.g. "connected_wifi 1". The network
    * must be available and connected, stricter than getNetworkType's connected-or-connecting test,
    * and Ethernet is reported as "no_connection".
    */
   public static String getNetworkDescription(Context context) {
      if(context == null) {
         context = JioSaavn.getNonUIAppContext();
      }

      ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
      NetworkInfo info = cm.getActiveNetworkInfo();
      return info != null && info.isAvailable() && info.isConnected()?(info.getType() != ConnectivityManager.TYPE_WIFI && info.getType() != ConnectivityManager.TYPE_WIMAX?(info.getType() != ConnectivityManager.TYPE_MOBILE && info.getType() != ConnectivityManager.TYPE_MOBILE_DUN && info.getType() != ConnectivityManager.TYPE_MOBILE_HIPRI && info.getType() != ConnectivityManager.TYPE_MOBILE_SUPL && info.getType() != ConnectivityManager.TYPE_MOBILE_MMS?"no_connection":"connected_mobile_data " + info.getType()):"connected_wifi " + info.getType()):"no_connection";
   }

   /**
    * Records whether a call paused playback and returns the same value.
    */
   public static boolean setCallPaused(boolean paused) {
      resumeAfterCall = paused;
      return paused;
   }

   /**
    * Asks the audio service to stop by sending the stop action as a start command; a null context
    * does nothing and failures are ignored.
    */
   public static void stopPlayerService(Context context) {
      if(context != null) {
         try {
            Intent stopPlayer = new Intent("com.galsavik.media.obmevel.musicplayer.action.ACTION_NOTIFY_STOP");
            stopPlayer.setClass(context, SaavnAudioService.class);
            context.startService(stopPlayer);
         } catch (Exception e) {
         }

      }
   }

   /**
    * Picks the OEM tag: the oem_version string resource when set; when that resource is "oem" in
    * any case, the manufacturer, brand and model joined without separators, so "Maker", "Brand"
    * and "X1" give "MakerBrandX1"; when the resource is empty, the stored "oemversion" preference
    * or "".
    */
   public static String getOemVersion(Context context) {
      String oemVersion = context.getString(R.string.oem_version);
      if(oemVersion != null && !oemVersion.equals("")) {
         if(oemVersion.equalsIgnoreCase("oem")) {
            // The concatenation is never null; "oem_unknowndevice" is returned only when all three
            // build fields are empty.
            String deviceName = Build.MANUFACTURER + Build.BRAND + Build.MODEL;
            if(deviceName != null && !deviceName.equals("")) {
               return deviceName;
            }

            return "oem_unknowndevice";
         }

         return oemVersion;
      } else {
         return context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).getString("oemversion", "");
      }
   }

   /**
    * Process start-up for the SDK. It enables logging from preferences, seeds an OEM referrer when
    * none is stored, loads the tracker flags and the three referrer fields, caches the network
    * type, sets up cookies, analytics and stats, and registers the notification, headset,
    * call-state and connectivity listeners on the given context. The receivers are registered on
    * every call, while the phone listener is created and attached only once per process.
    */
   public static void initSdk(Context context) {
      try {
         DebugLog.enabled = SaavnLogger.enabled = AppUtils.getBooleanPref(JioSaavn.getNonUIAppContext(), "sdk_app_state", "enableReleaseLog", false);
         // An OEM referrer is written only when no referrer has ever been stored and the OEM tag
         // is non-empty.
         if(JioSaavn.getNonUIAppContext().getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).getString("referrer", "none").equals("none")) {
            String oemVersion = getOemVersion(JioSaavn.getNonUIAppContext());
            if(oemVersion != null && !oemVersion.equals("")) {
               SharedPreferences.Editor editor = JioSaavn.getNonUIAppContext().getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).edit();
               // Stored URL-encoded: tag "X1" gives "svn_source%3Doem%26svn_medium%3DX1".
               editor.putString("referrer", URLEncoder.encode("svn_source=oem&svn_medium=" + oemVersion, "UTF-8"));
               editor.putString("session_referrer", URLEncoder.encode("svn_source=oem&svn_medium=" + oemVersion, "UTF-8"));
               editor.apply();
            }
         }

         EventTracker tracker = eventTracker;
         Context appContext = JioSaavn.getNonUIAppContext();
         tracker.eventTestEnabled = AppUtils.getBooleanPref(appContext, "sdk_app_state", "event_test", false);
         tracker.allParamsEnabled = AppUtils.getBooleanPref(appContext, "sdk_app_state", "ev_all_params", false);
      } catch (Exception e) {
         e.printStackTrace();
      }

      Context appContext = JioSaavn.getNonUIAppContext();
      // Each referrer field is loaded from preferences only while it is still empty, so a value
      // assigned before initSdk wins.
      if(installReferrer == null || installReferrer.isEmpty()) {
         installReferrer = appContext.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).getString("install_referrer", "");
      }

      if(sessionReferrer == null || sessionReferrer.isEmpty()) {
         sessionReferrer = appContext.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).getString("session_referrer", "");
      }

      if(referrer == null || referrer.equals("")) {
         try {
            String storedReferrer = appContext.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).getString("referrer", "none");
            // A raw utm referrer still contains '&', so it is encoded and written back:
            // "utm_source=a&utm_medium=b" becomes "utm_source%3Da%26utm_medium%3Db"; an already
            // encoded one has no '&' and is used unchanged.
            if(storedReferrer.contains("utm_") && storedReferrer.contains("&")) {
               String encodedReferrer = URLEncoder.encode(storedReferrer, "UTF-8");
               AppUtils.putStringPref(appContext, "sdk_app_state", "referrer", encodedReferrer);
               referrer = encodedReferrer;
            } else if(!storedReferrer.equals("none")) {
               referrer = storedReferrer;
            } else {
               // Fallback referrer for direct launches, kept in memory only and not persisted.
               referrer = URLEncoder.encode("svn_source=Direct&svn_medium=App_icon", "UTF-8");
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      networkType = getNetworkType(context);
      SaavnHttpClient.initCookieManager(context);
      StatsTracker.appContext = context;
      if(context != null) {
         (StatsTracker.analyticsTracker = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X")).enableExceptionReporting(true);
         GoogleAnalytics.getInstance(StatsTracker.appContext).getLogger().setLogLevel(0);
         GoogleAnalytics.getInstance(StatsTracker.appContext).setLocalDispatchPeriod(60);
         try {
            StatsTracker.versionName = "1.3.1";
         } catch (Exception e) {
         }

         // The stats endpoint is derived once here, so a serverOverride set after initSdk does not
         // move it.
         StatsTracker.statsUrl = getApiServer(context) + "/stats.php";
         if(StatsTracker.connectivityManager == null) {
            StatsTracker.connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
         }

         StatsTracker.ensureHandler();
         StatsTracker.eventStore = new EventStore(context);
         StatsTracker.scheduleFlush();
      }

      // These actions match the broadcast PendingIntents created in buildPlayerNotification.
      IntentFilter playControlFilter = new IntentFilter("com.galsavik.media.obmevel.notif.playpause");
      playControlFilter.addAction("com.galsavik.media.obmevel.notif.playnext");
      playControlFilter.addAction("com.galsavik.media.obmevel.notif.playprev");
      playControlFilter.addAction("com.galsavik.media.obmevel.notif.stop");
      context.registerReceiver(notifControlReceiver, playControlFilter);
      if(headsetReceiver == null) {
         headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
               String intentAction = intent.getAction();
               SaavnLogger.debug("HeadsetIntent:", intentAction);
               if(intentAction == null) {
                  return;
               }

               if(intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
                  // The HEADSET_PLUG state extra is 0 for unplugged and 1 for plugged; -1 means
                  // the extra was absent.
                  int state = intent.getIntExtra("state", -1);
                  if(state == 0) {
                     SaavnLogger.info("unplugged", "Headset was unplugged");
                     if(AudioFocusManager.pausedAfterLosingFocus) {
                        AudioFocusManager.pausedAfterLosingFocus = Boolean.FALSE;
                     }

                     // When unplugged during a ringing or active call, the resume flag is cleared
                     // so playback is not restarted when the call ends.
                     if(SdkUtils.lastCallState != TelephonyManager.CALL_STATE_IDLE) {
                        SdkUtils.setCallPaused(false);
                     }

                     SaavnLogger.debug("Headphone", "Headphones Disconnecetd toast");

                     try {
                        if(AppPlayerController.getInstance().isPlaying()) {
                           AppPlayerController.getInstance().pause();
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                        SaavnLogger.info("jordan", "Hack not calling startService from MusicIntentReceiver if (intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {");
                        // Second pause attempt after the playing check or the first pause threw.
                        AppPlayerController.getInstance().pause();
                     }
                  } else if(state == 1) {
                     SaavnLogger.info("jordan", "Headset is plugged");
                  } else {
                     SaavnLogger.verbose("plugged uh", "I have no idea what the headset state is");
                  }
               }

            }
         };
      }

      context.registerReceiver(headsetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
      if(phoneStateListener == null) {
         // Pauses on ringing or off-hook and resumes on idle only when it did the pausing itself.
         // While playing, RINGING pauses and sets the flag, OFFHOOK then finds nothing playing,
         // and IDLE calls play and clears the flag. Every ringing or off-hook change also
         // broadcasts "pause_player".
         phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
               SaavnLogger.info("CallStateLog", "onCallStateChanged");
               SdkUtils.lastCallState = state;
               boolean isCalling = state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK;
               if(isCalling && AppPlayerController.getInstance().isPlaying()) {
                  SaavnLogger.info("CallStateLog", "onCallStateChanged pausing");
                  AppPlayerController.getInstance().pause();
                  SdkUtils.setCallPaused(true);
               }

               if(SdkUtils.resumeAfterCall && state == TelephonyManager.CALL_STATE_IDLE) {
                  SaavnLogger.info("CallStateLog", "onCallStateChanged resuming");
                  AppPlayerController.getInstance().play();
                  SdkUtils.setCallPaused(false);
               }

               // Records a call that began while the controller's ready flag was set; the flag is
               // cleared again on idle.
               if(isCalling && AppPlayerController.getInstance().ready) {
                  SaavnLogger.info("CallStateLog", "onCallStateChanged audio ad paused");
                  SdkUtils.audioAdPausedByCall = true;
               }

               if(SdkUtils.audioAdPausedByCall && state == TelephonyManager.CALL_STATE_IDLE) {
                  SaavnLogger.info("CallStateLog", "onCallStateChanged audio ad resumed");
                  SdkUtils.audioAdPausedByCall = false;
               }

               if(isCalling) {
                  SaavnLogger.info("phonecall", "pause jiotune");
                  Intent pauseJiotuneIntent = new Intent();
                  pauseJiotuneIntent.setAction("pause_player");
                  context.sendBroadcast(pauseJiotuneIntent);
               }

            }
         };

         try {
            // Only devices with telephony get the listener attached; it is still stored, so later
            // initSdk calls do not retry.
            if(context.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
               TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
               telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
         } catch (Exception e) {
            SaavnLogger.debug("PhoneStateListner", "Exception when setting listner");
            e.printStackTrace();
         }
      }

      if(connectivityReceiver == null) {
         connectivityReceiver = new ConnectivityReceiver();
      }

      IntentFilter connectivityFilter;
      // Below Lollipop the system connectivity broadcast drives the receiver; from Lollipop the
      // receiver listens for a custom action name, and changes also arrive through the
      // NetworkCallback registered below.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
         connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      } else {
         connectivityFilter = new IntentFilter("CONNECTIVITY_ACTION_LOLLIPOP");
      }

      context.registerReceiver(connectivityReceiver, connectivityFilter);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
         // A NetworkRequest from the default builder; a new callback is registered on each initSdk
         // call.
         connectivityManager.registerNetworkCallback((new NetworkRequest.Builder()).build(), new ConnectivityCallback(context));
      }

   }

   public static RecyclerView.LayoutManager createLinearLayoutManager(Context context, int orientationIn) {
      LinearLayoutManager llm = new LinearLayoutManager(context);
      llm.setOrientation(orientationIn);
      return llm;
   }

   /**
    * Prepares a song-search fragment for the two tune screens and runs the pending action. The
    * page stack step is shared with the other open methods: a set PageStack.isEnabled is consumed
    * and reset instead of pushing, otherwise the current top entry is pushed again. Both branches
    * mark the fragment as a tune search and differ only in sourceScreen; any other class leaves
    * req.fragment as it was.
    */
   public static void openLegacyFragment(Activity activity, Class<?> fragmentClass, String query, AnalyticsEvent req, String type) {
      if(PageStack.isEnabled) {
         PageStack.isEnabled = false;
      } else {
         PageStack.pushEntry(PageStack.peekEntry());
      }

      if(fragmentClass == JioTuneFragment.class) {
         SongSearchFragment moreSongsFragment = new SongSearchFragment();
         // The new fragment is also published as the static SongSearchFragment.instance.
         SongSearchFragment.instance = moreSongsFragment;
         moreSongsFragment.query = query;
         moreSongsFragment.sourceScreen = JioTuneFragment.class.getSimpleName();
         boolean isJioTuneScreen = moreSongsFragment.sourceScreen.equals(JioTuneFragment.class.getSimpleName());
         if(!isJioTuneScreen) {
            moreSongsFragment.sourceScreen.equals(JioTuneSearchFragment.class.getSimpleName());
         }

         moreSongsFragment.isJioTuneFragment = Boolean.TRUE;
         moreSongsFragment.sourceType = type;
         req.fragment = moreSongsFragment;
      } else if(fragmentClass == JioTuneSearchFragment.class) {
         SongSearchFragment songSearchFragment = new SongSearchFragment();
         SongSearchFragment.instance = songSearchFragment;
         songSearchFragment.query = query;
         songSearchFragment.sourceScreen = JioTuneSearchFragment.class.getSimpleName();
         boolean isJioTuneScreen = songSearchFragment.sourceScreen.equals(JioTuneFragment.class.getSimpleName());
         if(!isJioTuneScreen) {
            songSearchFragment.sourceScreen.equals(JioTuneSearchFragment.class.getSimpleName());
         }

         songSearchFragment.isJioTuneFragment = Boolean.TRUE;
         songSearchFragment.sourceType = type;
         req.fragment = songSearchFragment;
      }

      new ActionExecutor(req).performPendingAction();
   }

   /**
    * Opens a playlist detail screen: isCreatePlaylist sets shuffleOnOpen, and callPlaylistAPI
    * marks the playlist as a chart and applies its metadata before it is bound; the request is set
    * to launch the fragment.
    */
   public static void openChartFragment(Context context, Playlist playlist, boolean callPlaylistAPI, boolean isCreatePlaylist, AnalyticsEvent req) {
      if(PageStack.isEnabled) {
         PageStack.isEnabled = false;
      } else {
         PageStack.pushEntry(PageStack.peekEntry());
      }

      PlaylistDetailFragment fullPlaylistFragment = new PlaylistDetailFragment();
      playlist.shuffleOnOpen = isCreatePlaylist;
      if(callPlaylistAPI) {
         playlist.type = Playlist.PlaylistType.CHART;
         playlist.applyMetadata();
      }

      fullPlaylistFragment.bindPlaylist(playlist);
      req.fragment = fullPlaylistFragment;
      req.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
      new ActionExecutor(req).performPendingAction();
   }

   /**
    * Builds one of four search-result fragments; the extra params string goes to initialQuery,
    * searchPath or filter depending on the class. Any other class leaves req.fragment unchanged
    * before the action runs.
    */
   public static void openFragmentByClass(Context context, Class<?> fragmentClass, String query, AnalyticsEvent req, String params) {
      if(PageStack.isEnabled) {
         PageStack.isEnabled = false;
      } else {
         PageStack.pushEntry(PageStack.peekEntry());
      }

      if(fragmentClass == ArtistSearchFragment.class) {
         ArtistSearchFragment artistSearchFragment = new ArtistSearchFragment();
         artistSearchFragment.query = query;
         artistSearchFragment.initialQuery = params;
         req.fragment = artistSearchFragment;
      } else if(fragmentClass == SearchSongsFragment.class) {
         SearchSongsFragment searchSongsFragment = new SearchSongsFragment();
         searchSongsFragment.query = query;
         searchSongsFragment.searchPath = params;
         req.fragment = searchSongsFragment;
      } else if(fragmentClass == SearchAlbumsFragment.class) {
         SearchAlbumsFragment searchAlbumsFragment = new SearchAlbumsFragment();
         searchAlbumsFragment.query = query;
         searchAlbumsFragment.filter = params;
         req.fragment = searchAlbumsFragment;
      } else if(fragmentClass == PlaylistSearchFragment.class) {
         PlaylistSearchFragment playlistSearchFragment = new PlaylistSearchFragment();
         playlistSearchFragment.query = query;
         playlistSearchFragment.initialQuery = params;
         req.fragment = playlistSearchFragment;
      }

      new ActionExecutor(req).performPendingAction();
   }

   /**
    * For weekly-top playlists, replaces the id and image with the entry for the language under
    * global_config.weekly_top_songs_listid in the launch data, keyed by the lowercased language,
    * so "Hindi" reads key "hindi". A missing key throws before either field is assigned, so the
    * playlist stays unchanged.
    */
   public static void setWeeklyTopListId(String language, Playlist playlist) {
      try {
         if(playlist.isWeeklyTop) {
            JSONObject listIds = StationRepository.launchData.getJSONObject("global_config").getJSONObject("weekly_top_songs_listid");
            String listId = listIds.getJSONObject(language.toLowerCase()).getString("listid");
            String image = listIds.optJSONObject(language.toLowerCase()).optString("image");
            playlist.playlistId = listId;
            playlist.imageUrl = image;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds the ";bot_src:...;top_src:..." suffix for the current song, or "" when there is none.
    * The bottom source's entity is overwritten on each call with the song's referral name, id and
    * type, or with its own title, id and type when both referral name and id are empty.
    */
   public static String buildSourceTrackingParams(Context context) {
      MediaItem song = PlayerQueue.getInstance().currentSong();
      String params = "";
      if(song != null) {
         AnalyticsEvent topSource = song.topSource;
         AnalyticsEvent bottomSource = song.bottomSource;
         if(bottomSource != null) {
            String title;
            String id;
            String type;
            if(song.getReferralName().isEmpty() && song.getReferralId().isEmpty()) {
               title = song.getTitleText();
               id = song.getId();
               type = song.getType();
            } else {
               title = song.getReferralName();
               id = song.getReferralId();
               type = song.getReferralType();
            }

            bottomSource.setEntity(title, id, type, "", null);
            params = ";bot_src:" + bottomSource.toJson();
         }

         if(topSource != null) {
            params = params + ";top_src:" + topSource.toJson();
         }
      }

      return params;
   }

   /**
    * Same as buildSourceTrackingParams for an explicit song; a null song throws.
    */
   public static String getSourceTrackingParams(Context context, MediaItem song) {
      AnalyticsEvent topSource = song.topSource;
      AnalyticsEvent bottomSource = song.bottomSource;
      String params = "";
      if(bottomSource != null) {
         String title;
         String id;
         String type;
         if(song.getReferralName().isEmpty() && song.getReferralId().isEmpty()) {
            title = song.getTitleText();
            id = song.getId();
            type = song.getType();
         } else {
            title = song.getReferralName();
            id = song.getReferralId();
            type = song.getReferralType();
         }

         bottomSource.setEntity(title, id, type, "", null);
         params = ";bot_src:" + bottomSource.toJson();
      }

      return topSource != null?params + ";top_src:" + topSource.toJson():params;
   }

   /**
    * Joins source, bitrate and audio-output parameters, e.g.
    * ";bot_src:{...};media_type:mp3;bitrate:160;streaming_mode:TYPE_BLUETOOTH;streaming_mode_model:<name>";
    * any failure returns "".
    */
   public static String getPlaybackTrackingParams(MediaItem song) {
      try {
         ArrayList<String> streamingModeDesc = getAudioOutputDevices(JioSaavn.getNonUIAppContext());
         String streamingModeParams = streamingModeDesc != null && streamingModeDesc.size() == 2?";streaming_mode:" + streamingModeDesc.get(0) + ";streaming_mode_model:" + streamingModeDesc.get(1):"";
         return getSourceTrackingParams(JioSaavn.getNonUIAppContext(), song) + ";" + getBitrateParam(song.getPlayableUrl()) + streamingModeParams;
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * Builds the playback notification from a small custom layout and, from API 16, a big one.
    * Album art, or the logo when none is given, is scaled to the system large-icon size, and from
    * Android O the low-importance channel is created first. The shared builder gets title, text,
    * icon and a content intent that opens SDKActivity with the expand-player extra, while the
    * layout buttons send the broadcasts notifControlReceiver handles. Id "00000" marks a
    * placeholder item with a fixed resume text and dimmed skip buttons. Returns null for a null
    * song or any failure.
    */
   public static Notification buildPlayerNotification(Context context, MediaItem song, boolean isPlaying, Bitmap albumArt) {
      if(song != null) {
         try {
            SaavnLogger.info("bug_4469", "show song notification");
            RemoteViews smallView = new RemoteViews(context.getPackageName(), R.layout.custom_notif_small);
            Bitmap artBitmap = albumArt == null?BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_js_navy):albumArt;
            Resources resources = context.getResources();
            int iconHeight = (int)resources.getDimension(android.R.dimen.notification_large_icon_height);
            Bitmap scaledArt = Bitmap.createScaledBitmap(artBitmap, (int)resources.getDimension(android.R.dimen.notification_large_icon_width), iconHeight, false);
            // Creating a channel whose id already exists leaves that channel in place, so this
            // step runs on every build.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               NotificationChannel channel = new NotificationChannel("com.galsavik.media.jiosdk", "MyJio", NotificationManager.IMPORTANCE_LOW);
               channel.setDescription("");
               NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
               if(notificationManager != null) {
                  notificationManager.createNotificationChannel(channel);
               }

               channel.setSound(null, null);
               if(notificationBuilder == null) {
                  notificationBuilder = new NotificationCompat.Builder(context, "com.galsavik.media.jiosdk").setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
               }

               notificationBuilder.setContent(smallView).setSmallIcon(R.drawable.icon_saavn).setContentTitle(song.getTitleText()).setContentText(song.getId().equals("00000")?"Your music will resume shortly":song.getSubtitle()).setLargeIcon(scaledArt);
               // Ongoing is set only from Android O, so only there the notification cannot be
               // swiped away.
               notificationBuilder.setOngoing(true);
            } else {
               if(notificationBuilder == null) {
                  notificationBuilder = new NotificationCompat.Builder(context, "com.galsavik.media.jiosdk").setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
               }

               notificationBuilder.setContent(smallView).setSmallIcon(R.drawable.icon_saavn).setContentTitle(song.getTitleText()).setContentText(song.getId().equals("00000")?"Your music will resume shortly":song.getSubtitle()).setLargeIcon(scaledArt);
            }

            Intent intent = new Intent(context, SDKActivity.class);
            intent.putExtra(expandPlayerAction, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_UPDATE_CURRENT with a fixed request code keeps one content PendingIntent and
            // refreshes its extras on every build.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 1121, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentIntent);
            // Each button has its own request code, 11247 to 11250, so the four broadcasts remain
            // separate PendingIntents; FLAG_CANCEL_CURRENT replaces any earlier one with the same
            // code.
            PendingIntent stopIntent = PendingIntent.getBroadcast(context, 11250, new Intent("com.galsavik.media.obmevel.notif.stop"), PendingIntent.FLAG_CANCEL_CURRENT);
            // Playing shows the pause icon and hides stop; paused shows play, reveals stop wired
            // to its intent, and in the small layout also hides previous. While playing, previous
            // is shown only when the player is not in radio mode.
            if(isPlaying) {
               smallView.setImageViewResource(R.id.btn_play_pause, R.drawable.ic_action_player_pause);
               smallView.setViewVisibility(R.id.stop, View.GONE);
               if(!AppPlayerController.getInstance().isRadio()) {
                  smallView.setViewVisibility(R.id.btn_play_prev, View.VISIBLE);
               } else {
                  smallView.setViewVisibility(R.id.btn_play_prev, View.GONE);
               }
            } else {
               smallView.setImageViewResource(R.id.btn_play_pause, R.drawable.ic_action_player_play);
               smallView.setViewVisibility(R.id.stop, View.VISIBLE);
               smallView.setOnClickPendingIntent(R.id.stop, stopIntent);
               smallView.setViewVisibility(R.id.btn_play_prev, View.GONE);
            }

            PendingIntent playPauseIntent = PendingIntent.getBroadcast(context, 11247, new Intent("com.galsavik.media.obmevel.notif.playpause"), PendingIntent.FLAG_CANCEL_CURRENT);
            smallView.setOnClickPendingIntent(R.id.btn_play_pause, playPauseIntent);
            PendingIntent nextIntent = PendingIntent.getBroadcast(context, 11248, new Intent("com.galsavik.media.obmevel.notif.playnext"), PendingIntent.FLAG_CANCEL_CURRENT);
            smallView.setOnClickPendingIntent(R.id.btn_play_next, nextIntent);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
               smallView.setInt(R.id.btn_play_next, "setImageAlpha", 255);
            }

            PendingIntent prevIntent = PendingIntent.getBroadcast(context, 11249, new Intent("com.galsavik.media.obmevel.notif.playprev"), PendingIntent.FLAG_CANCEL_CURRENT);
            smallView.setOnClickPendingIntent(R.id.btn_play_prev, prevIntent);
            smallView.setImageViewBitmap(R.id.imgview_album_art, scaledArt);
            smallView.setTextViewText(R.id.trackname, song.getTitleText());
            String subtitle;
            // Subtitle rule: the placeholder text for id "00000"; for songs the singer, or the
            // album name when the perma URL contains "/english/"; for any other type the
            // description.
            if(song.getId().equals("00000")) {
               subtitle = "Your music will resume shortly";
            } else if(song.getType().equals("song")) {
               subtitle = song.getSinger();
               if(isEnglishUrl(song.getPermaUrl())) {
                  subtitle = song.getAlbumName();
               }
            } else {
               subtitle = song.getDescription();
            }

            smallView.setContentDescription(R.id.stop, "Remove Notification");
            smallView.setContentDescription(R.id.btn_play_pause, "Play Pause");
            smallView.setContentDescription(R.id.btn_play_prev, "Previous");
            smallView.setContentDescription(R.id.btn_play_next, "Next");
            smallView.setTextViewText(R.id.subtrackname, subtitle);
            Notification notification = notificationBuilder.build();
            // The expanded layout exists only from API 16 and is attached through bigContentView
            // after the build.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
               RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.custom_notif_big);
               if(isPlaying) {
                  bigView.setImageViewResource(R.id.btn_play_pause, R.drawable.ic_action_player_pause);
                  bigView.setViewVisibility(R.id.stop, View.GONE);
               } else {
                  bigView.setImageViewResource(R.id.btn_play_pause, R.drawable.ic_action_player_play);
                  bigView.setViewVisibility(R.id.stop, View.VISIBLE);
                  bigView.setOnClickPendingIntent(R.id.stop, stopIntent);
               }

               bigView.setContentDescription(R.id.stop, "Remove Notification");
               bigView.setContentDescription(R.id.btn_play_pause, "Play Pause");
               bigView.setContentDescription(R.id.btn_play_prev, "Previous");
               bigView.setContentDescription(R.id.btn_play_next, "Next");
               if(AppPlayerController.getInstance().isRadio()) {
                  bigView.setViewVisibility(R.id.btn_play_prev, View.GONE);
               } else {
                  bigView.setViewVisibility(R.id.btn_play_prev, View.VISIBLE);
                  bigView.setOnClickPendingIntent(R.id.btn_play_prev, prevIntent);
               }

               bigView.setOnClickPendingIntent(R.id.btn_play_pause, playPauseIntent);
               bigView.setOnClickPendingIntent(R.id.btn_play_next, nextIntent);
               // The previous button's alpha follows the next button's: 255 normally and 50 for
               // the placeholder.
               int prevAlpha = 255;
               bigView.setInt(R.id.btn_play_next, "setImageAlpha", 255);
               bigView.setImageViewBitmap(R.id.imgview_album_art, scaledArt);
               bigView.setTextViewText(R.id.trackname, song.getTitleText());
               bigView.setTextViewText(R.id.subtrackname, subtitle);
               // Placeholder items dim the skip buttons.
               if(song.getId().equals("00000")) {
                  prevAlpha = 50;
                  bigView.setInt(R.id.btn_play_next, "setImageAlpha", 50);
               } else {
                  bigView.setInt(R.id.btn_play_next, "setImageAlpha", 255);
               }

               bigView.setInt(R.id.btn_play_prev, "setImageAlpha", prevAlpha);
               if(notification != null) {
                  notification.bigContentView = bigView;
               }
            }

            return notification;
         } catch (Exception e) {
            e.printStackTrace();
            return null;
         }
      }

      return null;
   }

   /**
    * Logs message under "performance" with "mt: " on the main thread or "bgt:<tid> " on any other,
    * e.g. "bgt:1234 load done".
    */
   public static void logPerformance(String message) {
      StringBuilder builder;
      String separator;
      if(Looper.myLooper() == Looper.getMainLooper()) {
         builder = new StringBuilder();
         separator = "mt: ";
      } else {
         builder = new StringBuilder();
         builder.append("bgt:");
         builder.append(android.os.Process.myTid());
         separator = " ";
      }

      SaavnLogger.debug("performance", builder.append(separator).append(message).toString());
   }

   /**
    * Keeps letters, digits and spaces and turns each run of other characters into a single '-',
    * except that a run starting at index 0 is dropped. "Rock & Roll!" gives "Rock - Roll-". When
    * nothing is kept, as for "!!!", the original text is returned unchanged; null throws.
    */
   public static String replaceSpecialChars(String text) {
      String result = "";

      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         if(!isAlphanumericOrSpace(c)) {
            result = result + (i == 0?"":"-");

            // A run of special characters collapses into one dash.
            int next;
            // Advances i to the last character of the run so the outer ++i lands on the next kept
            // character.
            for(; i < text.length(); i = next) {
               next = i + 1;
               if(next >= text.length() || isAlphanumericOrSpace(text.charAt(next))) {
                  break;
               }
            }
         } else {
            result = result + c;
         }
      }

      if(result.isEmpty()) {
         return text;
      }

      return result;
   }

   public static String getSdkVersionName(Context context) {
      return "1.3.1";
   }

   /**
    * Reads an int from the "mylib_data" preferences, 0 when absent.
    */
   public static int getMyLibInt(String name, Context appContext) {
      return appContext.getSharedPreferences("mylib_data", Context.MODE_PRIVATE).getInt(name, 0);
   }

   public static Context getAppContext() {
      return JioSaavn.getNonUIAppContext();
   }

   public static void logNoOp(String tag, String eventName, String debug) {
   }

   /**
    * Returns the active network's extra info string, also logged as connectivity_apn, or "" when
    * it is absent or a call fails.
    */
   public static String getApnName(Context context) {
      try {
         ConnectivityManager connectivityManager = (ConnectivityManager)(context == null?JioSaavn.getNonUIAppContext():context).getSystemService("connectivity");
         NetworkInfo info = connectivityManager.getActiveNetworkInfo();
         if(info != null && info.getExtraInfo() != null) {
            SaavnLogger.debug("Utils", "connectivity_apn : " + info.getExtraInfo() + " " + info.getSubtype() + " " + info.getTypeName());
            return info.getExtraInfo();
         }

         return "";
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   /**
    * Opens link, or the default app scheme when link is blank, with a fixed referrer query
    * appended as is. When no activity handles it, the app's store listing is opened instead; any
    * other failure is only printed.
    */
   public static void openPlayStoreOrApp(Context context, String link) {
      try {
         try {
            String schemeUrl = (!AppUtils.hasText(link)?"jiosaavn://open":link) + "?referrer=screen_name=myjiosdk";
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(schemeUrl)));
         } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.galsavik.media.jiobeats")));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Shows the tune controls for a logged-in user: both icons tinted with the theme colour, then
    * the available icon when the user manager has a vcode for the song, otherwise the request
    * button. The base context is read from SaavnActivity.currentActivity before the try, so a null
    * current activity throws to the caller. For a logged-out user the layout's visibility is left
    * as it was.
    */
   public static void bindJioTuneButtons(View parentView, JioTuneHolder jioTuneHolder, final MediaItem song) {
      song.hasRightsCode();
      Context ctx = SaavnActivity.currentActivity.getBaseContext();

      try {
         song.hasRightsCode();
         if(JioUserManager.getInstance().isUserLoggedIn()) {
            jioTuneHolder.jioTuneLayout.setVisibility(View.VISIBLE);
            View jioTuneAvailableIV = jioTuneHolder.jioTuneLayout.findViewById(R.id.jiotune_availableIV);
            View jioTuneBtn = jioTuneHolder.jioTuneLayout.findViewById(R.id.jiotune_btn);
            View jioTuneNotAvailableIV = jioTuneHolder.jioTuneLayout.findViewById(R.id.jiotune_not_availableIV);
            ((ImageView)jioTuneAvailableIV).setColorFilter(ContextCompat.getColor(ctx, R.color.saavn_color), PorterDuff.Mode.SRC_ATOP);
            ((ImageView)jioTuneNotAvailableIV).setColorFilter(ContextCompat.getColor(ctx, R.color.saavn_color), PorterDuff.Mode.SRC_ATOP);
            jioTuneNotAvailableIV.setVisibility(View.GONE);
            if(JioUserManager.getInstance().hasVcode(song)) {
               jioTuneAvailableIV.setVisibility(View.VISIBLE);
               jioTuneBtn.setVisibility(View.GONE);
            } else {
               jioTuneAvailableIV.setVisibility(View.GONE);
               jioTuneBtn.setVisibility(View.VISIBLE);
            }

            jioTuneAvailableIV.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // The preview dialog receives the song's vcode and vlink from the user manager
                  // along with its display fields.
                  JioTunePreviewDialog.showDialog(JioTunePreviewDialog.newInstance(JioUserManager.getInstance().getVcode(song), JioUserManager.getInstance().getVlink(song), song.getTitleText(), song.getSubtitle(), song.getArtworkUrl(), song.getId()));
               }
            });
            jioTuneBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // The click can arrive after the activity is gone, so the current activity is
                  // checked again here.
                  if(SaavnActivity.currentActivity == null) {
                     return;
                  }

                  JioTuneRequestDialog.newInstance(song).show(((SaavnActivity)SaavnActivity.currentActivity).getSupportFragmentManager(), "JioTuneRequestDialogFragment");
               }
            });
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Row variant: hides the tune layout, then for a logged-in user shows it with exactly one of
    * the available and not-available icons, each wired to a listener that carries the row
    * position. Nothing more happens when there is no current activity.
    */
   public static void updateJioTuneIcons(View view, JioTuneHolder jioTuneHolder, MediaItem item, int position, List mediaItems) {
      jioTuneHolder.jioTuneLayout.setVisibility(View.GONE);
      item.hasRightsCode();
      Activity activity = SaavnActivity.currentActivity;
      if(activity != null) {
         Context ctx = activity.getBaseContext();
         MediaItem displayedMediaItem = null;
         // Bounds and type are checked before the cast, so an out-of-range position leaves
         // displayedMediaItem null.
         if(position > -1 && position < mediaItems.size() && mediaItems.get(position) instanceof MediaItem) {
            displayedMediaItem = (MediaItem)mediaItems.get(position);
         }

         if(JioUserManager.getInstance().isUserLoggedIn()) {
            jioTuneHolder.jioTuneLayout.setVisibility(View.VISIBLE);
            View jioTuneAvailableIV = jioTuneHolder.jioTuneLayout.findViewById(R.id.jiotune_availableIV);
            View jioTuneNotAvailableIV = jioTuneHolder.jioTuneLayout.findViewById(R.id.jiotune_not_availableIV);
            ((ImageView)jioTuneAvailableIV).setColorFilter(ContextCompat.getColor(ctx, R.color.saavn_color), PorterDuff.Mode.SRC_ATOP);
            ((ImageView)jioTuneNotAvailableIV).setColorFilter(ContextCompat.getColor(ctx, R.color.saavn_color), PorterDuff.Mode.SRC_ATOP);
            if(JioUserManager.getInstance().hasVcode(item)) {
               jioTuneAvailableIV.setVisibility(View.VISIBLE);
               jioTuneNotAvailableIV.setVisibility(View.GONE);
               SaavnLogger.debug("testJiotune", "isJioTuneAvailable: true for " + item.getTitleText());
            } else {
               jioTuneAvailableIV.setVisibility(View.GONE);
               jioTuneNotAvailableIV.setVisibility(View.VISIBLE);
               SaavnLogger.debug("testJiotune", "isJioTuneAvailable: false for " + item.getTitleText());
            }

            jioTuneAvailableIV.setOnClickListener(new CompactRowJioTunePreviewClickListener(position, item));
            jioTuneNotAvailableIV.setOnClickListener(new CompactRowJioTuneRequestClickListener(position, item));
         } else {
            jioTuneHolder.jioTuneLayout.setVisibility(View.GONE);
         }

      }
   }

   /**
    * List-row variant: first hides the like, cache-image and tune layouts, then stops there for
    * hideOptionsMenu or a null item. For a logged-in user the tune layout shows either the play
    * icon or the set icon depending on hasVcode; any lookup or cast failure is only printed.
    */
   public static void bindJioTuneView(View parentView, Context ctx, MediaItem item, int position, boolean hideOptionsMenu) {
      try {
         FrameLayout cacheImageLayout = (FrameLayout)parentView.findViewById(R.id.cacheImageFrameLayout);
         View likeUnlikeLayout = parentView.findViewById(R.id.like_unlikeFL);
         View jioTuneLayout = parentView.findViewById(R.id.jiotune_FL);
         likeUnlikeLayout.setVisibility(View.GONE);
         jioTuneLayout.setVisibility(View.GONE);
         cacheImageLayout.setVisibility(View.GONE);
         if(hideOptionsMenu || item == null) {
            return;
         }

         item.hasRightsCode();
         if(JioUserManager.getInstance().isUserLoggedIn()) {
            jioTuneLayout.setVisibility(View.VISIBLE);
            View jioTunePlayIV = jioTuneLayout.findViewById(R.id.jiotune_availableIV);
            View jioTuneSetIV = jioTuneLayout.findViewById(R.id.jiotune_not_availableIV);
            ((ImageView)jioTunePlayIV).setColorFilter(ContextCompat.getColor(ctx, R.color.saavn_color), PorterDuff.Mode.SRC_ATOP);
            ((ImageView)jioTuneSetIV).setColorFilter(ContextCompat.getColor(ctx, R.color.saavn_color), PorterDuff.Mode.SRC_ATOP);
            if(JioUserManager.getInstance().hasVcode(item)) {
               jioTunePlayIV.setVisibility(View.VISIBLE);
               jioTuneSetIV.setVisibility(View.GONE);
            } else {
               jioTunePlayIV.setVisibility(View.GONE);
               jioTuneSetIV.setVisibility(View.VISIBLE);
            }

            jioTunePlayIV.setOnClickListener(new SongListJioTunePreviewClickListener(position, item));
            jioTuneSetIV.setOnClickListener(new JioTuneClickListener(position, item));
         } else {
            jioTuneLayout.setVisibility(View.GONE);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Shows a custom toast unless the current activity is paused, falling back to the UI app
    * context when there is no current activity. The failure background applies when type equals
    * failureToastType, and an empty text or subText hides its TextView. The view is inflated on
    * the calling thread but the toast is created from a post to the main Looper; a null text
    * throws and is printed.
    */
   @SuppressLint("NewApi")
   public static void showCustomToast(Context context, String text, String subText, int duration, int type) {
      Activity currentActivity = SaavnActivity.currentActivity;
      if(currentActivity != null && ((SaavnActivity)currentActivity).paused) {
         return;
      }

      Context variableContext = SaavnActivity.currentActivity;
      if(variableContext == null) {
         if(JioSaavn.getUIAppContext() != null) {
            variableContext = JioSaavn.getUIAppContext();
         } else {
            variableContext = null;
         }
      }

      if(variableContext == null) {
         return;
      }

      try {
         final View v = LayoutInflater.from(variableContext).inflate(R.layout.customtoast, null);
         if(type == failureToastType) {
            Drawable drawable = variableContext.getResources().getDrawable(R.drawable.rounded_drawable_toast_failure);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
               v.setBackgroundDrawable(drawable);
            } else {
               v.setBackground(drawable);
            }
         }

         TextView textTV = (TextView)v.findViewById(R.id.title);
         TextView subTextTV = (TextView)v.findViewById(R.id.subtitle);
         if(text.equalsIgnoreCase("")) {
            textTV.setVisibility(View.GONE);
         } else {
            textTV.setText(text);
            textTV.setVisibility(View.VISIBLE);
         }

         if(subText.equalsIgnoreCase("")) {
            subTextTV.setVisibility(View.GONE);
         } else {
            subTextTV.setText(subText);
            subTextTV.setVisibility(View.VISIBLE);
         }

         final Context appContext = variableContext;
         // Posting to the main Looper lets callers on background threads still show the toast.
         new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
               Toast toast = new Toast(appContext);
               toast.setView(v);
               toast.setDuration(duration);
               toast.show();
            }
         });
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Display name in priority order: first name, plus last name when fullName is set; the username
    * cut at '@', so "a.b@host" gives "a.b"; finally a fixed generic label.
    */
   public static String getUserDisplayName(Context context, boolean fullName) {
      String fname = StationRepository.userState.get("firstname");
      if(fname != null && !fname.trim().equals("")) {
         if(fullName) {
            return fname + " " + StationRepository.userState.get("lastname");
         } else {
            return fname;
         }
      } else {
         String username = StationRepository.userState.get("username");
         if(username != null && !username.equals("")) {
            return username.contains("@")?username.substring(0, username.indexOf('@')):username;
         } else {
            String network = SaavnHttpClient.getCookieValue("network");
            if(network != null) {
               network.contentEquals("fb");
            }

            return "MyJio User";
         }
      }
   }

   /**
    * Sums whole seconds per item, truncating each item's milliseconds, and formats hours, minutes
    * and seconds through AppUtils.formatCountLabel; hours and minutes are left out when zero,
    * seconds always appear. Items of 61500 ms and 120900 ms give 61 + 120 = 181 s, so 3 minutes
    * and 1 second. The result starts with a space; a null or empty list gives "".
    */
   public static String getTotalDuration(List<MediaItem> listMediaItems) {
      String totalDuration = "";
      if(listMediaItems != null && listMediaItems.size() > 0) {
         int totalSeconds = 0;

         for(MediaItem item : listMediaItems) {
            totalSeconds += item.getDurationMillis() / 1000;
         }

         int hours = totalSeconds / 3600;
         int remainder = totalSeconds % 3600;
         int minutes = remainder / 60;
         int seconds = remainder % 60;
         if(hours > 0) {
            totalDuration = " " + AppUtils.formatCountLabel("Hour", hours);
         }

         return (minutes > 0?totalDuration + " " + AppUtils.formatCountLabel("Minute", minutes):totalDuration) + " " + AppUtils.formatCountLabel("Second", seconds);
      }

      return "";
   }

   /**
    * Returns a two-entry list of output type and device name for stats, or null when there is no
    * AudioManager. Before Android M it checks Bluetooth A2DP, then a wired headset, else reports
    * the phone, in every case followed by "DEVICE_NA". From M it walks the output devices in order
    * and reports the first recognised type with its product name; TYPE_UNKNOWN reports
    * "DEVICE_NA", and when only unlisted types such as the built-in speaker exist, "TYPE_PHONE"
    * and "DEVICE_NA" are returned.
    */
   public static ArrayList<String> getAudioOutputDevices(Context context) {
      AudioManager audioManager = (AudioManager)(context == null?JioSaavn.getNonUIAppContext():context).getSystemService("audio");
      ArrayList<String> deviceList = null;
      if(audioManager != null) {
         deviceList = new ArrayList<>();
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if(audioManager.isBluetoothA2dpOn()) {
               deviceList.add("TYPE_BLUETOOTH");
            } else if(audioManager.isWiredHeadsetOn()) {
               deviceList.add("TYPE_WIRED");
            } else {
               deviceList.add("TYPE_PHONE");
            }

            deviceList.add("DEVICE_NA");
         }

         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

            // The first recognised output device is reported with its product name.
            for(AudioDeviceInfo device : devices) {
               if(device.getType() == AudioDeviceInfo.TYPE_BUS) {
                  deviceList.add("TYPE_BUS");
               } else if(device.getType() == AudioDeviceInfo.TYPE_IP) {
                  deviceList.add("TYPE_IP");
               } else if(device.getType() == AudioDeviceInfo.TYPE_AUX_LINE) {
                  deviceList.add("TYPE_AUX_LINE");
               } else if(device.getType() == AudioDeviceInfo.TYPE_USB_ACCESSORY || device.getType() == AudioDeviceInfo.TYPE_USB_DEVICE) {
                  deviceList.add("TYPE_USB");
               } else if(device.getType() == AudioDeviceInfo.TYPE_HDMI_ARC || device.getType() == AudioDeviceInfo.TYPE_HDMI) {
                  deviceList.add("TYPE_HDMI");
               } else if(device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                  deviceList.add("TYPE_BLUETOOTH");
               } else if(device.getType() == AudioDeviceInfo.TYPE_LINE_ANALOG) {
                  deviceList.add("TYPE_LINE_ANALOG");
               } else if(device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                  deviceList.add("TYPE_HEADPHONES");
               } else if(device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                  deviceList.add("TYPE_HEADSET");
               } else if(device.getType() == AudioDeviceInfo.TYPE_UNKNOWN) {
                  deviceList.add("TYPE_UNKNOWN");
                  deviceList.add("DEVICE_NA");
                  break;
               } else {
                  // Unlisted types are skipped without adding anything.
                  continue;
               }

               deviceList.add(device.getProductName().toString());
               break;
            }

            if(deviceList.size() == 0) {
               deviceList.add("TYPE_PHONE");
               deviceList.add("DEVICE_NA");
            }

            return deviceList;
         }
      }

      return deviceList;
   }

   /**
    * Parses a decimal int, returning 0 instead of throwing. Null, empty, a lone '-', a '+' sign
    * and any non-digit give 0, so "12a" gives 0 while "-42" gives -42; all-digit input beyond int
    * range passes the digit scan but fails parseInt and also gives 0.
    */
   public static int parseIntSafe(String str) {
      if(str != null && str.length() != 0 && (str.charAt(0) != '-' || str.length() != 1)) {
         boolean isInt = true;
         int length = str.length();

         for(int i = str.charAt(0) == '-'?1:0; i < length; ++i) {
            char c = str.charAt(i);
            if(c > '9' || c < '0') {
               isInt = false;
               break;
            }
         }

         if(!isInt) {
            return 0;
         } else {
            try {
               return Integer.parseInt(str);
            } catch (Exception e) {
               e.printStackTrace();
               return 0;
            }
         }
      } else {
         return 0;
      }
   }

   /**
    * Joins the non-empty "name" fields of the "artists" array with ", ", skipping entries that are
    * not objects, and strips HTML from the result; null input or a missing or empty array gives
    * "".
    */
   public static String getArtistNames(JSONObject songObj) {
      String artistNames = "";
      if(songObj == null) {
         return "";
      } else {
         try {
            JSONArray artists = songObj.optJSONArray("artists");
            if(artists == null || artists.length() == 0) {
               return "";
            }

            String artistList = "";

            for(int i = 0; i < artists.length(); ++i) {
               if(artists.optJSONObject(i) != null && !artists.optJSONObject(i).optString("name").equals("")) {
                  if(artistList.equals("")) {
                     artistList = artists.optJSONObject(i).optString("name");
                  } else {
                     artistList = artistList + ", " + artists.optJSONObject(i).optString("name");
                  }
               }
            }

            artistNames = artistList;
         } catch (Exception e) {
            e.printStackTrace();
         }

         return AppUtils.stripHtml(artistNames);
      }
   }

   /**
    * Joins the names in "primary_artists"; when fetchArtistsIfPrimaryNA is set and that gives
    * nothing, the names in "artists" are used instead, so an empty primary array with artists A
    * and B gives "A, B". HTML is stripped, and a failure keeps whatever was assigned so far.
    */
   public static String getPrimaryArtists(JSONObject songObj, boolean fetchArtistsIfPrimaryNA) {
      String artistNames = "";
      if(songObj != null) {
         try {
            if(songObj.optJSONArray("primary_artists") != null && songObj.optJSONArray("primary_artists").length() > 0) {
               JSONArray primaryArtists = songObj.optJSONArray("primary_artists");
               String artistList = "";

               for(int i = 0; i < primaryArtists.length(); ++i) {
                  String artistName = primaryArtists.optJSONObject(i).optString("name");
                  if(artistName != null && !artistName.equals("")) {
                     if(i == 0) {
                        artistList = primaryArtists.optJSONObject(i).optString("name");
                     } else {
                        artistList = artistList + ", " + primaryArtists.optJSONObject(i).optString("name");
                     }
                  }
               }

               artistNames = artistList;
            }

            if(!fetchArtistsIfPrimaryNA) {
               return artistNames;
            }

            if(!artistNames.equals("")) {
               return artistNames;
            }

            if(songObj.optJSONArray("artists") != null && songObj.optJSONArray("artists").length() > 0) {
               JSONArray artists = songObj.optJSONArray("artists");

               for(int i = 0; i < artists.length(); ++i) {
                  String artistName = artists.optJSONObject(i).optString("name");
                  if(artistName != null && !artistName.equals("")) {
                     if(i == 0) {
                        artistNames = artists.optJSONObject(i).optString("name");
                     } else {
                        artistNames = artistNames + ", " + artists.optJSONObject(i).optString("name");
                     }
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return AppUtils.stripHtml(artistNames);
   }

   /**
    * Like getArtistNames but keeps only artists whose "role" equals role exactly, so role "singer"
    * skips entries whose role is "Singer" or "music".
    */
   public static String getArtistNamesByRole(JSONObject songObj, String role) {
      String artistNames = "";
      if(songObj == null) {
         return "";
      } else {
         try {
            JSONArray artists = songObj.optJSONArray("artists");
            if(artists == null || artists.length() == 0) {
               return "";
            }

            String artistList = "";

            for(int i = 0; i < artists.length(); ++i) {
               if(artists.optJSONObject(i) != null && artists.optJSONObject(i).optString("role").equals(role) && !artists.optJSONObject(i).optString("name").equals("")) {
                  if(artistList.equals("")) {
                     artistList = artists.optJSONObject(i).optString("name");
                  } else {
                     artistList = artistList + ", " + artists.optJSONObject(i).optString("name");
                  }
               }
            }

            artistNames = artistList;
         } catch (Exception e) {
            e.printStackTrace();
         }

         return AppUtils.stripHtml(artistNames);
      }
   }

   /**
    * Case-insensitive check for a "/english/" path segment; null gives false.
    */
   public static boolean isEnglishUrl(String url) {
      return url != null?url.toLowerCase().contains("/english/"):false;
   }

   /**
    * Returns a blurred, tinted copy of the bitmap for backgrounds, or null when either argument is
    * null, the system reports low memory, or blurring fails. The copy is blurred with radius 8 and
    * then redrawn onto itself through a LightingColorFilter, which multiplies each channel by the
    * multiply colour and adds the add colour.
    */
   public static Bitmap blurBackground(Bitmap originalBitmap, Activity hostActivity) {
      if(hostActivity != null && originalBitmap != null) {
         Context appContext = hostActivity.getApplicationContext();
         if(appContext == null) {
            appContext = JioSaavn.getNonUIAppContext();
         }

         ActivityManager activityManager = (ActivityManager)appContext.getSystemService("activity");
         ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
         activityManager.getMemoryInfo(memoryInfo);
         if(memoryInfo.lowMemory) {
            SaavnLogger.debug("LowMemory", "");
            return null;
         } else {
            try {
               if(originalBitmap.getWidth() <= 200 || originalBitmap.getHeight() <= 100) {
                  Bitmap blurred = blurBitmap(originalBitmap, 8, hostActivity.getApplicationContext());
                  Paint paint = new Paint();
                  paint.setColorFilter(new LightingColorFilter(-592138, 1));
                  new Canvas(blurred).drawBitmap(blurred, 0.0F, 0.0F, paint);
                  return blurred;
               } else {
                  Bitmap blurred = blurBitmap(originalBitmap, 8, hostActivity.getApplicationContext());
                  Paint paint = new Paint();
                  paint.setColorFilter(new LightingColorFilter(-592138, 1));
                  new Canvas(blurred).drawBitmap(blurred, 0.0F, 0.0F, paint);
                  return blurred;
               }
            } catch (Exception e) {
               SaavnLogger.info("Utils.paintContentHeaderBlurImage()", "Exception in setting bkg");
               e.printStackTrace();
               return null;
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Blurs a copy of bitmap with RenderScript's ScriptIntrinsicBlur and returns it, or null on
    * failure. The intrinsic accepts radii above 0 up to 25 and works on four-byte pixels
    * (Element.U8_4), so other radii or pixel layouts make it throw. The copy is mutable so copyTo
    * can write into it, and all RenderScript objects are destroyed on success.
    */
   @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
   public static Bitmap blurBitmap(Bitmap bitmap, int radius, Context context) {
      try {
         Bitmap output = bitmap.copy(bitmap.getConfig(), true);
         RenderScript rs = RenderScript.create(context);
         Allocation input = Allocation.createFromBitmap(rs, bitmap);
         Allocation outputAllocation = Allocation.createTyped(rs, input.getType());
         ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
         script.setRadius(radius);
         script.setInput(input);
         script.forEach(outputAllocation);
         outputAllocation.copyTo(output);
         input.destroy();
         outputAllocation.destroy();
         script.destroy();
         rs.destroy();
         return output;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * ISO country code of the SIM as reported by TelephonyManager; a null context falls back to the
    * app context.
    */
   public static String getSimCountryCode(Context context) {
      if(context == null) {
         context = JioSaavn.getNonUIAppContext();
      }

      TelephonyManager teleMgr = (TelephonyManager)context.getSystemService("phone");
      return teleMgr.getSimCountryIso();
   }

   /**
    * Compares the package of the top task's activity with the app's own; an empty task list or any
    * exception gives false.
    */
   public static boolean isAppForeground() {
      try {
         ActivityManager activityManager = (ActivityManager)JioSaavn.getNonUIAppContext().getSystemService("activity");
         List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
         return !runningTasks.isEmpty() && runningTasks.get(0).topActivity.getPackageName().equals(JioSaavn.getNonUIAppContext().getPackageName());
      } catch (Exception e) {
         SaavnLogger.debug("showAdView", "isApplicationForeground: " + e.getMessage());
         return false;
      }
   }

   /**
    * True only when userState holds "user_logged_in" with the value "1".
    */
   public static boolean isUserLoggedIn() {
      boolean hasKey = StationRepository.userState.containsKey("user_logged_in");
      boolean isUserLoggedIn = false;
      if(hasKey) {
         String loggedInValue = StationRepository.userState.get("user_logged_in");
         if(loggedInValue != null && loggedInValue.contentEquals("1")) {
            isUserLoggedIn = true;
         }
      }

      return isUserLoggedIn;
   }

   /**
    * Returns the "enc_uid" user value, or "un_available" when it is missing or empty.
    */
   public static String getEncUid() {
      HashMap<String, String> userState = StationRepository.userState;
      if(userState != null && AppUtils.hasText(userState.get("enc_uid"))) {
         return StationRepository.userState.get("enc_uid");
      } else {
         return "un_available";
      }
   }

   /**
    * Trimmed operator name, or "" when unavailable or a call fails.
    */
   public static String getCarrierName(Context context) {
      Context appContext = context == null?JioSaavn.getNonUIAppContext():context;

      try {
         TelephonyManager telephonyManager = (TelephonyManager)appContext.getSystemService("phone");
         if(telephonyManager != null) {
            return telephonyManager.getNetworkOperatorName().trim();
         }
      } catch (Exception e) {
      }

      return "";
   }

   public static String getDeviceModel() {
      SaavnLogger.debug("BuildName:", Build.MODEL);
      return Build.MODEL;
   }

   /**
    * Loads a bitmap synchronously with Glide, blocking the caller until the request finishes. http
    * URLs are upgraded to https unless sdk.api is set, and on a code-1 network the URL's "150x150"
    * size is swapped for "500x500". A blank URL or any failure gives null.
    */
   public static Bitmap fetchBitmap(Context context, String url) {
      try {
         if(AppUtils.hasText(url)) {
            if(url.startsWith("http://") && System.getProperty("sdk.api") == null) {
               url = url.replace("http", "https");
            }

            // Wi-Fi loads the larger artwork.
            if(getNetworkType(context) == 1) {
               String largeUrl = url.replace("150x150", "500x500");
               com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(context).asBitmap();
               request.load(largeUrl);
               return request.submit().get();
            }

            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
            requestManager.applyDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions());
            com.bumptech.glide.RequestBuilder<Bitmap> request = requestManager.asBitmap();
            request.load(url);
            return request.submit().get();
         } else {
            return null;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Loads into imageView asynchronously: first the "500x500" variant of the URL, then the
    * original URL on error, and finally defaultImageRes, which also shows while loading. A blank
    * URL shows the default directly and a null context does nothing. ".../a-150x150.jpg" is first
    * requested as ".../a-500x500.jpg".
    */
   public static void loadImageWithFallback(Context context, String url, ImageView imageView, int defaultImageRes) {
      if(context != null) {
         SaavnLogger.debug("downloadImage", "imageurl: " + url);
         if(!AppUtils.hasText(url)) {
            imageView.setImageResource(defaultImageRes);
         } else {
            if(url.startsWith("http://") && System.getProperty("sdk.api") == null) {
               url = url.replace("http", "https");
            }

            getNetworkType(JioSaavn.getNonUIAppContext());
            String url500 = url.replace("150x150", "500x500");
            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(context).load(url500).placeholder(defaultImageRes);
            request.error((com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(context).load(url).placeholder(defaultImageRes)).error(defaultImageRes));
            request.into(imageView);
         }

      }
   }

   /**
    * Same two-step load as loadImageWithFallback with the tile drawable as placeholder and error
    * image; a blank URL sets the theme background colour instead.
    */
   public static void loadImage(Context context, String url, ImageView imageView) {
      if(context != null) {
         SaavnLogger.debug("downloadImage", "imageurl: " + url);
         if(!AppUtils.hasText(url)) {
            imageView.setBackgroundColor(DisplayUtils.getResourceProvider().getThemeColor(3, false));
         } else {
            if(url.startsWith("http://") && System.getProperty("sdk.api") == null) {
               url = url.replace("http", "https");
            }

            String url500 = url.replace("150x150", "500x500");
            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(context).load(url500).placeholder(R.drawable.tile_stroke);
            request.error((com.bumptech.glide.RequestBuilder)((com.bumptech.glide.RequestBuilder)com.bumptech.glide.Glide.with(context).load(url).placeholder(R.drawable.tile_stroke)).error(R.drawable.tile_stroke));
            request.into(imageView);
         }

      }
   }

   /**
    * Looks up the advertising id on an AsyncTask background thread, turning any failure, including
    * a null info object, into "". onPostExecute runs on the main thread, stores the id in
    * advertisingId and, when it is non-empty, forces a new session and persists it under
    * "advertising_id". The advertising_id cookie itself is added only by setSessionCookies, which
    * reads this field.
    */
   public static void fetchAdvertisingId(final Context context) {
      (new AsyncTask<Void, Void, String>() {
         @Override
         protected String doInBackground(Void... params) {
            AdvertisingIdClient.Info adInfo = null;

            try {
               adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (GooglePlayServicesNotAvailableException e) {
               e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
               e.printStackTrace();
            } catch (Exception e) {
               e.printStackTrace();
            }

            String advertId;

            try {
               advertId = adInfo.getId();
            } catch (Exception e) {
               e.printStackTrace();
               advertId = "";
            }

            return advertId;
         }

         @Override
         protected void onPostExecute(String id) {
            SdkUtils.advertisingId = id;
            SaavnLogger.debug("advertisingID", "advertisingID: " + SdkUtils.advertisingId);
            if(AppUtils.hasText(SdkUtils.advertisingId)) {
               SdkUtils.sendSessionCookies(context, true);
               AppUtils.putStringPref(context, "sdk_app_state", "advertising_id", SdkUtils.advertisingId);
            }

         }
      }).execute(new Void[0]);
   }

   /**
    * True when the "network" cookie is exactly "phone".
    */
   public static boolean isPhoneNetwork() {
      String network = SaavnHttpClient.getCookieValue("network");
      return network != null && network.equals("phone");
   }

   /**
    * Top fragment from the navigation manager; null for activities that are not SaavnActivity or
    * when there is no manager.
    */
   public static Fragment getCurrentFragment(Activity act) {
      if(!(act instanceof SaavnActivity)) {
         return null;
      } else {
         if(act != null && NavigationManager.getInstance() != null) {
            return NavigationManager.getInstance().topFragment((SaavnActivity)act);
         }

         return null;
      }
   }

   /**
    * Returns the second entry from the top of the navigation back stack, so [A, B, C] gives B;
    * fewer than two entries or another activity type give null.
    */
   public static Fragment getPreviousFragment(Activity act) {
      Fragment prevFrag = null;
      if(act != null && act instanceof SaavnActivity && NavigationManager.getInstance() != null) {
         NavigationManager manager = NavigationManager.getInstance();
         SaavnActivity activity = (SaavnActivity)act;
         if(manager == null) {
            throw null;
         } else {
            if(manager.backStack.size() >= 2) {
               Stack<BackStackEntry> stack = manager.backStack;
               prevFrag = stack.get(stack.size() - 2).getFragment();
            }

            return prevFrag;
         }
      } else {
         return null;
      }
   }

   public static enum PlayAction {
      ACTION_PLAY_ALL,
      ACTION_ADD_QUEUE,
      ACTION_RELACE_QUEUE,
      ACTION_ADD_PLAYLIST,
      ACTION_DOWNLOAD,
      ACTION_TO_MY_LIB,
      PLAY_NEXT;

      private PlayAction() {
      }
   }

   /**
    * Base64 decoder choice for decryptDes, held in encodingMode.
    */
   public static enum EncodingMode {
      UNKNOWN,
      YES,
      NO;

      private EncodingMode() {
      }
   }

   /**
    * Fetches the launch configuration on a background thread and reacts on the main thread. On
    * success it refreshes home, closes the current activity when the user is not logged in and
    * deferred login is not set up, closes it for "saavnLogin", and for "onLaunch" adds home ads
    * and starts ReloadTask. On failure it falls back to saved launch data and for "onLaunch"
    * starts DeferredInitRunnable.
    */
   public static class LaunchDataTask extends AsyncTask<Context, Void, Boolean> {
      public Context context;
      public String launchSource;

      public LaunchDataTask(boolean skipProgressDialog, String launchSource) {
         this.launchSource = launchSource;
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         if(this.launchSource != null) {
            this.launchSource.equalsIgnoreCase("background_forground");
         }

      }

      @Override
      protected Boolean doInBackground(Context... params) {
         // The context is kept for onPostExecute, which needs it on the failure path.
         this.context = params[0];
         return StationRepository.fetchLaunchConfig((Bundle)null);
      }

      @Override
      protected void onPostExecute(Boolean networkCallSuccess) {
         super.onPostExecute(networkCallSuccess);
         SaavnLogger.info("daast", "Launch call done. result: " + networkCallSuccess + " , source: " + this.launchSource);
         Thread thread;
         if(networkCallSuccess.booleanValue()) {
            Fragment homeFragment = JioSaavn.getHomeFragment();
            if(homeFragment != null) {
               ((HomeFragment)homeFragment).refreshHome();
            }

            // Not logged in and deferred login not set up: the current activity is closed first,
            // then login opens only for an "onLaunch" start while no auto-login is running.
            if(!SdkUtils.isUserLoggedIn() && !DeferredLoginHelper.initialized) {
               try {
                  if(SaavnActivity.currentActivity != null) {
                     SaavnActivity.currentActivity.finish();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }

               if(!JioSaavn.autoLoginInProcess && this.launchSource.equals("onLaunch")) {
                  JioSaavn.launchJioSaavnFragment("login");
               }
            }

            if(!AppUtils.hasText(this.launchSource)) {
               return;
            }

            // Sources other than "onLaunch" stop here; "saavnLogin" also closes the current
            // activity.
            if(!this.launchSource.equals("onLaunch")) {
               if(this.launchSource.equals("saavnLogin")) {
                  Activity activity = SaavnActivity.currentActivity;
                  if(activity != null) {
                     activity.finish();
                  }
               }

               return;
            }

            AdHelper.addHomepageAds();
            // Only a successful "onLaunch" reaches here: homepage ads are added and a ReloadTask
            // runs on a new thread.
            thread = new Thread(new ReloadTask(this));
         } else {
            // Failure path: saved launch data is loaded in place of the fetched one.
            StationRepository.loadSavedLaunchData(this.context);
            // With nothing saved either, the home has nothing to show: it paints its "Oops!" view.
            SectionRepository home = SectionRepository.getInstance();
            if(home.sections.isEmpty() && home.eventSink != null) {
               home.eventSink.onEvent(new SectionChangeEvent(null, SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW, 0));
            }
            if(!this.launchSource.equals("onLaunch")) {
               return;
            }

            thread = new Thread(new DeferredInitRunnable(this));
         }

         thread.start();
      }
   }

   /**
    * Loads a featured playlist by the id in params[0] in the background behind a progress dialog,
    * then tags every song's top source with eventName and plays them. The dialog is shown only
    * when the activity is not paused; a missing or empty playlist plays nothing.
    */
   public static class SurpriseLoadTask extends AsyncTask<String, Integer, Playlist> {
      public Activity activity;
      public String eventName;
      public AnalyticsEvent fragmentRequest;

      public SurpriseLoadTask(Activity activity, String eventName, AnalyticsEvent req) {
         this.activity = activity;
         this.eventName = eventName;
         this.fragmentRequest = req;
      }

      @Override
      protected Playlist doInBackground(String... params) {
         return StationRepository.getFeaturedPlaylist(this.activity, params[0]);
      }

      @Override
      protected void onPostExecute(Playlist featuredPlaylist) {
         super.onPostExecute(featuredPlaylist);
         ((SaavnActivity)this.activity).activityDelegate.dismiss();
         List<MediaItem> mediaItems = new ArrayList<>();
         if(featuredPlaylist != null) {
            mediaItems = featuredPlaylist.getSongList();

            for(MediaItem item : mediaItems) {
               item.setTopSource(this.eventName, "", "");
            }
         }

         if(mediaItems.size() != 0) {
            new ActionExecutor(this.fragmentRequest).playSongsWithSource(mediaItems, this.activity, true, true, (MediaItem)null);
         }
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         SaavnActivity act = (SaavnActivity)this.activity;
         if(!act.paused) {
            act.activityDelegate.show("Building your surprise!\nOne moment...");
         }

      }
   }

   /**
    * Debug sink for analytics events that prints to standard output only when a test flag is on.
    */
   public static class EventTracker {
      public String trackingSource;
      public String serverOverride;
      public boolean allParamsEnabled;
      public boolean eventTestEnabled;

      /**
       * Prints nothing unless eventTestEnabled or allParamsEnabled is set. allParamsEnabled prints
       * the whole data object; otherwise the category and a "key:value" summary of attributes is
       * printed, skipping "parameters" and "ev", so {a=1, ev=x} prints "a:1". HashMap iteration
       * leaves the summary order unspecified, and a null attributes map throws and is swallowed.
       */
      public void logEvent(String category, HashMap<String, String> attributes, JSONObject data) {
         try {
            if(!this.eventTestEnabled && !this.allParamsEnabled) {
               return;
            }

            if(this.allParamsEnabled) {
               System.out.println("TAG: saavn_event_logs Final Tracking -- Data: " + data);
               return;
            }

            Iterator<String> keys = attributes.keySet().iterator();
            String summary = "";

            while(keys.hasNext()) {
               String key = keys.next();
               if(!key.equals("parameters") && !key.equals("ev")) {
                  String value = attributes.get(key);
                  if(summary.equals("")) {
                     summary = key + ":";
                  } else {
                     summary = summary + ", " + key + ":";
                  }

                  summary = summary + value;
               }
            }

            System.out.println("TAG: saavn_event_logs Event: " + category + " " + summary);
         } catch (Exception e) {
         }

      }
   }

   /**
    * Handler bound to playerThread's Looper; it adds no message handling and is used only to post
    * runnables.
    */
   public static final class PlayerHandler extends Handler {
      public PlayerHandler(Looper looper) {
         super(looper);
      }
   }
}
