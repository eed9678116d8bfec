package obmevel;

import android.widget.Toast;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.List;

/**
 * Playback result handler for a show screen that runs a pending deep-link action once the show
 * data is refreshed.
 */
public class ActionCallback implements PlaybackListener
{
    public final AnimatorHost screen;

    public ActionCallback(final AnimatorHost screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(final SectionChangeEvent sectionChangeEvent) {
        // Results arriving after the screen is disabled are dropped.
        if (!screen.attached) {
            return;
        }
        this.screen.updateSection(sectionChangeEvent);
        if (sectionChangeEvent.forceRefresh) {
            AnimatorHost animatorHost = this.screen;
            final Show show = (Show)animatorHost.detailState.header;
            // PLAY needs at least one episode loaded, and playback starts from the first one.
            if (animatorHost.loadState.equals(DeepLinkRouter.PageAction.PLAY) && show != null && show.items != null && show.items.size() > 0) {
                final AnalyticsEvent event = new AnalyticsEvent();
                event.entity=event.new EntityInfo("","deeplink","", "", show);
                event.action= AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                final ActionExecutor saavnActionExecutor=new ActionExecutor(event);
                final List<MediaItem> list = show.items;
                saavnActionExecutor.playSongsWithSource(list, animatorHost.activity, false, false, list.get(0));
            }
            else if (show != null && animatorHost.loadState.equals(DeepLinkRouter.PageAction.FOLLOW)) {
                if (show.explicit) {
                    SdkUtils.showCustomToast(animatorHost.activity,"","You already follow this show", Toast.LENGTH_SHORT,SdkUtils.failureToastType);
                }
                else {
                    new ActionExecutor(null);
                }
            }
            ((SaavnActivity)animatorHost.activity).supportInvalidateOptionsMenu();
            // The pending action and source are cleared so a later refresh does not repeat them.
            animatorHost.loadState = DeepLinkRouter.PageAction.NONE;
            animatorHost.sourceId = null;
            animatorHost = this.screen;
            animatorHost.addEpisodesAndSeasons();
        }
    }
}
