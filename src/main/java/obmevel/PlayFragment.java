/*
 * Runs the player screen, which shows either the queue list with loop and shuffle controls or the
 * radio view with like and dislike controls, chosen by the controller's radio mode. onCreateView
 * binds the views and wires a listener object to each control, and then repaints. onResume
 * registers a receiver for player broadcasts and starts a seek-bar updater that reposts itself
 * every second on a shared handler. onPause unregisters the receiver and stops the updater. A
 * banner ad is set up on the ad handler after the view is built, and a background task loads a
 * blurred radio cover image.
 */
package obmevel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.HashMap;
import java.util.Map;

public class PlayFragment extends BaseSaavnFragment {
    /**
     * Static and created at class load with the looper of the loading thread; every instance posts
     * and removes the progress updater on this one handler.
     */
    public static Handler uiHandler = new Handler();
    public PlayerSongsAdapter songAdapter;
    public ListView songList;
    public ImageView playButton;
    public ImageView radioPlayButton;
    public ImageView nextButton;
    public ImageView radioNextButton;
    public ImageView previousButton;
    public ImageView radioPreviousButton;
    public ImageView radioLikeButton;
    public ImageView radioDislikeButton;
    public ImageView loopButton;
    public ImageView shuffleButton;
    public View radioPlayerView;
    public View queuePlayerView;
    public RelativeLayout backToQueueLayout;
    public View rootView5;
    public ImageView backgroundImage;
    public ImageView radioCover;
    public SeekBar seekBar;
    /**
     * Set in onCreateView to the screen width minus 60 dp and used for both the square radio cover
     * and the blurred background.
     */
    public int albumArtSize;
    public BannerAd bannerAd;
    public String screenName = "player_screen";
    /**
     * Player-state, play/pause, radio-playing and radio-stop actions fall through to a full
     * repaint unless the current activity is in the background. Bar-change and clear actions do
     * their own narrower update and return. Radio-failed and unknown actions do nothing.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            SaavnLogger.debug("player","action : "+action);
            if (action == null) {
                return;
            } else if (action.equals("com.obmevel.play_pause_button:state:changed")) {
                if (SaavnActivity.currentActivity != null && ((SaavnActivity) SaavnActivity.currentActivity).inBackground) {
                    return;
                }
            } else if (action.equals("com.obmevel.player_state")) {
                if (SaavnActivity.currentActivity != null && ((SaavnActivity) SaavnActivity.currentActivity).inBackground) {
                    return;
                }
            } else if (action.equals("com.obmevel.radio_playing")) {
                if (SaavnActivity.currentActivity != null && ((SaavnActivity) SaavnActivity.currentActivity).inBackground) {
                    return;
                }
            } else if (action.equals("com.obmevel.radio_stop")) {
                // The seek bar is reset before the background check, so a stopped radio clears
                // progress even when no repaint follows.
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
                if (SaavnActivity.currentActivity != null && ((SaavnActivity) SaavnActivity.currentActivity).inBackground) {
                    return;
                }
            } else if (action.equals("com.obmevel.radio_failed")) {
                intent.getStringExtra("mssg");
                return;
            } else if (action.equals("com.obmevel.player_bar_change")) {
                // Flips between the radio and queue control bars without a full repaint,
                // refreshing only the buttons of the bar being shown.
                updatePlayButton();
                updateLikeButton();
                View queuePlayerView = rootView5.findViewById(R.id.playerControlsBar);
                View radioPlayerView = rootView5.findViewById(R.id.radioplayerControlsBar);
                if (AppPlayerController.getInstance().isRadio()) {
                    queuePlayerView.setVisibility(View.GONE);
                    radioPlayerView.setVisibility(View.VISIBLE);
                    updateLikeButton();
                } else {
                    queuePlayerView.setVisibility(View.VISIBLE);
                    radioPlayerView.setVisibility(View.GONE);
                    updateLoopButton();
                    updateShuffleButton();
                }
                return;
            } else if (action.equals("com.obmevel.player_clear")) {
                // A null song clears the mini player; the player is hidden only while an activity
                // exists.
                MiniPlayerManager.getInstance().updateMiniPlayer(null);
                if (SaavnActivity.currentActivity != null) {
                    NavigationManager.getInstance().setPlayerVisible(false);
                }
                return;
            } else {
                return;
            }

            repaint();
        }
    };
    /**
     * Progress is written only while an activity exists and playback is running, but the runnable
     * reposts itself on every run. It keeps ticking until onPause or onDestroy removes it.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            if (SaavnActivity.currentActivity != null && AppPlayerController.getInstance().isPlaying()) {
                int currentDuration = AppPlayerController.getInstance().getCurrentPosition();
                int totalDuration = 0;
                MediaItem song = PlayerQueue.getInstance().currentSong();
                if (song != null) {
                    totalDuration = song.getDurationMillis();
                }
                // A song with no usable duration, e.g. -1, gives a maximum of 0.
                if (totalDuration <= 0) {
                    totalDuration = 0;
                }
                seekBar.setMax(totalDuration);
                seekBar.setProgress(currentDuration);
                // A new change handler is attached on every tick while playing.
                seekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(PlayFragment.this));
            }
            // Runs again after 1000 milliseconds
            uiHandler.postAtTime(this, SystemClock.uptimeMillis() + 1000);
        }
    };

    /**
     * Does nothing without a song or a list adapter. Otherwise it builds a player-type bottom
     * sheet for the song and hands it to an action executor. The launch goes through an analytics
     * event, so the click is logged and the sheet opened together, with the row position sent as
     * text.
     */
    public void showSongOverflow(final MediaItem song, final int position) {
        if (song == null || songAdapter == null)
            return;
        Activity activity = SaavnActivity.currentActivity;

        BottomSheetMenuFragment songOptionsFragment = new BottomSheetMenuFragment();
        songOptionsFragment.activity = activity;
        songOptionsFragment.position = position;
        songOptionsFragment.song = song;
        songOptionsFragment.menuType = "type_player";

        AnalyticsEvent event = new AnalyticsEvent();
        event.entity = event.new EntityInfo("", "cell_overflow", "button", position + "", song);
        event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
        event.fragment = songOptionsFragment;
        new ActionExecutor(event).performPendingAction();

    }
    /**
     * Pushes a fresh copy of the queue into the adapter. In radio mode it also fills the cover art
     * and the song and station text views. Any exception is caught and printed, so a failed step
     * ends the refresh quietly.
     */
    public void refreshNowPlaying() {
        try {
            if (songAdapter != null) {
                songAdapter.setSongs(PlayerQueue.getInstance().getSongsCopy(), songList);
            }
            if (AppPlayerController.getInstance().isRadio()) {
                // update the now playing image on change of song
                MediaItem songs = PlayerQueue.getInstance().currentSong();
                SaavnLogger.debug("PlayFragment","downloading radio image : "+songs.getTitleText());
                SdkUtils.loadImageWithFallback(
                        JioSaavn.getNonUIAppContext(),
                        songs.getArtworkUrl(),
                        radioCover,
                        R.drawable.saavn_logo);
                ((TextView) rootView5.findViewById(R.id.curr_song_title)).setText(songs.getTitleText());
                ((TextView) rootView5.findViewById(R.id.curr_song_subTitle)).setText(songs.getSubtitle());
                ((TextView) rootView5.findViewById(R.id.radio_title)).setText(PlayerQueue.getInstance().radioStation.stationId);
                ((TextView) rootView5.findViewById(R.id.radio_subtitle)).setText(PlayerQueue.getInstance().radioStation.getTitle());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three states: loopAll is checked before loopOne, so loopAll wins when both are set. The
     * content description names what the next tap will switch to, and repeat-on art appears only
     * for loop-one.
     */
    public final void updateLoopButton() {

        int play;

        if (PlayerQueue.getInstance().loopAll) {
            play = R.drawable.ic_action_player_repeat_off;
            loopButton.setAlpha(1f);
            loopButton.setColorFilter(Color.parseColor("#ff2bc5b4"));
            loopButton.setContentDescription(getString(R.string.cd_on_loop_one));
        } else if (PlayerQueue.getInstance().loopOne) {
            play = R.drawable.ic_action_player_repeat_on;
            loopButton.setColorFilter(Color.parseColor("#ff2bc5b4"));
            loopButton.setContentDescription(getString(R.string.cd_off_loop));
            loopButton.setAlpha(1f);
        } else {
            play = R.drawable.ic_action_player_repeat_off;
            loopButton.setAlpha(1f);
            loopButton.setColorFilter(Color.parseColor("#ff2A2D36"));
            loopButton.setContentDescription(getString(R.string.cd_on_loop));
        }


        loopButton.setImageResource(play);
    }

    /**
     * Both branches set the same drawable and differ only in tint; a missing station counts as not
     * liked.
     */
    public final void updateLikeButton() {

        int play;

        if (PlayerQueue.getInstance().radioStation != null && PlayerQueue.getInstance().radioStation.liked) {
            play = R.drawable.ic_action_player_like;
            radioLikeButton.setImageResource(play);
            radioLikeButton.setColorFilter(Color.parseColor("#ff2bc5b4"));
        } else {
            play = R.drawable.ic_action_player_like;
            radioLikeButton.setImageResource(play);
            radioLikeButton.setColorFilter(Color.parseColor("#ff2A2D36"));
        }

    }

    /**
     * Shuffle state is shown only by tint and content description, since both branches use the
     * same drawable.
     */
    public final void updateShuffleButton() {


        int shuffle;
        if (PlayerQueue.getInstance().shuffle) {
            shuffleButton.setContentDescription(getString(R.string.cd_off_shuffle));
            shuffle = R.drawable.ic_action_player_shuffle;
            shuffleButton.setColorFilter(Color.parseColor("#ff2bc5b4"));
        } else {
            shuffle = R.drawable.ic_action_player_shuffle;
            shuffleButton.setColorFilter(Color.parseColor("#ff2A2D36"));
            shuffleButton.setContentDescription(getString(R.string.cd_on_shuffle));
        }
        shuffleButton.setAlpha(1f);
        shuffleButton.setImageResource(shuffle);

    }

    /**
     * Synchronized so concurrent repaints do not interleave view changes. It needs the view fields
     * bound by onCreateView. Radio mode hides the queue delete control and starts the background
     * art task, and queue mode shows that control. Both modes then set the next button, refresh
     * the now-playing data and update the play icons, and any exception is caught and printed.
     */
    public synchronized void repaint() {
        try {
            if (AppPlayerController.getInstance().isRadio()) {
                SaavnLogger.debug("repaint", "painting radio mode");
                queuePlayerView.setVisibility(View.GONE);
                radioPlayerView.setVisibility(View.VISIBLE);
                radioPreviousButton.setImageAlpha(200);

                rootView5.findViewById(R.id.radioplayerControlsBar).setVisibility(View.VISIBLE);
                rootView5.findViewById(R.id.playerControlsBar).setVisibility(View.GONE);

                // Runs on the thread pool, so it is not queued behind other serial async tasks.
                new AlbumArtTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                updateLikeButton();
                rootView5.findViewById(R.id.delete_queue).setVisibility(View.GONE);
            } else {
                SaavnLogger.debug("repaint", "painting queue mode");
                queuePlayerView.setVisibility(View.VISIBLE);
                radioPlayerView.setVisibility(View.GONE);
                rootView5.findViewById(R.id.radioplayerControlsBar).setVisibility(View.GONE);
                rootView5.findViewById(R.id.playerControlsBar).setVisibility(View.VISIBLE);
                rootView5.findViewById(R.id.delete_queue).setVisibility(View.VISIBLE);
            }

            setNextButtonEnabled(false);

            refreshNowPlaying();
            updatePlayButton();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment returns this view for the framework to
        // attach.
        rootView5 = inflater.inflate(R.layout.play_fragment, container, false);

        super.onCreateView(inflater, container, savedInstanceState);
        songList = (ListView) rootView5.findViewById(R.id.songList);
        playButton = (ImageView) rootView5.findViewById(R.id.playbutton);
        radioPlayButton = (ImageView) rootView5.findViewById(R.id.radioplaybutton);
        previousButton = (ImageView) rootView5.findViewById(R.id.previousButton);
        radioPreviousButton = (ImageView) rootView5.findViewById(R.id.radiopreviousButton);
        nextButton = (ImageView) rootView5.findViewById(R.id.nextButton);
        radioNextButton = (ImageView) rootView5.findViewById(R.id.radionext);
        radioCover = (ImageView) rootView5.findViewById(R.id.radiocover);

        radioPlayerView = rootView5.findViewById(R.id.playerRadioViewLL);
        queuePlayerView = rootView5.findViewById(R.id.playerQueueViewFL);
        backToQueueLayout = (RelativeLayout) rootView5.findViewById(R.id.backToQueueBtnLayout);
        loopButton = (ImageView) rootView5.findViewById(R.id.changeable_loopButton);
        shuffleButton = (ImageView) rootView5.findViewById(R.id.changeable_shuffleButton);

        radioLikeButton = (ImageView) rootView5.findViewById(R.id.radiolikebutton);
        radioDislikeButton = (ImageView) rootView5.findViewById(R.id.radiodislikebutton);
        if (SaavnActivity.currentActivity != null) {
            ((Toolbar) SaavnActivity.currentActivity.findViewById(R.id.main_toolbar)).setVisibility(View.GONE);
        }
        seekBar = (SeekBar) rootView5.findViewById(R.id.seekbar);
        backgroundImage = (ImageView) rootView5.findViewById(R.id.radioCompactImageBackgroundFLIV);
        PlayerQueue.getInstance().currentSong();

        if (rootView5 != null) {
            rootView5.findViewById(R.id.delete_queue).setOnClickListener(new QueueDeleteClickListener(this));
            rootView5.findViewById(R.id.close_player).setOnClickListener(new CloseClickListener(this));
        }

        try {
            // A new adapter is built when none exists or the queue is empty; this needs the UI
            // context to be an Activity. Otherwise the existing adapter gets a fresh queue copy.
            if (songAdapter == null||PlayerQueue.getInstance().getSongCount()<= 0) {
                if (JioSaavn.getUIAppContext() != null) {
                    Activity uiActivity = (Activity) JioSaavn.getUIAppContext();
                    SdkUtils.isFeatureDisabled();
                    songAdapter = new PlayerSongsAdapter(uiActivity, R.id.songList, false, this);
                    songList.setAdapter(songAdapter);
                }
            } else {
                SaavnLogger.debug("PlayFragment", "setListViewSongsAndRefreshAdapters");
                if (songAdapter != null) {
                    songAdapter.songs = PlayerQueue.getInstance().getSongsCopy();
                    songAdapter.notifyDataSetChanged();
                }
            }
            // The cover is square and 60 dp narrower than the screen, e.g. 1080 - 60 × 3 = 900
            // pixels at density 3.
            albumArtSize = DisplayUtils.getScreenSize(SaavnActivity.currentActivity).x - DisplayUtils.dpToPx(60, JioSaavn.getNonUIAppContext());
            radioCover.getLayoutParams().height = albumArtSize;
            radioCover.getLayoutParams().width = albumArtSize;

            songList.setOnItemClickListener(new PlayerItemClickListener(this));

            songList.setOnItemLongClickListener(new ItemLongClickListener(this));

            // Scrolls the list to the current song only when a valid index is set.
            if (PlayerQueue.getInstance().currentIndex >= 0)
                songList.setSelection(PlayerQueue.getInstance().currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each control gets its own listener object holding this fragment; controls missing from
        // the layout are skipped.
        if (nextButton != null)
            nextButton.setOnClickListener(new PlayerNextClickListener(this));

        if (radioNextButton != null)
            radioNextButton.setOnClickListener(new RadioNextClickListener(this));

        if (previousButton != null)
            previousButton.setOnClickListener(new PreviousClickListener(this));

        if (radioPreviousButton != null)
            radioPreviousButton.setOnClickListener(new EmptyClickListener(this));

        if (radioLikeButton != null)
            radioLikeButton.setOnClickListener(new LikeButtonClickListener(this));

        if (radioDislikeButton != null)
            radioDislikeButton.setOnClickListener(new DislikeClickListener(this));

        if (radioPlayButton != null)
            radioPlayButton.setOnClickListener(new RadioPlayButtonListener(this));

        if (playButton != null)
            playButton.setOnClickListener(new PlayButtonListener(this));

        if (radioCover != null) {
            radioCover.setClickable(false);
            radioCover.setOnClickListener(new RadioCoverClickListener(this));
        }

        if (backToQueueLayout != null) {
            backToQueueLayout.setOnClickListener(new BackToQueueClickListener(this));
        }

        if (shuffleButton != null) {
            shuffleButton.setOnClickListener(new ShuffleClickListener(this));
        }

        if (loopButton != null) {
            loopButton.setOnClickListener(new LoopClickListener(this));
        }


        // Runs after all views and listeners are bound, because repaint reads those fields; the
        // shuffle and loop buttons are refreshed after it.
        repaint();

        setHasOptionsMenu(true);

        updateShuffleButton();

        updateLoopButton();

        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.saavn_custom_progress));

        // An empty queue outside radio mode is filled by requesting the weekly top 15 list.
        if (!AppPlayerController.getInstance().isRadio()  && PlayerQueue.getInstance().isEmpty()) {
            PlayerQueue.getInstance().loadWeeklyTop15(true);
        }

        SaavnLogger.debug("PlayFragment", "OnCreate");

        bannerAd = new BannerAd(rootView5, activity);
        View bannerContainer = rootView5.findViewById(R.id.llad);
        if (bannerContainer != null) {
            // show banner layout
            bannerContainer.setVisibility(View.VISIBLE);
        }

        // Posted to the ad handler, so banner setup runs after this method returns the view.
        // Without an ad view it only logs. With ads enabled it shows the layout and loads one
        // request unless a load is already under way. With ads disabled it hides the layout and
        // logs.
        AdHelper.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BannerAd banner = bannerAd;
                SaavnLogger.info("banner", "Banner : rotateAd");
                banner.init();
                String message;
                // If there is still no ad view after init, the method only logs and stops.
                if (banner.adView == null) {
                    message = "rotate ad : return ";
                } else {
                    LinearLayout adLayout = (LinearLayout) banner.container.findViewById(R.id.llad);
                    if (AdHelper.isAdEnabled()) {
                        SaavnLogger.info("banner", "showing player banner again");
                        if (adLayout != null) {
                            adLayout.setVisibility(View.VISIBLE);
                            // The loading flag is set before the request, so a second run while a
                            // load is under way returns without requesting.
                            if (banner.loading) {
                                return;
                            }
                            banner.loading = true;
                            if (banner.adView == null) {
                                banner.init();
                                if (banner.adView == null) {
                                    return;
                                }
                            }
                            // Targeting starts from the station ad parameters in a new map, then
                            // gets custom and playback parameters, then banner entries added in
                            // place, and is passed as network extras.
                            Map<String, Object> targeting = AdHelper.addPlaybackParams(AdHelper.addCustomTargeting(StationRepository.getAdsParams(new HashMap<>())));
                            AdHelper.addBannerTargeting(targeting);
                            Bundle extrasBundle = AdHelper.toBundle(targeting);
                            AdMobExtras extras = new AdMobExtras(extrasBundle);
                            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                            builder.addNetworkExtras(extras);
                            PublisherAdRequest request = builder.build();
                            banner.adView.loadAd(request);
                            AdHelper.trackAdRequest();
                        }
                        return;
                    }
                    if (adLayout != null) {
                        adLayout.setVisibility(View.GONE);
                    }
                    message = "pro user so returning from rotate ad";
                }
                SaavnLogger.info("banner", message);
            }
        });

        // With ads enabled the list gets 52 dp of bottom padding, e.g. 156 pixels at density 3.
        if(AdHelper.isAdEnabled()) {
            View playQueue = songList;
            if (playQueue != null) {
                playQueue.setPadding(0, 0, 0, DisplayUtils.dpToPx(52, JioSaavn.getNonUIAppContext()));
                playQueue.requestLayout();
            }
        }

        return rootView5;
    }


    /**
     * Works on the radio next button found in the root view, not the nextButton field. True makes
     * it unclickable at 25% opacity, and false makes it clickable at full opacity.
     */
    public void setNextButtonEnabled(boolean enabled) {
        ImageView nextButton = (ImageView) rootView5.findViewById(R.id.radionext);
        SaavnLogger.info("nextbutton", "to disable button " + enabled);
        if (enabled) {
            nextButton.setClickable(false);
            nextButton.setAlpha(0.25f);
        } else {
            nextButton.setClickable(true);
            nextButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SearchViewModel viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The updater is removed here as well as in onPause, so no tick runs after the
            // fragment is gone.
            uiHandler.removeCallbacks(progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught here.
            SaavnActivity.currentActivity.unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            uiHandler.removeCallbacks(progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared every time it is prepared, so this screen shows no options, and the
        // toolbar is hidden again.
        menu.clear();
        SaavnLogger.debug("PlayFragment", "onPrepareOptionsMenu of playfragment");
        if (SaavnActivity.currentActivity != null) {
            ((Toolbar) SaavnActivity.currentActivity.findViewById(R.id.main_toolbar)).setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Seven actions, all handled by stateReceiver; registration is on the current
            // activity, and onPause undoes it.
            IntentFilter intentFilter = new IntentFilter("com.obmevel.player_state");
            intentFilter.addAction("com.obmevel.play_pause_button:state:changed");
            intentFilter.addAction("com.obmevel.radio_playing");
            intentFilter.addAction("com.obmevel.radio_stop");
            intentFilter.addAction("com.obmevel.radio_failed");
            intentFilter.addAction("com.obmevel.player_bar_change");
            intentFilter.addAction("com.obmevel.player_clear");
            SaavnActivity.currentActivity.registerReceiver(stateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        repaint();

        // We post a runnable to start updating progress
        uiHandler.removeCallbacks(progressUpdater);
        uiHandler.postDelayed(progressUpdater, 0l);
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    /**
     * Any state other than playing shows the play icon. The icon change is posted to the main
     * looper 100 ms later for both play buttons, while the mini player is updated at once with the
     * current song.
     */
    public void updatePlayButton() {

        BasePlayer.PlayerState playerState = AppPlayerController.getInstance().getPlayerState();
        SaavnLogger.debug("PlayFragment","in updatePlayButton playerState : "+playerState);
        if (playerState == BasePlayer.PlayerState.PLAYER_PLAYING) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    playButton.setImageResource(R.drawable.ic_action_player_pause);
                    radioPlayButton.setImageResource(R.drawable.ic_action_player_pause);
                }
            }, 100);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    playButton.setImageResource(R.drawable.ic_action_player_play);
                    radioPlayButton.setImageResource(R.drawable.ic_action_player_play);
                }
            }, 100);
        }

        MiniPlayerManager.getInstance().updateMiniPlayer(PlayerQueue.getInstance().currentSong());

    }

    /**
     * Fetches cover art off the main thread only in radio mode, only off small screens and only
     * when not on mobile data alone. The art is blurred to the album art size. A null result hides
     * the background image, and a bitmap shows it at no less than that size.
     */
    public class AlbumArtTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            Bitmap bitmap = null;
            boolean isSmallScreen = DisplayUtils.isSmallScreen();
            if (!isSmallScreen && !SdkUtils.isMobileDataOnly(JioSaavn.getNonUIAppContext())) {
                try {
                    MediaItem song = PlayerQueue.getInstance().currentSong();
                    if (song != null) {
                        if (AppPlayerController.getInstance().isRadio()) {
                            bitmap = SdkUtils.fetchBitmap(JioSaavn.getNonUIAppContext(), song.getArtworkUrl());
                        }
                        SaavnLogger.debug("PlayFragment", "PaintAlbumBackgroundAT : " + song.getTitleText());
                        if (bitmap != null) {
                            bitmap = DisplayUtils.blurBitmap(bitmap, backgroundImage, SaavnActivity.currentActivity, albumArtSize);
                        }
                    }
                } catch (Exception e) {
                    // Errors are only logged, and the bitmap fetched so far, possibly null, is
                    // still returned.
                    SaavnLogger.debug("PlayFragment", "*******  " + e.getMessage());
                }
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object o) {
            Bitmap bitmap = (Bitmap) o;
            if (bitmap == null) {
                backgroundImage.setVisibility(View.GONE);
            } else {
                try {
                    SaavnLogger.debug("PlayFragment", " bitmap is not null ");
                    backgroundImage.setMinimumHeight(albumArtSize);
                    backgroundImage.setMinimumWidth(albumArtSize);
                    backgroundImage.setImageBitmap(bitmap);
                    backgroundImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
