/*
 * Base for detail screens that show a header section plus content sections in a recycler view,
 * backed by a HomeSectionManager data source. onCreateView adds the header section once per data
 * source, guarded by its refreshing flag, attaches a scroll listener on screens that are not small
 * and sets the adapter; addFooter appends a text footer after the existing sections. The scroll
 * listener sums vertical scroll into scrollOffset and flips isCompact when scrollOffset crosses
 * headerOffset, which is learned on the first handled scroll. onDestroy detaches the listener
 * under the same screen check.
 */
package obmevel;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;

public abstract class BaseRecyclerFragment extends VerticalDynamicFragment
{
    public int headerOffset;
    public boolean isDisabled;
    public boolean isCompact;
    public int scrollOffset;

    public void addFooter() {
        // The footer section holds the data source's header as its only item and is numbered
        // sections.size() + 1, one past the current sections; nextId() supplies its fixedHeight,
        // as it does for the header section.
        final int nextId = this.nextId();
        final HomeSectionManager dataSource = (HomeSectionManager) this.dataSource;
        if (dataSource == null) {
            throw null;
        }
        final ArrayList<PlayerDataSource> listData = new ArrayList<PlayerDataSource>();
        listData.add(dataSource.header);
        final SectionModel sectionModel = new SectionModel(SongEligibilityChecker.clientKey("text_footer"), SectionModel.SectionType.CUSTOM_VIEW, listData, dataSource.sections.size() + 1);
        sectionModel.fixedHeight = nextId;
        final ContentDetailsView charSequenceProvider = new ContentDetailsView(this.recyclerView, sectionModel);
        charSequenceProvider.setSection(sectionModel);
        this.addSection(charSequenceProvider);
    }

    public BaseRecyclerFragment() {
        this.headerOffset = -1;
        this.isDisabled = false;
        this.isCompact = false;
        this.scrollOffset = 0;
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            @TargetApi(14)
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                final BaseRecyclerFragment fragment = BaseRecyclerFragment.this;
                // dy is added before the checks, so scrolling is still tracked while isDisabled is
                // set or the list is at the top.
                fragment.scrollOffset += dy;
                // A scrollOffset below 1 means the list is at or above its starting position, and
                // nothing else is done.
                if (fragment.isDisabled || fragment.scrollOffset < 1) {
                    return;
                }
                int top = 0;
                // headerOffset is resolved once, on the first handled scroll: it takes the top of
                // the header's actions view, or 0 when that view is missing.
                if (fragment.headerOffset < 0) {
                    final BaseRecyclerFragment headerFragment = BaseRecyclerFragment.this;
                    final ScreenContainer section = headerFragment.sectionAdapter.findRendererById(SongEligibilityChecker.clientKey("view_header"));
                    if (section != null && section instanceof DetailHeaderPresenter) {
                        final View viewById = ((DetailHeaderPresenter)section).headerView.findViewById(R.id.actions);
                        if (viewById != null) {
                            top = viewById.getTop();
                        }
                        headerFragment.headerOffset = top;
                    }
                    final BaseRecyclerFragment offsetFragment = BaseRecyclerFragment.this;
                    // Values under 500 are replaced by 600, including the 0 or -1 left when the
                    // header renderer or its actions view is missing. A top of 320 becomes 600,
                    // while 540 is kept, so the division below never divides by zero.
                    if (offsetFragment.headerOffset < 500) {
                        offsetFragment.headerOffset = 600;
                    }
                }
                final BaseRecyclerFragment compactFragment = BaseRecyclerFragment.this;
                // With headerOffset at 600, scrolling to 450 sets isCompact to true and scrolling
                // on to 650 sets it back to false; each branch runs only when the flag actually
                // changes.
                if (!compactFragment.isCompact && compactFragment.scrollOffset < compactFragment.headerOffset) {
                    setCompactState(compactFragment, true);
                }
                else {
                    final BaseRecyclerFragment expandFragment = BaseRecyclerFragment.this;
                    if (expandFragment.isCompact && expandFragment.scrollOffset >= expandFragment.headerOffset) {
                        setCompactState(expandFragment, false);
                    }
                }
                final int n3 = Math.min(Math.max(BaseRecyclerFragment.this.scrollOffset, 0), BaseRecyclerFragment.this.headerOffset) / BaseRecyclerFragment.this.headerOffset;
            }
        };
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.activity = this.getActivity();
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.activity.findViewById(R.id.actionbarBG);
        final int nextId = this.nextId();
        final HomeSectionManager dataSource = (HomeSectionManager) this.dataSource;
        SectionModel sectionModel = null;
        buildHeader: {
            // Once refreshing is set on the data source, a later onCreateView with the same data
            // source skips building another header section.
            if (dataSource.refreshing) {
                break buildHeader;
            }
            dataSource.refreshing = true;
            final ArrayList<PlayerDataSource> listData = new ArrayList<PlayerDataSource>();
            listData.add(dataSource.header);
            final String clientKey = SongEligibilityChecker.clientKey("view_header");
            final PlayerDataSource header = dataSource.header;
            // Title and subtitle come from the header only when it has a non-empty id; otherwise
            // the header section is built with blank texts.
            if (header != null && header.getId() != null && !dataSource.header.getId().isEmpty()) {
                sectionModel= new SectionModel(clientKey, dataSource.header.getTitle(), dataSource.header.getSubtitle(), dataSource.header.getTitle(), true, true, SectionModel.SectionType.CUSTOM_VIEW, 0, listData, false, "", null);
            }
            else {
                sectionModel = new SectionModel(clientKey, "", "", "", true, true, SectionModel.SectionType.CUSTOM_VIEW, 0, listData, false, "", null);
            }
            sectionModel.isDisabled = true;
            sectionModel.hasDetails = true;
        }
        if (sectionModel != null) {
            sectionModel.fixedHeight = nextId;
            this.addSection(new DetailHeaderPresenter(this.recyclerView, sectionModel));
        }
        // scrollOffset starts from the recycler view's current scrollY, so the listener's running
        // sum begins there.
        this.scrollOffset = this.recyclerView.getScrollY();
        // Small screens never get the scroll listener, so compact switching does not happen there.
        if (!DisplayUtils.isSmallScreen()) {
            this.recyclerView.addOnScrollListener(this.scrollListener);
        }
        this.dataSource.getHeader();
        this.recyclerView.setAdapter(this.sectionAdapter);
        return this.rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
    }

    public RecyclerView.OnScrollListener scrollListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Below API 16 the listener is not removed here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        if (!DisplayUtils.isSmallScreen() && this.recyclerView != null && this.recyclerView.getViewTreeObserver() != null && this.scrollListener != null) {
            this.recyclerView.removeOnScrollListener(this.scrollListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing the menu after super.onPrepareOptionsMenu drops every item, so these screens
        // show no options menu items.
        menu.clear();
        ((SaavnActivity) this.activity).getSupportActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static boolean setCompactState(final BaseRecyclerFragment baseRecyclerFragment, final boolean isCompact) {
        return baseRecyclerFragment.isCompact = isCompact;
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
    }
}
