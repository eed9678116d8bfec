/*
 * Dialog that plays a short preview of a tune and offers either a block to set it or a gopro_block
 * to upgrade. newInstance stores the song arguments on one reused instance, and showDialog shows
 * it under a fixed tag, starting a background phone-number fetch when none is known. onCreate
 * copies the arguments into static fields. onCreateView builds the UI, chooses a block (after a
 * background limit fetch for some users) and prepares a MediaPlayer asynchronously. The player
 * callbacks enable the controls, and progressUpdater polls the position while playing. Dismiss and
 * destroy release the player and clear the statics, which all instances share.
 */
package obmevel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

import java.io.IOException;

import org.json.JSONObject;

public final class JioTunePreviewDialog extends androidx.fragment.app.DialogFragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Created in onCreateView only when previewUrl has text; releaseResources stops it, releases
     * it and sets it to null.
     */
    public static MediaPlayer player;
    public static ProgressBar loader;
    public static ProgressBar progressBar;
    public static ImageButton playPauseButton;
    public static TextView setJioTuneButton;
    /**
     * These song fields are filled by onCreate from the arguments and set to null by
     * releaseResources, so they hold values only between those calls.
     */
    public static String vCode = "";
    public static String previewUrl = "";
    public static String songTitle = "";
    public static String albumTitle = "";
    public static String imageUrl = "";
    public static String songId = "";
    /**
     * Formatted phone number. showDialog sets it and MsisdnFetchTask refreshes it; when empty, the
     * set block shows a generic question instead of the number.
     */
    public static String msisdn = "";
    public static View rootView;
    public static Activity hostActivity;
    /**
     * The three fields below are read in onCreateView to disable the set button. Example: with
     * cooldownMillis 60000 and the same code set 20000 ms ago, the button is dimmed and not
     * clickable.
     */
    public static String lastVCode = "";
    public static long lastSetTime;
    public static int cooldownMillis;


    /**
     * newInstance reuses this one object and replaces its arguments on each call.
     */
    public static JioTunePreviewDialog instance;
    /**
     * Main-looper handler. onCreateView removes all its pending callbacks when the code differs
     * from lastVCode.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String promptText = "Want to set this song as your JioTune on";
    /**
     * Blocks a second show while one is pending or open. It is set before show and cleared on
     * failure and in releaseResources.
     */
    public volatile static  boolean dialogShowing = false;

    /**
     * Registered for "pause_player" in onCreateView and unregistered in onDismiss. It only pauses
     * a preview that is playing, through togglePlayback. A null action makes equals throw, and the
     * receiver then returns.
     */
    public final BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SaavnLogger.info("phonecall","Action "+action);
            SaavnLogger.info("phonecall","in jioTunePhoneChangeListener jiotune");
            boolean isPauseAction;
            try
            {
                isPauseAction = action.equals("pause_player");
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
            try
            {
                if (isPauseAction && player!= null&&player.isPlaying()) {
                    togglePlayback(JioTunePreviewDialog.this);
                }
            }catch (Exception e){

            }
        }
    };

    /**
     * The dialog is shown even while the phone number is still being fetched, so the set block may
     * show the generic question if the fetch has not finished.
     */
    public static void showDialog(JioTunePreviewDialog instance)
    {
        if(SaavnActivity.currentActivity == null)
        {
            return;
        }
        String msisdn = (JioUserManager.getInstance().userDetails != null ? JioUserManager.getInstance().userDetails.getFormattedPhoneNumber()
                : "");
        JioTunePreviewDialog.msisdn = msisdn;
        if (msisdn == null || msisdn.isEmpty())
        {
            AnalyticsEvent event = new AnalyticsEvent();
            event.clickEvent = "android:jiotune_enhancement";
            event.entity = event.new EntityInfo("msisdn_missing", "msisdn_missing", "", "", null);
            ActionHelper.sendAction(event);
            SaavnLogger.info("here", msisdn + "?");
            new MsisdnFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }

        try
        {
            // Showing commits a fragment transaction that runs later, so findFragmentByTag may not
            // see a dialog that is still pending. The flag, set before show, covers that gap.
            if (((SaavnActivity)SaavnActivity.currentActivity).getSupportFragmentManager().findFragmentByTag("jioTuneDialogFragment")
                    instanceof JioTunePreviewDialog || dialogShowing) return;
            dialogShowing = true;
            instance.show(((SaavnActivity)SaavnActivity.currentActivity).getSupportFragmentManager(), "jioTuneDialogFragment");
        } catch (Exception e) {
            dialogShowing = false;
            e.printStackTrace();
        }
    }

    /**
     * Fetches user data off the main thread. If the response carries error code 1 it fetches once
     * more and returns the second result whatever it is. If the first result is null,
     * optJSONObject throws, the exception is caught and null is returned without a retry.
     * onPostExecute runs on the main thread and ignores null.
     */
    public static class MsisdnFetchTask extends AsyncTask<String, String, JSONObject>
    {
        @Override
        public JSONObject doInBackground(String params[])
        {
            JSONObject data = StationRepository.updateJioUser(JioSaavn.getNonUIAppContext());
            boolean tokenExpired;
            try
            {
                if (data.optJSONObject("error") != null)
                {
                    JSONObject error = data.optJSONObject("error");
                    int errorCode = error.optInt("code");
                    String errorMsg = error.optString("msg");
                    if (errorCode == 1)
                    {
                        SaavnLogger.debug("jioTuneDialogFragment", "parseDetailedJioUserData; Token expired,  " + errorMsg);
                        StatsTracker.sendBotEvent("android:failure;", "jiotune_msisdn_fetch", "", "errorCode:" +  errorCode + "errorMsg:" + errorMsg);
                        tokenExpired = true;
                    }
                    else
                    {
                        tokenExpired = false;
                    }
                }
                else
                {
                    tokenExpired = false;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                tokenExpired = false;
            }
            JSONObject result = data;
            if (tokenExpired)
            {
                result = StationRepository.updateJioUser(JioSaavn.getNonUIAppContext());
            }
            return result;
        }

        @Override
        public void onPostExecute(JSONObject data)
        {
            if (data != null) {
                JioTuneUtils.parseUserData(data);
                if (JioUserManager.getInstance().userDetails != null) {
                    // The static msisdn is updated here, after the dialog may already be showing;
                    // only later calls to showSetJioTuneBlock see it.
                    msisdn = JioUserManager.getInstance().userDetails.getFormattedPhoneNumber();
                }
            }
        }
    }

    /**
     * Bundle(1) is only a capacity hint; the bundle grows to hold the six keys.
     */
    public static JioTunePreviewDialog newInstance(String vcode, String previewUrl, String songTitle, String albumTitle, String imageUrl, String songId) {
        if (instance == null) {
            instance = new JioTunePreviewDialog();
        }
        Bundle args = new Bundle(1);
        args.putString("vcode", vcode);
        args.putString("previewUrl", previewUrl);
        args.putString("songTitle", songTitle);
        args.putString("albumTitle", albumTitle);
        args.putString("imageUrl", imageUrl);
        args.putString("songId", songId);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Chooses between play and pause from player.isPlaying(). It needs a non-null player that has
     * been prepared, and it is called from the play button and from pauseReceiver.
     */
    public static void togglePlayback(JioTunePreviewDialog dialog) {
        if (player.isPlaying()) {
            playPauseButton.setImageDrawable(dialog.getResources().getDrawable(R.drawable.ic_action_player_min_play));
            player.pause();
            SaavnLogger.info("phonecall","pausing media player ");

        } else {
            playPauseButton.setImageDrawable(dialog.getResources().getDrawable(R.drawable.ic_action_player_pause));
            // pause the main app player so both do not play at once
            if (AppPlayerController.getInstance().getPlayerState() == BasePlayer.PlayerState.PLAYER_PLAYING) {
                AppPlayerController.getInstance().pause();
            }
            player.start();
            progressBar.setVisibility(View.VISIBLE);
            // The bar is reset to 0 even when playback resumes mid-track; progressUpdater moves it
            // to the real position 15 ms later.
            progressBar.setProgress(0);
            progressBar.postDelayed(dialog.progressUpdater, 15);
        }
    }

    /**
     * Arguments must be present, as newInstance sets them; otherwise getArguments() returns null
     * and the first read throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        vCode = getArguments().getString("vcode");
        previewUrl = getArguments().getString("previewUrl");
        songTitle = getArguments().getString("songTitle");
        albumTitle =getArguments().getString("albumTitle");
        imageUrl = getArguments().getString("imageUrl");
        songId = getArguments().getString("songId");
        getArguments().getString("language");
        getArguments().getString("artists");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        hostActivity = getActivity();
        // Inflated without attaching to the container; the dialog adds the view itself.
        rootView = inflater.inflate(R.layout.jiotune_preview_dialog, container, false);
        ((TextView) rootView.findViewById(R.id.songTitle)).setText(songTitle);
        ((TextView) rootView.findViewById(R.id.albumArtist)).setText(albumTitle);
        SdkUtils.loadImage(hostActivity, imageUrl, (RoundedImageView) rootView.findViewById(R.id.songImage));
        setJioTuneButton = rootView.findViewById(R.id.setJioTune);
        playPauseButton = (ImageButton) rootView.findViewById(R.id.callertune_play_pause);
        playPauseButton.setVisibility(View.VISIBLE);
        // The play button stays dimmed and disabled, with the loader showing, until onPrepared,
        // onError or onCompletion enables it.
        playPauseButton.setEnabled(false);
        playPauseButton.setAlpha(0.3f);
        loader = rootView.findViewById(R.id.loader);
        loader.setVisibility(View.VISIBLE);
        playPauseButton.setOnClickListener(new PreviewPlayPauseClickListener(this));
        progressBar = rootView.findViewById(R.id.progressBarCallerTune);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.saavn_custom_progress));
        // Without a preview URL the progress row is hidden.
        if (!AppUtils.hasText(previewUrl)) {
            rootView.findViewById(R.id.rl_progressbar_callertune).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.more_jiotune_button).setOnClickListener(new MoreJioTunesClickListener(this));
        // A user who is not subscribed and not yet flagged as new gets PreviewSetupTask, which
        // sets the flag and fetches the limit before choosing a block. While the flag stays true,
        // later opens choose a block at once.
        if (!SubscriptionManager.getInstance().isSubscribed(getContext()) && !JioTuneUtils.isNewUser)
        {
            new PreviewSetupTask().execute();
        }
        else
        {
            showGoProOrSetup();
        }

        String abTestType = (String)null;
        SaavnLogger.info("abTestType", "abTestType:" + "JiotuneRateCa" + ":" + abTestType + " no, " + JioTuneUtils.remainingLimit + ", " + SubscriptionManager.getInstance().isSubscribed(JioSaavn.getNonUIAppContext()));
        setJioTuneButton.setOnClickListener(new SetJioTuneClickListener(this));
        rootView.findViewById(R.id.go_pro_jiotune).setOnClickListener(new GoProClickListener(this));
        // the same tune was set recently, keep the button disabled until the cooldown ends
        if (JioTunePreviewDialog.lastVCode.equals(vCode) && JioTunePreviewDialog.lastSetTime != 0 && System.currentTimeMillis() - JioTunePreviewDialog.lastSetTime < cooldownMillis) {
            setJioTuneButton.setAlpha(0.3f);
            setJioTuneButton.setClickable(false);
        } else {
            setJioTuneButton.setAlpha(1.0f);
            setJioTuneButton.setClickable(true);
        }
        // Callbacks queued for a different code are dropped; for the same code they are kept.
        if (!vCode.equals(lastVCode)) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (AppUtils.hasText(previewUrl)) {
            // prepareAsync returns at once; onPrepared or onError is called later on the looper of
            // the thread that created the player.
            player = new MediaPlayer();
            player.setWakeMode(getContext(), PowerManager.PARTIAL_WAKE_LOCK);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            try {
                player.setDataSource(previewUrl);
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                loader.setVisibility(View.GONE);
                onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        } else {
            StatsTracker.sendBotEvent("android:failure;", "jiotune_url_empty", songId, "");
            rootView.findViewById(R.id.media_control).setVisibility(View.GONE);
        }
        setHasOptionsMenu(true);
        try {
            // If registration fails, the exception is printed and the dialog still works, only
            // without pause-on-broadcast.
            IntentFilter intentFilter = new IntentFilter("pause_player");
            hostActivity.registerReceiver(pauseReceiver, intentFilter);

        }catch (Exception e){

            e.printStackTrace();
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A background colour of 0 is fully transparent, so only the layout's own drawables
            // show.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return rootView;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared so the dialog adds no items, and onOptionsItemSelected consumes any
        // selection.
        menu.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // A centred window sized to its content.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * sendAction keeps these screen names because they are set before the call.
     */
    public final void trackScreen(boolean isRateCap) {
        if (isRateCap) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.clickEvent = "android:view";
            event.setScreenName("jiotune_ratecap_modal");
            ActionHelper.sendAction(event);
        } else {
            AnalyticsEvent event = new AnalyticsEvent();
            event.clickEvent = "android:view";
            event.setScreenName("jio_tune_dialog_screen");
            ActionHelper.sendAction(event);
        }
    }

    /**
     * Example: not subscribed, remainingLimit 0 and maxLimit 3 gives the gopro_block with a
     * subtitle naming the limit of 3 and a ratecap view event. With maxLimit 0 the subtitle is the
     * shorter message. Returns early when no view has been inflated.
     */
    public final void showGoProOrSetup() {
        if (rootView == null) {
            return;
        }
        if (SubscriptionManager.getInstance().isSubscribed(JioSaavn.getNonUIAppContext()) || JioTuneUtils.remainingLimit > 0) {
            showSetJioTuneBlock();
            return;
        }
        ((TextView) rootView.findViewById(R.id.textHeader1)).setText("Go Pro to enjoy unlimited JioTunes!");
        String tempString = "Go Pro to set unlimited JioTunes.";
        if (JioTuneUtils.maxLimit > 0) {
            tempString = "You've reached your limit of " + JioTuneUtils.maxLimit + " free JioTune per month. Set unlimited JioTunes for Rs 99/month.";
        }
        ((TextView) rootView.findViewById(R.id.jioTuneSubtitle1)).setText(tempString);
        rootView.findViewById(R.id.setjiotune_block).setVisibility(View.GONE);
        rootView.findViewById(R.id.gopro_block).setVisibility(View.VISIBLE);
        trackScreen(true);
    }

    /**
     * A non-static inner class, so onPostExecute calls this dialog's showGoProOrSetup. The
     * new-user flag is set on the main thread before the fetch starts.
     */
    public class PreviewSetupTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public void onPreExecute()
        {
            JioTuneUtils.isNewUser =  true;
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            StationRepository.fetchJioTuneLimit();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            showGoProOrSetup();
        }
    }



    /**
     * With a phone number it shows the prompt and the number followed by "?" and hides the generic
     * header; without one it does the reverse. Either way it shows the set block, hides the
     * gopro_block and sends the normal view event.
     */
    public final void showSetJioTuneBlock() {
        if (AppUtils.hasText(msisdn)) {
            rootView.findViewById(R.id.phoneTextHeader).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.phoneNumber).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.phoneTextHeader)).setText(promptText);
            ((TextView) rootView.findViewById(R.id.phoneNumber)).setText(msisdn + "?");
            rootView.findViewById(R.id.textHeader).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.textHeader).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.textHeader)).setText("Want to set this song as your JioTune?");
            rootView.findViewById(R.id.phoneTextHeader).setVisibility(View.GONE);
            rootView.findViewById(R.id.phoneNumber).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.setjiotune_block).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.gopro_block).setVisibility(View.GONE);
        trackScreen(false);
    }


    @Override
    public void onDestroy() {
        SaavnLogger.debug("JioTunesPreview", "OnDestroy");
        super.onDestroy();
        // onDismiss also calls releaseResources; the second call finds the player null and only
        // clears the fields again.
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SaavnLogger.debug("JioTunesPreview", "OnDismiss");
        releaseResources();
        try {
            // Any exception here, for instance when the receiver was never registered, is printed
            // so dismissal still completes.
            getActivity().unregisterReceiver(pauseReceiver);
        }catch (Exception e){

            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    public void releaseResources() {
        try {
            if (player != null) {
                try {
                    // stop throws IllegalStateException before preparation finishes; catching it
                    // lets release still run.
                    player.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                player.release();
                player = null;
            }
            dialogShowing = false;
            songTitle = null;
            albumTitle = null;
            previewUrl = null;
            imageUrl = null;
            songId = null;
            vCode = null;
            // Removing the pending updater stops polling. Otherwise its next run would throw on
            // the null player and, being caught, would not repost.
            if (progressBar != null) {
                progressBar.removeCallbacks(progressUpdater);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reposts itself every 15 ms with the current position in milliseconds, matching the max set
     * from the duration in onPrepared. Any exception ends the loop, because the repost is skipped.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                progressBar.setProgress(player.getCurrentPosition());
                progressBar.postDelayed(this, 15);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Resets the icon and the bar to 0. The player stays prepared, so a later start plays again
     * from the beginning.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        playPauseButton.setVisibility(View.VISIBLE);
        playPauseButton.setEnabled(true);
        playPauseButton.setAlpha(1.0f);
        loader.setVisibility(View.GONE);
        playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_player_min_play));
        if (progressBar != null) {
            progressBar.removeCallbacks(this.progressUpdater);
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The bar's max is the duration in milliseconds, so positions from getCurrentPosition map
        // onto it directly.
        progressBar.setMax(mp.getDuration());
        playPauseButton.setVisibility(View.VISIBLE);
        playPauseButton.setEnabled(true);
        playPauseButton.setAlpha(1.0f);
        loader.setVisibility(View.GONE);
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion after a real playback error, which
     * resets the icon and the bar.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (rootView != null) {
            playPauseButton.setVisibility(View.VISIBLE);
            playPauseButton.setEnabled(true);
            playPauseButton.setAlpha(1.0f);
            rootView.findViewById(R.id.media_control).setVisibility(View.GONE);
        }
        StatsTracker.sendBotEvent("android:failure;", "jiotune_url_fail", songId, "error:" + what);
        return false;
    }
}
