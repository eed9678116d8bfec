package obmevel;

import com.galsavik.media.androidsdk.R;

/**
 * Shows the pause icon on the audio ad screen while the ad plays.
 */
public class UpdatePlayIconTask implements Runnable {
    public final AudioAdFragment fragment;

    public UpdatePlayIconTask(AudioAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adPlayButton.setImageResource(R.drawable.ic_action_player_pause);
    }
}
