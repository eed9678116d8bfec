/*
 * Handles a click on a channel row's overflow button by opening a bottom sheet menu for that row.
 * Song and episode rows open the menu for their media item, and show rows build a Show from the
 * row's fields and open the menu for that. The menu is launched by an AnalyticsEvent with the
 * LAUNCH_FRAGMENT action, which ActionExecutor performs. An episode click made while a
 * ShowDetailFragment is visible also sends a stats event.
 */
package obmevel;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.SaavnActivity;

/**
 * icon click listener
 */
public class OptionsClickListener implements View.OnClickListener {
    /**
     * Used only for its activity when the episode stats event is sent.
     */
    public final ChannelAdapter player;
    public final ShowItem songItem;
    /**
     * Gives the live adapter position for the song and episode menu, while position, fixed at
     * construction, goes to the analytics entity and the show menu; the two can differ after the
     * list changes.
     */
    public final ChannelAdapter.ChannelViewHolder listener;
    public final int position;

    @Override
    public void onClick(View v) {

        final Fragment currentFragment = SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);

        // A row without a type does nothing; types other than song, episode and show also fall
        // through with no action.
        if (null == songItem.type) {
            return;
        }
        if (songItem.type.equals("type_song") || songItem.type.equals("type_episode")) {

            BottomSheetMenuFragment frag = BottomSheetMenuFragment.newInstance(SaavnActivity.currentActivity, songItem.mediaObject, listener.getAdapterPosition(), "type_isaavnmodel");

            AnalyticsEvent event = new AnalyticsEvent();
            event.entity = event.new EntityInfo("", "cell_overflow", "button", position + "", songItem.mediaObject);
            event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            event.fragment = frag;

            ActionExecutor processor = new ActionExecutor(event);
            processor.performPendingAction();

            // The episode event is sent only when the visible fragment is a ShowDetailFragment, and its
            // detail model supplies the show id.
            if(songItem.type.equals("type_episode") && currentFragment instanceof ShowDetailFragment) {
                Show show  = ( (ShowDetailFragment)currentFragment ).getDetailModel();

                MediaItem ps = songItem.mediaObject;

                // Payload example: show id 12, season 2 and episode id e9 give
                // "shid:12,snum:2,epidoseid:e9".
                StatsTracker.sendEvent(player.activity, "android:episode:options::click;", null, "shid:" + show.id + ",snum:" + ps.getSeasonNumber() + ",epidoseid:" + ps.getId());
            }
        }
        else if (songItem.type.equals("type_show")) {
            // Name and language are HTML-stripped, the description is passed unchanged, and the
            // last three constructor arguments are empty strings.
            Show show = new Show(songItem.showId , AppUtils.stripHtml(songItem.name) ,songItem.description , songItem.artworkUrl, "" ,"" , "");
            show.language = AppUtils.stripHtml(songItem.language);
            show.description = songItem.description;

            BottomSheetMenuFragment frag = BottomSheetMenuFragment.newInstance(SaavnActivity.currentActivity, show, position, "type_isaavnmodel");

            AnalyticsEvent event = new AnalyticsEvent();
            event.entity = event.new EntityInfo("", "cell_overflow", "button", position + "", show);
            event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            event.fragment = frag;

            ActionExecutor processor = new ActionExecutor(event);
            processor.performPendingAction();
        }

    }

    public OptionsClickListener(final ChannelAdapter player, final ShowItem songItem, final ChannelAdapter.ChannelViewHolder listener, final int position) {
        this.player = player;
        this.songItem = songItem;
        this.listener = listener;
        this.position = position;
    }
}
