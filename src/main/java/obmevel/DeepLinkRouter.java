/*
 * Turns path-style deep links and source names into playback or detail screens. handleDeepLink
 * tries its regex patterns in order and passes the type and id it extracts to one of the open*
 * methods, with an action of "play", "view" or "viewplay". launchFromSource maps a source name to
 * a screen. Most "play" paths fetch data on a new thread through StationRepository, then call
 * ActionExecutor.playSongsWithSource on the UI thread via runOnUiThread. Other actions build a
 * detail fragment, put the id into its request state, optionally set a PageAction, and launch it
 * as a LAUNCH_FRAGMENT event; bad input ends in a failure toast.
 */
package obmevel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeepLinkRouter {

	public static String pendingLink;

	/**
	 * Follow-up action a detail fragment receives alongside its id; this class assigns only PLAY,
	 * FOLLOW and JIOTUNE, and leaves the field untouched for a plain "view".
	 */
	public enum PageAction {
		NONE, PLAY, FOLLOW, JIOTUNE, ELOGIN, ESIGNUP, PHONE
	}

	/**
	 * "play" fetches the channel off the main thread and starts playback at its first song; any
	 * other action opens the channel detail page, where "viewplay" and "follow" also set
	 * pendingAction. action must be non-null because equals is called on it.
	 */
	public static void openChannel(final Activity activity, final String id,
			String action) {
		if (action.equals("play")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs on the worker thread; any exception here, including from a null
						// channel, lands in the catch below and shows the bad-link toast.
						ChannelItem channelItem = StationRepository.getChannel(activity, id);
						final List<MediaItem> songs = channelItem.songList;

						if (songs != null && songs.size() > 0) {
							// The first song is passed as the active song, so playback starts at
							// the head of the list.
							final MediaItem activeSong = songs.get(0);

							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// UI-thread work: the activity delegate is dismissed only when
									// the current activity is a SaavnActivity, and this happens
									// before playback starts.
									if (SaavnActivity.currentActivity instanceof SaavnActivity) ((SaavnActivity) SaavnActivity.currentActivity).activityDelegate.dismiss();
									AnalyticsEvent event = new AnalyticsEvent();
									event.setScreenName("deeplink");
									event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
									ActionExecutor executor = new ActionExecutor(
											event);
									executor.playSongsWithSource(songs, activity, false, false,
											activeSong);

								}
							});

						} else {
							SdkUtils.showCustomToast(
									activity,
									"",
									"Oops! Looks like you followed a bad link.",
									Toast.LENGTH_SHORT, SdkUtils.failureToastType);
						}
					} catch (Exception e) {
						e.printStackTrace();
						SdkUtils.showCustomToast(activity, "",
								"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
								SdkUtils.failureToastType);
					}
				}
			}).start();
		} else {
			// View path: the fragment and its request object both receive the id, and the request
			// is set up with withSongs false and a fresh empty header before launch.
			ChannelDetailFragment detailFragment = new ChannelDetailFragment();
			detailFragment.channelId = id;
			ChannelDetailsRequest channelRequest = detailFragment.viewModel;
			channelRequest.channelId = id;
			channelRequest.withSongs = false;
			channelRequest.header = new ChannelItem();
			if (action.equals("viewplay")) {
				detailFragment.pendingAction = PageAction.PLAY;
			} else if (action.equals("follow")) {
				detailFragment.pendingAction = PageAction.FOLLOW;
			}

			AnalyticsEvent event = new AnalyticsEvent();
			event.setScreenName("deeplink");
			event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
			event.fragment = (detailFragment);
			// performPendingAction carries out the LAUNCH_FRAGMENT event, which shows
			// detailFragment.
			new ActionExecutor(event).performPendingAction();
		}

	}

	/**
	 * "play" builds an artist radio station from the fetched artist details and plays it. No toast
	 * is shown when the details are null or the artist id is empty, so such a link does nothing
	 * visible. Other actions open the artist page.
	 */
	public static void openArtist(final Activity activity, final String id,
			String action) {
		if (action.equals("play")) // We would play the Artist Radio Directly
		{
			new Thread(new Runnable() {
				@Override
				public void run() {
					// There is no try here, so an exception thrown by the fetch ends the worker
					// thread.
					ArtistInfo artistinfo = StationRepository.getArtistDetails(activity, id, "artist");
					if (artistinfo != null) {
						// The HTML-stripped name is used as both the title and the subtitle-like
						// fourth argument of the station.
						String name = AppUtils.stripHtml(artistinfo.artistName);
						String artistid = artistinfo.artistId;
						if (artistid != null && artistid.length() > 0) {
							FeaturedStation fs = new FeaturedStation(name,
									null, null, name, "", null,
									RadioStation.StationType.ARTISTS_STATION);
							// The station must get its id from createRadioStation before
							// playEntity is called.
							fs.stationId = StationRepository.createRadioStation(activity, fs);

							AnalyticsEvent event = new AnalyticsEvent();
							event.setScreenName("deeplink");
							event.action = AnalyticsEvent.ClickAction.PLAY_RADIO;
							// Unlike the song-list paths, playEntity is called straight from the
							// worker thread, and the fetched ArtistInfo goes with it.
							new ActionExecutor(event).playEntity(fs, activity,
									true, true, artistinfo);
						}
					}

				}
			}).start();
			// This log runs right after the thread starts, so it does not mean playback succeeded.
			SaavnLogger.debug("LinksHandler", "Play Saavn Link Artist " + id);

		} else {
			ArtistDetailFragment detailFragment = new ArtistDetailFragment();
			detailFragment.artistId = id;
			ArtistDetailsRequest artistRequest = detailFragment.detailState;
			artistRequest.artistId = id;
			artistRequest.includeDetails = false;
			artistRequest.header = new ArtistInfo();

			if (action.equals("viewplay")) {
				detailFragment.layoutMode = PageAction.PLAY;
			} else if (action.equals("follow")) {
				detailFragment.layoutMode = PageAction.FOLLOW;
			}

			AnalyticsEvent event = new AnalyticsEvent();
			event.setScreenName("deeplink");
			event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
			event.fragment = (detailFragment);

			new ActionExecutor(event).performPendingAction();
		}

	}

	/**
	 * "play" fetches the album by token and plays its songs; other actions open the album page,
	 * and only "viewplay" sets a pendingAction there.
	 */
	public static void openAlbum(final Activity activity, final String id,
			String action) {
		if (action.equals("play")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Album albumObject = StationRepository.getAlbumByToken(activity, id, false);
						List<MediaItem> songs = null;

						// A null album leaves songs null, which takes the bad-link branch below.
						if (albumObject != null) {
							songs = albumObject.getSongs();
						}
						if (songs != null && songs.size() > 0) {
							MediaItem tempsong = songs.get(0);

							String albumId = tempsong.getAlbumId();
							String albumName = tempsong.getAlbumName();
							String albumUrl = "";
							// optJSONObject returns null when "more_info" is missing, so the
							// chained optString throws; the empty catch then leaves albumUrl as
							// "".
							try {
								albumUrl = tempsong.data
										.optJSONObject("more_info").optString(
												"album_url");
							} catch (Exception e1) {

							}
							String permaUrl = tempsong.getPermaUrl();
							String lang = tempsong.getLanguage();
							String releaseYear = tempsong.getYear();

							int numsongs = songs.size();
							String albumTYpe = tempsong.data
									.optString("list_type");
							String copyright = "";
							try {
								copyright = tempsong.data.optJSONObject("more_info")
										.optString("copyright_text");
							} catch (Exception e1) {

							}
							int countSongs = songs.size();
							new Album(albumId, albumName, albumUrl,
									permaUrl, lang, releaseYear, 0, false,
									numsongs, albumTYpe, songs, countSongs, "",
									new JSONObject(), copyright);
							// The UI-thread hop goes through SaavnActivity.currentActivity, not
							// the activity passed in.
							SaavnActivity.currentActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (SaavnActivity.currentActivity instanceof SaavnActivity) ((SaavnActivity) SaavnActivity.currentActivity).activityDelegate.dismiss();
									AnalyticsEvent event = new AnalyticsEvent();
									event.setScreenName("deeplink");
									event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
									// The song list is read again from albumObject. A null active
									// song with the true flag is passed here, whereas the channel
									// path passes the first song and false.
									new ActionExecutor(event).playSongsWithSource(
											albumObject.getSongs(), activity, false, true,
											null);
								}
							});

						} else {
							SdkUtils.showCustomToast(
									activity,
									"",
									"Oops! Looks like you followed a bad link.",
									Toast.LENGTH_SHORT, SdkUtils.failureToastType);
						}
					} catch (Exception e) {
						e.printStackTrace();
						SdkUtils.showCustomToast(activity, "",
								"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
								SdkUtils.failureToastType);
					}

				}
			}).start();

		} else {
			// The id is written to both the fragment's pendingId and its request's albumId, with a
			// fresh empty Album as the header.
			AlbumFragment detailFragment = new AlbumFragment();
			detailFragment.pendingId = id;

			AlbumDetailFragment albumRequest = detailFragment.viewModel;
			albumRequest.albumId = id;
			albumRequest.cancelled = false;
			albumRequest.header = new Album();

			if (action.equals("viewplay")) {
				detailFragment.pendingAction = PageAction.PLAY;
			}

			AnalyticsEvent event = new AnalyticsEvent();
			event.setScreenName("deeplink");
			event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
			event.fragment = (detailFragment);
			new ActionExecutor(event).performPendingAction();
		}

	}

	/**
	 * A show is found either by id or by token plus slug. A non-null id always wins, and token and
	 * slug are used only when id is null.
	 */
	public static void openShow(final Activity activity, final String id,
			final String token, final String slug, String action) {
		if (action.equals("play")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Show show2 = null;

						if (id != null) {
							// The preference file "show_order_file" stores the show's saved order
							// under the show id, with "" as the default; the value is passed to
							// the home-page fetch.
							String order = AppUtils
									.getStringPref(activity, "show_order_file",
											id, "");

							show2 = StationRepository.getShowHomePage(activity, id, "", "", order);
						} else {
							show2 = StationRepository.getShowByToken(activity, token, slug);
						}

						// If show2 is null this throws, and the catch reports it as a bad link.
						final List<MediaItem> items = show2.items;

						if (items != null && items.size() > 0) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AnalyticsEvent event = new AnalyticsEvent();
									event.setScreenName("deeplink");
									event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
									new ActionExecutor(event).playSongsWithSource(items,
											activity, false, false,
											items.get(0));
								}
							});

						} else {
							SdkUtils.showCustomToast(
									activity,
									"",
									"Oops! Looks like you followed a bad link.",
									Toast.LENGTH_SHORT, SdkUtils.failureToastType);
						}
					} catch (Exception e) {
						e.printStackTrace();
						SdkUtils.showCustomToast(activity, "",
								"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
								SdkUtils.failureToastType);
					}

				}
			}).start();
		} else {
			ShowDetailFragment detailFragment = new ShowDetailFragment();

			// An id becomes a minimal Show model. Without one, the token goes into sourceId and
			// the request state, with an empty Show header.
			if (id != null) {
				detailFragment.setDetailModel(new Show(id, "", "", "", "", "", ""));

			} else {
				detailFragment.sourceId = token;

				ShowFragment showRequest = detailFragment.detailState;
				showRequest.id = token;
				showRequest.header = new Show();
			}

			if (action.equals("viewplay")) {
				detailFragment.loadState = PageAction.PLAY;
			} else if (action.equals("follow")) {
				detailFragment.loadState = PageAction.FOLLOW;
			}

			AnalyticsEvent event = new AnalyticsEvent();
			event.setScreenName("deeplink");
			event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
			event.fragment = (detailFragment);
			new ActionExecutor(event).performPendingAction();

		}

	}

	/**
	 * type is matched against "mix" ignoring case and must be non-null. forefront is passed to the
	 * fetch in "play" and becomes pageLoaded in the view path.
	 */
	public static void openPlaylist(final Activity activity, final String id,
			String actionType, final boolean forefront, final String type) {

		if (actionType.equals("play")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final Playlist item = StationRepository.getPlaylistByToken(activity, id, type,
								forefront);
						// A mix link, such as handleDeepLink's "/play/mix/x", is fetched like a
						// playlist and then marked MIX.
						if (item != null && type.equalsIgnoreCase("mix")) {
							item.type = Playlist.PlaylistType.MIX;
						}
						// The UI-thread block is always posted, even when item is null, so the
						// delegate is dismissed before either playback or the toast.
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (SaavnActivity.currentActivity instanceof SaavnActivity) ((SaavnActivity) SaavnActivity.currentActivity).activityDelegate.dismiss();
								if (item != null) {
									AnalyticsEvent event = new AnalyticsEvent();
									event.setScreenName("deeplink");
									event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
									new ActionExecutor(event).playSongsWithSource(
											item.getSongList(), activity, false, true,
											null);
								} else {
									SdkUtils.showCustomToast(activity, "",
											"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
											SdkUtils.failureToastType);
								}

							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						// On failure only the dismiss is posted to the UI thread; the toast call
						// stays on the worker thread.
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (SaavnActivity.currentActivity instanceof SaavnActivity) ((SaavnActivity) SaavnActivity.currentActivity).activityDelegate.dismiss();
							}
						});
						SdkUtils.showCustomToast(activity, "",
								"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
								SdkUtils.failureToastType);
					}
				}
			}).start();

		} else {

			PlaylistDetailFragment detailFragment = new PlaylistDetailFragment();
			detailFragment.playlistId = id;
			PlaylistFragment playlistRequest = detailFragment.state;
			playlistRequest.playlistId = id;
			playlistRequest.pageLoaded = forefront;
			playlistRequest.header = new Playlist();
			// header was set to a new Playlist just above, so this cast holds.
			if (type.equalsIgnoreCase("mix")) {
				((Playlist) detailFragment.state.header).type = Playlist.PlaylistType.MIX;

			}
			if (actionType.equals("viewplay")) {
				detailFragment.sortMode = PageAction.PLAY;
			} else if (actionType.equals("follow")) {
				detailFragment.sortMode = PageAction.FOLLOW;
			}

			AnalyticsEvent event = new AnalyticsEvent();
			event.setScreenName("deeplink");
			event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
			event.fragment = (detailFragment);
			new ActionExecutor(event).performPendingAction();
		}

	}

	/**
	 * open saavn song from a jiosaavn url
	 */
	public static void openSong(final Activity activity, final String songid,
			final String action) {

		// The whole method runs on a new thread, including the branch that builds and launches the
		// detail fragment; the other open methods launch fragments on the calling thread.
		new Thread() {
			@Override
			public void run() {
				if (action.equals("play")) {
					try {
						List<MediaItem> songList = StationRepository
								.getSongsByToken(activity, songid, "song");
						// Null, empty, or a null first entry all count as a bad link, and the
						// method returns before any UI-thread work.
						if (songList == null || songList.size() == 0
								|| songList.get(0) == null) {
							SdkUtils.showCustomToast(
									activity,
									"",
									"Oops! Looks like you followed a bad link.",
									Toast.LENGTH_SHORT, SdkUtils.failureToastType);
							return;
						}

						final MediaItem tempSong = songList.get(0);
						SaavnActivity.currentActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AnalyticsEvent event = new AnalyticsEvent();
								event.setScreenName("deeplink");
								event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
								new ActionExecutor(event).playSongsWithSource(songList,
										activity, false, false, tempSong);
							}
						});
					} catch (Exception e) {
						SdkUtils.showCustomToast(
								activity,
								"",
								"Oops! Looks like you followed a bad link.",
								Toast.LENGTH_SHORT, SdkUtils.failureToastType);
					}
				} else {

					SongDetailsFragment detailFragment = new SongDetailsFragment();
					detailFragment.dataHolder.entityId = songid;

					// songRequest is the same dataHolder object as above, so entityId and songId
					// are both set on one request.
					SongDetailsRequest songRequest = detailFragment.dataHolder;
					songRequest.songId = songid;
					songRequest.entityType = "song";
					songRequest.byId = false;
					songRequest.header = new MediaItem();

					AnalyticsEvent event = new AnalyticsEvent();
					event.setScreenName("deeplink");
					event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;

					// "viewplay" maps to PLAY and "jiotune" to JIOTUNE; "view" keeps the
					// fragment's default viewType.
					if (action.equals("viewplay")) {

						detailFragment.viewType = (PageAction.PLAY);
					} else if (action.equals("jiotune")) {
						detailFragment.viewType = (PageAction.JIOTUNE);
					}
					event.fragment = (detailFragment);
					new ActionExecutor(event).performPendingAction();
				}

			}
		}.start();

	}

	/**
	 * Exact, case-sensitive check against eight type names, the same set launchFromSource's
	 * mediaEntity switch handles. A null type throws.
	 */
	public static boolean isPlayableType(String type) {

		return ((type.equals("song")) || type.equals("episode")
				|| type.equals("album") || type.equals("playlist")
				|| type.equals("channel") || type.equals("show")
				|| type.equals("artist") || type.equals("saavnmix"));
	}

	/**
	 * Patterns are tried in order, and each matching block returns except the viewplay block,
	 * which falls through to the show pattern. Example: "/p/album/xyz" matches the first pattern
	 * with type "album" and id "xyz", and calls openAlbum(activity, "xyz", "play").
	 */
	public static void handleDeepLink(String path, Activity activity) {

		String currentLink = path;
		// Group 3 takes the whole remainder, slashes included, which radio links rely on.
		Pattern re = Pattern
				.compile("^/(play|p)/(song|playlist|album|radio|artist|mix)/(.*)$");
		Matcher matcher = re.matcher(currentLink);
		if (matcher.find()) {

			String type = matcher.group(2);
			String id = matcher.group(3);

			// Catches links with an empty id, such as "/play/song/".
			if (!AppUtils.hasText(id)) {
				SdkUtils.showCustomToast(activity, "",
						"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
						SdkUtils.failureToastType);
				return;
			}
			SaavnLogger.debug("LinksHandler", "Play Deep link " + id);
			if (type.contentEquals("song")) {

				SaavnLogger.debug("LinksHandler", "Play Deep link Song " + id);
				openSong(activity, id, "play");

			}

			else if (type.contentEquals("playlist") || type.contentEquals("mix")) {
				// playlist and mix share one path; type is passed on so openPlaylist can mark a
				// mix.
				openPlaylist(activity, id, "play", false, type);

			}

			else if (type.contentEquals("album")) {
				openAlbum(activity, id, "play");

			}

			else if (type.contentEquals("artist")) {
				openArtist(activity, id, "play");

			}
			else if (type.contentEquals("radio")) {

				// Radio links look like /play/radio/{artist|featured}/{stationid}/{title}
				StringTokenizer st = new StringTokenizer(id, "/");
				// Example: id "featured/123/top-hits" gives radioType "featured" with two tokens
				// left, so stationid is "123" and the title becomes "top hits". Artist titles keep
				// their hyphens.
				String radioType = st.nextToken();
				SaavnLogger.debug("LinksHandler", "Play Saavn Link Radio " + id);
				if (!AppUtils.hasText(id)) {
					SdkUtils.showCustomToast(activity, "",
							"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
							SdkUtils.failureToastType);
					return;
				}

				FeaturedStation station2 = null;
				// With fewer than two tokens after the type, or an unknown type, station2 stays
				// null and the toast below is shown.
				if (radioType.equalsIgnoreCase("artist") && st.countTokens() >= 2) {

					String stationid = st.nextToken();
					String title = st.nextToken();

					station2 = new FeaturedStation(title, null, null, title,
							stationid, null, RadioStation.StationType.ARTISTS_STATION);
					// createRadioStation runs here on the calling thread, before playback is
					// requested.
					station2.stationId = StationRepository
							.createRadioStation(activity, station2);
					SaavnLogger.debug("LinksHandler",
							"Play Saavn Link Artist Radio " + id);

				} else if (radioType.equalsIgnoreCase("featured") && st.countTokens() >= 2) {
					String stationid = st.nextToken();
					String title = st.nextToken().replace("-", " ");
					station2 = new FeaturedStation(title, null, null, title,
							stationid, null, RadioStation.StationType.FEATURED_STATION);
					station2.stationId = StationRepository
							.createRadioStation(activity, station2);

					SaavnLogger.debug("LinksHandler",
							"Play Saavn Link Featured Radio " + id);

				}
				final FeaturedStation station = station2;
				if (station == null) {
					SdkUtils.showCustomToast(activity, "",
							"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
							SdkUtils.failureToastType);
					return;
				}
				{
					AnalyticsEvent event = new AnalyticsEvent();
					event.setScreenName("deeplink");
					event.action = AnalyticsEvent.ClickAction.PLAY_RADIO;
					// Same playEntity call as openArtist, but with no artist details attached.
					new ActionExecutor(event).playEntity(station,
							activity, true, true, null);
				}
			}

			// Stops here so later patterns are never tried for a play link.
			return;
		}

		/*
		 * Be aware of Ordering. This segment intercepts "view type" related
		 * deep links.
		 */
		re = Pattern
				.compile("^/view/(album|song|playlist|user|artist|inbox|channels|mix)/(.*)$");
		// "/view/channels/" matches here with an empty id and only logs. "/view/channels" without
		// the trailing slash does not match and reaches the separate block further down, which is
		// why order matters.
		matcher = re.matcher(currentLink);
		if (matcher.find()) {
			String id = matcher.group(2);
			if (!AppUtils.hasText(id)) {
				if (matcher.group(1).equals("channels")) {

					// An empty channels id shows no toast; when no fragment is current it just
					// logs.
					if (SdkUtils.getCurrentFragment(activity) == null) {
						SaavnLogger
								.debug("LinksHandler",
										"Slide Channel. No current Fragment. Somethig is wrong");
					}

				} else {
					SdkUtils.showCustomToast(activity, "",
							"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
							SdkUtils.failureToastType);
				}
				return;
			}

			String type = matcher.group(1);
			if (type.equals("song")) {
				openSong(activity, id, "view");
			}

			else if (type.equals("album")) {
				openAlbum(activity, id, "view");

			}

			else if (type.equals("playlist") || type.equals("mix")) {
				openPlaylist(activity, id, "view", false, type);

			}

			else if (type.equals("user")) {
				AnalyticsEvent event = new AnalyticsEvent();
				event.setScreenName("deeplink");
				SaavnLogger.debug("LinksHandler", "Saavn Link - Show User Page :"
						 + id);
			} else if (type.equals("artist")) {
				openArtist(activity, id, "view");

			}

			else if (type.equals("channels")) {
				openChannel(activity, id, "view");

			}

			else if (type.equals("show")) {
				openShow(activity, id, null, null, "view");

			}
			return;
		}

		// The first pattern does not include channels, so "/play/channels/{id}" links are handled
		// here and play the channel.
		re = Pattern.compile("^/play/channels/(.*)$");
		matcher = re.matcher(currentLink);
		if (matcher.find()) {

			String id = matcher.group(1);
			if (!AppUtils.hasText(id)) {
				SdkUtils.showCustomToast(activity, "",
						"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
						SdkUtils.failureToastType);
				return;
			} else {
				openChannel(activity, id, "play");
			}
			return;
		}

		// No end anchor, so any path starting with "/view/channels" that the earlier view pattern
		// skipped lands here. The genre page opens only when a fragment is already current;
		// otherwise the bad-link toast is shown.
		re = Pattern.compile("^/view/channels");
		matcher = re.matcher(currentLink);
		if (matcher.find()) {

			if (SdkUtils.getCurrentFragment(activity) == null) {
				SdkUtils.showCustomToast(activity, "",
						"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
						SdkUtils.failureToastType);
				return;
			} else {
				SaavnLogger.debug("LinksHandler", "Handle JioSaavn Link - Genre Home Page");
				AnalyticsEvent event = new AnalyticsEvent();
				event.setScreenName("deeplink");
				event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
				event.fragment = (new ChannelPageFragment());
				new ActionExecutor(event).performPendingAction();
			}
			return;
		}

		/*
		 * This segment handles "viewplay" deep links.
		 */
		re = Pattern
				.compile("^/viewplay/(album|song|playlist|channels|artist|mix)/(.*)$");
		matcher = re.matcher(currentLink);
		if (matcher.find()) {

			String id = matcher.group(2);
			if (!AppUtils.hasText(id)) {
				SdkUtils.showCustomToast(activity, "",
						"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
						SdkUtils.failureToastType);
				return;
			}

			String type = matcher.group(1);
			if (type.equals("song")) {
				openSong(activity, id, "viewplay");

			}

			else if (type.equals("album")) {
				openAlbum(activity, id, "viewplay");

			}

			else if (type.equals("playlist") || type.equals("mix")) {
				openPlaylist(activity, id, "viewplay", false, type);

			}

			else if (type.equals("artist")) {
				openArtist(activity, id, "viewplay");

			}

			else if (type.equals("channels")) {
				openChannel(activity, id, "viewplay");

			}

		}

		// Example: "/view/show/a/b/c" splits to three parts, so openShow gets null id, token "c"
		// and slug "b". "/play/show/abc" gives one part, so "abc" is used as the id.
		re = Pattern.compile("^/(view|play|viewplay)/show/(.*)$");
		matcher = re.matcher(currentLink);
		if (matcher.find()) {
			String linkAction = matcher.group(1);
			String[] link1 = null;
			try {
				link1 = matcher.group(2).split("/");
			} catch (Exception ex) {
				// Intentionally left blank
			}

			// Trace for the three possible group values: "play" gives "play"; "view" gives "view"
			// through endsWith; "viewplay" does not end with "view", so it falls to "viewplay"
			// below.
			String actionType = linkAction.equals("p")
					|| linkAction.equals("play") ? "play" : "";

			actionType = actionType.equals("")
					&& (linkAction.equals("s")
							|| linkAction.equals("search")
							|| linkAction.endsWith("view")) ? "view" : actionType;

			actionType = actionType.equals("") ? "viewplay" : actionType;

			// Four parts: index 1 is passed as the type and index 3 as the episode token, e.g.
			// "/play/show/a/b/c/d" gives type "b" and episode "d".
			if (link1.length == 4) // This is a episode link
			{

				String episode = link1[3];
				String type = link1[1];
				if (actionType.equals("play")) {
					// Episode playback is left to DeeplinkRunnable on its own thread.
					new Thread(new DeeplinkRunnable(activity, episode, type))
							.start();

				} else {
					// Episodes reuse the song detail fragment with entityType "episode"; only
					// "viewplay" sets PLAY.
					SongDetailsFragment playerFragment = new SongDetailsFragment();
					playerFragment.dataHolder.entityId = episode;
					SongDetailsRequest songRequest = playerFragment.dataHolder;
					songRequest.songId = episode;
					songRequest.entityType = "episode";
					songRequest.byId = false;
					songRequest.header = new MediaItem();

					AnalyticsEvent event = new AnalyticsEvent();
					event.setScreenName("deeplink");
					event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
					if (actionType.equals("viewplay")) {

						playerFragment.viewType = (PageAction.PLAY);
					}

					event.fragment = (playerFragment);
					new ActionExecutor(event).performPendingAction();
				}
			} else if (link1.length == 1) // This is a show page link
			{
				openShow(activity, link1[0], null, null, actionType);

			} else if (link1.length == 3) // This is a show page link
			{
				openShow(activity, null, link1[2], link1[1], actionType);

			} else {
				SdkUtils.showCustomToast(activity, "",
						"Oops! Looks like you followed a bad link.", Toast.LENGTH_SHORT,
						SdkUtils.failureToastType);
			}

		}

	}

	/**
	 * Launches internal fragments in Saavn SDK from the source provided.
	 * Handles launching a specific media item from source.
	 * 
	 * @param source
	 * @param type
	 * @param id
	 */
	public static void launchFromSource(String source, String type, String id) {
		// source is compared exactly, and a source that matches no branch does nothing. Only the
		// mediaEntity branch sets a screen name on its event.
		SaavnLogger.info("SDKActivity", "launchsource: " + source);

		if (source.equals("search")) {
			AnalyticsEvent event = new AnalyticsEvent();
			SearchFragment searchFragment = new SearchFragment();
			// Top searches are requested with an empty Bundle before the search screen is
			// launched.
			searchFragment.loadTopSearches(new Bundle());

			event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
			event.fragment = (searchFragment);
			new ActionExecutor(event).performPendingAction();

		} else if (source.equals("library")) {
			AnalyticsEvent event = new AnalyticsEvent();
			MyLibraryFragment libraryFragment = new MyLibraryFragment();

			event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
			event.fragment = (libraryFragment);
			new ActionExecutor(event).performPendingAction();

		} else if (source.equals("languages")) {
			{
				AnalyticsEvent event = new AnalyticsEvent();

				LanguageFragment languageFragment = new LanguageFragment();

				event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
				event.fragment = (languageFragment);
				new ActionExecutor(event).performPendingAction();
			}

		} else if (source.equals("channels")) {
			// Channel groups must already be loaded. If the list is null or empty, only a "please
			// wait" toast is shown, through the non-UI app context, and nothing is launched.
			if (SectionRepository.getInstance().channelGroups == null
					|| SectionRepository.getInstance().channelGroups
							.isEmpty()) {
				SdkUtils.showCustomToast(JioSaavn.getNonUIAppContext(),
						"",
						"Please wait while data is loading !!", Toast.LENGTH_SHORT,
						SdkUtils.defaultPlayerState);
			}

			else {
				AnalyticsEvent event = new AnalyticsEvent();

				ChannelPageFragment channelPageFragment = new ChannelPageFragment();
				event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
				event.fragment = (channelPageFragment);
				new ActionExecutor(event).performPendingAction();
			}

		} else if (source.equals("jiotunes")) { // stuff related to JioTune
			// A user who is not logged in gets a toast, and the current activity is finished
			// before returning.
			if (!JioUserManager.getInstance().isUserLoggedIn()) {
				SdkUtils.showCustomToast(SaavnActivity.currentActivity,
						"",
						"Please log in via Jio 4G to access this feature",
						Toast.LENGTH_LONG, SdkUtils.failureToastType);
				SaavnActivity.currentActivity.finish();
				return;
			}

			AnalyticsEvent event = new AnalyticsEvent();
			// EntityInfo is an inner class, so it is created through this event instance.
			event.entity = event.new EntityInfo("JioTunes", AppUtils.toSlug("jiotunes"),
					"button", "6", null);
			event.setSection("", "", "", "1"); // No list info for this.
			event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
			JioTuneFragment jiotuneFragment = new JioTuneFragment();
			event.fragment = (jiotuneFragment);
			new ActionExecutor(event).performPendingAction();

		} else if (source.equals("player") || source.equals("audio_ad")) {
			NavigationManager.getInstance().showPlayer();
		} else if (source.equals("mediaEntity")) {
			AnalyticsEvent event = new AnalyticsEvent();
			event.setScreenName("SDKActivity");
			// Maps type to a launch point in the same order as isPlayableType, e.g. "show" becomes
			// 5. An unknown type becomes -1, which matches no case below, so nothing happens; a
			// null type throws in the string switch.
			int launchpoint;
			switch (type) {
			case "song":
				launchpoint = 0;
				break;
			case "episode":
				launchpoint = 1;
				break;
			case "album":
				launchpoint = 2;
				break;
			case "playlist":
				launchpoint = 3;
				break;
			case "channel":
				launchpoint = 4;
				break;
			case "show":
				launchpoint = 5;
				break;
			case "artist":
				launchpoint = 6;
				break;
			case "saavnmix":
				launchpoint = 7;
				break;
			default:
				launchpoint = -1;
				break;
			}
			switch (launchpoint) {
			case 0: {
				// Only the id and the type are known, and VIEW_ACTION lets ActionExecutor open the
				// item from this minimal model.
				MediaItem mi = MediaItem.create(id, "", null, "",
						"", "song");

				event.setEntity(mi.getTitle(), mi.getId(), mi.getType(), "1", mi);

				event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;

				new ActionExecutor(event).performPendingAction();
			}
				break;

			case 1: {
				MediaItem mi = MediaItem.create(id, "", null, "", "", "episode");

				event.setEntity(mi.getTitle(), mi.getId(), mi.getType(), "1", mi);

				event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;

				new ActionExecutor(event).performPendingAction();
			}
				break;
			case 2: {
				// The id goes into both the constructor and listId, and listId is the id reported
				// to setEntity.
				Album album = new Album(id, "", null, null, null, null);
				album.listId = id;
				SaavnLogger.info("SDKActivity", "album name : "
						+  AppUtils.stripHtml(album.albumName)
						+ "; id:" + album.listId);

				event.setEntity( AppUtils.stripHtml(album.albumName),
						album.listId, "album", "1", album);

				event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;

				new ActionExecutor(event).performPendingAction();

			}
				break;
			case 3: {
				Playlist playlist = new Playlist();
				playlist.playlistId = id;

				// A new Playlist has only its id set, so the title passed here is whatever the
				// default title field holds.
				event.setEntity(AppUtils.stripHtml(playlist.title),
						playlist.playlistId, "playlist", "1", playlist);

				event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;

				new ActionExecutor(event).performPendingAction();

			}
				break;
			case 4: {

				ChannelItem channelitem = new ChannelItem();
				channelitem.id = id;

				event.setEntity(channelitem.name, id,
						"channel", "1", channelitem);

				event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;

				new ActionExecutor(event).performPendingAction();

			}
				break;
			case 5: {

				Show show = new Show();
				show.id = id;

				event.setEntity(show.title, id, "show",
						"1", show);

				event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;

				new ActionExecutor(event).performPendingAction();

			}
				break;
			case 6: {

				ArtistInfo artistInfo = new ArtistInfo();
				artistInfo.artistId = id;

				event.setEntity( AppUtils.stripHtml(artistInfo.artistName),
						artistInfo.artistId, "artist", "1", artistInfo);

				event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;

				new ActionExecutor(event).performPendingAction();

			}
				break;
			case 7: {

				Playlist playlist = new Playlist();
				playlist.playlistId = id;
				// saavnmix is a Playlist marked MIX, yet it is reported to the event with the
				// entity type "playlist".
				playlist.type = Playlist.PlaylistType.MIX;
				event.setEntity( AppUtils.stripHtml(playlist.title),
						playlist.playlistId, "playlist", "1", playlist);

				event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;

				new ActionExecutor(event).performPendingAction();

			}
				break;

			}

		}

	}

}
