/*
 * On a tap on the radio cover, opens the host's song overflow for the current radio station's
 * session at index 0, but only when both the station and its session exist.
 */
package obmevel;

import android.view.View;

public class RadioCoverClickListener implements View.OnClickListener {

    public final PlayFragment host;

    @Override
    public void onClick(View v) {
        if (PlayerQueue.getInstance().radioStation != null && PlayerQueue.getInstance().radioStation.session != null) {

            host.showSongOverflow(PlayerQueue.getInstance().radioStation.session, 0);
        }
    }

    public RadioCoverClickListener(PlayFragment host) {
        this.host = host;
    }
}
