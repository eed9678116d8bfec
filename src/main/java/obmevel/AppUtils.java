/*
 * Static helpers used across the SDK: text formatting for display labels, typed wrappers over
 * private SharedPreferences files that print and swallow errors, and two groups of device locks.
 * The playback group is created lazily and acquired by requestPlaybackFocus along with an
 * audio-focus request. It is released by releasePlaybackResources along with abandoning focus.
 * locksHeld records which of the two ran last, so repeated requests acquire only once. The other
 * lock pair is only released here, through releaseWakeLocks, which clears locksActive.
 */
package obmevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.Html;

import com.galsavik.media.androidsdk.JioSaavn;

import java.text.NumberFormat;
import java.util.Locale;

public class AppUtils {
	/**
	 * Goes with cpuWakeLock and wifiWakeLock.
	 */
	public static volatile boolean locksActive = false;
	public static PowerManager.WakeLock cpuWakeLock;
	public static WifiManager.WifiLock wifiWakeLock;
	/**
	 * True from a requestPlaybackFocus that acquired the playback locks until the next
	 * releasePlaybackResources; volatile so a value written on one thread is seen on another.
	 */
	public static volatile boolean locksHeld = false;
	public static PowerManager.WakeLock playbackWakeLock;
	public static WifiManager.WifiLock playbackWifiLock;

	/**
	 * Returns the same string with the first character capitalized and the
	 * rest lower-cased.
	 */
	public static String capitalize(String instr) {
		// A null or empty input returns an empty string, which keeps substring(0, 1) from
		// throwing; "hELLO" becomes "Hello".
		if ((instr == null) || (instr.equals(""))) {
			return "";
		}
		return instr.substring(0, 1).toUpperCase()
				+ instr.substring(1, instr.length()).toLowerCase();
	}

	/**
	 * Title-cases only the first character after a run of space characters and leaves every other
	 * character as given, so "hello  wORLD" becomes "Hello  WORLD"; a null input throws inside the
	 * try and comes back as an empty string.
	 */
	public static String toTitleCase(String str) {
		try {
			StringBuilder sb = new StringBuilder();

			boolean space = true;
			for (char c : str.toCharArray()) {
				if (Character.isSpaceChar(c)) {
					space = true;
				} else if (space) {
					c = Character.toTitleCase(c);
					space = false;
				}
				sb.append(c);
			}
			return sb.toString();
		} catch (Exception e) {
			// a null input yields an empty string
		}
		return "";
	}

	/**
	 * Utility for constructing string with the count of items and the word
	 * given by @param noun, It adds 's' if there are more than 1 items
	 * 
	 * @param noun
	 *            - to be pluralised
	 * @param count
	 *            - Number of items
	 */
	public static String formatCountLabel(String noun, int count) {
		// Counts of 0 or 1 keep the noun singular and negative counts print as 0, so ("song", 3)
		// gives "3 songs", ("song", 1) gives "1 song" and ("song", -2) gives "0 song".
		String plural = (count <= 1) ? "" : "s";
		String countStr = Integer.toString((count < 0) ? 0 : count);
		return countStr + " " + noun + plural;
	}

	public static String formatNumberLabel(String noun, int count) {
		String plural = (count <= 1) ? "" : "s";
		// Same rules as formatCountLabel but with US digit grouping, so ("play", 12345) gives
		// "12,345 plays".
		String countStr = NumberFormat.getNumberInstance(Locale.US).format(
				(count < 0) ? 0 : count);
		return countStr + " " + noun + plural;
	}

	public static String toSlug(String text) {
		if (text == null) {
			return "";
		}
		// Trimming first keeps outer spaces from turning into underscores: " My Song " gives
		// "my_song", while tabs or other inner whitespace stay as they are.
		text = text.trim();
		text = text.replace(" ", "_");
		return text.toLowerCase();
	}

	public static String capitalizeFirst(String instr) {
		if ((instr == null) || (instr.equals(""))) {
			return "";
		}
		// Unlike capitalize, the rest keeps its case, so "eBook" becomes "EBook".
		return instr.substring(0, 1).toUpperCase()
				+ instr.substring(1, instr.length());
	}

	/**
	 * Null passes through as null; tags are dropped and entities decoded while runs of spaces
	 * survive, so "a  &amp; <b>b</b>" gives "a  & b".
	 */
	public static String stripHtml(String html) {
		if (html == null)
			return null;
		// spaces are kept through the HTML parse as non-breaking spaces
		return Html.fromHtml(html.replaceAll(" ", "&nbsp;")).toString()
				.replaceAll("\\u00a0", " ");
	}

	public static boolean isNotBlankText(String userText) {
		// True only for a non-null string holding some character above U+0020, since trim strips
		// those; "  " and "\t" give false, and hasText applies the same test.
		return !(userText == null || userText.equals("") || userText.trim()
				.isEmpty());

	}

	public static String getStringPref(Context context, String pref,
			String name, String def) {
		// Starting from def means a failure to open the preferences file still hands back the
		// caller's default.
		String value = def;
		try {
			SharedPreferences settings = context.getSharedPreferences(pref,
					Context.MODE_PRIVATE);
			value = settings.getString(name, def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int getIntPref(Context context, String pref, String name,
			int def) {
		// Any exception, including a stored value of another type, is printed and def is returned.
		try {
			return context.getSharedPreferences(pref, Context.MODE_PRIVATE)
					.getInt(name, def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return def;
	}

	public static void putIntPref(Context context, String pref, String name,
			int val) {
		try {
			SharedPreferences settings = context.getSharedPreferences(pref,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(name, val);
			// apply writes to disk in the background, but later reads through the same preferences
			// see the new value at once.
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void putStringPref(Context context, String pref,
			String name, String val) {

		try {
			SharedPreferences settings = context.getSharedPreferences(pref,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(name, val);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getBooleanPref(Context context, String pref,
			String name, boolean def) {
		try {
			return context.getSharedPreferences(pref, Context.MODE_PRIVATE)
					.getBoolean(name, def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return def;
	}

	public static void putBooleanPref(Context context, String pref,
			String name, boolean val) {
		try {
			SharedPreferences settings = context.getSharedPreferences(pref,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(name, val);
			editor.apply();
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasText(String str) {
		boolean has = false;
		if (str != null && !str.equals("") && !str.trim().isEmpty())
			has = true;
		return has;
	}

	/**
	 * Releases only locks that exist and are held, so a second call, or a call before any lock
	 * exists, releases nothing; locksActive is cleared only if no release throws.
	 */
	static public void releaseWakeLocks() {
		try {
			if (cpuWakeLock != null && cpuWakeLock.isHeld()) {
				cpuWakeLock.release();
			}
			if (wifiWakeLock != null && wifiWakeLock.isHeld()) {
				wifiWakeLock.release();
			}
			locksActive = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the focus-loss flag, requests lasting focus on the music stream, then makes sure the
	 * playback CPU and Wi-Fi locks exist and are held. Both locks are created on the first call
	 * and are not reference-counted, so one release undoes any number of acquires, and locksHeld
	 * keeps repeat calls from acquiring again. A null context is swapped for the SDK's non-UI
	 * application context only when the locks are created.
	 */
	public static void requestPlaybackFocus(Context context) {
		AudioFocusManager focusManager = AudioFocusManager.getInstance(context);
		SaavnLogger.debug("JSAudioFocus", "request focus");
		FileLogger.getInstance(JioSaavn.getNonUIAppContext()).log(
				"requestFocus", "prepaseResourcesForPlay");
		AudioFocusManager.hadFocusLoss = Boolean.FALSE;
		focusManager.audioManager.requestAudioFocus(focusManager,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		SaavnLogger.info("AppPlayerController", "acquire wake lock");

		try {
			if (playbackWakeLock == null) {
				// Create the persistent cpu and wifi locks
				if (context == null) {
					context = JioSaavn.getNonUIAppContext();
				}
				PowerManager pwr = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				playbackWakeLock = pwr.newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK,
						"jiosaavn" + ":" + "WAKELOCK_COM_SAAVN_ANDROID");
				playbackWakeLock.setReferenceCounted(false);

				// A newly created pair starts as not held, so the block below acquires it.
				locksHeld = false;

				WifiManager manager = (WifiManager) context
						.getApplicationContext().getSystemService(
								Context.WIFI_SERVICE);
				playbackWifiLock = manager.createWifiLock(
						WifiManager.WIFI_MODE_FULL_HIGH_PERF, "saavn");
				playbackWifiLock.setReferenceCounted(false);
			}
			if (!locksHeld) {
				locksHeld = true;
				playbackWakeLock.acquire();
				playbackWifiLock.acquire();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Abandons audio focus, then releases each playback lock that is held and clears locksHeld, so
	 * the next requestPlaybackFocus acquires again; the lock objects are kept for reuse.
	 */
	public static void releasePlaybackResources(Context context) {
		AudioFocusManager.getInstance(context).abandonFocus(context,
				"releaseResourcesForStop");
		// make sure the wifi lock and wake lock are released
		try {
			if (playbackWakeLock != null && playbackWakeLock.isHeld()) {
				playbackWakeLock.release();
			}
			if (playbackWifiLock != null && playbackWifiLock.isHeld()) {
				playbackWifiLock.release();
			}
			locksHeld = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
