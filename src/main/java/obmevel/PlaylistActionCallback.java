/*
 * Handles section updates for a playlist detail screen. Every event goes to the fragment's
 * updateSection, and a forced refresh then carries out the pending deep-link action held in
 * sortMode. A PLAY action with a playlist header that has songs sends a play action through
 * ActionExecutor. A FOLLOW action on an already-followed playlist shows a toast. Afterwards the
 * options menu is invalidated, sortMode and playlistId are cleared, and a loading footer is added.
 */
package obmevel;

import android.widget.Toast;

import com.galsavik.media.androidsdk.SaavnActivity;

public class PlaylistActionCallback implements PlaybackListener {
    public final PlaylistDetailFragment controller;

    public PlaylistActionCallback(PlaylistDetailFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(SectionChangeEvent sectionChangeEvent) {
        controller.updateSection(sectionChangeEvent);
        if (sectionChangeEvent.forceRefresh) {
            // The header is null-checked before getSongList(), so a missing header skips both
            // actions.
            if (controller.sortMode.equals(DeepLinkRouter.PageAction.PLAY)
                    && (Playlist) controller.state.header != null
                    && ((Playlist) controller.state.header).getSongList().size() > 0) {
                SdkUtils.isTestMode();
                AnalyticsEvent event = new AnalyticsEvent();
                event.entity = event.new EntityInfo("", "deeplink", "", "", controller.state.header);
                event.action = AnalyticsEvent.ClickAction.PLAY_ACTION;
                new ActionExecutor(event).performPendingAction();
            } else if ((Playlist) controller.state.header != null && controller.sortMode.equals(DeepLinkRouter.PageAction.FOLLOW)) {
                if (((Playlist) controller.state.header).followed)
                    SdkUtils.showCustomToast(controller.activity, "", "You already follow this playlist", Toast.LENGTH_SHORT, SdkUtils.failureToastType);
                else {
                    new ActionExecutor(null);
                    Playlist playlist = (Playlist) controller.state.header;
                }

            }
            ((SaavnActivity) controller.activity).supportInvalidateOptionsMenu();
            // Resetting to NONE keeps later forced refreshes from repeating the deep-link action.
            controller.sortMode = DeepLinkRouter.PageAction.NONE;
            controller.playlistId = null;
            controller.addLoadingFooter();
        }
    }
}
