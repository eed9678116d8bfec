/*
 * Row holding one PlayerDataSource with its list position and grid span. Its key is the item's id,
 * and the selected flag backs both isEmpty and setEnabled.
 */
package obmevel;

public class SectionCellItem implements SectionRow {
    public boolean hasHeader;
    public PlayerDataSource item;
    public int position;
    public boolean selected;
    public int span;
    public boolean visible;

    public SectionCellItem(final PlayerDataSource item, final int position, final int span) {
        this.hasHeader = false;
        this.visible = true;
        this.selected = false;
        this.item = item;
        this.position = position;
        this.span = span;
    }

    @Override
    public int getCount() { return SectionModel.SectionType.CELLS_STANDARD.code; }

    @Override
    public String getKey() {
        // A null item makes this call fail.
        return this.item.getId();
    }

    @Override
    public boolean isEmpty() {
        return this.selected;
    }

    @Override
    public void setEnabled(final boolean selected) {
        this.selected = selected;
    }
}
