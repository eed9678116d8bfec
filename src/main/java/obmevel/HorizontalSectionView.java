/*
 * Shows one SectionModel as a horizontally scrolling grid, with a header, an optional subheader
 * and an optional "show more" link. The constructor inflates the layout and calls configureLayout,
 * which builds the adapter, a horizontal GridLayoutManager using the type's span count, and a
 * spacing decoration. setSection (or setSectionDisplay) has to run before refresh or setMenu,
 * because both read section without a null check. setSection stores the section, passes it to the
 * adapter, rebinds the grid, and fills in the show-more text and the header.
 */
package obmevel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;

import org.json.JSONObject;

public class HorizontalSectionView implements ScreenContainer {
    public View itemView;
    public RecyclerView recyclerView;
    public TextView headerView;
    public TextView subheaderView;
    public SectionModel section;
    public HorizontalContentTileAdapter adapter;
    public String moduleName = "";
    /**
     * Gap between tiles in pixels, set in configureLayout from 3dp for condensed types and 20dp
     * for all others.
     */
    public float itemSpacing = 0;
    public String sourceId = "";

    /**
     * sourceId is stored before configureLayout so the new adapter receives it; section is still
     * null here, so the adapter's page starts out null.
     */
    public HorizontalSectionView(ViewGroup container, SectionModel.SectionType sectionType, final String id) {
        itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.horizontal_view, container, false);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        headerView = (TextView) itemView.findViewById(R.id.sectionHeader);
        subheaderView = (TextView) itemView.findViewById(R.id.sectionSubheader);
        sourceId = id;
        configureLayout(container.getContext(), sectionType);
    }

    @Override
    public void setSection(SectionModel section) {
        this.section = section;
        // The section's preview flag marks the adapter's first item as featured, and
        // SpacingDecoration reads the same flag when deciding left margins.
        adapter.hasFeaturedItem = this.section.isPreview;
        adapter.page = section;

        RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();
        // Only SS_WIDESCREEN_DOUBLE sections swap in a GridSpanSizeLookup built from this view.
        if (mgr != null && mgr instanceof GridLayoutManager && this.section.sectionType.equals(SectionModel.SectionType.SS_WIDESCREEN_DOUBLE)) {
            ((GridLayoutManager) mgr).setSpanSizeLookup(new GridSpanSizeLookup(this));
        }

        // Runs before moduleName and the show-more text are set, and calls updateHeader itself.
        refresh();

        this.moduleName = this.section.moduleName;

        if (this.section.hasShowMore()) {
            itemView.findViewById(R.id.show_more).setVisibility(View.VISIBLE);

            JSONObject object = this.section.json;
            if (object != null) {
                // Default label is "More " plus the capitalized JSON type with "s" appended; a
                // "title" key in the JSON replaces it.
                String title = "More " + AppUtils.capitalize(this.section.json.optString("type") + "s");
                if (object.has("title"))
                    title = object.optString("title");

                ((TextView) itemView.findViewById(R.id.moreText)).setText(title);
            }
        } else {
            itemView.findViewById(R.id.show_more).setVisibility(View.GONE);
        }

        updateHeader();
    }

    public void configureLayout(Context context, SectionModel.SectionType type) {
        DisplayUtils.getScreenSize(context);

        adapter = new HorizontalContentTileAdapter(type);
        adapter.page = section;
        adapter.sourceId = sourceId;
        recyclerView.setAdapter(adapter);

        Resources r = context.getResources();
        // applyDimension turns dp into pixels using the display density, so 20dp at density 2.0
        // gives 40px.
        itemSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, type == SectionModel.SectionType.SS_CONDENSED || type == SectionModel.SectionType.SS_CONDENSED_DOUBLE ? 3 : 20, r.getDisplayMetrics());
        float sideMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, r.getDisplayMetrics());
        RecyclerView recyclerView = this.recyclerView;

        // With horizontal orientation the span count becomes the number of rows, so DOUBLE types
        // scroll as two rows.
        LinearLayoutManager mgr = new GridLayoutManager(context, type.getSpanCount());
        mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mgr);

        // Spacing and side margin are cut to ints here; the 24dp side margin becomes the
        // decoration's endSpacing.
        recyclerView.addItemDecoration(new SpacingDecoration((int) itemSpacing, (int) sideMargin, type));
    }

    /**
     * Does nothing while no section is set. Flagged sections hide both header lines. This method
     * shows each header line that has text and hides the others.
     */
    public void updateHeader() {
        if (section == null)
            return;

        if (section != null && section.isFlagged) {
            headerView.setVisibility(View.GONE);
            subheaderView.setVisibility(View.GONE);
        } else {
            if (section != null && !section.getTitleText().isEmpty()) {
                // The header shows getSubtitleSpan, which colours subtitleKey inside the title,
                // while the emptiness test above uses getTitleText.
                headerView.setText(section.getSubtitleSpan());
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
            // The stripped subtitle is null-checked before isEmpty, so a null result hides the
            // subheader instead of throwing.
            if (section != null && AppUtils.stripHtml(section.subtitle) != null && !AppUtils.stripHtml(section.subtitle).isEmpty()) {
                subheaderView.setText(AppUtils.stripHtml(section.subtitle));
                subheaderView.setVisibility(View.VISIBLE);
            } else {
                subheaderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refresh() {
        updateHeader();
        adapter.page = section;
        // The adapter shares the section's own item list.
        adapter.items = section.items;

        // Only sections that hide when empty and are not optional collapse when they have no
        // items; all others stay visible even when empty.
        if (section.hideIfEmpty && !section.isOptional) {
            if (section.items == null || section.items.isEmpty())
                itemView.setVisibility(View.GONE);
            else
                itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        // Rebinds every tile, since items may be a different list object than before.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getContentView() {
        return itemView;
    }

    @Override
    public String getTitle() {
        return moduleName;
    }

    @Override
    public void setSectionDisplay(SectionModel section) {
        // Only stores the section and module name; the adapter and header do not change until
        // refresh or setSection runs.
        this.section = section;
        this.moduleName = section.moduleName;
    }

    @Override
    public void setMenu(final PlaybackQueue queue) {
        // A click listener is attached only when the section has show-more JSON and the layout has
        // the view; the queue supplies the header passed to executeViewMore.
        if (section.hasShowMore() && itemView.findViewById(R.id.show_more) != null) {
            itemView.findViewById(R.id.show_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ActionExecutor(null).executeViewMore(section, queue.getHeader(), sourceId);
                }
            });
        }
    }

    @Override
    public SectionModel getSection() {
        return section;
    }

    /**
     * Adds a right gap after each tile, a wider end margin after the last one, and a left margin
     * on tiles in the first column, so the grid is inset at both ends.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;
        public int endSpacing;
        public SectionModel.SectionType sectionType;

        public SpacingDecoration(int spacing, int endSpacing, SectionModel.SectionType sectionType) {
            this.spacing = spacing;
            this.endSpacing = endSpacing;
            this.sectionType = sectionType;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;

            // The last adapter position gets endSpacing on its right instead of the normal gap.
            if (parent.getChildLayoutPosition(view) == (adapter.getItemCount() - 1)) {
                outRect.right = endSpacing;
            }

            // Reads the type from the outer section but the span count from this decoration's own
            // type. In SS_WIDESCREEN_DOUBLE, a featured first item means only position 0 gets the
            // left margin; without one, positions 0 and 1 do. Other types give it to positions
            // below the span count, e.g. 0 to 2 for SS_MULTIPLEITEM.
            if (section.sectionType.equals(SectionModel.SectionType.SS_WIDESCREEN_DOUBLE)) {
                if ((adapter.hasFeaturedItem && parent.getChildLayoutPosition(view) == 0) ||
                        (!adapter.hasFeaturedItem && parent.getChildLayoutPosition(view) < sectionType.getSpanCount())) {
                    outRect.left = endSpacing;
                }
            } else {
                if (parent.getChildLayoutPosition(view) < sectionType.getSpanCount())
                    outRect.left = endSpacing;
            }
        }
    }
}
