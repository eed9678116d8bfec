/*
 * Reacts to section-change events for a show detail screen by passing each event to the screen's
 * updateSection, but only while the screen is attached. When an event asks for a forced refresh,
 * it also carries out the pending deep-link action stored in the screen's loadState. PLAY starts
 * playback of the show's items, and FOLLOW on a show whose explicit flag is set shows a toast. The
 * pending action is then cleared, and episodes and seasons are added to the screen.
 */
package obmevel;

import android.widget.Toast;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.List;

public class ActionCallback implements PlaybackListener
{
    public final ShowDetailFragment screen;

    public ActionCallback(final ShowDetailFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(final SectionChangeEvent sectionChangeEvent) {
        if (!screen.attached) {
            return;
        }
        this.screen.updateSection(sectionChangeEvent);
        if (sectionChangeEvent.forceRefresh) {
            ShowDetailFragment showDetailFragment = this.screen;
            final Show show = (Show)showDetailFragment.detailState.header;
            // Playback needs at least one item, because the first item of the list is passed as
            // the song to start from.
            if (showDetailFragment.loadState.equals(DeepLinkRouter.PageAction.PLAY) && show != null && show.items != null && show.items.size() > 0) {
                final AnalyticsEvent event = new AnalyticsEvent();
                event.entity=event.new EntityInfo("","deeplink","", "", show);
                event.action= AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                final ActionExecutor saavnActionExecutor=new ActionExecutor(event);
                final List<MediaItem> list = show.items;
                saavnActionExecutor.playSongsWithSource(list, showDetailFragment.activity, false, false, list.get(0));
            }
            else if (show != null && showDetailFragment.loadState.equals(DeepLinkRouter.PageAction.FOLLOW)) {
                if (show.explicit) {
                    SdkUtils.showCustomToast(showDetailFragment.activity,"","You already follow this show", Toast.LENGTH_SHORT,SdkUtils.failureToastType);
                }
                else {
                    new ActionExecutor(null);
                }
            }
            ((SaavnActivity)showDetailFragment.activity).supportInvalidateOptionsMenu();
            // Resetting loadState and sourceId makes the deep-link action run once; a later forced
            // refresh finds NONE and skips both branches.
            showDetailFragment.loadState = DeepLinkRouter.PageAction.NONE;
            showDetailFragment.sourceId = null;
            showDetailFragment = this.screen;
            showDetailFragment.addEpisodesAndSeasons();
        }
    }
}
