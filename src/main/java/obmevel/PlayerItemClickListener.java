/*
 * Turns a tap on a queue list row into playback of that song, then sends a click stat tagged with
 * the queue's current song id.
 */
package obmevel;

import android.view.View;
import android.widget.AdapterView;

public class PlayerItemClickListener implements AdapterView.OnItemClickListener {
    public final PlayFragment playerControls;

    public PlayerItemClickListener(final PlayFragment playerControls) {
        this.playerControls = playerControls;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Taps at a position outside the queue's range, such as -1, are ignored.
        if (position >= 0) {
            if (position < PlayerQueue.getInstance().getSongCount()) {
                AppPlayerController.getInstance().playSongAt(position);
                StatsTracker.sendEvent(this.playerControls.activity, "android:player:song::click;", null, "s:" + PlayerQueue.getInstance().getCurrentSongId());
            }
        }
    }
}
