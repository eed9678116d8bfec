/*
 * Hosts the SDK's screens in one activity. onCreate binds a fresh NavigationManager to this
 * instance and wires the toolbar's back and close buttons to analytics events and navigation. It
 * then reads the launch intent's "launchSource" extra and either routes to a fragment, the player,
 * a media entity or a deep link through ActionExecutor, or finishes. Every non-null source passes
 * a login check first. Connectivity is watched only between onResume and onPause by a receiver
 * registered on the application context; each change, and each resume, shows one lazily built
 * indefinite snackbar or dismisses it.
 */
package com.galsavik.media.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.Stack;

import obmevel.ActionHelper;
import obmevel.Show;
import obmevel.Album;
import obmevel.AnalyticsEvent;
import obmevel.AppPlayerController;
import obmevel.AppUtils;
import obmevel.ArtistInfo;
import obmevel.AudioAdFragment;
import obmevel.BaseSaavnFragment;
import obmevel.ChannelItem;
import obmevel.ChannelPageFragment;
import obmevel.DeepLinkRouter;
import obmevel.DeferredLoginHelper;
import obmevel.JioTuneFragment;
import obmevel.JioUserManager;
import obmevel.LanguageFragment;
import obmevel.LoginWallFragment;
import obmevel.MediaItem;
import obmevel.MyLibraryFragment;
import obmevel.NavigationManager;
import obmevel.Playlist;
import obmevel.ActionExecutor;
import obmevel.SaavnLogger;
import obmevel.SdkUtils;
import obmevel.SearchFragment;
import obmevel.SectionRepository;
import obmevel.ThemeColor;

public class SDKActivity extends SaavnActivity {

    /**
     * Single connection snackbar shared by createConnectionSnackbar, showConnectionSnackBar and
     * handleConnectionChange; it stays null until the bottomsheet view is found, and once built it
     * is reused on later shows.
     */
    public Snackbar snackbar;

    /**
     * Tracks whether connectivityReceiver is registered, so onResume never registers it twice and
     * onPause never unregisters it while unregistered, which Android rejects with an
     * IllegalArgumentException.
     */
    public boolean isReceiverRegistered = false;

    /**
     * Created once per activity instance; the same object is registered in onResume and
     * unregistered in onPause, so the two calls always refer to one receiver.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action the receiver was registered for triggers a refresh; any other action
            // is ignored.
            if (intent.getAction().equals(SdkUtils.connectivityChangeAction)) {
                SaavnLogger.debug("ConnectivityIntent:", "Connectivity Changed Intent Received");
                handleConnectionChange();
            }
        }
    };

    /**
     * Shows the existing snackbar, or builds it first, with endLoop limiting the recursion to one
     * level. Example: called with false while snackbar is null, it calls createConnectionSnackbar;
     * if that produced a snackbar it recurses with true and reaches show(); if creation failed, it
     * does not recurse and nothing is shown.
     */
    public void showConnectionSnackBar(boolean endLoop) {
        try {
            SaavnLogger.debug("jordan", "showConnectionSnackBar,,, current_activity:   " + SaavnActivity.currentActivity + " endLoop:" + endLoop);
            // With no current activity there is nothing to attach to, so any visible snackbar is
            // hidden instead.
            if (SaavnActivity.currentActivity == null) {//no activity found so cancel snackbar
                try {
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }


            if (snackbar != null) {
                snackbar.show();
            } else {
                // endLoop true means creation was already tried in this call chain, so it is not
                // tried again.
                if (!endLoop) {
                    //create snackbar
                    createConnectionSnackbar();
                    if (snackbar != null) {
                        showConnectionSnackBar(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps the network type from SdkUtils to snackbar state: the no-connection value shows it, and
     * every other value dismisses it. Runs on each connectivity broadcast and on every resume.
     */
    public void handleConnectionChange() {
        int conn_type = SdkUtils.getNetworkType(SDKActivity.this);
        SaavnLogger.debug("jordan", "In handleConnectionChange, conn_type: " + conn_type);

        // 3 means there is no connection
        if (conn_type == 3)
            showConnectionSnackBar(false);
        else {
            try {
                //hide snackbar
                if (snackbar != null) {
                    snackbar.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The navigation manager is static. The previous one is detached from its activity and
        // given an empty back stack, then replaced before super.onCreate by one bound to this
        // activity, so NavigationManager.getInstance() calls made during setup and later reach
        // this activity.
        NavigationManager oldNavigationManager = NavigationManager.instance;
        if (oldNavigationManager != null) {
            oldNavigationManager.activity = null;
            oldNavigationManager.backStack = new Stack<>();
        }
        NavigationManager.instance = null;
        NavigationManager.instance = new NavigationManager(this);
        SaavnLogger.debug("TARA", "initializing Stack Helper");


        super.onCreate(savedInstanceState);
        View rootView = getLayoutInflater().inflate(R.layout.activity_main_jiosaavn_sdk, null);


        // Runs before setContentView; if the bottomsheet view cannot be found yet, snackbar stays
        // null and showConnectionSnackBar builds it on first need.
        createConnectionSnackbar();
        SaavnLogger.debug("SDKActivity", "onCreate");
        setContentView(rootView);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(myToolbar);

        View backButton = myToolbar.findViewById(R.id.toolar_back);
        View closeButton = myToolbar.findViewById(R.id.toolbar_close);
        // Back records a toolbar_back event, tagged with the current fragment's screen name when
        // it is a BaseSaavnFragment. It then pops navigation through the manager rather than
        // finishing the activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if back is clicked, go back to previous fragment
                AnalyticsEvent event = new AnalyticsEvent();
                Fragment currentFragment = SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                if (currentFragment instanceof BaseSaavnFragment) {
                    event.setScreenName(((BaseSaavnFragment) currentFragment).getScreenName());
                }
                event.entity = event.new EntityInfo("", "toolbar_back", "button", "", null);
                ActionHelper.sendAction(event);
                NavigationManager.getInstance().handleOnBack(false);
            }
        });
        // Close records the same kind of event as toolbar_close, then finishes the whole activity
        // whatever the back stack holds.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvent event = new AnalyticsEvent();
                Fragment currentFragment = SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                if (currentFragment instanceof BaseSaavnFragment) {
                    event.setScreenName(((BaseSaavnFragment) currentFragment).getScreenName());
                }
                event.entity = event.new EntityInfo("", "toolbar_close", "button", "", null);
                ActionHelper.sendAction(event);

                finish();
            }
        });


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            getSupportActionBar().setDisplayShowHomeEnabled(false);


        initLayout();

        // ThemeColor is static and created only when absent, so an instance set earlier is kept.
        if (ThemeColor.instance == null)
            ThemeColor.instance = new ThemeColor();

        Intent launchIntent = getIntent();
        String url = launchIntent.getStringExtra("launchSource");
        // The expand-player flag overrides any launchSource. Example: launchSource "search" with
        // the flag true becomes "player" and opens the player instead of search.
        if (launchIntent.getExtras() != null && launchIntent.getBooleanExtra(SdkUtils.expandPlayerAction, false))
            url = "player";
        SaavnLogger.info("SDKActivity", "launchsource: " + url);
        // Without a source there is nothing to show, so the activity closes.
        if (url == null) {
            finish();
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        AnalyticsEvent.ClickAction cta;
        // This event carries the routing action and target for ActionExecutor, with
        // trackingEnabled set to false.
        event.trackingEnabled = false;
        // "login" opens the landing flow only for a signed-out user; a signed-in user has nothing
        // to do there, so the activity finishes.
        if (url.equals("login")) {
            if (!SdkUtils.isUserLoggedIn())
                DeferredLoginHelper.INSTANCE.openLandingFragment(event);
            else
                finish();
            return;
        } else { // internal deeplinks
            // Every other source needs a signed-in user; otherwise the landing flow opens in its
            // place and the source itself is not handled.
            if (!SdkUtils.isUserLoggedIn()) {
                DeferredLoginHelper.INSTANCE.openLandingFragment(event);
                return;
            }
            // The fragment sources share one pattern: set LAUNCH_FRAGMENT and the fragment on the
            // event, then let ActionExecutor perform it. Search first loads top searches with an
            // empty bundle.
            if (url.equals("search")) {
                Fragment fragment = new SearchFragment();
                Bundle bundle = new Bundle();
                ((SearchFragment) fragment).loadTopSearches(bundle);
                cta = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.action = cta;
                event.fragment = fragment;
                new ActionExecutor(event).performPendingAction();
            } else if (url.equals("library")) {
                Fragment fragment = new MyLibraryFragment();
                cta = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.action = cta;
                event.fragment = fragment;
                new ActionExecutor(event).performPendingAction();
            } else if (url.equals("channels")) {
                // Channels need the section repository's channel groups already loaded; if they
                // are null or empty, the user gets a toast and the activity closes.
                if (SectionRepository.getInstance().channelGroups != null && !SectionRepository.getInstance().channelGroups.isEmpty()) {
                    Fragment fragment = new ChannelPageFragment();
                    cta = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                    event.action = cta;
                    event.fragment = fragment;
                    new ActionExecutor(event).performPendingAction();

                } else {
                    SdkUtils.showCustomToast(JioSaavn.getNonUIAppContext(), "", "Please wait while data is loading !!", Toast.LENGTH_SHORT, SdkUtils.defaultPlayerState);
                    finish();
                    return;
                }
            } else if (url.equals("languages")) {
                Fragment fragment = new LanguageFragment();
                cta = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.action = cta;
                event.fragment = fragment;
                new ActionExecutor(event).performPendingAction();
            } else if (url.equals("player") || url.equals("audio_ad")) {
                NavigationManager.getInstance().showPlayer();
            }else if (url.equals("jiotunes")) {
                // This source checks the user manager's own login state on top of the earlier
                // check. When that check fails, a failure toast appears and the current activity
                // is finished.
                if (JioUserManager.getInstance().isUserLoggedIn()) {
                    String slug = "jiotunes";
                    String category_url = AppUtils.toSlug(slug);
                    event.entity = event.new EntityInfo("JioTunes", category_url, "button", "6", null);
                    event.setSection("", "", "", "1");
                    cta = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                    event.action = cta;
                    event.fragment = new JioTuneFragment();
                    new ActionExecutor(event).performPendingAction();
                } else {
                    SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Please log in via Jio 4G to access this feature", Toast.LENGTH_LONG, SdkUtils.failureToastType);
                    SaavnActivity.currentActivity.finish();
                    return;
                }
            }else if (url.equals("mediaEntity")) {
                event.setScreenName("SDKActivity");
                String entityType = launchIntent.getStringExtra("mediaEntityType");
                String entityId = launchIntent.getStringExtra("mediaEntityId");
                String entityName = launchIntent.getStringExtra("mediaEntityName");


                // Arrow cases do not fall through. A type matching no case does nothing, leaving
                // the activity open with no routed screen. Example: mediaEntityType "saavnmix"
                // builds a Playlist of type MIX but records its entity type as "playlist".
                switch (entityType) {
                    case "song" -> {
                        MediaItem song = MediaItem.create(entityId, entityName, null, "", "", "song");
                        event.setEntity(song.getTitleText(), song.getId(), song.getType(), "1", song);
                        cta = AnalyticsEvent.ClickAction.VIEW_ACTION;
                        event.action = cta;
                        new ActionExecutor(event).performPendingAction();
                    }
                    case "album" -> {
                        Album album = new Album(entityId, entityName, null, null, null, null);
                        album.listId = entityId;
                        album.albumName = entityName;
                        SaavnLogger.info("SDKActivity", "album name : " + AppUtils.stripHtml(album.albumName) + "; id:" + album.listId);
                        event.setEntity(AppUtils.stripHtml(album.albumName), album.listId, "album", "1", album);
                        cta = AnalyticsEvent.ClickAction.VIEW_ACTION;
                        event.action = cta;
                        new ActionExecutor(event).performPendingAction();

                    }
                    case "playlist" -> {
                        Playlist playlist = new Playlist();
                        playlist.playlistId = entityId;
                        playlist.title = entityName;
                        event.setEntity(AppUtils.stripHtml(entityName), playlist.playlistId, "playlist", "1", playlist);
                        cta = AnalyticsEvent.ClickAction.VIEW_ACTION;
                        event.action = cta;
                        new ActionExecutor(event).performPendingAction();
                    }
                    case "saavnmix" -> {
                        Playlist playlist = new Playlist();
                        playlist.playlistId = entityId;
                        playlist.type = Playlist.PlaylistType.MIX;
                        playlist.title = entityName;
                        event.setEntity(AppUtils.stripHtml(entityName), playlist.playlistId, "playlist", "1", playlist);
                        cta = AnalyticsEvent.ClickAction.VIEW_ACTION;
                        event.action = cta;
                        new ActionExecutor(event).performPendingAction();
                    }
                    case "channel" -> {
                        ChannelItem ci = new ChannelItem();
                        ci.id = entityId;
                        ci.name = entityName;
                        event.setEntity(entityName, entityId, "channel", "1", ci);
                        cta = AnalyticsEvent.ClickAction.VIEW_ACTION;
                        event.action = cta;
                        new ActionExecutor(event).performPendingAction();
                    }
                    case "show" -> {
                        Show showItem = new Show();
                        showItem.id = entityId;
                        showItem.title = entityName;
                        event.setEntity(entityName, entityId, "show", "1", showItem);
                        cta = AnalyticsEvent.ClickAction.VIEW_ACTION;
                        event.action = cta;
                        new ActionExecutor(event).performPendingAction();
                    }
                    case "episode" -> {
                        MediaItem episode = MediaItem.create(entityId, entityName, null, "", "", "episode");
                        event.setEntity(episode.getTitleText(), episode.getId(), episode.getType(), "1", episode);
                        cta = AnalyticsEvent.ClickAction.VIEW_ACTION;
                        event.action = cta;
                        new ActionExecutor(event).performPendingAction();
                    }
                    case "artist" -> {
                        ArtistInfo ai = new ArtistInfo();
                        ai.artistId = entityId;
                        ai.artistName = entityName;
                        event.setEntity(AppUtils.stripHtml(entityName), ai.artistId, "artist", "1", ai);
                        cta = AnalyticsEvent.ClickAction.VIEW_ACTION;
                        event.action = cta;
                        new ActionExecutor(event).performPendingAction();
                    }
                }
            } else if (url.equals("deeplink")) {
                // The intent's deeplink extra is passed to DeepLinkRouter together with the
                // current activity.
                String deeplink = launchIntent.getStringExtra("deeplink");
                DeepLinkRouter.handleDeepLink(deeplink, SaavnActivity.currentActivity);
            } else {
                // Unrecognised sources close the activity.
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static manager after destruction, when it is bound to this activity, so it
        // keeps no reference to this activity or its back stack.
        NavigationManager oldNavigationManager = NavigationManager.instance;
        if (oldNavigationManager != null && oldNavigationManager.activity == this) {
            oldNavigationManager.activity = null;
            oldNavigationManager.backStack = new Stack<>();
            NavigationManager.instance = null;
        }
    }

    /**
     * Back key handling runs in order. The key is swallowed while the player is ready and an audio
     * ad is on top. A login wall with a login in progress consumes it and hides its current block.
     * Otherwise default handling applies, and other keys go straight to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SaavnLogger.info("SDKActivity", "onKeyDown called : " + event.toString());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppPlayerController.getInstance().ready && NavigationManager.getInstance().topFragment(SDKActivity.this) instanceof AudioAdFragment)
                return true;
            boolean handled = false;
            Fragment current_fragment = SdkUtils.getCurrentFragment(SDKActivity.this);
            if (current_fragment instanceof LoginWallFragment) {
                LoginWallFragment fragment = (LoginWallFragment) current_fragment;
                if (fragment.loginInProgress) {
                    fragment.hideCurrentLoginBlock();
                    handled = true;
                }
            }
            if (handled)
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. The expand-player flag is not
        // routed here; it only leaves a pending player link in DeepLinkRouter.
        setIntent(intent);
        if (intent.getExtras() != null && intent.getBooleanExtra(SdkUtils.expandPlayerAction, false))
            DeepLinkRouter.pendingLink = "/open/player/";
    }

    /**
     * Builds the indefinite snackbar on the bottomsheet view and replaces its stock text with the
     * connection_snackbar layout. If no bottomsheet is found and no snackbar exists yet, it
     * returns with snackbar still null.
     */
    public void createConnectionSnackbar() {
        // Snackbar
        View relative = findViewById(R.id.bottomsheet);
        if (relative != null) {
            snackbar = Snackbar.make(relative, "No Internet Connection", Snackbar.LENGTH_INDEFINITE);
        }


        if (snackbar == null)
            return;
        View snackbarView = snackbar.getView();
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbarView;
        // Layout params height is in pixels, so the bar is a fixed 100 pixels tall with no
        // margins.
        int snackbarHeight = 100;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        params.height = snackbarHeight;

        SdkUtils.getCurrentFragment(this);


        params.setMargins(0, 0, 0, 0);

        // Inflated with the current activity's inflater and no parent, then inserted at index 0 so
        // it sits before the snackbar's stock children.
        View addView = SaavnActivity.currentActivity.getLayoutInflater().inflate(R.layout.connection_snackbar, null, false);

        //hide current
        TextView textViewOld = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        // The stock text view is made invisible, not gone, so it keeps its space in the layout.
        textViewOld.setVisibility(View.INVISIBLE);

        layout.addView(addView, 0);


        snackbarView.setLayoutParams(params);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        return super.onCreateView(parent, name, context, attrs);
    }

    public void initLayout() {
    }

    // region - Connectivity Changed Handlers
    @Override
    public void onPause() {
        super.onPause();

        // Unregistering here pairs with the registration in onResume; connectivity broadcasts sent
        // while paused are not received.
        if (isReceiverRegistered) {
            getApplicationContext().unregisterReceiver(connectivityReceiver);
            SaavnLogger.debug("OfflineMode:", "Un-Registered for Connectivity changed Intent in On resume");
            isReceiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on the application context, so onPause must unregister through the same
        // context.
        if (!isReceiverRegistered) {
            getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(SdkUtils.connectivityChangeAction));
            SaavnLogger.debug("OfflineMode:", "Registered for Connectivity changed Intent in On resume");
            isReceiverRegistered = true;
        }

        // Checks the network once on every resume, since broadcasts sent while paused were missed;
        // this shows or hides the snackbar to match the current state.
        handleConnectionChange();
    }
}
