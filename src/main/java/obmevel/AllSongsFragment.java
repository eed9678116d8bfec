/*
 * Shows an artist's songs in a paged list that loads more as the user scrolls. The static
 * songFilter must name the artist before the view is created. onCreateView then starts a
 * SongsLoadTask for page 1, and its result builds the adapter, installs InfiniteScrollListener and
 * sets up the popularity, name and date sort tabs. After that, the scroll listener advances
 * pageNumber and starts further tasks, and each result is appended to the shared songs list. The
 * listener and the tasks share pageNumber, lastLoadedPage and allLoaded, which stop a page being
 * requested twice or past the end.
 */
package obmevel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Responsible for showing all the songs of an artist.
 * Information can be passed to this fragment using the class variable:
 * songFilter
 * 
 */
public class AllSongsFragment extends BaseSaavnFragment {
	
	
	/**
	 * Static, so it is set on the class before the fragment is shown. getFilterName and the load
	 * tasks read artistId and artistName from it without a null check.
	 */
	public static ArtistInfo songFilter;
	/**
	 * On page 1 this same list object is passed to both SongListController and SongAdapter, so
	 * later pages only append to it and notify the adapter.
	 */
	public List<MediaItem> songs;
	
	public SongAdapter adapter;

	public SongListController rowHelper;

	public String screenName = "songs_list_screen";
	public ListView songsListView = null;

	/**
	 * The page to request next. It starts at 1 and InfiniteScrollListener advances it each time
	 * the list grows. lastLoadedPage holds the page of the latest finished task, and allLoaded
	 * becomes true once a page comes back empty.
	 */
	public int pageNumber = 1;
	public int lastLoadedPage = 0;
	public boolean allLoaded = false;
	public View loadingFooter;
	public View loadedView;
	public RelativeLayout playShuffleLayout;
	public Boolean canLoad = true;
	
	/**
	 * Sent to the repository as the sort key. setupSortTabs compares it with "popularity" and
	 * "name", and any other value selects the date tab.
	 */
	public String sortOrder = "popularity";

	@Override
	public String getScreenName() {
		return screenName;
	}
	
	/**
	 * Requires songFilter to be non-null.
	 */
	public String getFilterName() {
		return AppUtils.stripHtml(songFilter.artistName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		songs = new ArrayList<MediaItem>();
		activity = getActivity();

		rootView = inflater.inflate(R.layout.search_songs_view, container, false);

		screenName = screenName;

		super.onCreateView(inflater, container, savedInstanceState);
		// Pads the top by the action bar height. If the bar has not been measured yet, getHeight
		// returns 0 and no padding is added.
		rootView.setPadding(0, ((SaavnActivity) activity).getSupportActionBar()
				.getHeight(), 0, 0);
		loadedView = rootView.findViewById(R.id.loaded_view);
		loadingFooter = inflater.inflate(R.layout.empty_loading_row,
				null);

		songsListView = (ListView) rootView.findViewById(R.id.songs);
		// The header is added before any adapter is bound, so it counts in ListView positions and
		// in totalItemCount.
		songsListView.addHeaderView(inflater.inflate(R.layout.all_songs_header, null, false));
		playShuffleLayout = (RelativeLayout) rootView.findViewById(R.id.playShuffleButtonRL);
		final TextView playShuffleTV = (TextView) rootView.findViewById(R.id.playShuffleBtnTV);
		

		// Without an artist id no page is requested and the list stays empty.
		if (songFilter != null && songFilter.artistId != null
				&& !songFilter.artistId.isEmpty()) {
			new SongsLoadTask().execute(sortOrder);
		}
		
		setHasOptionsMenu(true);
		return rootView;
	}
	
	/**
	 * Called when the first page result arrives and songs is still empty. The tab matching
	 * f.sortOrder is styled with theme colour 10 and the other tabs with colour 11. The underline
	 * animations are posted to each view's queue so they run after layout. The click listeners
	 * receive the same views and colours so they can restyle the tabs.
	 */
	public static void setupSortTabs(final AllSongsFragment f) {
		final View popularityUnderLine = f.rootView
				.findViewById(R.id.popularityUnderLine);
		final View nameUnderline = f.rootView
				.findViewById(R.id.nameUnderline);
		final View dateUnderline = f.rootView
				.findViewById(R.id.dateUnderline);
		final TextView popularityTV = (TextView) f.rootView
				.findViewById(R.id.popularityText);
		final TextView nameTV = (TextView) f.rootView
				.findViewById(R.id.nameText);
		final TextView dateTV = (TextView) f.rootView
				.findViewById(R.id.dateText);
		final RelativeLayout popularityTab = (RelativeLayout) f.rootView
				.findViewById(R.id.popularityTab);

		SaavnLogger.info("order_all", "last order " + f.sortOrder);
		final int textSelectedColor = DisplayUtils.getResourceProvider().getThemeColor(
				10, false);
		final int textUnselectedColor = DisplayUtils.getResourceProvider().getThemeColor(
				11, false);

		if (f.sortOrder.equals("popularity")) {
			popularityUnderLine.post(new AllSongsPopularityUnderlineInRunnable(f,
					popularityUnderLine));
			nameUnderline.post(new AllSongsNameUnderlineOutOnPopularityRunnable(f,
					nameUnderline));
			dateUnderline.post(new AllSongsDateUnderlineOutOnPopularityRunnable(f,
					dateUnderline));
			popularityTV.setTextColor(textSelectedColor);
			nameTV.setTextColor(textUnselectedColor);
			dateTV.setTextColor(textUnselectedColor);
		} else if (f.sortOrder.equals("name")) {
			popularityUnderLine.post(new AllSongsPopularityUnderlineOutOnNameRunnable(f,
					popularityUnderLine));
			nameUnderline.post(new AllSongsNameUnderlineInRunnable(f,
					nameUnderline));
			dateUnderline.post(new AllSongsDateUnderlineOutOnNameRunnable(f,
					dateUnderline));
			popularityTV.setTextColor(textUnselectedColor);
			nameTV.setTextColor(textSelectedColor);
			dateTV.setTextColor(textUnselectedColor);
		} else {
			popularityUnderLine.post(new AllSongsPopularityUnderlineOutOnDateRunnable(f,
					popularityUnderLine));
			nameUnderline.post(new AllSongsNameUnderlineOutOnDateRunnable(f,
					nameUnderline));
			dateUnderline.post(new AllSongsDateUnderlineInRunnable(f,
					dateUnderline));
			popularityTV.setTextColor(textUnselectedColor);
			nameTV.setTextColor(textUnselectedColor);
			dateTV.setTextColor(textSelectedColor);
		}

		popularityTab.setOnClickListener(new AllSongsPopularitySortClickListener(f, popularityUnderLine,
				nameUnderline, dateUnderline, nameTV, textUnselectedColor,
				dateTV, popularityTV, textSelectedColor));

		((RelativeLayout) f.rootView.findViewById(R.id.nameTab)).setOnClickListener(new AllSongsNameSortClickListener(f, popularityUnderLine, nameUnderline,
				dateUnderline, nameTV, textSelectedColor, popularityTV,
				textUnselectedColor, dateTV));

		((RelativeLayout) f.rootView.findViewById(R.id.dateTab)).setOnClickListener(
				new AllSongsDateSortClickListener(f, popularityUnderLine, nameUnderline, dateUnderline, nameTV,
						textSelectedColor, popularityTV, textUnselectedColor, dateTV));
	}
	
	/**
	 * Tracks list growth to decide when to fetch the next page. loading is true from creation and
	 * after each request, until totalItemCount grows past previousTotal; that growth is when
	 * pageNumber advances.
	 */
	public class InfiniteScrollListener implements AbsListView.OnScrollListener {

		public int visibleThreshold = 2;
		public int previousTotal = 0;
		public boolean loading = true;

		public InfiniteScrollListener(int visibleThreshold) {
			this.visibleThreshold = visibleThreshold;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// The first call after attach already counts the header, the page-1 songs and the
			// footer, so pageNumber goes from 1 to 2 before the second request.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					pageNumber++;
				}
			}
			// End test worked through: with 24 items, 8 visible, first visible at 12 and threshold
			// 4, 24 - 8 = 16 <= 12 + 4 = 16, so the next page is fetched.
			if (!loading
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				// End has been reached

				if (allLoaded) {
					if (songsListView != null
							&& songsListView.getFooterViewsCount() > 0)
						songsListView.removeFooterView(loadingFooter);
					return;
				}

				// The footer shows while the next page loads. Later calls with loading still true
				// fall into the else branch, which removes it again.
				if (songsListView != null
						&& songsListView.getFooterViewsCount() == 0)
					songsListView.addFooterView(loadingFooter);

				String artistId = songFilter.artistId;
				// Comparing with lastLoadedPage stops a request for the page whose task has
				// already finished when pageNumber has not advanced.
				if (artistId != null && !artistId.contentEquals("")
						&& pageNumber != lastLoadedPage) {
					new SongsLoadTask().execute(sortOrder);
				}
				// Blocks further requests until the list grows. If a page adds no rows, the list
				// never grows, loading stays true and the else branch keeps the footer removed.
				loading = true;
			} else {
				if (songsListView != null
						&& songsListView.getFooterViewsCount() > 0)
					songsListView.removeFooterView(loadingFooter);
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		((SaavnActivity) activity)
				.getSupportActionBar()
				.setTitle(
						songFilter == null ? "All Songs"
								: "Songs - "
										+ AppUtils.stripHtml(songFilter.artistName));
	}

	public class SongsLoadTask extends AsyncTask<String, Void, List<MediaItem>> {

		/**
		 * Captured when the task is constructed, so its page stays fixed even if the listener
		 * advances pageNumber while the request runs.
		 */
		private final int requestedPage = pageNumber;

		@Override
		public List<MediaItem> doInBackground(String... params) {
			String order = params[0];

			int page = requestedPage;

			List<MediaItem> pageSongs = new ArrayList<MediaItem>();
			if (sortOrder != null) {
				// A network or JSON failure leaves pageSongs empty, and onPostExecute then treats this
				// as the end of the list.
				try {
					String response = StationRepository.getArtistMoreAlbums(activity,
							songFilter.artistId, sortOrder, page, true);

					JSONObject json = new JSONObject(response);
					JSONObject jsonTopSongs = json.getJSONObject("topSongs");

					JSONArray jsonSongs = jsonTopSongs.getJSONArray("songs");
					int total = Integer.parseInt(jsonTopSongs.optString("total", "0"));

					Object albumJson;

					// Each array element is serialised again and parsed into a MediaItem. An
					// element that fails to parse ends the loop, and only the songs added before
					// it are kept.
					for (int i = 0, size = jsonSongs.length(); i < size; i++) {

						albumJson = jsonSongs.get(i);
						MediaItem album = MediaItem.fromJson(
								albumJson.toString(), true);
						pageSongs.add(album);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return pageSongs;
		}

		@Override
		public void onPreExecute() {
			loadedView.setVisibility(View.VISIBLE);
			super.onPreExecute();
			// The blocking loading message appears only for the first page, and not while the
			// activity is paused.
			if (pageNumber == 1) {

				if (!((SaavnActivity) activity).paused)
					((SaavnActivity) activity).activityDelegate
							.show("Loading songs...");
			}
		}

		@Override
		public void onPostExecute(List<MediaItem> songList) {
			super.onPostExecute(songList);
			try {
				if (canLoad) {
					// A null or empty page is taken as the end of the artist's songs.
					if (songList == null || songList.isEmpty()) {
						allLoaded = true;
					}

					// Takes the page this request was started for.
					lastLoadedPage = requestedPage;
					// Runs setupSortTabs on the first result, before any songs are appended.
					if (songs.isEmpty()) {
						setupSortTabs(AllSongsFragment.this);
					}

					if (songList != null) {
						songs.addAll(songList);
					}

					// Page 1 builds the list machinery, and later pages rely on the rowHelper
					// created here.
					if (lastLoadedPage == 1) {
						ListView artistsListView = (ListView) rootView
								.findViewById(R.id.songs);

						if (!allLoaded) {
							if (songsListView != null
									&& songsListView.getFooterViewsCount() == 0)
								songsListView.addFooterView(loadingFooter);
						}

						artistsListView
								.setOnScrollListener(new InfiniteScrollListener(
										4));
						
						rowHelper = new SongListController(activity, songs);
						// The last SongAdapter flag is false when the device is on mobile data
						// only.
						if (SdkUtils.isMobileDataOnly(activity)) {
							adapter = new SongAdapter(activity, R.id.songs,
									songs, false, false);
						} else {
							adapter = new SongAdapter(activity, R.id.songs,
									songs, false, true);
						}
						rowHelper.bindAdapter(artistsListView, adapter);
					} else {
						// songs already holds the new rows, so notifying the adapter is enough to
						// show them.
						rowHelper.adapter.notifyDataSetChanged();
					}

					// Hide the progress dialog
					((SaavnActivity) activity).activityDelegate.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
