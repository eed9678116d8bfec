/*
 * Sets grid span sizes for a section's RecyclerView. In a preview section, position 0 takes its
 * section type's span count and every other position takes 1; e.g. span count 3 gives 3, then 1,
 * 1.
 */
package obmevel;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final HorizontalSectionView owner;

    public GridSpanSizeLookup(HorizontalSectionView horizontalSectionView) {
        this.owner = horizontalSectionView;
    }

    @Override
    public int getSpanSize(int position) {
        SectionModel saavnModule = this.owner.section;
        return (!saavnModule.isPreview || position != 0) ? 1 : saavnModule.sectionType.getSpanCount();
    }
}
