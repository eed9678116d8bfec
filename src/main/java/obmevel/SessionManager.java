package obmevel;

import android.app.Activity;

/**
 * The ad session: the SDK callback told of audio ad events, and the AdManager set up from the
 * activity (its contexts).
 */
public class SessionManager {
    public static SessionManager instance;
    public Callback2 listener;
    public AdManager manager;

    public static void init(Activity activity, Callback2 listener) {
        instance = new SessionManager();
        instance.listener = listener;
        instance.manager = AdManager.getInstance(activity);
    }

    public static SessionManager getInstance() {
        return instance;
    }
}
