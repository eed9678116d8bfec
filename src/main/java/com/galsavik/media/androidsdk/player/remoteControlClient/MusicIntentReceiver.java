/*
 * Turns headphone-unplug and media-button broadcasts into explicit start requests to the app's
 * audio service, each carrying an action string that selects the command. An unplug shows a short
 * toast before forwarding. Media buttons are handled only on key release, and next picks a
 * radio-specific action when the shared player controller is in radio mode. Headset-hook and
 * play/pause keys share static click state: a first press waits 500 ms before toggling playback,
 * while a second press within that time skips to the next track and cancels the toggle.
 */
package com.galsavik.media.androidsdk.player.remoteControlClient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galsavik.media.androidsdk.player.SaavnAudioService;

import obmevel.AppPlayerController;
import obmevel.BasePlayer;
import obmevel.SaavnLogger;

/**
 * Used to receive broadcasted intents.
 *
 */
public class MusicIntentReceiver extends BroadcastReceiver {

    /**
     * Number of presses in the current click window. A first press sets it to 1, and a second
     * press or the delayed runnable resets it to 0. It is static so the count survives across
     * broadcasts, which may each reach a new receiver instance.
     */
    public static long clickCount = 0;

    /** Identifies the current click window, so a runnable from an earlier window does nothing. */
    private static long clickWindow = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Both branches below call equals on the action, so a missing intent or action has to end
        // here.
        if (intent == null || intent.getAction() == null) {
            SaavnLogger.debug("Headphone", "Returning Headphons intent");
            return;
        }
        SaavnLogger.debug("jdoe", "INTENT MUSIC INTENT RECEIVER:" + intent.toString());
        SaavnLogger.debug("Headphone", "Headphons intent");

        // The platform sends this when audio output is about to fall back to the speaker, such as
        // when headphones are unplugged. The service is started with its own action string rather
        // than the system one.
        if (intent.getAction().equals("android.media.AUDIO_BECOMING_NOISY")) {
            SaavnLogger.debug("Headphone", "Headphones Disconnecetd toast");
            String AUDIO_BECOMING_NOISY = "com.galsavik.media.obmevel.musicplayer.action.AUDIO_GETTING_NOISY";

            Toast.makeText(context, "Headphones disconnected.", Toast.LENGTH_SHORT).show();
            // Any exception from startService is caught and logged so a refused start cannot break
            // broadcast handling; the same pattern repeats for every command below.
            try {
                Intent i = new Intent(AUDIO_BECOMING_NOISY);
                i.setClass(context, SaavnAudioService.class);
                SaavnLogger.info("jdoe", "calling startService from MusicIntentReceiver if (intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {");

                context.startService(i);
            } catch (Exception e) {
                SaavnLogger.info("jdoe", "crash calling startService from MusicIntentReceiver if (intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {");
            }
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            // Without extras there is no key event to read.
            if (intent.getExtras() == null) {
                return;
            }
            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            SaavnLogger.debug("Headphone", "Headphons keyEvent: " + keyEvent);

            // A physical press arrives as a down event and an up event; acting only on the up
            // event makes each press count once.
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                return;
            }

            switch (keyEvent.getKeyCode()) {

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    // Radio playback uses a separate next action; every other play mode gets the
                    // general one.
                    if (AppPlayerController.getInstance().playMode == BasePlayer.PlayMode.RADIO) {
                        try {
                            Intent i = new Intent("com.galsavik.media.jiobeats.radio.musicplayer.action.NEXT");
                            i.setClass(context, SaavnAudioService.class);
                            SaavnLogger.info("jdoe", "calling startService from MusicIntentReceiver  KeyEvent.KEYCODE_MEDIA_NEXT:");
                            context.startService(i);
                        } catch (Exception e) {
                            SaavnLogger.info("jdoe", "crash calling startService from MusicIntentReceiver  KeyEvent.KEYCODE_MEDIA_NEXT:");
                        }
                    } else {
                        try {
                            Intent i = new Intent("com.galsavik.media.jiobeats.musicplayer.action.external.NEXT");
                            i.setClass(context, SaavnAudioService.class);
                            SaavnLogger.info("jdoe", "calling startService from MusicIntentReceiver  KeyEvent.KEYCODE_MEDIA_NEXT: ka else");

                            context.startService(i);
                        } catch (Exception e) {
                            SaavnLogger.info("jdoe", "crash calling startService from MusicIntentReceiver  KeyEvent.KEYCODE_MEDIA_NEXT: ka else");
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:

                    try {
                        Intent i = new Intent("com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_PAUSE");
                        SaavnLogger.info("jdoe", "calling startService from MusicIntentReceiver  ACTION_MEDIA_PAUSE");

                        i.setClass(context, SaavnAudioService.class);
                        context.startService(i);
                    } catch (Exception e) {
                        SaavnLogger.info("jdoe", "crash calling startService from MusicIntentReceiver  ACTION_MEDIA_PAUSE");

                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    try {
                        Intent i = new Intent("com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_PLAY");
                        i.setClass(context, SaavnAudioService.class);
                        SaavnLogger.info("jdoe", "calling startService from MusicIntentReceiver  KEYCODE_MEDIA_PLAY");
                        context.startService(i);
                    } catch (Exception e) {
                        SaavnLogger.info("jdoe", "crash calling startService from MusicIntentReceiver  KEYCODE_MEDIA_PLAY");

                    }
                    break;
                // Previous has no radio branch and always sends the same action.
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    try {
                        Intent i = new Intent("com.galsavik.media.jiobeats.musicplayer.action.external.PREV");
                        i.setClass(context, SaavnAudioService.class);
                        SaavnLogger.info("jdoe", "calling startService from MusicIntentReceiver  KEYCODE_MEDIA_PREVIOUS");
                        context.startService(i);
                    } catch (Exception e) {
                        SaavnLogger.info("jdoe", "crash calling startService from MusicIntentReceiver  KEYCODE_MEDIA_PREVIOUS");
                    }
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // A single press toggles playback after a short delay, a double press skips to the next track
                    clickCount++;
                    // Only the first press of a sequence opens a new window, so the runnable it
                    // posts can tell whether later presses started a newer one.
                    if (clickCount == 1) {
                        clickWindow++;
                    }
                    final long window = clickWindow;
                    // Created on the thread running onReceive, which needs a Looper; the delayed
                    // runnable later runs on that same thread.
                    final Handler h = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // Trace: a press at 0 ms opens window 1 and posts a runnable. A second
                            // press at 200 ms sends next and resets the count, and a third press
                            // at 300 ms opens window 2. At 500 ms the first runnable sees window 1
                            // against 2 and returns without touching the count, leaving the window
                            // 2 runnable in charge.
                            if (window != clickWindow) {
                                return;
                            }

                            // A count still at 1 means no second press arrived within the delay,
                            // so this was a single click.
                            if (clickCount == 1) {
                                try {
                                    Intent i = new Intent("com.galsavik.media.obmevel.musicplayer.action.TOGGLE_PLAYBACK");
                                    i.setClass(context, SaavnAudioService.class);
                                    SaavnLogger.info("jdoe", "calling startService from MusicIntentReceiver else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {");

                                    context.startService(i);
                                } catch (Exception e) {
                                    SaavnLogger.info("jdoe", "crash calling startService from MusicIntentReceiver else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {");
                                }
                            }

                            // Clears the count so the next press starts a fresh sequence.
                            clickCount = 0;
                        }
                    };
                    // Only a first press schedules the delayed check; a second press acts at once
                    // and its runnable is never posted.
                    if (clickCount == 1) {
                        h.postDelayed(r, 500);
                    } else if (clickCount == 2) {
                        // Reset before sending, so the runnable still pending from the first press
                        // finds 0 and does not also toggle playback.
                        clickCount = 0;
                        boolean radio = AppPlayerController.getInstance().playMode == BasePlayer.PlayMode.RADIO;
                        try {
                            Intent i = null;

                            if (radio) {
                                i = new Intent("com.galsavik.media.jiobeats.radio.musicplayer.action.NEXT");
                                i.setClass(context, SaavnAudioService.class);
                            } else {
                                i = new Intent("com.galsavik.media.jiobeats.musicplayer.action.external.NEXT");
                                i.setClass(context, SaavnAudioService.class);
                                SaavnLogger.info("jdoe", "calling startService from MusicIntentReceiver  } else if (d == 2) {");
                            }

                            context.startService(i);
                        } catch (Exception e) {
                            SaavnLogger.info("jdoe", "crash calling startService from MusicIntentReceiver  } else if (d == 2) {");
                        }
                    }

                    break;
            }
        }
    }
}
