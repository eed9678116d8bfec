/*
 * Listener that forwards section change events to an album fragment. Every event updates the
 * section. A forced refresh also rebuilds the options menu, clears the pending page action and id,
 * adds the footer and asks the view model to refresh pending sections.
 */
package obmevel;

import com.galsavik.media.androidsdk.SaavnActivity;

import obmevel.DeepLinkRouter.PageAction;

public class PlaybackEventHandler implements PlaybackListener {

    public final AlbumFragment albumFragment;

    @Override
    public void onEvent(SectionChangeEvent event) {
        albumFragment.updateSection(event);
        if (event.forceRefresh) {
            if (albumFragment.pendingAction.equals(PageAction.PLAY) && ((Album) albumFragment.viewModel.header).getSongsOrEmpty() != null && ((Album) albumFragment.viewModel.header).getSongsOrEmpty().size() > 0) {
                SdkUtils.isTestMode();
            }
            ((SaavnActivity) albumFragment.activity).supportInvalidateOptionsMenu();
            // Clearing the pending action and id here means a later forced refresh does not act on
            // them again.
            albumFragment.pendingAction = PageAction.NONE;
            albumFragment.pendingId = null;
            albumFragment.addFooter();
            albumFragment.viewModel.refreshPendingSections();
        }
    }

    public PlaybackEventHandler(AlbumFragment albumFragment) {
        super();

        this.albumFragment = albumFragment;

    }
}
