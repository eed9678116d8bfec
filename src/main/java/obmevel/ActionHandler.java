/*
 * Reacts to section change events for the artist detail page by always passing the event on to the
 * fragment. When the event forces a refresh, it carries out the pending deep-link action held in
 * the fragment's layoutMode: PLAY starts an artist radio station and FOLLOW may show a toast.
 * Afterwards the fragment's menu, mode, token and list adapter are reset and refreshed.
 */
package obmevel;

import android.widget.Toast;

import com.galsavik.media.androidsdk.SaavnActivity;

public class ActionHandler implements PlaybackListener {
	public final ArtistDetailFragment presenter;

	public ActionHandler(ArtistDetailFragment presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onEvent(SectionChangeEvent event) {
		// The section is updated before the deep-link action is checked, whether or not
		// forceRefresh is set.
		presenter.updateSection(event);
		if (event.forceRefresh) {
			// play
			if (presenter.layoutMode.equals(DeepLinkRouter.PageAction.PLAY)) {
				// The PLAY branch skips a null header. When radio is
				// unavailable nothing plays, but the mode is still reset below.
				if (presenter.detailState.header != null && ((ArtistInfo)presenter.detailState.header).radioAvailable) {

					// The station uses the HTML-stripped artist name as both its title and
					// subtitle, with the header's image and artist id.
					FeaturedStation station = new FeaturedStation(
							AppUtils.stripHtml(((ArtistInfo) presenter.detailState.header).artistName),
							((ArtistInfo)presenter.detailState.header).imageUrl,
							"",
							AppUtils.stripHtml(((ArtistInfo) presenter.detailState.header).artistName),
							"",
							RadioStation.StationType.ARTISTS_STATION,
							((ArtistInfo)presenter.detailState.header).artistId);
					AnalyticsEvent analyticsEvent = new AnalyticsEvent();
					analyticsEvent.entity = analyticsEvent.new EntityInfo("", "deeplink", "", "", null);
					analyticsEvent.action = AnalyticsEvent.ClickAction.PLAY_RADIO;
					ActionExecutor executor = new ActionExecutor(analyticsEvent);
					executor.playEntity(station, presenter.activity, true, true, ((ArtistInfo) presenter.detailState.header));

				}
			} else {
				if (((ArtistInfo) presenter.detailState.header) != null) {
					if (presenter.layoutMode.equals(DeepLinkRouter.PageAction.FOLLOW)) {
						if (((ArtistInfo) presenter.detailState.header).playable) {
							SdkUtils.showCustomToast(presenter.activity.getApplicationContext(),
									"", "Hey! Looks like you're already following this artist.",
									Toast.LENGTH_SHORT, SdkUtils.failureToastType);
						} else {
							ActionExecutor executor = new ActionExecutor(null);
						}
					}
				}
			}
			((SaavnActivity) presenter.activity).supportInvalidateOptionsMenu();
			// Resetting the mode to NONE keeps a later forced refresh from repeating the same play
			// or follow action.
			presenter.layoutMode = DeepLinkRouter.PageAction.NONE;
			presenter.token = null;
			presenter.sectionAdapter.notifyDataSetChanged();
		}
	}
}
