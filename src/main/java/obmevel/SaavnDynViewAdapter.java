/*
 * Turns a list of SectionModel modules into RecyclerView rows. buildItems and setModules sort the
 * modules by position, keep the non-null ones in modules, and expand each CELLS_STANDARD module
 * into one SectionCellItem per cell; every other module becomes a single row. getItemViewType uses
 * each row's getCount() as its view type, and onCreateViewHolder maps that code to a registered
 * renderer, a compact cell holder or a new section renderer. onBindViewHolder then fills either a
 * section renderer or a compact cell row, and finds a cell's module by using the cell's position
 * as an index into modules.
 */
package obmevel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONObject;

public class SaavnDynViewAdapter extends RecyclerView.Adapter {
    /**
     * Copied into every new view holder and section renderer in onCreateViewHolder; compact rows
     * use it to choose which tile buttons to show.
     */
    public String sourceName = "";
    /**
     * Flattened rows; a row's index here is its adapter position. It is replaced as a whole by the
     * constructor, setData, setModules and removeModule.
     */
    public List<SectionRow> items;
    /**
     * Sorted, non-null modules, rebuilt together with items. Cell rows refer to their module by
     * index into this list, so the two must come from the same build.
     */
    public List<SectionModel> modules;
    /**
     * Positions marked by preloadVisibleItems. onBindViewHolder removes a position once it binds
     * it, so each mark applies to one bind.
     */
    public HashSet<Integer> preloadedPositions = new HashSet();
    /**
     * Prebuilt renderers keyed by view type. onCreateViewHolder uses it for codes 101 to 4999, and
     * findRendererById searches it by title. The constructor leaves it empty.
     */
    public Map<Integer, ScreenContainer> renderers;

    /**
     * Orders modules by position, ascending. On a tie a showcase ad (rank 0) comes before an
     * in-feed ad (rank 1), which comes before any other section (rank 2). For example, an
     * INFEED_ADSECTION and a carousel both at position 3 are ordered ad first.
     */
    public class SectionComparator implements Comparator<SectionModel> {
        @Override
        public int compare(SectionModel sectionModel, SectionModel other) {
            int position = sectionModel.position;
            int otherPosition = other.position;
            if (position == otherPosition) {
                return Integer.compare(kindRank(sectionModel), kindRank(other));
            }
            return position - otherPosition;
        }

        private int kindRank(SectionModel model) {
            if (model.sectionType.equals(SectionModel.SectionType.SHOWCASE_ADSECTION)) {
                return 0;
            }
            return model.sectionType.equals(SectionModel.SectionType.INFEED_ADSECTION) ? 1 : 2;
        }
    }

    /**
     * Holds either a cell holder or a section renderer. Each constructor sets only one of the two,
     * and onBindViewHolder checks which one is present to pick its binding path.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public CellViewHolder cellHolder;
        /**
         * Key of the row last bound to this holder. A section renderer that is bound again with
         * the same key skips a full rebind.
         */
        public String boundModuleId;
        public ScreenContainer renderer;

        public ItemViewHolder(CellViewHolder adViewHost) {
            super(adViewHost.getView());
            this.cellHolder = adViewHost;
        }

        public ItemViewHolder(ScreenContainer screenContainer) {
            super(screenContainer.getContentView());
            this.renderer = screenContainer;
        }
    }

    /**
     * Builds rows at once with hardRefresh false. Until renderers gets entries, view codes 101 to
     * 4999 find no renderer and onCreateViewHolder returns null for them.
     */
    public SaavnDynViewAdapter(List<SectionModel> list, String sourceName) {
        SaavnLogger.debug("SaavnDynViewAdapter", "***** parseModuleObjects from SaavnDynamicViewAdapter constructor ");
        this.items = buildItems(list, false);
        this.renderers = new HashMap();
        this.sourceName = sourceName;
    }

    /**
     * A row's getCount() is used as its view type code, and onCreateViewHolder decodes that code.
     * If items is null the result is -1.
     */
    @Override
    public int getItemViewType(int position) {
        List<SectionRow> list = this.items;
        return list != null ? list.get(position).getCount() : -1;
    }

    /**
     * Linear scan comparing each renderer's title with id. It returns the first match in HashMap
     * iteration order, or null when nothing matches.
     */
    public ScreenContainer findRendererById(String id) {
        for (Integer viewType : this.renderers.keySet()) {
            ScreenContainer screenContainer = this.renderers.get(viewType.intValue());
            if (screenContainer != null && screenContainer.getTitle().equals(id)) {
                return screenContainer;
            }
        }
        return null;
    }

    /**
     * Marks positions from four before the first visible row up to three after the last visible
     * row, clamped to the list. Example: first visible 10, last visible 15 and 40 rows mark 6
     * through 18. With no visible rows both positions are -1, which marks 0 through 2. Afterwards
     * the given adapter is fully refreshed. Any exception, such as from an empty layout, is
     * swallowed and leaves the marks added so far.
     */
    public void preloadVisibleItems(SaavnDynViewAdapter adapter, LinearLayoutManager layoutManager) {
        List<SectionRow> list = this.items;
        if (list != null && list.size() != 0) {
            try {
                int firstPosition = layoutManager.findFirstVisibleItemPosition() - 4;
                if (firstPosition < 0) {
                    firstPosition = 0;
                }
                int lastPosition = layoutManager.findLastVisibleItemPosition() + 4;
                if (lastPosition >= this.items.size()) {
                    lastPosition = this.items.size();
                }
                while (firstPosition < lastPosition) {
                    List<SectionRow> current = this.items;
                    if (current != null && current.size() > firstPosition && this.items.get(firstPosition) != null) {
                        this.preloadedPositions.add(Integer.valueOf(firstPosition));
                    }
                    firstPosition++;
                }
                adapter.notifyDataSetChanged();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Expects items to already hold the module. A single-row module is reported as one insertion
     * at its row; if it is not found, index stays 0 and an insertion at row 0 is reported. A cell
     * module spans many rows, so it triggers a full refresh instead.
     */
    public void notifyModuleAdded(SectionModel sectionModel) {
        if (!sectionModel.sectionType.equals(SectionModel.SectionType.CELLS_STANDARD)) {
            int index = 0;
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).equals(sectionModel)) {
                    index = i;
                    break;
                }
            }
            notifyItemInserted(index);
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true when any single-row module's moduleName equals id. Cell rows are skipped, so a
     * CELLS_STANDARD module is never found here. id must be non-null, because id.equals is called
     * on it.
     */
    public boolean hasModuleWithId(String id) {
        ListIterator<SectionRow> listIterator = this.items.listIterator();
        while (listIterator.hasNext()) {
            SectionRow next = listIterator.next();
            if (next != null && !(next instanceof SectionCellItem) && id.equals(((SectionModel) next).moduleName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        SectionRow entry = this.items.get(position);
        boolean isEmpty = entry.isEmpty();
        entry.setEnabled(false);
        // A preloaded compact row is treated as empty for this bind, and its mark is consumed.
        if (this.preloadedPositions.contains(Integer.valueOf(position))) {
            if (itemViewHolder.cellHolder instanceof CompactRowViewHolder) {
                isEmpty = true;
            }
            this.preloadedPositions.remove(Integer.valueOf(position));
        }
        if (itemViewHolder != null) {
            // Rows 3 and 5 request an in-feed ad, labelled with the row number, whenever they are
            // bound while the activity has no current fragment. A bind that repeats repeats the
            // request.
            if (position == 3 || position == 5) {
                if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) == null) {
                    DisplayAdManager.addInfeedAd(position + "", "row", position);
                }
            }
            ScreenContainer screenContainer = itemViewHolder.renderer;
            // Horizontal section renderers refresh their header on every bind, even when the
            // same-key shortcut below then returns early.
            if (screenContainer != null && (entry instanceof SectionModel) && (screenContainer instanceof HorizontalSectionView)) {
                ((HorizontalSectionView) screenContainer).updateHeader();
            }
            if (!(itemViewHolder.cellHolder instanceof CompactRowViewHolder)) {
                // Same module already bound: only refresh the renderer
                if (!isEmpty && itemViewHolder.boundModuleId != null && itemViewHolder.boundModuleId.equals(entry.getKey())) {
                    // On the shortcut, InfeedViewHolder and LanguageBannerSection are refreshed in
                    // place; any other renderer is left exactly as it was bound before.
                    ScreenContainer boundRenderer = itemViewHolder.renderer;
                    if (boundRenderer instanceof InfeedViewHolder) {
                        ((InfeedViewHolder) boundRenderer).refresh();
                        return;
                    } else if (!(boundRenderer instanceof LanguageBannerSection)) {
                        return;
                    } else {
                        ((LanguageBannerSection) boundRenderer).refresh();
                        return;
                    }
                }
                ScreenContainer renderer = itemViewHolder.renderer;
                // A full section bind sets the section and records its key. The menu is attached
                // only when the module has details or a show-more link and a viewCallback exists.
                if (renderer != null && (entry instanceof SectionModel)) {
                    SectionModel sectionModel = (SectionModel) entry;
                    renderer.setSection(sectionModel);
                    itemViewHolder.boundModuleId = entry.getKey();
                    if ((sectionModel.hasDetails || sectionModel.hasShowMore()) && sectionModel.viewCallback != null) {
                        itemViewHolder.renderer.setMenu(sectionModel.viewCallback);
                    }
                    SectionModel boundSection = itemViewHolder.renderer.getSection();
                    List<PlayerDataSource> boundItems;
                    // The renderer is hidden only when hideIfEmpty is set, isOptional is not, and
                    // the items are null or empty. Example: hideIfEmpty true, isOptional false and
                    // zero items give GONE; with one item the result is VISIBLE.
                    if (!boundSection.hideIfEmpty || boundSection.isOptional || ((boundItems = boundSection.items) != null && !boundItems.isEmpty())) {
                        itemViewHolder.renderer.getContentView().setVisibility(View.VISIBLE);
                        return;
                    } else {
                        itemViewHolder.renderer.getContentView().setVisibility(View.GONE);
                        return;
                    }
                }
                // With no renderer, or a row that is not a SectionModel, nothing is bound and
                // boundModuleId keeps its old value.
                return;
            }
            // In the compact path the row must be a SectionCellItem, or the cast throws. Its
            // position is used to look up the owning module in modules.
            SectionCellItem cellItem = (SectionCellItem) entry;
            SectionModel section = this.modules.get(cellItem.position);
            CompactRowViewHolder compactRowViewHolder = (CompactRowViewHolder) itemViewHolder.cellHolder;
            PlayerDataSource playerDataSource = cellItem.item;
            int span = cellItem.span;
            // Only a cell with visible set to false shows the module's title and subtitle.
            // buildItems sets that flag only on the first cell of a module that is not flagged, so
            // that cell acts as the module's heading.
            if (section != null && !cellItem.visible) {
                section.getTitleText();
                if (!section.getTitleText().isEmpty()) {
                    compactRowViewHolder.headerText.setText(section.getSubtitleSpan());
                    compactRowViewHolder.headerText.setVisibility(View.VISIBLE);
                } else {
                    compactRowViewHolder.headerText.setVisibility(View.GONE);
                }
                // The subtitle is shown with HTML stripped, and hidden when stripping gives null
                // or an empty string.
                if (AppUtils.stripHtml(section.subtitle) == null || AppUtils.stripHtml(section.subtitle).isEmpty()) {
                    compactRowViewHolder.subheaderText.setVisibility(View.GONE);
                } else {
                    compactRowViewHolder.subheaderText.setText(AppUtils.stripHtml(section.subtitle));
                    compactRowViewHolder.subheaderText.setVisibility(View.VISIBLE);
                }
            } else {
                compactRowViewHolder.headerText.setVisibility(View.GONE);
                compactRowViewHolder.subheaderText.setVisibility(View.GONE);
            }
            // hasHeader is set only on a module's last cell when the module has a show-more link,
            // so the "More" link appears after the module's final tile.
            if (section != null && cellItem.hasHeader) {
                compactRowViewHolder.moreView.setVisibility(View.VISIBLE);
                JSONObject sectionJson = section.json;
                if (sectionJson != null) {
                    // The default label adds "s" to the JSON type and capitalizes it, so type
                    // "album" gives "More " plus the capitalized "albums". A "title" key in the
                    // JSON replaces this label. If the JSON is null, moreView is shown but its
                    // text and listener are not set.
                    String moreTitle = "More " + AppUtils.capitalize(sectionJson.optString("type") + "s");
                    if (section.json.has("title")) {
                        moreTitle = section.json.optString("title");
                    }
                    ((TextView) compactRowViewHolder.rootView.findViewById(R.id.moreText)).setText(moreTitle);
                    compactRowViewHolder.moreView.setOnClickListener(new SectionClickListener(compactRowViewHolder, section));
                }
            } else {
                compactRowViewHolder.moreView.setVisibility(View.GONE);
            }
            if (playerDataSource != null) {
                List<PlayerDataSource> sectionItems = section.items;
                // Round tiles, which are radio stations and artists, use the spacer's measured
                // height as corner radius. If layout has not measured it yet (0), they fall back
                // to 175. Every other tile gets radius 0, which draws a square.
                int measuredHeight = compactRowViewHolder.tileHolder.albumSpacer.getMeasuredHeight();
                TileViewHolder tileViewHolder = compactRowViewHolder.tileHolder;
                RoundedImageView roundedImageView = tileViewHolder.tileImage;
                // Radio stations and artists are drawn with round tiles
                boolean isRound = false;
                if ((playerDataSource instanceof RadioStation) || (playerDataSource instanceof ArtistInfo)) {
                    isRound = true;
                }
                SaavnLogger.debug("searchTile", "Setting corner radius : " + measuredHeight + "   " + playerDataSource.getTitle());
                if (isRound) {
                    if (measuredHeight == 0) {
                        measuredHeight = 175;
                    }
                } else {
                    measuredHeight = 0;
                }
                roundedImageView.setBorderColor(DisplayUtils.getResourceProvider().getThemeColor(3, false));
                // The radius, the spacer's radius and the border width are set only when the
                // radius changes. Example: an artist tile whose spacer measures 0 gets radius 175
                // and a border of borderWidth; an album tile then gets radius 0 and border 0.
                if (roundedImageView.getCornerRadius() != measuredHeight) {
                    roundedImageView.setCornerRadius(measuredHeight);
                    View view = tileViewHolder.albumSpacer;
                    if (view instanceof RoundedImageView) {
                        ((RoundedImageView) view).setCornerRadius(measuredHeight);
                    }
                    if (measuredHeight > 0) {
                        roundedImageView.setBorderWidth(compactRowViewHolder.borderWidth);
                    } else {
                        roundedImageView.setBorderWidth(0);
                    }
                }
                if (isRound) {
                    roundedImageView.setBackgroundColor(JioSaavn.getNonUIAppContext().getResources().getColor(R.color.transparent));
                } else {
                    roundedImageView.setBorderColor(DisplayUtils.getResourceProvider().getThemeColor(3, false));
                }
                compactRowViewHolder.tileHolder.title.setText(playerDataSource.getTitle());
                compactRowViewHolder.tileHolder.subtitle.setText(playerDataSource.getSubtitle());
                // When sourceName is not in hiddenSources, the image and spacer are hidden.
                // Otherwise an image is loaded only if the item has a non-empty URL.
                if (!compactRowViewHolder.hiddenSources.contains(compactRowViewHolder.sourceName)) {
                    compactRowViewHolder.tileHolder.tileImage.setVisibility(View.GONE);
                    compactRowViewHolder.tileHolder.albumSpacer.setVisibility(View.GONE);
                } else if (playerDataSource.getImageUrl() != null && !playerDataSource.getImageUrl().isEmpty()) {
                    SdkUtils.loadImage(SdkUtils.getAppContext(), playerDataSource.getImageUrl(), compactRowViewHolder.tileHolder.tileImage);
                }
                SdkUtils.isFeatureDisabled();
                // The overflow icon is shown for every source except SearchFragment,
                // JioTuneSearchFragment and TrendingJioTuneFragment.
                if (!compactRowViewHolder.sourceName.equals(SearchFragment.class.toString()) && !compactRowViewHolder.sourceName.equals(JioTuneSearchFragment.class.toString()) && !compactRowViewHolder.sourceName.equals(TrendingJioTuneFragment.class.toString())) {
                    compactRowViewHolder.tileHolder.overflowIcon.setVisibility(View.VISIBLE);
                } else {
                    compactRowViewHolder.tileHolder.overflowIcon.setVisibility(View.GONE);
                }
                // The tile's button area depends on the source. SearchFragment hides
                // jioTuneLayout. JioTuneSearchFragment binds the buttons for media items.
                // JioTuneFragment and TrendingJioTuneFragment update the icons using span and the
                // module's items. For other sources, non-media items hide both button views. Any
                // exception is printed and binding goes on.
                try {
                    if (!compactRowViewHolder.sourceName.equals(SearchFragment.class.toString())) {
                        if (compactRowViewHolder.sourceName.equals(JioTuneSearchFragment.class.toString())) {
                            if (playerDataSource instanceof MediaItem) {
                                SdkUtils.bindJioTuneButtons(compactRowViewHolder.rootView, compactRowViewHolder.tileHolder.tileHelper, (MediaItem) playerDataSource);
                            } else {
                                compactRowViewHolder.tileHolder.tileHelper.jioTuneLayout.setVisibility(View.GONE);
                                compactRowViewHolder.rootView.findViewById(R.id.cache_and_disable_RL).setVisibility(View.GONE);
                            }
                            compactRowViewHolder.tileHolder.overflowIcon.setVisibility(View.GONE);
                        } else if (compactRowViewHolder.sourceName.equals(JioTuneFragment.class.toString()) || compactRowViewHolder.sourceName.equals(TrendingJioTuneFragment.class.toString())) {
                            if (playerDataSource instanceof MediaItem) {
                                SdkUtils.updateJioTuneIcons(compactRowViewHolder.rootView, compactRowViewHolder.tileHolder.tileHelper, (MediaItem) playerDataSource, span, sectionItems);
                            } else {
                                compactRowViewHolder.tileHolder.tileHelper.jioTuneLayout.setVisibility(View.GONE);
                                compactRowViewHolder.rootView.findViewById(R.id.cache_and_disable_RL).setVisibility(View.GONE);
                            }
                            compactRowViewHolder.tileHolder.overflowIcon.setVisibility(View.GONE);
                        } else if (!(playerDataSource instanceof MediaItem)) {
                            compactRowViewHolder.rootView.findViewById(R.id.cache_and_disable_RL).setVisibility(View.GONE);
                            compactRowViewHolder.tileHolder.tileHelper.jioTuneLayout.setVisibility(View.GONE);
                        }
                    } else {
                        compactRowViewHolder.tileHolder.tileHelper.jioTuneLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The overflow, long-click and click handlers all receive the same item, span,
                // module items and module.
                compactRowViewHolder.tileHolder.overflowIcon.setOnClickListener(new OverflowClickListener(compactRowViewHolder, playerDataSource, span, sectionItems, section));
                View rowView = compactRowViewHolder.rootView.findViewById(R.id.rowHeight);
                rowView.setOnLongClickListener(new CompactRowLongClickListener(compactRowViewHolder, playerDataSource, span, sectionItems, section));
                if (playerDataSource instanceof MediaItem) {
                    MediaItem mediaItem = (MediaItem) playerDataSource;
                    if (mediaItem.isExplicit()) {
                        compactRowViewHolder.tileHolder.explicitBadge.setVisibility(View.VISIBLE);
                    } else {
                        compactRowViewHolder.tileHolder.explicitBadge.setVisibility(View.GONE);
                    }
                    // Episode icons follow the same hiddenSources rule that hid the image above.
                    // For an episode only the played icon is shown, and the spacer is resized to
                    // 15 / (densityDpi / 160) px, for example 5 px at densityDpi 480 and 15 px at
                    // 160.
                    if (!compactRowViewHolder.hiddenSources.contains(compactRowViewHolder.sourceName)) {
                        if (mediaItem.isEpisode()) {
                            RelativeLayout relativeLayout = (RelativeLayout) compactRowViewHolder.rootView.findViewById(R.id.episodePgIcons);
                            ImageView progressView = (ImageView) compactRowViewHolder.rootView.findViewById(R.id.episodeProgress);
                            ImageView playedView = (ImageView) compactRowViewHolder.rootView.findViewById(R.id.episodePlayed);
                            ImageView playView = (ImageView) compactRowViewHolder.rootView.findViewById(R.id.episodePlay);
                            relativeLayout.setVisibility(View.GONE);
                            ViewGroup.LayoutParams layoutParams = compactRowViewHolder.tileHolder.albumSpacer.getLayoutParams();
                            layoutParams.width = (int) (15.0f / (compactRowViewHolder.rootView.getContext().getResources().getDisplayMetrics().densityDpi / 160.0f));
                            layoutParams.height = (int) (15.0f / (compactRowViewHolder.rootView.getContext().getResources().getDisplayMetrics().densityDpi / 160.0f));
                            compactRowViewHolder.tileHolder.albumSpacer.setLayoutParams(layoutParams);
                            compactRowViewHolder.tileHolder.albumSpacer.setVisibility(View.VISIBLE);
                            playedView.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);
                            playView.setVisibility(View.GONE);
                        } else {
                            ((RelativeLayout) compactRowViewHolder.rootView.findViewById(R.id.episodePgIcons)).setVisibility(View.GONE);
                        }
                    }
                }
                for (PlayerDataSource sectionItem : sectionItems) {
                    if (sectionItem instanceof MediaItem) {
                        ((MediaItem) sectionItem).isEpisode();
                    }
                }
                rowView.setOnClickListener(new EntityClickListener(compactRowViewHolder, playerDataSource, span, section, sectionItems));
            }
            // Compact rows record their key too, even when the cell has no item.
            itemViewHolder.boundModuleId = entry.getKey();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View types between 100 and 5000 belong to renderers registered in the renderers map
        if (viewType > 100 && viewType < 5000) {
            ScreenContainer screenContainer = this.renderers.get(Integer.valueOf(viewType));
            if (screenContainer != null) {
                return new ItemViewHolder(screenContainer);
            }
            return null;
        } else if (viewType == SectionModel.SectionType.CELLS_STANDARD.code) {
            // The cell holder comes from CardSizeCalculator; only a CompactRowViewHolder gets this
            // adapter's sourceName.
            CellViewHolder cellHolder = CardSizeCalculator.getInstance().createViewHolder(viewGroup, SectionModel.SectionType.CELLS_STANDARD);
            String source = this.sourceName;
            if (cellHolder instanceof CompactRowViewHolder) {
                ((CompactRowViewHolder) cellHolder).sourceName = source;
            }
            return new ItemViewHolder(cellHolder);
        } else {
            SongEligibilityChecker.getInstance();
            String source = this.sourceName;
            SectionModel.SectionType sectionType;
            // Codes above 5000 are shown as in-feed ad sections
            if (viewType > 5000) {
                sectionType = SectionModel.SectionType.INFEED_ADSECTION;
            } else {
                // Any other code is resolved through byCode. A code missing from it gives null,
                // and the ordinal() call below then throws NullPointerException.
                sectionType = (SectionModel.SectionType) SectionModel.SectionType.byCode.get(viewType);
            }
            ScreenContainer renderer;
            // The switch uses the enum's declaration order. The first nine constants (ordinals 0
            // to 8) share HorizontalSectionView with their own type, ordinals 9 to 15 each get one
            // renderer class, and any later constant yields null.
            switch (sectionType.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    renderer = new HorizontalSectionView(viewGroup, sectionType, source);
                    break;
                case 9:
                    renderer = new SectionItemView(viewGroup, R.layout.vertical_list_view, source);
                    break;
                case 10:
                    renderer = new TextCellHolder(viewGroup, source);
                    break;
                case 11:
                    renderer = new EditorsNoteView(viewGroup, source);
                    break;
                case 12:
                    renderer = new LanguageBannerSection(viewGroup, source);
                    break;
                case 13:
                    renderer = new InfeedViewHolder(viewGroup, source);
                    break;
                case 14:
                    renderer = new DetailHeaderPresenter(viewGroup, source);
                    break;
                case 15:
                    renderer = new ContentDetailsView(viewGroup, source);
                    break;
                default:
                    renderer = null;
                    break;
            }
            if (renderer != null) {
                return new ItemViewHolder(renderer);
            }
            return null;
        }
    }

    @Override
    public int getItemCount() {
        List<SectionRow> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Sorts and flattens like buildItems, but does not set selected and does not log. It replaces
     * modules and items without notifying the RecyclerView, so the caller must send the change.
     */
    public void setModules(List<SectionModel> list) {
        ArrayList sorted = new ArrayList(list);
        this.modules = new ArrayList();
        ArrayList result = new ArrayList();
        if (!sorted.isEmpty()) {
            Collections.sort(sorted, new SectionComparator());
            for (int i = 0; i < sorted.size(); i++) {
                if (sorted.get(i) != null) {
                    this.modules.add((SectionModel) sorted.get(i));
                    SectionModel sectionModel = (SectionModel) sorted.get(i);
                    if (sectionModel.sectionType == SectionModel.SectionType.CELLS_STANDARD) {
                        List<PlayerDataSource> cells = sectionModel.items;
                        if (cells != null) {
                            for (int j = 0; j < cells.size(); j++) {
                                // Example: an unflagged CELLS_STANDARD module with three cells and
                                // a show-more link, followed by a carousel, gives rows [cell 0
                                // with visible false, cell 1, cell 2 with hasHeader true,
                                // carousel].
                                SectionCellItem sectionCellItem = new SectionCellItem(cells.get(j), i, j);
                                boolean showMore = true;
                                if (j == 0 && !sectionModel.isFlagged) {
                                    sectionCellItem.visible = false;
                                }
                                if (!sectionModel.hasShowMore() || j != cells.size() - 1) {
                                    showMore = false;
                                }
                                sectionCellItem.hasHeader = showMore;
                                result.add(sectionCellItem);
                            }
                        }
                    } else {
                        result.add(sectionModel);
                    }
                }
            }
        }
        this.items = result;
    }

    /**
     * Returns a new row list and rebuilds modules as it goes, setting each module's selected flag
     * to hardRefresh. An empty input clears modules and returns an empty list. Null entries are
     * skipped, but the sorted index i is still passed to each SectionCellItem.
     */
    public final List<SectionRow> buildItems(List<SectionModel> list, boolean hardRefresh) {
        ArrayList sorted = new ArrayList(list);
        this.modules = new ArrayList();
        ArrayList result = new ArrayList();
        if (sorted.isEmpty()) {
            return result;
        }
        Collections.sort(sorted, new SectionComparator());
        for (int i = 0; i < sorted.size(); i++) {
            if (sorted.get(i) != null) {
                ((SectionModel) sorted.get(i)).selected = hardRefresh;
                this.modules.add((SectionModel) sorted.get(i));
                if (((SectionModel) sorted.get(i)).sectionType == SectionModel.SectionType.CELLS_STANDARD) {
                    List<PlayerDataSource> cells = ((SectionModel) sorted.get(i)).items;
                    if (cells != null) {
                        for (int j = 0; j < cells.size(); j++) {
                            SectionCellItem sectionCellItem = new SectionCellItem(cells.get(j), i, j);
                            boolean showMore = true;
                            if (j == 0 && !((SectionModel) sorted.get(i)).isFlagged) {
                                sectionCellItem.visible = false;
                            }
                            if (!((SectionModel) sorted.get(i)).hasShowMore() || j != cells.size() - 1) {
                                showMore = false;
                            }
                            sectionCellItem.hasHeader = showMore;
                            result.add(sectionCellItem);
                        }
                    }
                } else {
                    result.add((SectionRow) sorted.get(i));
                    List<PlayerDataSource> moduleItems = ((SectionModel) sorted.get(i)).items;
                    if (moduleItems != null) {
                        SaavnLogger.debug("devuser123", " **********  Module name: " + ((SectionModel) sorted.get(i)).getTitleText());
                        for (int j = 0; j < moduleItems.size(); j++) {
                            SaavnLogger.debug("devuser123", "object name : " + moduleItems.get(j).getTitle());
                        }
                    }
                }
            }
        }
        // Logging only; the result is not changed.
        for (int k = 0; k < result.size(); k++) {
            if (result.get(k) instanceof SectionModel) {
                SectionModel sectionModel = (SectionModel) result.get(k);
                SaavnLogger.debug("SaavnDynViewAdapter", "Module name: " + sectionModel.getTitleText() + " , hardeRefresh: " + sectionModel.selected);
            }
        }
        return result;
    }

    public void removeModule(SectionModel sectionModel, List<SectionModel> list) {
        // Same split as notifyModuleAdded: single-row removal for one-row sections, full rebuild
        // for cell sections. The single-row path rebuilds rows and modules from list.
        if (!sectionModel.sectionType.equals(SectionModel.SectionType.CELLS_STANDARD)) {
            // The row index is found before setModules rebuilds items. If the module is not found,
            // row 0 is reported as removed.
            int index = 0;
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).equals(sectionModel)) {
                    index = i;
                    break;
                }
            }
            setModules(list);
            notifyItemRemoved(index);
            return;
        }
        this.items = buildItems(list, false);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds rows without notifying the RecyclerView; the caller must send the refresh.
     */
    public void setData(List<SectionModel> list, boolean hardRefresh) {
        SaavnLogger.debug("SaavnDynViewAdapter", "**** parseModuleObjects from setData , hardrefresh :" + hardRefresh);
        this.items = buildItems(list, hardRefresh);
    }

    /**
     * Cancels any animation still running on the row's view when it leaves the window.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        super.onViewDetachedFromWindow(itemViewHolder);
        itemViewHolder.itemView.clearAnimation();
    }
}
