/*
 * Receives the metadata, playback-state and queue broadcasts whose actions are SPOTIFY_PACKAGE
 * plus a suffix, and only logs their extras. No state is kept between calls. onReceive picks a
 * branch by comparing the intent's action with each constant in turn.
 */
package io.boltt.coin.app.fragment.music.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SpotifyBroadcastReceiver extends BroadcastReceiver {
    public static final class BroadcastTypes {
        public static final String SPOTIFY_PACKAGE = "com.spotify.music";
        public static final String METADATA_CHANGED = SPOTIFY_PACKAGE + ".metadatachanged";
        public static final String PLAYBACK_STATE_CHANGED = SPOTIFY_PACKAGE + ".playbackstatechanged";
        public static final String QUEUE_CHANGED = SPOTIFY_PACKAGE + ".queuechanged";
    }

    /**
     * The tag joins the player activity's simple name and this class's simple name with a dot,
     * e.g. MusicPlayerActivity.SpotifyBroadcastReceiver.
     */
    private static final String TAG =
            MusicPlayerActivity.class.getSimpleName() + "." + SpotifyBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is read for every action but only logged in the queue branch. It is 0 when the
        // extra is missing.
        long timeSentInMs = intent.getLongExtra("timeSent", 0L);

        String action = intent.getAction();

        if (action.equals(BroadcastTypes.METADATA_CHANGED)) {
            String trackId = intent.getStringExtra("id");
            String artistName = intent.getStringExtra("artist");
            String albumName = intent.getStringExtra("album");
            String trackName = intent.getStringExtra("track");
            // A missing extra defaults to 0 here, and to false or 0 for the playback fields below.
            // An action that matches none of the constants is ignored.
            int trackLengthInSec = intent.getIntExtra("length", 0);
            Log.d(TAG, "onReceive: trackId: " + trackId + ", artistName: " + artistName + ", " +
                    "albumName: " + albumName + ", trackName: " + trackName + ", trackLengthInSec: " + trackLengthInSec);
        } else if (action.equals(BroadcastTypes.PLAYBACK_STATE_CHANGED)) {
            boolean playing = intent.getBooleanExtra("playing", false);
            int positionInMs = intent.getIntExtra("playbackPosition", 0);
            Log.d(TAG, "onReceive: playing: " + playing + ", positionInMs: " + positionInMs);
        } else if (action.equals(BroadcastTypes.QUEUE_CHANGED)) {
            Log.d(TAG, "onReceive: QUEUE_CHANGED: " + timeSentInMs);
        }
    }
}
