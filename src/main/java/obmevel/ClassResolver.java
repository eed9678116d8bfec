/*
 * Looks up RemoteControlClient and three of its methods once, in a static initializer, and keeps
 * them in static fields that every instance shares. Each instance builds its own client from a
 * PendingIntent and forwards int setters through one reflective helper. The inner MetadataEditor
 * looks up its methods on the runtime class of the editor object it is given. After the lookups
 * succeed, any reflective failure is rethrown unchecked.
 */
package obmevel;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.lang.reflect.Method;

/**
 * Reaches android.media.RemoteControlClient by reflection for the lock screen. isSupported is true
 * only when the class and its methods resolve; otherwise every call does nothing.
 */
public class ClassResolver {
    public static boolean isSupported;
    public static Class<?> clientClass;
    public static Method editMetadataMethod, setPlaybackStateMethod, setTransportControlFlagsMethod;
    public Object remoteControlClient;

    static {
        try {
            clientClass = loadClass(ClassResolver.class.getClassLoader());
            editMetadataMethod = clientClass.getMethod("editMetadata", boolean.class);
            setPlaybackStateMethod = clientClass.getMethod("setPlaybackState", int.class);
            setTransportControlFlagsMethod = clientClass.getMethod("setTransportControlFlags", int.class);
            // Set last, so it becomes true only after all three lookups succeed; a failure partway
            // leaves the earlier fields set but the flag false.
            isSupported = true;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
        }
    }

    public static Class<?> loadClass(ClassLoader classLoader) throws ClassNotFoundException {
        return classLoader.loadClass("android.media.RemoteControlClient");
    }

    public ClassResolver(PendingIntent mediaButtonIntent) {
        // When unsupported, remoteControlClient stays null, and invoke never touches it because it
        // checks the same flag.
        if (isSupported) {
            try {
                remoteControlClient = clientClass.getConstructor(PendingIntent.class).newInstance(mediaButtonIntent);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void setPlaybackState(int state) {
        invoke(setPlaybackStateMethod, state);
    }

    public void setTransportControlFlags(int flags) {
        invoke(setTransportControlFlagsMethod, flags);
    }

    /**
     * The int is boxed to an Integer here, and Method.invoke unboxes it to match the int parameter
     * of the target method.
     */
    private void invoke(Method method, int value) {
        if (isSupported) {
            try {
                method.invoke(remoteControlClient, value);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Wraps a RemoteControlClient.MetadataEditor; with a null editor the calls do nothing.
     */
    public class MetadataEditor {
        public final Object metadataEditor;
        public Method putStringMethod, putBitmapMethod, applyMethod;

        public MetadataEditor(Object metadataEditor) {
            this.metadataEditor = metadataEditor;
            // With a null editor the three methods stay null; setText checks the editor first, so
            // they are never invoked.
            if (metadataEditor != null) {
                try {
                    Class<?> editorClass = metadataEditor.getClass();
                    // getMethod finds public methods only, so a runtime class that lacks any of
                    // them fails here with an unchecked exception.
                    putStringMethod = editorClass.getMethod("putString", int.class, String.class);
                    putBitmapMethod = editorClass.getMethod("putBitmap", int.class, Bitmap.class);
                    applyMethod = editorClass.getMethod("apply");
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        public void setText(int key, String value) {
            if (metadataEditor != null) {
                try {
                    putStringMethod.invoke(metadataEditor, key, value);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
