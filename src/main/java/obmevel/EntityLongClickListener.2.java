package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.SaavnActivity;

public class EntityLongClickListener implements View.OnLongClickListener {

    public final PlayerDataSource entity;
    public final int position;

    public EntityLongClickListener(ItemListAdapter adapter, PlayerDataSource entity, int position) {
        this.entity = entity;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // Opens the bottom-sheet menu for this entity and position.
        BottomSheetMenuFragment fragment = BottomSheetMenuFragment.newInstance(SaavnActivity.currentActivity, entity, position, "type_isaavnmodel");
        AnalyticsEvent event = new AnalyticsEvent();
        event.setEntity(entity.getTitle(), entity.getId(), entity.getType(), "" + position, entity);
        event.setClickEvent("android:long_press");
        event.setAction(AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT);
        event.setFragment(fragment);
        new ActionExecutor(event).performPendingAction();
        // Returning true consumes the press, so no ordinary click follows.
        return true;
    }
}
