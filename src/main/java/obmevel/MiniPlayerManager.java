/*
 * Owns the app's mini player view: inflates it, wires its click handlers, keeps its title,
 * subtitle, artwork and play/pause icon in step with the player queue, and hands it to the host
 * callback. The view is held only through a weak reference, so every access goes through
 * getMiniPlayerView, which yields null once the view is gone. playerCallback receives queue and
 * player events, refreshes the view from the current song, and sends com.obmevel.player_*
 * broadcasts so other components can react. One shared instance is reached through getInstance.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class MiniPlayerManager {

    /**
     * Created on first use by getInstance.
     */
    public static volatile MiniPlayerManager instance = null;
    /**
     * Weak, so the manager does not keep the view alive on its own; null until inflateMiniPlayer
     * runs.
     */
    public WeakReference<ViewGroup> miniPlayerView;

    public MiniPlayerManager() {

    }

    /**
     * Most handlers re-read the current song from PlayerQueue; insertItems instead uses the list
     * item at the given position.
     */
    public ListViewCallback playerCallback = new ListViewCallback() {

        @Override
        public void onClear() {
            // Any exception is caught and printed, so a failure in the host callback or the view
            // update does not reach the caller.
            try {
                // The host hears the playing state before the song check, so it is told even when
                // the queue has no current song.
                if (JioSaavn.jioSaavnCallbackWeakReference.get() != null)
                    JioSaavn.jioSaavnCallbackWeakReference.get().mediaStateChanged(AppPlayerController.getInstance().isPlaying());
                MediaItem currSong = PlayerQueue.getInstance().currentSong();

                // With no current song, the view is left unchanged and no broadcast is sent.
                if (currSong == null) {
                    return;
                }
                updateMiniPlayer(currSong);
                SaavnLogger.debug("iPlayerUICallBack", "in playerStateChanged " +
                        "playerState : ");

                // getMiniPlayerView(false) never inflates, so an absent view is simply skipped.
                if (getMiniPlayerView(false) != null)
                    getMiniPlayerView(false).setVisibility(View.VISIBLE);


                Intent intent = new Intent();
                intent.setAction("com.obmevel.player_state");
                JioSaavn.getNonUIAppContext().sendBroadcast(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPositionChanged(int position) {
            MediaItem currSong = PlayerQueue.getInstance().currentSong();

            if (currSong == null) {
                return;
            }
            updateMiniPlayer(currSong);

            SaavnLogger.debug("iPlayerUICallBack", "in currSongPosChanged " +
                    "playerState : ");


            Intent intent = new Intent();
            intent.setAction("com.obmevel.player_state");
            JioSaavn.getNonUIAppContext().sendBroadcast(intent);

            if (getMiniPlayerView(false) != null)
                getMiniPlayerView(false).setVisibility(View.VISIBLE);

        }

        @Override
        public void setControls(boolean shuffle, boolean repeat, boolean repeatOne) {

            SaavnLogger.debug("iPlayerUICallBack", "updateRepeatAndShuffle   ****");

            // Only a player_bar_change broadcast is sent; the view is not touched.
            Intent intent = new Intent();
            intent.setAction("com.obmevel.player_bar_change");
            JioSaavn.getNonUIAppContext().sendBroadcast(intent);


        }

        @Override
        public void onRefresh() {
            SaavnLogger.debug("iPlayerUICallBack", "queueEmptied   ****");
            // Signals a cleared queue with player_clear; the mini player view is not hidden here.
            Intent intent=new Intent();
            intent.setAction("com.obmevel.player_clear");
            JioSaavn.getNonUIAppContext().sendBroadcast(intent);
        }

        @Override
        public void showItems(List<MediaItem> msongs, boolean isShuffle) {
            // msongs must be non-null, since its size is read for the log.
            SaavnLogger.debug("iPlayerUICallBack", "addSongs   **** " + msongs.size());

            // This broadcast goes out even when there is no current song, because it comes before
            // the check below.
            Intent intent = new Intent();
            intent.setAction("com.obmevel.player_state");
            JioSaavn.getNonUIAppContext().sendBroadcast(intent);


            MediaItem currSong = PlayerQueue.getInstance().currentSong();

            if (currSong == null) {
                return;
            }
            updateMiniPlayer(currSong);

            if (getMiniPlayerView(false) != null)
                getMiniPlayerView(false).setVisibility(View.VISIBLE);
        }

        @Override
        public void insertItems(List<MediaItem> msongs, int position) {
            SaavnLogger.debug("iPlayerUICallBack", "updateSongs   ****");

            // The view is updated only for a non-null list and a position from 0 to size-1; e.g.
            // position 3 in a list of 3 items does nothing.
            if (msongs != null && position >= 0 && position < msongs.size()) {
                MediaItem model = msongs.get(position);
                updateMiniPlayer(model);
            }
        }
    };



    /**
     * Returns early when the view is absent. A null song shows a placeholder title, an empty
     * subtitle, the play icon and the logo.
     */
    public void updateMiniPlayer(MediaItem song) {

        ViewGroup miniPlayerView = getMiniPlayerView(false);

        if (miniPlayerView == null) {

            return;
        }


        TextView title = (TextView) miniPlayerView.findViewById(R.id.miniplayerTitle);
        TextView subtitle = (TextView) miniPlayerView.findViewById(R.id.miniplayerSubtitle);
        ImageView playPauseBtn = (ImageView) getMiniPlayerView(false).findViewById(R.id.miniplayerPlayPauseImage);
        ImageView albumImage = (ImageView) getMiniPlayerView(false).findViewById(R.id.miniplayerSongImage);

        if (song == null) {
            title.setText("Play Weekly Top Songs");
            subtitle.setText("");
            playPauseBtn.setImageResource(R.drawable.ic_action_player_min_play);
            albumImage.setImageDrawable(JioSaavn.getNonUIAppContext().getResources().getDrawable(R.drawable.logo_js_navy));
        } else {
            SdkUtils.loadImage(JioSaavn.getNonUIAppContext(),song.getArtworkUrl(),albumImage);
                title.setText(song.getTitleText());


            subtitle.setText(song.getSubtitle());
            title.setVisibility(View.VISIBLE);
            // The icon follows the controller's state rather than the song: pause while
            // PLAYER_PLAYING, play otherwise.
            playPauseBtn.setImageResource(
                    AppPlayerController.getInstance().getPlayerState().
                            equals(BasePlayer.PlayerState.PLAYER_PLAYING) ?
                            R.drawable.ic_action_player_min_pause :
                            R.drawable.ic_action_player_min_play);


        }
    }


    public static MiniPlayerManager getInstance()
    {
        if (instance == null)
            instance = new MiniPlayerManager();

        return instance;
    }

    /**
     * If inflateMiniPlayer has not set the reference yet, or the view has since been
     * collected, returns null unless forceLoad asks for a fresh inflate.
     */
    public ViewGroup getMiniPlayerView(final boolean forceLoad) {
        if (miniPlayerView == null || miniPlayerView.get() == null) {

            if (!forceLoad) {
                return null;
            }

            // inflateMiniPlayer casts this context to Activity, so the UI context must be one; it
            // also sets miniPlayerView, so the get below returns the new view.
            inflateMiniPlayer(JioSaavn.getUIAppContext());

        }
        return miniPlayerView.get();
    }

    /**
     * Each call replaces the previous reference and builds a new view with new listeners.
     */
    public void inflateMiniPlayer(Context context) {

        // held here until the host has it, so it is not collected before
        ViewGroup view = (ViewGroup) ((Activity) context).getLayoutInflater().inflate(R.layout.mini_player, null);
        miniPlayerView = new WeakReference<>(view);

        // Tapping the body sends a stats event and opens the full player fragment, but only once
        // the SDK is initialized.
        getMiniPlayerView(false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!JioSaavn.isSdkInitialized())
                    return;


                StatsTracker.sendEvent(com.galsavik.media.androidsdk.SaavnActivity.currentActivity, "android:mini_player::click;", null, null);

                JioSaavn.launchJioSaavnFragment("player");
            }

        });

        // The play/pause button toggles playback first, so the logged state is the one after the
        // toggle, sent with the song id and radio or queue mode as JSON extra info.
        getMiniPlayerView(false).findViewById(R.id.miniplayerPlayPauseImage).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppPlayerController.getInstance().togglePlayPause();

                AnalyticsEvent e = new AnalyticsEvent();
                e.setScreenName("mini_player_screen");

                e.entity = e.new EntityInfo("", "play_button", "button", "", null);

                // A JSON failure only drops the extra info; the event is still sent.
                try {
                    Enum state = AppPlayerController.getInstance().getPlayerState();
                    JSONObject o = new JSONObject();
                    o.put("songid", PlayerQueue.getInstance().getCurrentSongId());
                    o.put("state", state.toString());
                    o.put("mode", AppPlayerController.getInstance().isRadio()? "radio" : "queue");
                    e.extraInfo = o.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ActionHelper.sendAction(e);

            }

        });

        // Fills the new view from the current song, or the placeholder if there is none, before it
        // is handed to the host.
        updateMiniPlayer(PlayerQueue.getInstance().currentSong());

        try {
            // The local strong reference is what reaches the host callback; failures there are
            // printed and ignored.
            if (JioSaavn.jioSaavnCallbackWeakReference.get() != null)
                JioSaavn.jioSaavnCallbackWeakReference.get().addMiniPlayer(view);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sets only the icon, from the given flag rather than the controller state; does nothing when
     * the view is absent.
     */
    public void setPlayPauseState(boolean isPlaying) {

        if (getMiniPlayerView(false) == null) {
            return;
        }
        ImageView playPauseBtn = (ImageView) getMiniPlayerView(false).findViewById(R.id.miniplayerPlayPauseImage);
        playPauseBtn.setImageResource(
                isPlaying ?
                        R.drawable.ic_action_player_min_pause :
                        R.drawable.ic_action_player_min_play);
    }



}
