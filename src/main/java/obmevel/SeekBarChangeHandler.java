/*
 * Turns user drags on the player's seek bar into seek intents to the audio service. The bar's
 * progress value is sent as the position.
 */
package obmevel;

import android.content.Intent;
import android.widget.SeekBar;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

/**
 * Seeks the service player to where the user drags the player screen's seek bar (milliseconds).
 */
public class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
    public final PlayFragment controls;

    public SeekBarChangeHandler(PlayFragment controls) {
        this.controls = controls;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. Progress set from code reports fromUser as false, so playback
        // updates to the bar do not send seeks.
        if (fromUser) {
            Intent intent = new Intent();
            intent.setAction("com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_SEEK");
            intent.setClass(JioSaavn.getNonUIAppContext(), SaavnAudioService.class);
            // Progress is sent unchanged, so the bar's range has to be in the same milliseconds
            // the service seeks by.
            intent.putExtra("seek_position", progress);
            AppPlayerController.getInstance().sendIntentToService(intent);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
