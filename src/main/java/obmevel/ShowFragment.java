/*
 * Loads a show page and one season's episodes off the UI thread for the section manager it
 * extends. HomePageLoadTask fetches the show either by id or by the current header's id and
 * season, replaces header with the parsed Show and passes the sections to addSections.
 * EpisodeLoadTask, started by loadFromArguments, fetches one season's episodes in a chosen sort
 * order and swaps them into the "episodes" section. Both tasks need header to be a Show, and
 * currentOrder tracks the sort order that was last applied.
 */
package obmevel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowFragment extends HomeSectionManager {
	/**
	 * EpisodeLoadTask overwrites this from a background thread. After a failed fetch it keeps its
	 * previous list.
	 */
	public List<MediaItem> episodes = new ArrayList<MediaItem>();
	public String name = "";
	public String id = "";
	public String sortKey = "";
	public String currentOrder = "";

	public ShowFragment() {
		super("show.getHomePage");
	}

	public class EpisodeLoadTask extends AsyncTask<String, Void, List<MediaItem>> {
		public String order;
		public int index;

		public Season season = null;
		private boolean failed = false;
		public EpisodeLoadTask(String order, int index) {
			this.order = order;
			this.index = index;
		}

		@Override
		public List<MediaItem> doInBackground(String... params) {

			try {
				season = ((Show)header).getSongs().get(index);
				Context context = JioSaavn.getNonUIAppContext();
				// An empty order falls back to the show's stored sort order. An explicit order is
				// first saved in preferences under the show's id.
				if (order.isEmpty()) {
					order = ((Show)header).getSortOrder(context);
				} else {
					AppUtils.putStringPref(context, "show_order_file", ((Show)header).id, order);
				}
				episodes = StationRepository.getShowEpisodes(context, ((Show)header).id, season.seasonNumber, 1, 11, order, "");

			} catch (Exception ex) {
				ex.printStackTrace();
				// The failure flag makes onPostExecute leave the show, currentOrder and the
				// section untouched.
				failed = true;
			}
			return episodes;
		}

		@Override
		public void onPostExecute(List<MediaItem> list) {
			super.onPostExecute(list);
			if (failed) {
				return;
			}
			((Show)header).items = episodes;
			// The order is recorded only when the fetch succeeded.
			currentOrder = order;
			SectionModel sm = findSectionById("episodes");
			if (sm!= null) {
				sm.items = (List<PlayerDataSource>) (List) episodes;
				handleChange(sm, SectionChangeEvent.ChangeType.REFRESH_VIEW);
			}

		}
	}

	/**
	 * Returns the position of the season whose number equals the show's seasonNumber, or 0 when
	 * none matches. For example, seasons "1", "2" and "3" with seasonNumber "2" give 1. The
	 * header's seasonNumber must be non-null because equals is called on it.
	 */
	public int findCurrentIndex() {
		int result = 0;
		int i = -1;
		for (Season season : ((Show)header).getSongs()) {
			i++;
			if (((Show)header).seasonNumber.equals(season.seasonNumber)) {
				result = i;
				break;
			}
		}
		return result;
	}

	public void loadFromArguments(Bundle args) {
		String order = args.getString("order", "");
		int index = args.getInt("index", -1);
		// A missing index means the header's current season. This lookup runs before the empty
		// check below, so header must already be a Show.
		if (index == -1) {
			index = findCurrentIndex();
		}
		// With neither name nor id set, no episode load starts.
		if (name.equals("")&& id.equals("")) {
			return;
		}
		EpisodeLoadTask task = new EpisodeLoadTask(order, index);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	public class HomePageLoadTask extends AsyncTask<String, Void, List<SectionModel>> {
		@Override
		public List<SectionModel> doInBackground(String... params) {

			List<SectionModel> list = null;
			try {
				Context context = JioSaavn.getNonUIAppContext();
				new ArrayList<SectionModel>();
				// && binds tighter than ||, so this branch runs whenever id is non-null, even with
				// no header. A null header with an empty id then fails on the header dereference
				// inside the try, and the task returns null.
				if (header != null && ((Show) header).id != null && !((Show) header).id.isEmpty() || id != null) {

					if (header != null) {
						currentOrder = ((Show) header).getSortOrder(context);
					} else if (id != null) {
						currentOrder = "";
					}

					JSONObject json = null;

					// A non-empty id wins and is fetched with sortKey. Otherwise the header's id
					// and season and currentOrder select the request.
					if(id != null && !id.equals("")) {
						json = StationRepository.getShowJson(context, id, sortKey);
						header = parser.parseShow(json);
					} else {
						json = StationRepository.getShowDetailsJson(context, ((Show) header).id, ((Show) header).seasonNumber, "", currentOrder);
						header = parser.parseShow(json);
					}
					List<SectionModel> parsed = parser.parseModules(json, header);
					// currentOrder is read again from the newly parsed show so that it matches the
					// returned data.
					if (header != null) {
						currentOrder = ((Show) header).getSortOrder(context);
					}
					list = parsed;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return list;
		}

		@Override
		public void onPostExecute(List<SectionModel> data) {
			super.onPostExecute(data);
			// Null lists, including caught failures, and empty lists both paint the empty view.
			if (data != null && !data.isEmpty()) {
				addSections(data);
			} else {
				SectionChangeEvent changeEvent = new SectionChangeEvent(null, SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW, 0);
				eventSink.onEvent(changeEvent);
			}
		}
	}
}
