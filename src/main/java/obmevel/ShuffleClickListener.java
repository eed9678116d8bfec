package obmevel;

import android.view.View;

public class ShuffleClickListener implements View.OnClickListener {

    public final PlayFragment controls;

    public ShuffleClickListener(PlayFragment controls) {
        this.controls = controls;
    }

    /**
     * Toggles shuffle. Turning it on builds a new order that starts at the current song and ends
     * loop one (as LoopClickListener ends shuffle when loop one starts); turning it off drops the
     * order.
     */
    @Override
    public void onClick(View v) {
        PlayerQueue q = PlayerQueue.getInstance();
        q.shuffle = !q.shuffle;
        if (q.shuffle) {
            q.loopOne = false;
            q.shuffleQueue();
        } else {
            q.clearShuffleOrder();
        }
        controls.updateShuffleButton();
        controls.updateLoopButton();
        AnalyticsEvent ev = new AnalyticsEvent();
        ev.setScreenName("player_screen");
        ev.entity = ev.new EntityInfo("", "shuffle_button", "button", "", null);
        ActionHelper.sendAction(ev);
    }
}
