/*
 * Loads a playlist screen's sections off the UI thread and feeds them to the section manager it
 * extends. PlaylistLoadTask picks a loader by playlistId. An empty id works from the header
 * playlist already set: a top-videos list, a mix built from song ids, or a server playlist that
 * may be reused from a pending update. A non-empty id fetches the playlist by that id. Both
 * loaders replace the shared header with the playlist they obtain. onPostExecute then appends the
 * sections, or on refresh rebuilds the list behind the header, and queues a VIEW update; an empty
 * or null result paints the empty view.
 */
package obmevel;

import android.os.AsyncTask;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PlaylistFragment extends HomeSectionManager {

	public String name = "";
	public String playlistId = "";
	/**
	 * This flag is OR-ed into the loaded playlist's isWeeklyTop, so it can only turn that flag on.
	 */
	public boolean isWeeklyChart;
	public boolean showVideos = false;
	public int position = 0;
	/**
	 * Passed through unchanged to the by-id fetch in loadPlaylistByType.
	 */
	public boolean pageLoaded;
	public PlaylistLoadTask loadTask;

	/**
	 * Local playlists (mixes built from song ids) are never sent for update. position is the page
	 * size.
	 */
	public static void refreshPlaylist(PlaylistFragment fragment, PlaylistUpdateManager.PlaylistAction action, Playlist playlist) {
		if (!playlist.isMixedQ()) {
			PlaylistUpdateManager.getInstance(JioSaavn.getNonUIAppContext()).enqueue(playlist, action, 1, fragment.position);
		}
	}

	public PlaylistFragment() {
		super("");
	}

	public class PlaylistLoadTask extends AsyncTask<Void, Void, List<SectionModel>> {
		/**
		 * When true, onPostExecute rebuilds the section list behind the header instead of
		 * appending.
		 */
		public boolean isRefresh = false;
		public PlaylistLoadTask(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public List<SectionModel> doInBackground(Void... voids) {
			List<SectionModel> list = null;
			// A null or empty id means the header playlist was supplied directly, so it is loaded
			// from its own data. A null result from either loader ends in the empty view.
			if((playlistId == null ||  playlistId.equals(""))) {
				list = loadExclusivePlaylist();
			} else {
				if(playlistId != null) {
					list = loadPlaylistByType();
				} else {
					list = new ArrayList<SectionModel>();
				}
			}
			return list;
		}

		@Override
		public void onPostExecute(List<SectionModel> data) {
			super.onPostExecute(data);
			if (data != null && !data.isEmpty()) {
				if(isRefresh) {
					// The refresh path keeps the existing header section. It is looked up before
					// the sections are cleared, then re-added first with the current header as its
					// only item. It must exist, because its title is read on the next line.
					SectionModel headerObj = findSectionById(SongEligibilityChecker.clientKey("view_header"));
					SaavnLogger.debug("playlistBug", "headerObj info : " + headerObj.getTitleText());
					sections.clear();
					ArrayList<PlayerDataSource> headers = new ArrayList<PlayerDataSource>();
					headers.add(header);
					headerObj.items = headers;
					headerObj.isDisabled = false;
					sections.add(headerObj);
					// start is 1 once the header is back in, so every new section's position moves
					// up by one. For example, a parsed section at 0 becomes 1, which keeps it
					// behind the header.
					int start = sections.size();
					for(int i = 0; i < data.size(); i++) {
						SectionModel sectionModel = data.get(i);
						sectionModel.position += start;
						sections.add(sectionModel);
					}
					// A single REFRESH_VIEW on the header section redraws the screen after all
					// sections are in place. The VIEW update is queued only when a header playlist
					// exists.
					handleChange(headerObj, SectionChangeEvent.ChangeType.REFRESH_VIEW);
					if (header == null) return;
					PlaylistFragment.refreshPlaylist(PlaylistFragment.this, PlaylistUpdateManager.PlaylistAction.VIEW, (Playlist)header);
				} else {
					// A non-refresh load appends after whatever sections already exist.
					addSections(data);
					if(header == null) return;
					PlaylistFragment.refreshPlaylist(PlaylistFragment.this, PlaylistUpdateManager.PlaylistAction.VIEW, (Playlist) header);
				}
			} else {

				// Null and empty lists both take this path, including loads that ended in a caught
				// exception.
				SectionChangeEvent changeEvent = new SectionChangeEvent(null, SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW, 0);
				eventSink.onEvent(changeEvent);
			}
		}

		private List<SectionModel> loadExclusivePlaylist() {
			List<SectionModel> list = null;
			// This branch fills the header playlist in place with the fetched videos and renames
			// it. It returns an empty section list in both cases, and the header must already be a
			// Playlist.
			if (showVideos) {
				Playlist playlist = (Playlist)header;
				List<MediaItem> data = StationRepository.getTop20Videos(JioSaavn.getNonUIAppContext());
				if (data.size() < 1) {
					list = new ArrayList<SectionModel>();
				} else {
					playlist.listCount = data.size();
					playlist.songs = data;
					playlist.applyMetadata();
					playlist.title = "Top 20 Videos";
					list = new ArrayList<SectionModel>();
				}
			} else {
				Playlist playlist = (Playlist)header;
				if (playlist == null) {
					list = new ArrayList<SectionModel>();
					return list;
				}
				// isMixedQ playlists keep song ids in contents, and the songs are resolved from
				// those ids through the repository rather than by fetching the playlist.
				if (playlist.isMixedQ()) {
					playlist.songs = StationRepository.getSongsByPids(JioSaavn.getNonUIAppContext(), playlist.contents);
					playlist.applyMetadata();
					playlist.applyMetadata();
					// a single standard-cells section holding the playlist's songs
					list = new ArrayList<SectionModel>();
					// An ItemCollection contributes its items in order under id "songs". Anything
					// else contributes its songs, or an empty list, under id "list".
					if ((Object) playlist instanceof ItemCollection) {
						ItemCollection collection = (ItemCollection) (Object) playlist;
						ArrayList items = new ArrayList();
						for (int i = 0; i < collection.items.size(); i++) {
							items.add(collection.items.get(i));
						}
						list.add(new SectionModel("songs", "", "", "", false, true, SectionModel.SectionType.CELLS_STANDARD, 0, items, false, "", null));
					} else {
						ArrayList<PlayerDataSource> items = new ArrayList<PlayerDataSource>();
						items.addAll(playlist.getSongsOrEmpty());
						list.add(new SectionModel("list", "", "", "", false, true, SectionModel.SectionType.CELLS_STANDARD, 0, items, false, "", null));
					}
					return list;
				} else {
					try {
						JSONObject globalPinJson = new JSONObject();
						try {
							// A lookup failure is logged, and the chart check then runs against an
							// empty object.
							globalPinJson = StationRepository.launchData.getJSONObject("global_config").getJSONObject("weekly_top_songs_listid");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A chart is a playlist whose id is a language entry's "listid" in the config.
						boolean isChart = HomeParser.isWeeklyTopId(globalPinJson, playlist.playlistId);
						boolean isFav = playlist.favourite;
						// take the listid and image configured for the first language
						if (isChart) {
							globalPinJson = StationRepository.launchData.getJSONObject("global_config").getJSONObject("weekly_top_songs_listid");
							// Only the first entry of the comma-separated language cookie is used,
							// lowercased as the config key. If that language has no entry,
							// getJSONObject throws, the outer catch ends the load and list stays
							// null.
							String lang = SdkUtils.splitCommaList(SdkUtils.getLanguageCookie()).get(0);
							String listID = globalPinJson.getJSONObject(lang.toLowerCase()).getString("listid");
							String image = globalPinJson.optJSONObject(lang.toLowerCase()).optString("image");
							// The id and image are overwritten before the pending-request lookup
							// and the fetch, so both use the configured chart id.
							playlist.playlistId = listID;
							playlist.imageUrl = image;
						}
						Playlist updatedPlaylist = null;
						JSONObject json = null;

						// channelId is saved here so it can be put back on the playlist that
						// replaces the header.
						String channelId = playlist.channelId;
						// A pending update for the same list is reused instead of a network call.
						// Its songs are copied so later edits do not touch the pending request, and
						// they make the list's one section.
						PlaylistUpdateManager.PlaylistLoadRequest playlistLoadRequest = PlaylistUpdateManager.getInstance(JioSaavn.getNonUIAppContext()).pendingPlaylists.get(playlist.playlistId);
						if (playlistLoadRequest != null && playlistLoadRequest.playlist != null && (playlistLoadRequest.playlist.getSongsOrEmpty() != null)){
							Playlist pending = playlistLoadRequest.playlist;
							try {
								// If cloning is unsupported, the pending playlist itself becomes
								// the header and shares its song list.
								updatedPlaylist = (Playlist) pending.clone();
								updatedPlaylist.songs = pending.copySongs();
								updatedPlaylist.applyMetadata();
							} catch (CloneNotSupportedException e) {
								updatedPlaylist = pending;
							}
							list = new ArrayList<SectionModel>();
							list.add(new SectionModel("list", "", "", "", false, true, SectionModel.SectionType.CELLS_STANDARD, 0, new ArrayList<PlayerDataSource>(updatedPlaylist.getSongsOrEmpty()), false, "", null));
						} else {
							// Mixes are requested with type "mix"; everything else is requested as
							// "playlist".
							String ptype = "playlist";
							if(playlist.isMix()) {
								ptype = "mix";
							}
							json = StationRepository.getPlaylistDetails(JioSaavn.getNonUIAppContext(), playlist.playlistId, 1, SdkUtils.getConnectionQualityCode(JioSaavn.getNonUIAppContext()), ptype);
							updatedPlaylist = parser.parsePlaylist(json);
							list = parser.parseModules(json, updatedPlaylist);
						}
						// The favourite, chart and channel values captured from the old header are
						// reapplied, because the parsed or cloned playlist replaces it.
						if (updatedPlaylist != null) {
							updatedPlaylist.setChannelId(channelId);
							if (isChart) updatedPlaylist.type = Playlist.PlaylistType.CHART;
							updatedPlaylist.favourite = isFav;
							updatedPlaylist.isWeeklyTop = updatedPlaylist.isWeeklyTop || isWeeklyChart;

							// The previous screen can override the channel id. A channel detail
							// screen supplies its current item's id, and a playlists screen
							// supplies the static current channel's id.
							if (SdkUtils.getPreviousFragment(SaavnActivity.currentActivity) != null && SdkUtils.getPreviousFragment(SaavnActivity.currentActivity) instanceof ChannelDetailFragment) {
								ChannelDetailFragment channelDetailFragment = (ChannelDetailFragment) SdkUtils.getPreviousFragment(SaavnActivity.currentActivity);

								String channelIdStr = channelDetailFragment.getCurrentItem().label.equals("brand") ? channelDetailFragment.getCurrentItem().id : "";
								updatedPlaylist.setChannelId(channelDetailFragment.getCurrentItem().id);
								String channelName = channelDetailFragment.getCurrentItem().label;
							} else if (SdkUtils.getPreviousFragment(SaavnActivity.currentActivity) != null && SdkUtils.getPreviousFragment(SaavnActivity.currentActivity) instanceof PlaylistsFragment) {
								PlaylistsFragment playlistsFragment = (PlaylistsFragment) SdkUtils.getPreviousFragment(SaavnActivity.currentActivity);
								String channelIdStr = playlistsFragment.isBrandChannel() ? PlaylistsFragment.currentChannel.id : "";
								updatedPlaylist.setChannelId(PlaylistsFragment.currentChannel.id);
								String channelName = PlaylistsFragment.currentChannel.label;
							}
							// This new header is what onPostExecute later passes to
							// refreshPlaylist.
							header = updatedPlaylist;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			return list;
		}

		private List<SectionModel> loadPlaylistByType() {
			List<SectionModel> list = null;
			// The cast needs header to be a Playlist. A null header fails at isMix inside the try
			// and yields an empty list.
			Playlist plaHeader = ((Playlist) header);
			if(playlistId == null) {
				list = new ArrayList<SectionModel>();
			} else {
				try {
					JSONObject json = null;
					String ptype = "playlist";
					if(plaHeader.isMix()) {
						ptype = "mix";
					}
					// pageLoaded is passed through unchanged to the fetch.
					json = StationRepository.getTokenDetailsJson(JioSaavn.getNonUIAppContext(), playlistId, ptype, pageLoaded);

					Playlist upHeader = parser.parsePlaylist(json);
					list = parser.parseModules(json, upHeader);
					// The chart flag is recomputed with the same "listid" match against the config; a
					// missing config leaves it unset.
					try {
						JSONObject globalPinJson = StationRepository.launchData.getJSONObject("global_config").getJSONObject("weekly_top_songs_listid");
						if (HomeParser.isWeeklyTopId(globalPinJson, upHeader.playlistId)) upHeader.type = Playlist.PlaylistType.CHART;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// isWeeklyChart can only add the weekly-top flag; it never clears one set by
					// parsing.
					upHeader.isWeeklyTop = upHeader.isWeeklyTop || isWeeklyChart;

					if (SdkUtils.getPreviousFragment(SaavnActivity.currentActivity) != null && SdkUtils.getPreviousFragment(SaavnActivity.currentActivity) instanceof ChannelDetailFragment) {
						ChannelDetailFragment channelDetailFragment = (ChannelDetailFragment) SdkUtils.getPreviousFragment(SaavnActivity.currentActivity);

						String channelIdStr = channelDetailFragment.getCurrentItem().label.equals("brand") ? channelDetailFragment.getCurrentItem().id : "";
						upHeader.setChannelId(channelDetailFragment.getCurrentItem().id);
						String channelName = channelDetailFragment.getCurrentItem().label;
					} else if (SdkUtils.getPreviousFragment(SaavnActivity.currentActivity) != null && SdkUtils.getPreviousFragment(SaavnActivity.currentActivity) instanceof PlaylistsFragment) {
						PlaylistsFragment playlistsFragment = (PlaylistsFragment) SdkUtils.getPreviousFragment(SaavnActivity.currentActivity);
						String channelIdStr = playlistsFragment.isBrandChannel() ? PlaylistsFragment.currentChannel.id : "";
						upHeader.setChannelId(PlaylistsFragment.currentChannel.id);
						String channelName = PlaylistsFragment.currentChannel.label;
					}

					header = upHeader;

				} catch (Exception ex) {
					ex.printStackTrace();
					list = new ArrayList<SectionModel>();
				}
			}
			return list;
		}
	}

}
