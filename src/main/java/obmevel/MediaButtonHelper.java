/*
 * Resolves the AudioManager media-button registration method once, when the class loads, so
 * callers can invoke it reflectively.
 */
package obmevel;

import android.content.ComponentName;
import android.media.AudioManager;

import java.lang.reflect.Method;

/**
 * AudioManager.registerMediaButtonEventReceiver looked up by reflection; null when it is missing.
 */
public class MediaButtonHelper {
    public static Method registerMediaButtonEventReceiverMethod;

    static {
        try {
            // If the lookup fails, the field stays null, so callers must check it.
            registerMediaButtonEventReceiverMethod = AudioManager.class.getMethod("registerMediaButtonEventReceiver", ComponentName.class);
        } catch (NoSuchMethodException e) {
        }
    }
}
