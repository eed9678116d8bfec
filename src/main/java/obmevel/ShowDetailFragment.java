/*
 * Show detail screen built on the shared recycler fragment, where one ShowFragment state object is
 * both the data source and the holder of the Show on display. setDetailModel fills the state's
 * name and header from a Show. onCreateView wires the views and the state, then starts the state's
 * home-page load on the thread pool when a name or id is present. addEpisodesAndSeasons adds an
 * episodes header row with newest and oldest sort tabs and a horizontal season picker, then the
 * footer, then refreshes the pending sections.
 */
package obmevel;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.ui.SaavnDynamicRecyclerView;

public class ShowDetailFragment extends BaseRecyclerFragment {

    public String screenId = "show_detail";
    public ShowFragment detailState = new ShowFragment();
    public String sourceId = "";

    public DeepLinkRouter.PageAction loadState = DeepLinkRouter.PageAction.NONE;
    public Bundle savedState = new Bundle();


    @Override
    public String getScreenName() {
        return screenId;
    }


    /**
     * The model must be a Show; any other type fails the cast.
     */
    public void setDetailModel(PlayerDataSource model) {
        Show show = (Show) model;
        // A show opened by id alone (no title) still loads: its id stands in for the name.
        detailState.name = AppUtils.hasText(show.title) ? show.title : show.id;
        detailState.header = show;
    }

    /**
     * Returns the header stored by setDetailModel, cast to Show.
     */
    public Show getDetailModel() {
        return (Show) detailState.header;
    }

    /**
     * Requires the state to already hold a section with id episodes, because the lookup result is
     * used without a null check.
     */
    public void addEpisodesAndSeasons() {
        final SectionModel episodesSection = detailState.findSectionById("episodes");

        episodesSection.isFlagged = true;

        final View listView = inflater.inflate(R.layout.list_view_episodes, null);

        TextView viewHeader = (TextView) listView.findViewById(R.id.sectionHeader);
        viewHeader.setText(episodesSection.getTitleText());
        TextView viewSubheader = (TextView)listView.findViewById(R.id.sectionSubheader);
        viewSubheader.setText(AppUtils.stripHtml(episodesSection.subtitle));

        // One fresh id serves as both the new section's id and its renderer key below. The header
        // row takes the position just before the episodes section.
        final int id = nextId();
        SectionModel episodesTabsSection = new SectionModel(SongEligibilityChecker.clientKey("episodes_tabs_header"), SectionModel.SectionType.CUSTOM_VIEW, null, episodesSection.position-1,
                id);
        episodesTabsSection.title = episodesSection.getTitleText();
        episodesTabsSection.subtitle = AppUtils.stripHtml(episodesSection.subtitle);
        // The row is added only when the eligibility check passes and the adapter has no module of
        // that name yet, so a repeat call does not add it twice.
        if (SongEligibilityChecker.getInstance().isSongAvailable(episodesTabsSection) && !sectionAdapter.hasModuleWithId(episodesTabsSection.moduleName)) {
            SimpleItemView section = new SimpleItemView(listView, episodesTabsSection); detailState.insertSection(episodesTabsSection);

        RelativeLayout newestTab = (RelativeLayout) listView.findViewById(R.id.newestTab);
            RelativeLayout oldestTab = (RelativeLayout) listView.findViewById(R.id.oldestTab);
        // The sort tabs are wired only when the layout has both tabs.
        if (newestTab != null && oldestTab != null) {
            final View oldUnderline = listView.findViewById(R.id.oldUnderLine);
            final View newUnderline = listView.findViewById(R.id.newUnderline);
            final TextView oldText = (TextView) listView.findViewById(R.id.oldText);
            final TextView newText = (TextView) listView.findViewById(R.id.newText);
            final int activeColor = DisplayUtils.getResourceProvider().getThemeColor(10, false);
            final int inactiveColor = DisplayUtils.getResourceProvider().getThemeColor(11, false);
            // A desc order shows the newest tab as selected, and any other value selects oldest.
            // The underline moves are posted to the views, so they run on a later pass of the UI
            // loop.
            if (detailState.currentOrder.equals("desc")) {
                oldUnderline.post(new ShowOldestUnderlineOutRunnable(this, oldUnderline));
                newUnderline.post(new ShowNewestUnderlineInRunnable(this, newUnderline));
                newText.setTextColor(activeColor);
                oldText.setTextColor(inactiveColor);
            } else {
                oldUnderline.post(new ShowOldestUnderlineInRunnable(this, oldUnderline));
                newUnderline.post(new NewestUnderlineShiftRunnable(this, newUnderline, oldUnderline));
                newText.setTextColor(inactiveColor);
                oldText.setTextColor(activeColor);
            }

            // Each listener gets the two colors in the order that makes its own tab the active
            // one.
            oldestTab.setOnClickListener(new ShowAscendingSortClickListener(this, oldUnderline, newUnderline, newText, inactiveColor, oldText, activeColor));
            newestTab.setOnClickListener(new ShowDescendingSortClickListener(this, oldUnderline, newUnderline, newText, activeColor, oldText, inactiveColor));
        }
            // Registers the renderer under the id given to the section, so the adapter can find
            // this view for it.
            sectionAdapter.renderers.put(id, section);
        }

        // Seasons row, only when the show has more than one season
        if (((Show)detailState.header).getSongs() != null &&
                ((Show)detailState.header).getSongs().size() > 1) {

            // An empty song list or exactly one season skips the row.
            View horizontal = inflater.inflate(R.layout.horizontal_view, null);
            // Hides the show-more control, so the season strip links to no fuller list.
            horizontal.findViewById(R.id.show_more).setVisibility(View.GONE);
            Show seasonsSource = (Show)detailState.header;
            RecyclerView seasonsList = (RecyclerView) horizontal.findViewById(R.id.recyclerview);
            seasonsList.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            seasonsList.setLayoutManager(linearLayoutManager);
            Resources r = getResources();
            // 16 dp converted to pixels for the gap between tiles, for example 48 px at a density
            // of 3.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    r.getDisplayMetrics());
            seasonsList.addItemDecoration(new SpaceItemDecoration((int) px));
            // Fits about 2.2 tiles across the screen after taking 3 × 16 off the pixel width: a
            // width of 1080 gives (1080 − 48) / 2.2 = 469.
            int width = (int) ((DisplayUtils.getScreenSize(activity).x - 3 * 16.0F) / 2.2);
            int textPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21,
                    r.getDisplayMetrics());
            // Tile height is 5/9 of the width, and the strip adds 21 dp for text: a 469-wide tile
            // is 260 tall, plus 63 at density 3, for 323.
            int ht = width * 5 / 9;
            seasonsList.getLayoutParams().height = textPx + ht;
            seasonsList.setHasFixedSize(true);
            final SeasonTileAdapter adapter = new SeasonTileAdapter(activity, seasonsSource, this, width);
            // The current season index is zero-based, while the adapter's seasonNumber is
            // one-based text, so index 0 gives "1".
            int source = detailState.findCurrentIndex();
            adapter.seasonSource.seasonNumber = Integer.toString(source+1);
            adapter.selectedPosition = source;
            seasonsList.setAdapter(adapter);

            final int subId = nextId();
            // The seasons row takes the fixed position 1.
            SectionModel episodesSubSection = new SectionModel(SongEligibilityChecker.clientKey("seasons"), SectionModel.SectionType.CUSTOM_VIEW, null, 1,
                    subId);
            episodesSubSection.title = "Seasons";
            episodesSubSection.subtitle = "";
            TextView headerDetail = (TextView) horizontal.findViewById(R.id.sectionHeader);
            headerDetail.setText(episodesSubSection.getTitleText());
            TextView subheaderView = (TextView)horizontal.findViewById(R.id.sectionSubheader);
            subheaderView.setText(AppUtils.stripHtml(episodesSubSection.subtitle));
            // Uses the same eligibility and duplicate-name check as the episodes header.
            if (SongEligibilityChecker.getInstance().isSongAvailable(episodesSubSection) && !sectionAdapter.hasModuleWithId(episodesSubSection.moduleName)) {
                SimpleItemView subSection = new SimpleItemView(horizontal, episodesSubSection); detailState.insertSection(episodesSubSection);
                sectionAdapter.renderers.put(subId, subSection);
            }
        }



        // The footer is added only after both custom rows have been inserted.
        addFooter();

        dataSource.refreshPendingSections();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.show_detail, container, false);
        this.inflater = inflater;

        recyclerView = (SaavnDynamicRecyclerView) rootView.findViewById(R.id.detailDynView);

        // These fields are all set before super.onCreateView runs.
        dataSource = detailState;
        detailState.eventSink = new ActionCallback(this);
        super.onCreateView(inflater, container, savedInstanceState);

        // The load starts only when the state's name or id is non-empty. On the thread pool
        // executor it runs alongside other AsyncTasks instead of waiting in the default serial
        // queue.
        if (!detailState.name.equals("") || !detailState.id.equals("")) {
            detailState.new HomePageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        setHasOptionsMenu(true);

        dataSource = detailState;
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Adds nothing, so this screen has no menu items of its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Puts the spacing to the right of every item and to the left of the first item only, so the
     * outer edges and each gap between tiles get one spacing.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

             outRect.right = spacing;

             if (parent.getChildPosition(view) == 0)
                   outRect.left = spacing;
        }
    }

}
