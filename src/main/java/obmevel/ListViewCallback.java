/*
 * Callbacks a list screen implements for clearing, position changes, control flags, refresh, and
 * showing or inserting MediaItem lists.
 */
package obmevel;

import java.util.List;

public interface ListViewCallback {
    void onClear();

    void onPositionChanged(int position);

    void setControls(boolean saved,boolean shrink,boolean expand);

    void onRefresh();

    void showItems(List<MediaItem> items, boolean append);

    void insertItems(List<MediaItem> newsongs, int position);
}
