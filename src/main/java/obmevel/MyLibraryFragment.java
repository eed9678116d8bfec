/*
 * Builds the My Music screen: a menu of library categories with item counts, and a two-column grid
 * of saved playlists that loads in pages as the user scrolls. onCreateView inflates the layout and
 * builds the menu from counts already stored. It also starts a background fetch of the whole
 * library, which stores per-category counts in the "mylib_data" preferences and then re-runs
 * setupMenu on the UI thread. setupPlaylistsGrid resolves the user id, sizes the grid and starts
 * the first LibraryLoadTask. After page one arrives, a LibraryScrollListener advances nextPage and
 * starts further tasks.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.media.androidsdk.ExpandableHeightGridView;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyLibraryFragment extends SwitchableItem {

    /**
     * Number of items from the end of the grid at which the scroll listener asks for the next
     * page; used when the listener is installed after page one.
     */
    public static int defaultThreshold = 4;

    public ExpandableHeightGridView playlistGrid;
    public int columnWidth;

    /**
     * Maps each menu entry to its inflated row; null until the first setupMenu call builds the
     * rows, after which later calls only refresh the counts.
     */
    public Map<LibraryMenuEntry, View> menuViews = null;

    /**
     * Playlists shown by the grid; the adapter is built over this same list, so appending to it
     * and notifying the adapter shows new pages.
     */
    public List<Playlist> items;

    public AlbumTileAdapter adapter;
    /**
     * User fields filled by parseUserData and shared by every instance; code that reads or
     * rebuilds it synchronizes on the map itself.
     */
    public static HashMap<String, String> userData = new HashMap<String, String>();

    public boolean migrationDone = true;
    /**
     * Number of saved playlists, set from getItemCount when the grid is set up; hasNoMorePages
     * derives the page count from it.
     */
    public static int totalCount;

    /**
     * Paging state: nextPage is the page the next task requests, loadedPage is the value of
     * nextPage when a task last finished, and fetchedPage is the page a task last started
     * fetching.
     */
    public int nextPage = 1;
    public int loadedPage = 0;
    public int fetchedPage = 0;

    public static String albumsType = "Albums";
    public static String songsType = "Songs";
    public static String artistsType = "Artists";
    public static String showsType = "Shows";
    public static String playlistsType = "Playlists";

    public String userId = "";

    @Override
    public String getScreenName() {
        return "library_screen";
    }

    /**
     * Starts the next page load when the grid is scrolled close to its end, at most one request
     * per growth of the list.
     */
    public class LibraryScrollListener implements AbsListView.OnScrollListener {
        public int threshold = 4;
        public int lastFirstVisible = 0;
        /**
         * True between asking for a page and seeing the list grow; it starts true so the first
         * scroll after page one advances nextPage to 2.
         */
        public boolean loadingPending = true;

        public LibraryScrollListener(int threshold) {
            this.threshold = threshold;
        }

        @Override
        public void onScroll(AbsListView grid, int firstVisible, int visibleCount, int totalCount) {
            // Here totalCount is the grid's item count, which shadows the static field. When it
            // grows past the last recorded size, the pending page has arrived, so the new size is
            // recorded and nextPage advances. Example: page one gives 20 items, so
            // lastFirstVisible becomes 20 and nextPage becomes 2.
            if (loadingPending && totalCount > lastFirstVisible) {
                loadingPending = false;
                lastFirstVisible = totalCount;
                nextPage += 1;
            }

            // Near the end when the items below the first visible one, minus the visible window,
            // number no more than threshold: with 20 items, 10 visible and threshold 4, first
            // visible 6 gives 10 <= 10, so a load starts.
            if (!loadingPending && (totalCount - visibleCount) <= (firstVisible + threshold)) {
                // Returning here leaves loadingPending false, so each later scroll checks again
                // but requests nothing.
                if(hasNoMorePages(MyLibraryFragment.this)) return;

                // Skips the request when nextPage was already loaded, avoiding a second fetch of
                // the same page.
                if(nextPage!=loadedPage)
                    (new LibraryLoadTask()).execute();

                // Set even when no task was started, so nothing more is requested until the list
                // grows again.
                loadingPending = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}
    }

    /**
     * Fetches one page of the user's playlists off the UI thread and appends it to the grid on the
     * UI thread.
     */
    public class LibraryLoadTask extends AsyncTask<Void, Void, List<Playlist>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<Playlist> doInBackground(Void... voids) {
            // Reads nextPage once, so the page fetched stays fixed even if scrolling changes the
            // field meanwhile.
            int page = nextPage;
            List<Playlist> items = new ArrayList<Playlist>();

            try {
                fetchedPage = page;
                // The returned value is parsed as a JSON array of playlist objects. Any failure,
                // whether in the call, the parse or a cast, is caught, and the items parsed so far
                // (possibly none) are returned.
                String url = StationRepository.getPlaylistList(activity, userId, page,"all");

                JSONArray objs = new JSONArray(url);
                for (int i = 0, l = objs.length(); i < l; i++) {
                    JSONObject o = (JSONObject) objs.get(i);
                    Playlist item = StationRepository.parseFullPlaylist(o);
                    items.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return items;
        }

        @Override
        public void onPostExecute(List<Playlist> result) {
            super.onPostExecute(result);

            try{
            // Records the current nextPage as loaded; the scroll listener compares against it
            // before starting another task.
            loadedPage = nextPage;

            // In this method items is the fragment's list, the one the adapter shows. The check
            // looks at this page's result before it is appended.
            adapter.endReached = result.size() == 0;
                items.addAll(result);

                // The scroll listener is installed only after the first page, so scrolling cannot
                // request page two before page one is in.
                if (loadedPage == 1) {
                    if (hasNoMorePages(MyLibraryFragment.this)) {
                        adapter.endReached = true;
                    }
                    playlistGrid.setOnScrollListener(new LibraryScrollListener(defaultThreshold));
                } else {
                    if(hasNoMorePages(MyLibraryFragment.this))
                        adapter.endReached = true;
                }

                // The section title stays hidden while there are no playlists.
                if (items.size() > 0) {
                    rootView.findViewById(R.id.savedPlaylistsTitle).setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Treats a page as 20 playlists: with totalCount 45 the last page is ceil(2.25) = 3, so this
     * is true once page 3 has been fetched. With totalCount 0 it is true for any fetched page.
     */
    public static boolean hasNoMorePages(MyLibraryFragment f){
        return f.fetchedPage >= Math.ceil((float)totalCount/20);
    }

    /**
     * Must run after rootView is inflated, since it looks up the grid and the title in it.
     * Resolves the user id, sizes the grid and starts the first page load.
     */
    public static void setupPlaylistsGrid(final MyLibraryFragment f) {

        // An id already set is kept. Otherwise it comes from userData, which is first rebuilt from
        // the saved user meta file if empty, then from StationRepository.userState, and else it is
        // left empty.
        if(f.userId == null || f.userId.isEmpty()) {
            JSONObject userMeta = null;

            Activity activity = f.activity;
            synchronized (userData) {
                HashMap<String, String> savedUserData = MyLibraryFragment.userData;
                if(savedUserData==null || savedUserData.size() == 0){
                    String savedMeta = SdkUtils.readFile(activity, StationRepository.userMetaFile);
                    if (savedMeta!= null && !savedMeta.equals(""))
                    {
                        Object json = null;
                        try{
                            json = (new JSONTokener(savedMeta)).nextValue();
                            // Only a top-level JSON object is used; an array or plain value in the
                            // file leaves userMeta null and userData unfilled.
                            if (json instanceof JSONObject) {
                                userMeta = new JSONObject(savedMeta);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (userMeta != null) {
                        // False keeps parseUserData from writing the file back and makes it take
                        // playlist_count from the object itself.
                        f.parseUserData(userMeta, activity, false);
                    }
                }

                if((userData.get("uid") !=null) && !userData.get("uid").equals("")){
                    f.userId = userData.get("uid");
                }else if(StationRepository.userState != null && StationRepository.userState.get("uid") != null && !(StationRepository.userState.get("uid").isEmpty())) {
                    f.userId = StationRepository.userState.get("uid");
                }else{
                    f.userId = "";
                }
            }
        }

        // A fresh list on each call, so a rebuilt grid starts empty.
        f.items = new ArrayList<Playlist>();

        totalCount = f.getItemCount(JioSaavn.getNonUIAppContext(),playlistsType);
        // Grid init
        f.playlistGrid = (ExpandableHeightGridView) f.rootView.findViewById(R.id.savedPlaylistsGrid);

        DisplayMetrics m = f.getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, m);

        Point screenSize = DisplayUtils.getScreenSize(f.activity);
        // Two columns share the width left after three 16dp gaps: left padding, the middle spacing
        // and right padding. Example: 1080px wide at density 3 gives px = 48 and columnWidth =
        // (1080 - 144) / 2 = 468.
        f.columnWidth = (int)((screenSize.x - (3 * px)) / 2);

        f.playlistGrid.setNumColumns(2);
        f.playlistGrid.setColumnWidth(f.columnWidth);

        // Small screens get a fixed 5px padding; the column width above is computed with 16dp
        // either way.
        int paddingAndMargin = DisplayUtils.isSmallScreen() ? 5 : (int)px;
        f.playlistGrid.setPadding(paddingAndMargin, paddingAndMargin, paddingAndMargin, paddingAndMargin);
        f.playlistGrid.setHorizontalSpacing((int)px);
        f.playlistGrid.setVerticalSpacing((int)px);

        f.adapter = new AlbumTileAdapter(f.activity, f.items, f.columnWidth);
        // Marked at the end until the first page arrives; onPostExecute then resets it from that
        // page's result.
        f.adapter.endReached = true;
        f.playlistGrid.setAdapter(f.adapter);
        f.playlistGrid.setExpanded(true);

        f.playlistGrid.setOnItemClickListener(new PlaylistItemClickListener(f));

        (f.new LibraryLoadTask()).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();

        rootView = inflater.inflate(R.layout.my_library, null, false);
        super.onCreateView(inflater, container, savedInstanceState);

        // the playlists grid is set up once the view is attached
        new Handler().post(new ReschedulingRunnable(this));
        // Fetches the whole library off the UI thread and returns early for logged-out users. If
        // the call fails, libraryJson stays null. The first optJSONArray call then throws into the catch
        // below, so no counts are stored and the menu is not refreshed.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                Context context = JioSaavn.getNonUIAppContext();

                SdkUtils.isFeatureDisabled();
                // Logged-out users get no fetch, so the stored counts and the menu stay as they
                // are.
                if(!SdkUtils.isUserLoggedIn())
                    return;

                String parsedResponse = "";
                JSONObject libraryJson = null;
                HashMap<String, String> params = new HashMap<String, String>();
                // The code reads from the response an optional "user" object and arrays named
                // song, album, artist, playlist and show.
                params.put("__call","library.getAll");
                try {
                    parsedResponse = StationRepository.callApiGet(context, params);
                    libraryJson = new JSONObject(parsedResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even when the fetch failed: with a null response parseUserData only clears
                // userData. Otherwise it rebuilds userData and saves the user object to the meta
                // file.
                parseUserData(libraryJson, context, true);

                try {
                    // The length of each present array is stored under its own key in
                    // "mylib_data"; a missing array leaves the previous count in place.
                    // getItemCount reads the "album" and "artist_implicit" keys of these
                    // preferences directly.
                    if (libraryJson.optJSONArray("song") != null) {
                        context.getSharedPreferences("mylib_data", Context.MODE_PRIVATE).edit().putInt("song", libraryJson.optJSONArray("song").length()).apply();
                    }
                    if (libraryJson.optJSONArray("album") != null) {
                        context.getSharedPreferences("mylib_data", Context.MODE_PRIVATE).edit().putInt("album", libraryJson.optJSONArray("album").length()).apply();
                    }
                    if (libraryJson.optJSONArray("artist") != null) {
                        context.getSharedPreferences("mylib_data", Context.MODE_PRIVATE).edit().putInt("artist", libraryJson.optJSONArray("artist").length()).apply();
                    }
                    if (libraryJson.optJSONArray("playlist") != null) {
                        context.getSharedPreferences("mylib_data", Context.MODE_PRIVATE).edit().putInt("playlist", libraryJson.optJSONArray("playlist").length()).apply();
                    }
                    if (libraryJson.optJSONArray("show") != null) {
                        context.getSharedPreferences("mylib_data", Context.MODE_PRIVATE).edit().putInt("show", libraryJson.optJSONArray("show").length()).apply();
                    }

                    // The menu is refreshed only if the app is active and the current fragment
                    // still has its view. setupMenu touches views, so it is posted to the UI
                    // thread, through the fragment's activity or, failing that, the current
                    // activity.
                    if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof SwitchableItem && JioSaavn.activityActive) {
                        final MyLibraryFragment currentFragment = (MyLibraryFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                        if (currentFragment.rootView != null) {
                            if (currentFragment.activity != null) {
                                currentFragment.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentFragment.setupMenu();
                                    }
                                });
                            } else {
                                Activity activity = SaavnActivity.currentActivity;
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentFragment.setupMenu();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();

        setHasOptionsMenu(true);

        // The block fades in over 800ms while sliding down from half its height above over 400ms.
        // The controller applies this to each child, starting each one 10% of the animation's
        // duration after the previous one.
        RelativeLayout ctaBlock = (RelativeLayout)rootView.findViewById(R.id.CTABlock);

        ctaBlock.setAlpha(1);
        AnimationSet animSet = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f,1.0f);
        animation.setDuration(800);
        animSet.addAnimation(animation);
        animation= new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.50f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400);
        animSet.addAnimation(animation);

        LayoutAnimationController controller =
                new LayoutAnimationController(animSet, 0.1f);

        ctaBlock.setLayoutAnimation(controller);

        // The pro block is made visible only for subscribed users; otherwise it keeps the
        // visibility the layout gives it.
        if(SubscriptionManager.getInstance().isSubscribed(JioSaavn.getNonUIAppContext())) {

            rootView.findViewById(R.id.proUserBlock).setVisibility(View.VISIBLE);
        }

        rootView.findViewById(R.id.appButton).setOnClickListener(new GetAppClickListener(this));

        TextView name = (TextView) rootView.findViewById(R.id.userName);
        name.setText(SdkUtils.getUserDisplayName(activity, true));

        name.setOnClickListener(new ProfileClickListener(this));

        View logout = rootView.findViewById(R.id.logout);
        if(logout != null) {
            logout.setOnClickListener(new LogoutClickListener(MyLibraryFragment.this));
        }

        // Builds the menu from counts already stored so it shows at once; the background thread
        // refreshes it when fresh counts arrive.
        setupMenu();

        return rootView;
    }

    /**
     * Describes one menu row: its label, which also selects the count in getItemCount, its icon,
     * and which menu block holds it.
     */
    public static class LibraryMenuEntry {
        public String label;
        public int iconRes;
        public String menuType;

        public LibraryMenuEntry(String label, String menuType, int iconRes, Activity activity, int count) {
            this.label = label;
            this.menuType = menuType;
            this.iconRes = iconRes;
        }
    }

    /**
     * Builds the menu rows once and refreshes their counts on every call; must run on the UI
     * thread after rootView is inflated.
     */
    public final void setupMenu() {
        if(menuViews == null) {
            // Entries use identity equality, so each one created here is its own key; the rows are
            // created only on this first call.
            menuViews = new HashMap<LibraryMenuEntry, View>(7);

            LinearLayout firstMenuBlock = (LinearLayout) rootView.findViewById(R.id.firstMenuBlock);
            LinearLayout secondMenuBlock = (LinearLayout) rootView.findViewById(R.id.secondMenuBlock);

            LibraryMenuEntry[] entries = new LibraryMenuEntry[] {
                    new LibraryMenuEntry(songsType, "first_type", R.drawable.ic_action_menu_song, activity, 1),
                    new LibraryMenuEntry(albumsType, "first_type", R.drawable.ic_action_menu_album, activity, 2),
                    new LibraryMenuEntry(artistsType, "first_type", R.drawable.ic_action_menu_artist, activity, 3),
                    new LibraryMenuEntry(showsType, "first_type", R.drawable.ic_action_menu_show, activity, 4),
                    new LibraryMenuEntry(playlistsType, "first_type", R.drawable.ic_action_menu_playlist, activity, 5),
            };

            for(int i=0; i<entries.length; i++) {
                LibraryMenuEntry data = entries[i];

                LayoutInflater inflater = activity.getLayoutInflater();
                View item = inflater.inflate(R.layout.mymusic_custom_nav_btn, null, false);

                final ImageView syncIcon = (ImageView) item.findViewById(R.id.syncingItems);

                menuViews.put(data, item);

                ImageView labelPic = (ImageView) item.findViewById(R.id.labelPic);
                labelPic.setImageResource(data.iconRes);

                TextView itemLabel = (TextView) item.findViewById(R.id.itemLabel);
                itemLabel.setText(data.label);

                RelativeLayout itemLayout = (RelativeLayout) item.findViewById(R.id.nonchangeable_background);

                itemLayout.setOnClickListener(new LibraryItemClickListener(this, data));

                // Every entry above is first_type, so all rows go into the first block.
                if(data.menuType.equals("first_type")) {
                    firstMenuBlock.addView(item);
                } else {
                    secondMenuBlock.addView(item);
                }
            }
        }

        // Runs on each call: hides the sync indicator, stopping its animation, and shows the
        // current count for the row's label.
        if(menuViews != null) {
            for(LibraryMenuEntry iterator: menuViews.keySet()) {
                if(iterator == null) continue;

                View item = menuViews.get(iterator);

                ImageView syncIcon = (ImageView) item.findViewById(R.id.syncingItems);
                TextView itemNumber = (TextView) item.findViewById(R.id.itemNumber);

                TextView gpCTA = (TextView) item.findViewById(R.id.goProCTA);

                syncIcon.setVisibility(View.GONE);
                syncIcon.clearAnimation();

                itemNumber.setVisibility(View.VISIBLE);
                itemNumber.setText("" + getItemCount(JioSaavn.getNonUIAppContext(), iterator.label));
            }
        }
    }

    /**
     * Returns the stored count for a menu label, or 0 for an unknown label or a negative total.
     * Albums and artists add two stored values: for albums getMyLibInt("album_implicit") plus the
     * "album" preference, for artists getMyLibInt("artist") plus the "artist_implicit" preference.
     */
    public int getItemCount(Context context, String label) {
        int count = 0;
        if(label.equals(songsType)) {
            count = SdkUtils.getMyLibInt("song", context) ;
        } else if (label.equals(albumsType)){
            count += SdkUtils.getMyLibInt("album_implicit", context) + context.getSharedPreferences("mylib_data", Context.MODE_PRIVATE).getInt("album", 0);
        } else if (label.equals(artistsType)){
            count += (SdkUtils.getMyLibInt("artist", context)) + context.getSharedPreferences("mylib_data", Context.MODE_PRIVATE).getInt("artist_implicit", 0);
        } else if (label.equals(showsType)){
            count = SdkUtils.getMyLibInt("show", context);
        } else if (label.equals(playlistsType)){
            count = SdkUtils.getMyLibInt("playlist", context);
        }

        if(count < 1) return 0;
        return count;
    }

    /**
     * Rebuilds userData from a user JSON object while holding the map's lock, so readers that also
     * lock it never see it half filled.
     */
    public final void parseUserData(JSONObject response, Context context, boolean saveUserMetaFile) {

        synchronized (userData) {
            // Cleared before the null check, so a null response leaves userData empty rather than
            // stale.
            userData.clear();

            SaavnLogger.debug("MyLibMig", "in parseUserData isJioToSaavnMyLibMigrDone :  " + migrationDone);

            if(response == null) return;
            try {
                JSONObject userObj = response.optJSONObject("user");
                // Accepts either a response that wraps the user under "user" or the user object
                // itself, as read from the meta file.
                if(userObj == null) userObj = response;

                // Saving runs on its own thread so the caller does not wait for it while holding
                // the lock.
                if (saveUserMetaFile){
                    final JSONObject finalObj = userObj;
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            StationRepository.saveUserMeta(finalObj, context);
                        }
                    });t.start();

                }

                // optString gives an empty string for a missing field, so setupPlaylistsGrid's
                // empty check treats a missing uid as no id.
                userData.put("fbid", userObj.optString("fbid"));
                userData.put("firstname", userObj.optString("firstname"));
                userData.put("lastname", userObj.optString("lastname"));
                userData.put("uid", userObj.optString("uid"));
                userData.put("follower_count", Integer.toString(userObj.optInt("follower_count")));
                userData.put("following_count", Integer.toString(userObj.optInt("following_count")));
                userData.put("image", userObj.optString("image"));
                // The image URL is blanked on phone networks.
                if(SdkUtils.isPhoneNetwork()) {
                    userData.put("image", "");
                }
                int playlistCount;
                // With a library.getAll response the count is the length of its playlist array;
                // with saved meta it is the object's playlist_count field, or 0 if that is absent.
                if (saveUserMetaFile){
                    JSONArray playlistsArr = response.optJSONArray("playlist");
                    playlistCount = (playlistsArr == null) ? 0 : playlistsArr.length();
                }else{
                    playlistCount = userObj.optInt("playlist_count");
                }
                userData.put("playlist_count", Integer.toString(playlistCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up the shared toolbar for this screen: back button and title shown, logo and close
     * hidden, and no menu items.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.main_toolbar);

        final View backButton = toolbar.findViewById(R.id.toolar_back);
        backButton.setVisibility(View.VISIBLE);

        final View logo = toolbar.findViewById(R.id.iv_logo);
        logo.setVisibility(View.GONE);

        View close = toolbar.findViewById(R.id.toolbar_close);
        close.setVisibility(View.GONE);

        TextView toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("My Music");

        View title = toolbar.findViewById(R.id.toolbar_title);
        title.setVisibility(View.VISIBLE);

        menu.clear();
    }

    /**
     * Handles no items; returning false leaves the selection to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SaavnLogger.info("MyLibraryFragment", "on onDestroyView called for my lib fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        SaavnLogger.info("MyLibraryFragment", "on pause called for my lib fragment");
    }

    /**
     * Logs the user out off the UI thread while showing a progress message, then confirms with a
     * toast and refetches launch data.
     */
    @SuppressWarnings("rawtypes")
    public class LogoutTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            SaavnActivity activity = (SaavnActivity)MyLibraryFragment.this.activity;
            // The progress message is shown only while the activity is not paused.
            if(!activity.paused)
                activity.activityDelegate.show("Logging out, please wait!");
        }

        @Override
        public Object doInBackground(Object[] params) {
            SdkUtils.logoutUser(JioSaavn.getNonUIAppContext(), "logout_clicked");
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // The dismissal and toast are skipped when the fragment has no activity; the launch
            // data refetch runs either way.
            if(MyLibraryFragment.this.activity != null){
                SaavnActivity activity = (SaavnActivity)MyLibraryFragment.this.activity;
                activity.activityDelegate.dismiss();
                SdkUtils.showCustomToast(MyLibraryFragment.this.activity, "", "You have been logged out successfully.", Toast.LENGTH_SHORT, SdkUtils.playerState);
            }
            SdkUtils.fetchLaunchDataAsync(JioSaavn.getNonUIAppContext(),true, "logout");
        }

    }

    /**
     * Pauses playback if it is playing, then starts the logout task.
     */
    public static void logout(MyLibraryFragment f){
        if(AppPlayerController.getInstance().getPlayerState() == BasePlayer.PlayerState.PLAYER_PLAYING){
            AppPlayerController.getInstance().togglePlayPause();
        }
        (f.new LogoutTask()).execute();
    }
}
