package com.galsavik.media.androidsdk.player;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SdkHost;
import com.galsavik.media.androidsdk.bottomsheet.BottomSheetLayout;

import org.robolectric.util.ReflectionHelpers;


import obmevel.BottomSheetMenuFragment;
import obmevel.PlayFragment;
import obmevel.SdkUtils;

/** The player tests' part of the SDK host: playing a playlist, the queue's options, what the service plays. */
abstract class PlayerHost extends SdkHost {

    /** Opens a playlist's screen and taps its Play button; returns the player screen that opens. */
    static PlayFragment playPlaylist(String id) {
        JioSaavn.launchJioSaavnFragment("playlist", id);
        open();
        click(SdkUtils.getCurrentFragment(sdkActivity()).getView().findViewById(R.id.playBtn));
        run(1000);
        return (PlayFragment) SdkUtils.getCurrentFragment(sdkActivity());
    }

    /** Opens the options of a row of the player's queue. */
    static BottomSheetMenuFragment options(PlayFragment player, int row) {
        View icon = player.songList.getChildAt(row - player.songList.getFirstVisiblePosition()).findViewById(R.id.overflowIcon);
        onScreen(icon);
        click(icon);
        BottomSheetMenuFragment menu = fragment(BottomSheetMenuFragment.class);
        readsAsSheet(menu.rootView);
        return menu;
    }

    /** Taps an item of an options sheet; the sheet closes. */
    static void choose(BottomSheetMenuFragment menu, String item) {
        shadowOf(menu.menuList).performItemClick(menu.menuItems.indexOf(item) + menu.menuList.getHeaderViewsCount());
        run(500);
        assertNull(((BottomSheetLayout) menu.activity.findViewById(R.id.bottomsheet)).getSheetView());
    }

    /** The newest fragment of this type in the SDK activity. */
    static <T extends Fragment> T fragment(Class<T> type) {
        T found = null;
        for (Fragment f : sdkActivity().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    /** The back key on the SDK screen. */
    static void back() {
        sdkActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(300);
    }

    /** The id of the song whose stream the service plays. */
    static String playingId() {
        String uri = String.valueOf(service.get().player.sourceUri);
        return uri.substring(uri.lastIndexOf('/') + 1, uri.lastIndexOf('_'));
    }

    /** The ids of the songs in the play queue, in order. */
    static String queueIds() {
        return queue().toString();
    }

    /** Whether the service's player is sounding (the MediaPlayer under the ExoPlayer stand-in). */
    static boolean audioPlaying() {
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(service.get().player.player, "mediaPlayer");
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Lets the clock jump ahead (a song playing on), then lets the app react. */
    static void advance(long millis) {
        io.boltt.coin.app.AppScreens.idle(millis);
        run(300);
    }
}
