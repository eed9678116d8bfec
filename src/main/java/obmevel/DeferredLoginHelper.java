/*
 * Opens a login wall as a pending action when it has not been suppressed. openLandingFragment
 * reads StationRepository.launchData under "deferred_login_config" to build optional landing info
 * and a three-button CTA configuration. It creates a LoginWallFragment from them, stores it on the
 * given analytics event with the LAUNCH_FRAGMENT action, and runs the event through
 * ActionExecutor. The landing and CTA lookups fail independently: a missing key leaves that part
 * null, and the fragment is still launched.
 */
package obmevel;

import com.galsavik.media.androidsdk.JioSaavn;

import org.json.JSONObject;

public class DeferredLoginHelper {
    /**
     * A single eagerly created instance, returned by getInstance.
     */
    public static final DeferredLoginHelper INSTANCE = new DeferredLoginHelper();
    /**
     * When true, openLandingFragment does nothing; nothing in this class sets it.
     */
    public static boolean initialized = false;

    public static DeferredLoginHelper getInstance() {
        return INSTANCE;
    }

    public void startJioLogin() {
        JioSaavn.makeJioLoginCall();
    }

    public void openLandingFragment(AnalyticsEvent event) {
        if (!initialized) {
            LoginWallFragment.LandingInfo landingInfo;
            LoginWallFragment.CtaConfig ctaConfig = null;

            try {
                JSONObject landingConfig = StationRepository.launchData.getJSONObject("deferred_login_config").getJSONObject("config").getJSONObject("swipe_landing_skippable");
                // Landing info uses the "logged_in" string from the "swipe_landing_skippable"
                // block. Any missing object or key here leaves landingInfo null.
                landingInfo = new LoginWallFragment.LandingInfo(landingConfig.getString("logged_in"), "", 4);
            }
            catch (Exception e) {
                landingInfo = null;
                e.printStackTrace();
            }

            try{
                JSONObject config = StationRepository.launchData.getJSONObject("deferred_login_config").getJSONObject("config");
                // The copy and action arrays are filled in the same order: primary, then the two
                // secondary buttons. Index i of each describes the same button.
                String[] copy = new String[3];
                copy[0] = config.getJSONObject("primary_cta").getString("copy");
                copy[1] = config.getJSONObject("secondary_cta_1").getString("copy");
                copy[2] = config.getJSONObject("secondary_cta_2").getString("copy");

                String[] actions = new String[3];
                actions[0] = config.getJSONObject("primary_cta").getString("type");
                actions[1] = config.getJSONObject("secondary_cta_1").getString("type");
                actions[2] = config.getJSONObject("secondary_cta_2").getString("type");

                ctaConfig = new LoginWallFragment.CtaConfig(copy, actions);
            }
            catch (Exception e){}

            LoginWallFragment loginFrag = LoginWallFragment.newInstance(landingInfo, ctaConfig, JioTuneSearchPagerAdapter.UpgradeReason.GENERIC, false);
            // The event carries the fragment and the launch action; ActionExecutor then performs
            // it.
            event.fragment = loginFrag;
            event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            new ActionExecutor(event).performPendingAction();
        }
    }
}
