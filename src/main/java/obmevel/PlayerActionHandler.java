/*
 * Applies section updates to a channel page and, on a forced refresh, carries out the page's
 * pending deep-link action once. PLAY starts the channel's songs from the first one, with an
 * analytics event sourced as deeplink. FOLLOW on a channel with hasExplicit set shows an
 * already-following toast. Afterwards the menu is rebuilt and the pending action and channel id
 * are cleared, so a later refresh does nothing extra.
 */
package obmevel;

import android.widget.Toast;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.List;

/**
 * Runs the action requested for a channel page once its section has been refreshed.
 */
public class PlayerActionHandler implements PlaybackListener {

    public final ChannelDetailFragment owner;

    public PlayerActionHandler(ChannelDetailFragment channelDetailFragment) {
        owner = channelDetailFragment;
    }

    @Override
    public void onEvent(SectionChangeEvent sectionChangeEvent) {
        owner.updateSection(sectionChangeEvent);
        if (sectionChangeEvent.forceRefresh) {
            ChannelItem channel = owner.getCurrentItem();
            // PLAY needs a loaded channel with at least one song; otherwise nothing plays, but the
            // pending action is still cleared below.
            if (owner.pendingAction.equals(DeepLinkRouter.PageAction.PLAY) && channel != null && channel.songList != null && channel.songList.size() > 0) {
                SdkUtils.isTestMode();
                AnalyticsEvent event = new AnalyticsEvent();
                event.entity = event.new EntityInfo("", "deeplink", "", "", channel);
                event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                ActionExecutor executor = new ActionExecutor(event);
                List<MediaItem> songList = channel.songList;
                executor.playSongsWithSource(songList, owner.activity, false, false, songList.get(0));
            } else if (channel != null && owner.pendingAction.equals(DeepLinkRouter.PageAction.FOLLOW)) {
                if (!channel.hasExplicit) {
                    ActionExecutor executor = new ActionExecutor(null);
                } else {
                    SdkUtils.showCustomToast(owner.activity, "", "You already follow this channel",
                                             Toast.LENGTH_SHORT, SdkUtils.failureToastType);
                }
            }
            ((SaavnActivity)owner.activity).supportInvalidateOptionsMenu();
            owner.pendingAction = DeepLinkRouter.PageAction.NONE;
            owner.channelId = null;
            // Pending sections are refreshed last, after the action has been reset.
            owner.viewModel.refreshPendingSections();
        }
    }
}
