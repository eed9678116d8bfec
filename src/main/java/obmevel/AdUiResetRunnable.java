package obmevel;

import com.galsavik.media.androidsdk.R;

/**
 * Shows the play icon on the audio ad screen once the ad is paused or stopped.
 */
public class AdUiResetRunnable implements Runnable {
    public final AudioAdFragment fragment;

    public AdUiResetRunnable(AudioAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adPlayButton.setImageResource(R.drawable.ic_action_player_play);
    }
}
