package obmevel;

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
    public void onResult(final SectionChangeEvent sectionChangeEvent) {
        // Results arriving after the screen is disabled are dropped.
        if (!screen.enabled) {
            return;
        }
        this.screen.onSectionChanged(sectionChangeEvent);
        if (sectionChangeEvent.forceRefresh) {
            AnimatorHost animatorHost = this.screen;
            final Show show = (Show)animatorHost.detailState.header;
            // PLAY needs at least one episode loaded, and playback starts from the first one.
            if (animatorHost.loadState.equals(DeepLinkManager.PageAction.PLAY) && show != null && show.items != null && show.items.size() > 0) {
                final AnalyticsEvent obj = new AnalyticsEvent();
                obj.entity=obj.new EntityInfo("","deeplink","", "", show);
                obj.action= AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                final SaavnActionExecutor saavnActionExecutor=new SaavnActionExecutor(obj);
                final List<MediaItem> list = show.items;
                saavnActionExecutor.playSongsWithSource(list, animatorHost.activity, false, false, list.get(0));
            }
            else if (show != null && animatorHost.loadState.equals(DeepLinkManager.PageAction.FOLLOW)) {
                if (show.explicit) {
                    SdkUtils.showCustomToast(animatorHost.activity,"","You already follow this show", 0,SdkUtils.failureToastType);
                }
                else {
                    new SaavnActionExecutor(null);
                }
            }
            ((SaavnActivity)animatorHost.activity).supportInvalidateOptionsMenu();
            // The pending action and source are cleared so a later refresh does not repeat them.
            animatorHost.loadState = DeepLinkManager.PageAction.NONE;
            animatorHost.sourceId = null;
            animatorHost = this.screen;
            animatorHost.addEpisodesAndSeasons();
        }
    }
}
