/*
 * Shows the details of one song or episode. setSong stores the item and its id in a
 * SongDetailsRequest, which onCreateView makes this fragment's data source. onCreateView also
 * routes the request's events back here and starts its DetailsTask when an id is known.
 * addArtistsSection builds a custom "Artists" section from the song's artist map, showing three
 * artists plus a button for the rest, inserts it into the request and registers its view with the
 * adapter. It uses the inflater saved by onCreateView, so it can only run after the view exists.
 */
package obmevel;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.ui.SaavnDynamicRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongDetailsFragment extends BaseRecyclerFragment {

    /**
     * Holds the header song, its ids and the sections, and is assigned as dataSource in
     * onCreateView.
     */
    public SongDetailsRequest dataHolder = new SongDetailsRequest();
    public String title = null;
    public String screenName;

    public DeepLinkRouter.PageAction viewType = DeepLinkRouter.PageAction.NONE;
    public Bundle savedState = new Bundle();

    /**
     * A null item clears the header but keeps the previous songId.
     */
    public void setSong(PlayerDataSource playerDataSource) {
        SongDetailsRequest request = dataHolder;
        MediaItem song = (MediaItem) playerDataSource;
        if (song != null) {
            request.songId = song.getId();
        }
        request.header = song;
    }

    public MediaItem getSong() {
        return (MediaItem) dataHolder.header;
    }

    public void addArtistsSection(){
        // Episodes get no artist section, but pending sections are still refreshed at the end. The
        // header must be a non-null MediaItem.
        if (!((MediaItem) dataHolder.header).getType().equals("episode")) {
            View artistSectionView = inflater2.inflate(R.layout.artistsection, null);
            RecyclerView artistsRecyclerView = (RecyclerView) artistSectionView.findViewById(R.id.topArtistsRV);
            RelativeLayout otherArtistButton = (RelativeLayout) artistSectionView.findViewById(R.id.otherArtistButton);

            MediaItem track = (MediaItem) dataHolder.header;
            ArrayList <ShowItem> topArtistList = new ArrayList();
            ArrayList <ShowItem> artistItemsAll = new ArrayList();
            artistSectionView.getContext();
            JSONObject artistsObj = track.getArtistMap();
            if (artistsObj != null) {
                HashMap<String, ShowItem> artistMap = new HashMap<>();
                JSONArray artists = artistsObj.optJSONArray("artists");
                if (artists != null) {
                    for (int i = 0; i < artists.length(); i++) {
                        // Entries are merged by id, and the role text is kept in the item's
                        // language field. A new id starts with its capitalized role, with
                        // "Starring" shown as "Actor".
                        JSONObject cuz = artists.optJSONObject(i);
                        ShowItem showItem = artistMap.get(cuz.optString("id"));
                        if (showItem == null) {
                            showItem = new ShowItem("type_artist", cuz.optString("id"), cuz.optString("name"), cuz.optString("image"));
                            String temp = cuz.optString("role");

                            temp = temp.equalsIgnoreCase("Starring") ? "Actor" : temp;
                            showItem.language = AppUtils.capitalize(temp);
                        } else {

                            // A repeated id appends its role unless the stored text already
                            // contains it. For example, "Singer" then "Starring" gives "Singer,
                            // Actor", and a second "Singer" leaves it unchanged.
                            String old = AppUtils.stripHtml(showItem.language);
                            String temp = cuz.optString("role");
                            temp = temp.equalsIgnoreCase("Starring") ? "Actor" : temp;
                            temp = AppUtils.capitalize(temp);
                            if (old != null && !old.isEmpty()) {
                                if (!old.contains(temp)) {
                                    temp = old + ", " + temp;
                                } else {
                                    temp = old;
                                }
                            }
                            showItem.language = temp;
                        }
                        artistMap.put(cuz.optString("id"), showItem);
                    }
                }
                // Primary artists go first, in their listed order, and are removed from the map.
                // The remaining artists follow in HashMap iteration order, which is unspecified.
                JSONArray primaryArtists = artistsObj.optJSONArray("primary_artists");
                if (primaryArtists != null) {
                    for (int i = 0; i < primaryArtists.length(); i++) {
                        JSONObject cuz = primaryArtists.optJSONObject(i);
                        ShowItem showItem = artistMap.get(cuz.optString("id"));
                        if (showItem != null) {
                            topArtistList.add(showItem);
                            artistMap.remove(showItem.showId);
                        }
                    }
                }
                for (String key : artistMap.keySet()) {
                    topArtistList.add(artistMap.get(key));
                }
                // Only the first three artists stay visible. For example, five artists leave three
                // in topArtistList and, after the prepend below, all five in artistItemsAll in the
                // same order. A missing artist map leaves both lists empty.
                if (topArtistList.size() > 3) {
                    artistItemsAll.addAll(topArtistList.subList(3, topArtistList.size()));
                    topArtistList.removeAll(artistItemsAll);
                }
            }
            artistItemsAll.addAll(0, topArtistList);

            // 50dp converted to pixels for the current display density.
            int artistImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    50, rootView.getResources().getDisplayMetrics());

            ArtistAdapter artistAdapter = new ArtistAdapter(activity, topArtistList, artistImageSize);
            artistsRecyclerView.setAdapter(artistAdapter);
            artistsRecyclerView.setNestedScrollingEnabled(false);

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SaavnActivity.currentActivity);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            artistsRecyclerView.setLayoutManager(linearLayoutManager);
            artistsRecyclerView.setHasFixedSize(false);
            // This must follow setAdapter, because the height is computed from the adapter's item
            // count.
            adjustRecyclerHeight(artistsRecyclerView);
            ImageView viewAllIcon = (ImageView) artistSectionView.findViewById(R.id.viewAllArtistsIV);

            int size = artistItemsAll.size();
            // The button appears only when there are hidden artists, and its label shows the
            // total, e.g. "View All 5". Its listener receives both lists along with the views and
            // adapter it may change.
            if (size > topArtistList.size()) {
                otherArtistButton.setVisibility(View.VISIBLE);
                TextView viewAllTextView = (TextView) artistSectionView.findViewById(R.id.viewAllArtistsTV);
                viewAllTextView.setText("View All " + size);

                otherArtistButton.setOnClickListener(new ViewAllClickListener(this, artistAdapter, size, viewAllIcon, viewAllTextView, artistItemsAll, artistsRecyclerView, topArtistList, otherArtistButton));
            } else {
                otherArtistButton.setVisibility(View.GONE);
            }
            // append the "Artists" heading
            int cacheKey = nextId();

            // Position is one past the current count, so the section goes at the end. cacheKey
            // links it to its view in the adapter's renderers.
            SectionModel section = new SectionModel(SongEligibilityChecker.clientKey("artists"), SectionModel.SectionType.CUSTOM_VIEW, null, dataHolder.sections.size() + 1, cacheKey );
            section.title = "Artists";
            TextView tv = (TextView) artistSectionView.findViewById(R.id.sectionHeader);
            tv.setText(section.getTitleText());
            // The section is inserted only if it is eligible and the adapter has no module with
            // this section's name. That check keeps a second call from adding a duplicate artists
            // section.
            if (SongEligibilityChecker.getInstance().isSongAvailable(section) && ! sectionAdapter.hasModuleWithId(section.moduleName)) {
                SimpleItemView simpleItemView = new SimpleItemView(artistSectionView, section);
                dataHolder.insertSection(section);
                sectionAdapter.renderers.put(cacheKey, simpleItemView);
            }
            addFooter();
        }
        dataSource.refreshPendingSections();
    }

    /**
     * Saved in onCreateView for addArtistsSection, and null before the view is created.
     */
    public LayoutInflater inflater2;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.song_details, container, false);
        inflater2 = inflater;
        recyclerView = (SaavnDynamicRecyclerView) rootView.findViewById(R.id.detailDynView);
        dataSource = dataHolder;
        // A PendingActionHandler routes events from the request back to this fragment.
        dataHolder.eventSink = new PendingActionHandler(this);
        // The screen name is fixed at view creation from the song's type: "episode_screen" for
        // episodes, otherwise "song_screen". getScreenName returns null before this point.
        if (getSong()!=null && getSong().getType().equals("episode")) {
            screenName = "episode_screen";
        } else {
            screenName = "song_screen";
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // The details load starts only when the song id or the entity id is non-empty, and both
        // must be non-null here. A failure to start is logged, and the screen is left without
        // loaded details.
        if (!dataHolder.songId.equals("")|| !dataHolder.entityId.equals("")) {
            try {
                dataHolder.new DetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        setHasOptionsMenu(true);
        dataSource = dataHolder;
        return rootView;
    }

    /**
     * Sizes the list to show every item without scrolling, at 60dp per item. For example, three
     * artists at density 2 give 3 × 120 = 360 pixels.
     */
    public final void adjustRecyclerHeight(RecyclerView rv) {
        int count = rv.getAdapter().getItemCount();
        Resources r = rootView.getContext().getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics());
        rv.getLayoutParams().height = count * px;
        rv.scrollToPosition(0);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return this.screenName;
    }
}
