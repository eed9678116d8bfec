package obmevel;

import com.galsavik.media.androidsdk.SaavnActivity;

import obmevel.DeepLinkRouter.PageAction;

public class PlaybackEventHandler implements PlaybackListener {

    public final AlbumFragment playback;

    @Override
    public void onEvent(SectionChangeEvent event) {
        // The fragment handles the event first; only a forced refresh goes on to reset the pending
        // state and reload.
        playback.updateSection(event);
        if (event.forceRefresh) {
            AlbumFragment frag3 = playback;
            if (frag3.pendingAction.equals(PageAction.PLAY) && ((Album2) frag3.viewModel.header).getSongsOrEmpty() != null && ((Album2) frag3.viewModel.header).getSongsOrEmpty().size() > 0) {
                SdkUtils.isTestMode();
            }
            ((SaavnActivity) frag3.activity).supportInvalidateOptionsMenu();
            // Pending action and id are cleared before the reload, so the reload starts with
            // nothing pending.
            frag3.pendingAction = PageAction.NONE;
            frag3.pendingId = null;
            AlbumFragment frag = playback;
            frag.addFooter();
            frag.viewModel.refreshPendingSections();
        }
    }

    public PlaybackEventHandler(AlbumFragment albumFragment) {
        super();

        this.playback = albumFragment;

    }
}
