/*
 * Clickable span that opens the artist's detail screen for its ArtistInfo when tapped.
 */
package obmevel;

import android.view.View;

public class SectionItemClickListener extends LinkSpan {
    public final ArtistInfo item;
    public SectionItemClickListener(ContentDetailsView ctx, ArtistInfo item) {
        super();
        this.item = item;
    }
    @Override
    public void onClick(View widget) {
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        fragment.setItem(item);
        // The click goes through ActionExecutor as a LAUNCH_FRAGMENT event carrying the artist's
        // stripped name, id and type "artist".
        AnalyticsEvent event = new AnalyticsEvent();
        event.setEntity(AppUtils.stripHtml(item.artistName), item.artistId, "artist","",item);
        event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
        event.fragment = fragment;
        new ActionExecutor(event).performPendingAction();
    }

}
