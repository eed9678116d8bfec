/*
 * Handles a tap on one row of a channel or show list by choosing a branch on the item's type
 * string. Songs and episodes build a list from every item in the adapter and start playback,
 * passing the tapped item along. Shows and channels open a detail view through a VIEW_ACTION
 * event. Each branch fills an AnalyticsEvent, sets its action and hands it to a new
 * ActionExecutor. A null type or any other type string does nothing.
 */
package obmevel;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ItemClickListener implements View.OnClickListener {

    public final ChannelAdapter selectedList;
    public final ShowItem item;
    public final ChannelAdapter.ChannelViewHolder holder;

    public ItemClickListener(ChannelAdapter selectedList, ShowItem item, ChannelAdapter.ChannelViewHolder holder) {
        this.selectedList = selectedList;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Looked up once per click. Songs react only inside a ChannelDetailFragment, and episodes
        // read their sort order from a ShowDetailFragment.
        Fragment currentFragment = SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
        if (item.type != null) {
            if (item.type.equals("type_song")) {
                if (item.mediaObject != null) {
                    if (currentFragment instanceof ChannelDetailFragment) {
                        // The tapped song is kept in mediaItem before the loop below, whose
                        // variable shadows the field item.
                        final MediaItem mediaItem = item.mediaObject;
                        ChannelItem currentItem = ((ChannelDetailFragment) currentFragment).getCurrentItem();
                        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                        analyticsEvent.setEntity(mediaItem.getTitleText(), mediaItem.getId(), mediaItem.getType(), "",mediaItem);
                        // Playback of the whole list needs a current channel with an id and a
                        // media type of "song". Otherwise the event is only dispatched with its
                        // default action.
                        if(currentItem != null && currentItem.id != null && mediaItem.getType().equals("song")){
                            List<MediaItem> songs = new ArrayList();
                            for(ShowItem item : selectedList.items){
                                songs.add(item.mediaObject);
                            }
                            analyticsEvent.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                            new ActionExecutor(analyticsEvent).playSongsWithSource(songs,selectedList.activity, false, false, mediaItem);
                        } else {
                            ActionHelper.sendAction(analyticsEvent);
                        }
                    }
                }
            }else if (item.type.equals("type_episode")) {
                if (item.mediaObject != null) {
                    Show show = null;
                    String order;
                    // Only a ShowDetailFragment supplies the show and sort order. Any other fragment
                    // falls back to "desc".
                    if (currentFragment instanceof ShowDetailFragment) {
                        ShowDetailFragment showDetailFragment = (ShowDetailFragment) currentFragment;
                        show = showDetailFragment.getDetailModel();
                        order = showDetailFragment.detailState.currentOrder;
                    } else {
                        order = "desc";
                    }

                    // Pro episodes return here, before any list is built or event is sent.
                    if (item.mediaObject.isProEpisode()) {
                        return;
                    }
                    List<MediaItem> episodes = new ArrayList();

                    // "asc" keeps adapter order. Any other order walks backward from the end, so
                    // items A, B, C give C, B, A.
                    if (order.equals("asc")) {
                        for (ShowItem showItem : selectedList.items) {
                            episodes.add(showItem.mediaObject);
                        }
                    } else {
                        ListIterator iterator = selectedList.items.listIterator(selectedList.items.size());
                        while (iterator.hasPrevious()) {
                            episodes.add(((ShowItem) iterator.previous()).mediaObject);
                        }
                    }

                    if(show == null) {
                        AnalyticsEvent event = new AnalyticsEvent();
                        // The adapter position is sent as a string, for example "3".
                        event.setEntity(AppUtils.stripHtml(item.name), item.showId, item.type, holder.getAdapterPosition() + "", item.mediaObject);
                        event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                        new ActionExecutor(event).playSongsWithSource(episodes, selectedList.activity, true, false,item.mediaObject);

                    }else {
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.setEntity(AppUtils.stripHtml(item.name), item.showId, item.type, holder.getAdapterPosition() + "", item.mediaObject);
                        event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                        new ActionExecutor(event).playSongsWithSource(episodes, selectedList.activity, true, false,item.mediaObject);
                    }
                }

            } else if (item.type.equals("type_show")) {
                // Only id, stripped name, description and extra info come from the row. The three
                // empty strings fill the remaining fields.
                Show show = new Show(item.showId, AppUtils.stripHtml(item.name), item.description, "", "", "", item.extraInfo);
                show.language = AppUtils.stripHtml(item.language);
                AnalyticsEvent shScreen = new AnalyticsEvent();
                shScreen.setEntity(show.title, show.id, "show", "", show);
                shScreen.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
                new ActionExecutor(shScreen).performPendingAction();
            } else if(item.type.equals("type_channel")) {
                // The row's showId is used as the channel id.
                ChannelItem channelItem = new ChannelItem(item.showId,
                        AppUtils.stripHtml(item.name), item.description, "", "", false, true);
                AnalyticsEvent channelEvent = new AnalyticsEvent();
                channelEvent.setEntity(channelItem.name, channelItem.id, "channel", "", channelItem);
                channelEvent.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
                new ActionExecutor(channelEvent).performPendingAction();
            }
        }
    }
}
