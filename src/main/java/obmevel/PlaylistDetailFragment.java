/*
 * Shows a playlist or mix through a PlaylistFragment state object that serves as this fragment's
 * data source. bindPlaylist must run before onCreateView to set the header and id. onCreateView
 * then wires the event sink, picks the screen name and starts a PlaylistLoadTask on the thread
 * pool, and onDestroy cancels that task. The menu callbacks add no items and handle none.
 */
package obmevel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.ui.SaavnDynamicRecyclerView;

/**
 * Shows the details of a playlist or a mix.
 */
public class PlaylistDetailFragment extends BaseRecyclerFragment {

	public String screenName = "playlist_screen";

	/**
	 * Holds the header, id, sections and running load task for this screen.
	 */
	public PlaylistFragment state = new PlaylistFragment();
	public LayoutInflater layoutInflater;
	public String playlistId = null;
	public DeepLinkRouter.PageAction sortMode = DeepLinkRouter.PageAction.NONE;
	public Bundle extras = new Bundle();
	
	/**
	 * Binds the playlist whose details this fragment shows.
	 * 
	 * @param item
	 */
	public void bindPlaylist(PlayerDataSource item) {
		PlaylistFragment state = this.state;
		// Throws ClassCastException for any item that is not a Playlist.
		Playlist playlist = (Playlist) item;
		state.header = playlist;
		state.playlistId = playlist.playlistId;
	}

	public void addLoadingFooter() {
		// Requires state.header to be set through bindPlaylist. A footer is only considered while
		// the playlist is not fully loaded.
		if (!((Playlist) this.state.header).isLoaded()) {
			View view = layoutInflater.inflate(R.layout.empty_loading_row, null);
			view.findViewById(R.id.bottomSpace).setVisibility(View.GONE);
			// nextId gives the footer section a distinct fixedHeight, and the section is placed
			// one past the current last section.
			int uniqueHeight = nextId();
			SectionModel saavnModule = new SectionModel(SongEligibilityChecker.clientKey("loading_footer"), SectionModel.SectionType.CUSTOM_VIEW, null, this.state.sections.size() + 1, uniqueHeight);
			if (SongEligibilityChecker.getInstance().isSongAvailable(saavnModule)) {
				sectionAdapter.hasModuleWithId(saavnModule.moduleName);
			}
		}
		// Runs whether or not a footer was built.
		dataSource.refreshPendingSections();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.playlist_detail, container, false);
		layoutInflater = inflater;
		recyclerView = (SaavnDynamicRecyclerView) rootView.findViewById(R.id.detailDynView);
		dataSource = state;
		state.eventSink = new PlaylistActionCallback(PlaylistDetailFragment.this);
		Playlist playlist = (Playlist) state.header;
		if (playlist != null && playlist.isMix()) {
			screenName = "mix_screen";
		}
		super.onCreateView(inflater, container, savedInstanceState);
		PlaylistFragment loader = this.state;
		// Stores the connection quality code on the loader before the task starts.
		loader.position = SdkUtils.getConnectionQualityCode(JioSaavn.getNonUIAppContext());
		String id = loader.playlistId;
		// With neither playlistId nor name, no load task starts and the view stays empty.
		if (id == null || id.equals("")) {
			String altId = loader.name;
			if (altId == null || altId.equals("")) {
				setHasOptionsMenu(true);
				return rootView;
			}
		}
		(loader.loadTask = loader.new PlaylistLoadTask(false)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		setHasOptionsMenu(true);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
        AsyncTask loadTask = this.state.loadTask;
        if(loadTask != null){
            // cancel(true) also interrupts the background thread if it is running.
            loadTask.cancel(true);
        }
        super.onDestroy();
	}

	@Override
    public String getScreenName() {
        return screenName;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No menu items are handled here.
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
}
