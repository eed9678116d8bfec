package obmevel;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;

import java.util.Arrays;

public class FacebookSessionHolder {
    public static volatile com.facebook.AccessToken session;

    /**
     * Calling this only forces class loading, which runs the static block once.
     */
    public static void warmUp() {
    }

    static {
        // Reads the app id and builds the permission list; neither result is kept.
        JioSaavn.getNonUIAppContext().getResources().getString(R.string.fb_app_id);
        Arrays.asList(new String[]{"publish_actions"});
    }
}
