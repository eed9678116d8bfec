package obmevel;

import android.app.Activity;

/**
 * The ad session: the SDK callback told of audio ad events, and the AudioAdManager set up from the
 * activity (its contexts).
 */
public class SessionManager {
    public static SessionManager instance;
    public AdSessionCallback listener;
    public AudioAdManager manager;

    public static void init(Activity activity, AdSessionCallback listener) {
        instance = new SessionManager();
        instance.listener = listener;
        instance.manager = AudioAdManager.getInstance(activity);
    }

    public static SessionManager getInstance() {
        return instance;
    }
}
