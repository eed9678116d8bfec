/*
 * Keeps analytics context in static fields that every caller shares. sendAction fills a missing
 * screen name from the fragment on top of the current activity, then passes the event to
 * recordAction. recordAction makes the event current, captures it as the deeplink event when its
 * screen is named "deeplink", and sends it to StatsTracker when tracking is on. pushHistory,
 * popHistory and replaceLast keep a stack of screen events. resolveAction returns the deeplink
 * event if set, else forced, else the top of that stack.
 */
package obmevel;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionHelper
{
    /**
     * Used as a stack: pushHistory and replaceLast add at the end, popHistory and replaceLast
     * remove from the end, and resolveAction reads the last entry.
     */
    public static List<AnalyticsEvent> history;
    public static AnalyticsEvent current;
    /**
     * When non-null, resolveAction returns this instead of the history top, but only if no
     * deeplink event is held.
     */
    public static AnalyticsEvent forced;
    /**
     * Set by recordAction or pushHistory for an event whose screen name is exactly "deeplink". No
     * method in this class resets it, so once set it wins in every resolveAction call.
     */
    public static AnalyticsEvent deeplink;
    /**
     * Read before a deeplink event is captured, then set back to true by each recordAction and
     * each allowed pushHistory. A caller that sets it to false therefore suppresses capture for
     * one call only.
     */
    public static boolean checkDeeplink;

    static
    {
        ActionHelper.history = new ArrayList<>();
        ActionHelper.forced = null;
        ActionHelper.deeplink = null;
        ActionHelper.checkDeeplink = true;
        final List<String> stubs = Arrays.asList("entity_name", "entity_id", "entity_type", "entity_pos", "stream_entity_name", "stream_entity_type", "stream_entity_id", "stream_entity_pos", "sec_title", "sec_id", "sec_type", "sec_pos", "screen_name", "screen_id");
    }

    /**
     * Returns the artist name or the channel item name for those two fragment types and "" for any
     * other. An exception, such as a null artist from getArtist, is printed and also gives "".
     */
    public static String screenNameOf(final Fragment fragment) {
        try
        {
            if (fragment instanceof ArtistDetailFragment)
            {
                return ((ArtistDetailFragment) fragment).getArtist().artistName;
            }
            else if (fragment instanceof ChannelDetailFragment)
            {
                return ((ChannelDetailFragment) fragment).getCurrentItem().name;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static void recordAction(AnalyticsEvent action)
    {
        // A null screen or a null screen name skips the capture instead of throwing.
        if (ActionHelper.checkDeeplink && action.screen != null && action.screen.name != null && action.screen.name.equals("deeplink"))
        {
            ActionHelper.deeplink = action;
        }
        ActionHelper.checkDeeplink = true;
        ActionHelper.current = action;
        // The event has already become current even when it is not sent. The payload is "bot_src:"
        // followed by the event's JSON.
        if (action.trackingEnabled)
        {
            StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), action.clickEvent, "", "bot_src:"+ action.toJson());
        }
    }

    /**
     * Fragments of the base fragment type report their own screen name. The two modal fragment
     * classes map to "modal_screen". Any other fragment, no current activity, or an exception
     * gives "".
     */
    public static String currentScreenName() {
        String screenName = "";

        try {
            if (SaavnActivity.currentActivity != null && SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) != null)
            {
                Fragment fragment = SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);

                if (fragment instanceof BaseSaavnFragment)
                {
                    return ((BaseSaavnFragment) fragment).getScreenName();
                }

                List<Class> testList = Arrays.asList(BottomSheetMenuFragment.class, QueueDeleteFragment.class);

                // The inner try keeps one failing check from ending the loop. isInstance returns
                // false rather than throwing on null.
                for (Class c: testList)
                {
                    try
                    {
                        if (c.isInstance(fragment))
                        {
                            return "modal_screen";
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e2)
        {
            e2.printStackTrace();
            return "";
        }
        return screenName;
    }

    public static void sendAction(AnalyticsEvent action)
    {
        // Only an event with no screen gets the current screen's name, so names set by the caller,
        // such as "player_screen", are kept.
        if (action.screen == null)
        {
            action.setScreenName(currentScreenName());
        }
        recordAction(action);
    }

    /**
     * Example: pushing a home_screen event gives [home]. Pushing a modal_screen event then gives
     * [home, home], and one popHistory leaves [home]. This keeps one pop per push balanced even
     * for screens outside the list. A null event adds nothing.
     */
    public static void pushHistory(AnalyticsEvent action)
    {
        if (action == null)
        {
            return;
        }

        String tempScreenName = (action.screen != null ? action.screen.name : "");

        List<String> screensAllowed =  Arrays.asList("home_screen", "artist_screen", "library_screen", "browse_screen", "channel_screen", "search_screen", "player_screen", "inbox", "jiotune_screen");

        if ( (AppUtils.hasText(tempScreenName) && screensAllowed.contains(tempScreenName)))
        {
            if (ActionHelper.checkDeeplink && action.screen != null && action.screen.name != null && action.screen.name.equals("deeplink"))
            {
                deeplink = action;
            }
            ActionHelper.checkDeeplink = true;

            history.add(action);
        }
        else
        {
            // other screens repeat the last recorded entry
            if (!history.isEmpty())
            {
                // With an empty history nothing is added, so the matching popHistory has nothing
                // to remove.
                history.add(history.get(history.size() - 1));
            }
        }
    }

    public static AnalyticsEvent getCurrent() {
        try
        {
            return (current == null ? null : current);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Swaps the top entry for the given event. On an empty history it only appends, leaving one
     * entry.
     */
    public static void replaceLast(AnalyticsEvent action) {
        if (!history.isEmpty())
        {
            history.remove(history.size() - 1);
        }
        history.add(action);
    }

    /**
     * With no deeplink, no forced event and an empty history, history.get(-1) throws. The
     * exception is logged and null is returned.
     */
    public static AnalyticsEvent resolveAction()
    {
        try
        {
            return (deeplink != null ? deeplink :
                    (forced != null ? forced : history.get(history.size() - 1)));
        }
        catch(Exception e) {
            SaavnLogger.warn("SaavnActionHelper:", e.getMessage());
            return null;
        }
    }

    /**
     * Removes the top entry; on an empty history it does nothing.
     */
    public static void popHistory()
    {
        try
        {
            if (history.size() > 0)
            {
                history.remove(history.size() - 1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
