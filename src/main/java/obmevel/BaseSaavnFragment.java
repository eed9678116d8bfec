/*
 * Base fragment that sends a screen-view analytics event each time its view is created or it is
 * shown again. While it is paused or resumed it keeps the host activity's detail toolbar and
 * action bar background hidden. This class inflates nothing, so subclasses must fill rootView
 * before calling onCreateView here, which returns it. For BaseRecyclerFragment subclasses the
 * event carries the data source's header entity. VerticalDynamicFragment subclasses get their
 * visible section items preloaded when shown, or at resume when a refresh is pending.
 */
package obmevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

public abstract class BaseSaavnFragment extends Fragment {
    /**
     * Subclasses set this before calling super.onCreateView, which returns it unchanged.
     */
    public View rootView;
    /**
     * Captured in onCreateView. onPause, onResume and onPrepareOptionsMenu all read it, so they
     * assume the view has already been created.
     */
    public Activity activity;
    /**
     * True from creation and again after onActivityCreated; false after onDetach.
     */
    public Boolean attached = true;
    public boolean screenActive = false;
    /**
     * Callers set this to ask for one refreshList at the next onResume. onResume clears it before
     * refreshing, so the refresh runs once per request.
     */
    public boolean refreshPending = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.attached = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        // Each view creation sends one "android:view" event named by getScreenName(), which is
        // also logged under "ScreenView".
        AnalyticsEvent event = new AnalyticsEvent();
        event.clickEvent = "android:view";
        SaavnLogger.info("ScreenView", getScreenName());
        event.setScreenName(getScreenName());
        if (this instanceof BaseRecyclerFragment) {
            if (((BaseRecyclerFragment) this).dataSource != null) {
                PlayerDataSource playerSource = ((BaseRecyclerFragment) this).dataSource.getHeader();
                if (playerSource != null) {
                    String type = playerSource.getType();
                    // Mix playlists are reported with type "mix" instead of the source's own type.
                    // The fourth entity argument is left empty.
                    if (playerSource instanceof Playlist && ((Playlist) playerSource).isMix()) {
                        type = "mix";
                    }
                    event.setEntity(playerSource.getTitle(), playerSource.getId(), type, "", playerSource);
                }
            }
        }
        ActionHelper.sendAction(event);
        // Returns whatever the subclass inflated into rootView, or null if it inflated nothing.
        return rootView;
    }

    public abstract String getScreenName();

    @Override
    public void onDetach() {
        super.onDetach();
        this.attached = false;
    }

    public boolean isScreenActive() {
        return this.screenActive;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change from hidden to shown does anything; hiding sends no event.
        if (!hidden) {
            isScreenActive();
            // A VerticalDynamicFragment gets its visible rows preloaded again each time it
            // reappears.
            if (this instanceof VerticalDynamicFragment)
                refreshList();
            AnalyticsEvent event = new AnalyticsEvent();
            event.clickEvent = "android:view";
            // Unlike onCreateView, the screen name comes from ActionHelper's current screen, and
            // mix playlists keep their source type.
            event.setScreenName(ActionHelper.currentScreenName());
            if (this instanceof BaseRecyclerFragment) {
                if (((BaseRecyclerFragment) this).dataSource != null) {
                    PlayerDataSource playerSource = ((BaseRecyclerFragment) this).dataSource.getHeader();
                    if (playerSource != null) {
                        event.setEntity(playerSource.getTitle(), playerSource.getId(), playerSource.getType(), "", playerSource);
                    }
                }
            }
            ActionHelper.sendAction(event);
        }
    }

    /**
     * Asks the section adapter to preload the items the layout manager currently shows. Fragments
     * that are not VerticalDynamicFragment, or have no adapter yet, do nothing. Any exception is
     * swallowed, so the lifecycle methods that call this never fail on it.
     */
    public void refreshList() {
        try {
            if (this instanceof VerticalDynamicFragment) {
                if (((VerticalDynamicFragment) this).sectionAdapter != null) {
                    ((VerticalDynamicFragment) this).sectionAdapter.preloadVisibleItems(((VerticalDynamicFragment) this).sectionAdapter, ((VerticalDynamicFragment) this).layoutManager);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SaavnLogger.debug("fbSharing", "OnActivityResult1: ");
        SaavnLogger.debug("requestCode", Integer.toString(requestCode) + " " + Integer.toString(resultCode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The detail toolbar and action bar background are hidden on pause and again on resume.
        // Each lookup is checked for null because the host layout may not contain them.
        if (activity.findViewById(R.id.detail_toolbar) != null)
            activity.findViewById(R.id.detail_toolbar).setVisibility(View.GONE);

        if (activity.findViewById(R.id.actionbarBG) != null)
            activity.findViewById(R.id.actionbarBG).setVisibility(View.GONE);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            ((SaavnActivity) activity).getSupportActionBar().setTitle("");
            Toolbar toolbar = SaavnActivity.currentActivity.findViewById(R.id.main_toolbar);
            toolbar.setVisibility(View.VISIBLE);
            View toolbarWithLogo = toolbar.findViewById(R.id.toolbar_with_logo);
            toolbarWithLogo.setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.toolar_back).setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.iv_logo).setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.toolbar_close).setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        SaavnLogger.debug("SaavnFragment_name", "onresume:" + this.getClass().getName());
        if (activity.findViewById(R.id.detail_toolbar) != null)
            activity.findViewById(R.id.detail_toolbar).setVisibility(View.GONE);

        if (activity.findViewById(R.id.actionbarBG) != null)
            activity.findViewById(R.id.actionbarBG).setVisibility(View.GONE);

        // The flag is cleared before refreshing, so one request gives exactly one refresh.
        if (this.refreshPending) {
            this.refreshPending = false;
            refreshList();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
