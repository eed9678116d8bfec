/*
 * On long press, opens a bottom-sheet menu for an entity and logs it as a LAUNCH_FRAGMENT
 * analytics event. The entity comes either from the constructor or from a ContentRecyclerAdapter's
 * items at the given position. For the adapter form, the position label becomes "column.row" when
 * the section grid has more than one column. The home screen's adapter does not consume the long
 * press.
 */
package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.SaavnActivity;

public class EntityLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final ContentRecyclerAdapter adapter;
    public final PlayerDataSource entity;

    /**
     * Adapter form: entity stays null, so onLongClick reads the item from adapter.items at this
     * position.
     */
    public EntityLongClickListener(ContentRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        this.entity = null;
    }

    /**
     * Entity form: only the entity and position are kept, and adapter stays null, so onLongClick
     * uses the entity branch.
     */
    public EntityLongClickListener(ItemListAdapter adapter, PlayerDataSource entity, int position) {
        this.adapter = null;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (entity != null) {
            BottomSheetMenuFragment fragment = BottomSheetMenuFragment.newInstance(SaavnActivity.currentActivity, entity, position, "type_isaavnmodel");
            AnalyticsEvent event = new AnalyticsEvent();
            event.setEntity(entity.getTitle(), entity.getId(), entity.getType(), "" + (position + 1), entity);
            event.clickEvent = "android:long_press";
            event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            event.fragment = fragment;
            new ActionExecutor(event).performPendingAction();
            return true;
        }

        // On the home screen's adapter, returning false leaves the long press unconsumed, and no
        // menu opens.
        if (AppUtils.hasText(adapter.sourceId) && adapter.sourceId.equals(HomeFragment.class.toString())) {
            return false;
        }

        try {
            BottomSheetMenuFragment bottomSheetMenuFragment = BottomSheetMenuFragment
                    .newInstance(SaavnActivity.currentActivity, adapter.items.get(position), position, "type_isaavnmodel");

            AnalyticsEvent event = new AnalyticsEvent();

            String positionLabel = (position + 1) + "";
            // A span count of 0 or 1 keeps the plain one-based label. In preview sections index 0
            // is "featured" and the rest shift down by one. Example: span 3 in a preview at
            // position 5 gives pos 4, row 2 and column 2, so the label is "2.2". Without preview,
            // position 5 gives "3.2".
            if (adapter.page != null && adapter.page.sectionType.getSpanCount() != 0 && adapter.page.sectionType.getSpanCount() != 1) {
                if (position == 0 && adapter.page.isPreview) {
                    positionLabel = "featured";
                } else {
                    int pos = position;
                    if (adapter.page.isPreview) {
                        pos = pos - 1;
                    }
                    if (pos >= 0) {
                        int row = pos / adapter.page.sectionType.getSpanCount() + 1;
                        int col = pos % adapter.page.sectionType.getSpanCount() + 1;
                        positionLabel = col + "." + row + "";
                    }
                }
            }
            String type = adapter.items.get(position).getType();

            // Items of type "playlist" are cast to Playlist, and mixes are reported with type
            // "mix".
            if (type != null && type.equals("playlist")) {
                if (((Playlist) adapter.items.get(position)).isMix()) {
                    type = "mix";
                }
            }
            event.setEntity(adapter.items.get(position).getTitle(),
                    adapter.items.get(position).getId(),
                    type,
                    positionLabel, adapter.items.get(position));
            event.clickEvent = "android:long_press";
            event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            event.fragment = bottomSheetMenuFragment;
            event.setSectionFromModule(adapter.page);
            ActionExecutor executor = new ActionExecutor(event);
            executor.performPendingAction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
