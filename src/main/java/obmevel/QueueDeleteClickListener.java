/*
 * Opening the player queue delete screen: each click creates a new QueueDeleteFragment and
 * launches it through a LAUNCH_FRAGMENT event tagged "player_queue_delete".
 */
package obmevel;

import android.view.View;

public class QueueDeleteClickListener implements View.OnClickListener {
    public QueueDeleteClickListener(PlayFragment playFragment) {

    }

    @Override
    public void onClick(View v) {
        QueueDeleteFragment f = new QueueDeleteFragment();
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.entity = analyticsEvent.new EntityInfo("player_queue_delete", "player_queue_delete", "icon", "",null);
        analyticsEvent.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
        analyticsEvent.fragment = f;
        new ActionExecutor(analyticsEvent).performPendingAction();
    }
}
