/*
 * Checks once, when the class loads, whether AudioManager has both registerRemoteControlClient and
 * unregisterRemoteControlClient for the class ClassResolver loads. supported becomes true only if
 * both are found, and the register method is kept for reflective calls. Any lookup failure leaves
 * supported false.
 */
package obmevel;

import android.media.AudioManager;

import java.lang.reflect.Method;

public class RemoteControlCompat {
    public static boolean supported;
    public static Method registerRemoteMethod;

    static {
        try {
        	Class<?> aClass = ClassResolver.loadClass(RemoteControlCompat.class.getClassLoader());
            registerRemoteMethod = AudioManager.class.getMethod("registerRemoteControlClient", aClass);
            AudioManager.class.getMethod("unregisterRemoteControlClient",  aClass);
            supported = true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | SecurityException e) {
        }
    }

}
