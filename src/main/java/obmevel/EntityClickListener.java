/*
 * Handles a tap on a listed entity: it builds an analytics event from the entity's title, id,
 * type, one-based position and section, then runs it through an ActionExecutor. The action depends
 * on the parent holder's sourceName. The search screen also hides the keyboard and saves the
 * entity as a recent search, then plays radio and views everything else. The two tune fragments
 * always view. Elsewhere, media items and radio play and everything else is viewed.
 */
package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.List;

import org.json.JSONObject;

public class EntityClickListener implements View.OnClickListener {
    public final PlayerDataSource item;
    public final CompactRowViewHolder parent;
    public final int position;
    public final SectionModel section;
    /**
     * A raw List that is handed to the event only when a single media item is tapped, so playback
     * can use the surrounding songs.
     */
    public final List songs;

    public EntityClickListener(CompactRowViewHolder parent, PlayerDataSource item, int position, SectionModel section, List songs) {
        this.parent = parent;
        this.item = item;
        this.position = position;
        this.section = section;

        this.songs = songs;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        // The position is one-based in analytics: position 0 is reported as "1".
        event.setEntity(item.getTitle(), item.getId(), item.getType(), position + 1 + "", item);
        event.setSectionFromModule(section);

        SaavnLogger.debug("search123", "parentFragmentClass: " + parent.sourceName);
        // sourceName is compared with Class.toString(), which is "class " followed by the full
        // class name. The holder must store it in that same form for a match.
        if (AppUtils.hasText(parent.sourceName) && parent.sourceName.equals(SearchFragment.class.toString())) {
            SdkUtils.hideKeyboard(SaavnActivity.currentActivity);
            try {
                JSONObject recentSearchItem = new JSONObject();
                recentSearchItem.put("entity_id", item.getId());
                recentSearchItem.put("entity_img", item.getImageUrl());
                recentSearchItem.put("entity_name", item.getTitle());
                recentSearchItem.put("entity_type", item.getType());
                // Featured stations also record stationName2 under entity_language.
                if (item instanceof FeaturedStation) {
                    recentSearchItem.put("entity_language", ((FeaturedStation) item).stationName2);
                }
                new RecentSearches(SaavnActivity.currentActivity).addRecentSearch(recentSearchItem, SaavnActivity.currentActivity);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (item instanceof RadioStation) {
                event.action = AnalyticsEvent.ClickAction.PLAY_ACTION;
            } else {
                event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
            }

            ActionExecutor saavnActionExecutor = new ActionExecutor(event);
            saavnActionExecutor.performPendingAction();
        } else if (AppUtils.hasText(parent.sourceName) && (
                parent.sourceName.equals(JioTuneFragment.class.toString()) || parent.sourceName.equals(JioTuneSearchFragment.class.toString()))) {

            event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;

            ActionExecutor saavnActionExecutor = new ActionExecutor(event);
            saavnActionExecutor.performPendingAction();
        } else {
            if (item instanceof MediaItem) {
                event.action = AnalyticsEvent.ClickAction.PLAY_ACTION;
                // The surrounding song list goes with a tapped song, so playback gets more than
                // one item.
                event.entity.setItems(songs);
            } else if (item instanceof RadioStation) {
                event.action = AnalyticsEvent.ClickAction.PLAY_ACTION;
            } else {
                event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
            }

            ActionExecutor saavnActionExecutor = new ActionExecutor(event);
            saavnActionExecutor.performPendingAction();
        }
    }
}
