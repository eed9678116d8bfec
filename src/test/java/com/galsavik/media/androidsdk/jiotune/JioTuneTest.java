package com.galsavik.media.androidsdk.jiotune;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SDKActivity;
import com.galsavik.media.androidsdk.SdkHost;
import com.galsavik.media.androidsdk.jiotune.JioTuneData;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import obmevel.JioTuneFragment;
import obmevel.JioTunePreviewDialog;
import obmevel.JioTuneRequestDialog;
import obmevel.JioTuneSearchFragment;
import obmevel.JioUserManager;
import obmevel.SdkUtils;
import obmevel.SongSearchFragment;
import obmevel.TrendingJioTuneFragment;
import standin.sdk.SdkServer;

import java.util.List;

/** JioTunes for the operator's user: the JioTune page, search, requests, the user's tunes, and the preview dialog that sets a tune on the caller-tune server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class JioTuneTest extends SdkHost {

    /** The operator's user opens the JioTune page from the host; it shows once its sections came over the search socket. */
    static SDKActivity jioTunePage() {
        network("LTE");
        hub();
        await(() -> JioUserManager.getInstance().isUserLoggedIn() && SdkUtils.isUserLoggedIn());
        SDKActivity sdk = launch("jiotunes");
        await(() -> find(sdk.getWindow().getDecorView(), "Trending JioTunes") != null);
        return sdk;
    }

    /** From the JioTune page's "Request JioTune" row, the user searches JioTunes for the query. */
    static JioTuneSearchFragment search(SDKActivity sdk, String query) {
        tap(sdk.getWindow().getDecorView(), "Request JioTune");
        await(() -> SdkUtils.getCurrentFragment(sdk) instanceof JioTuneSearchFragment);
        JioTuneSearchFragment search = (JioTuneSearchFragment) SdkUtils.getCurrentFragment(sdk);
        search.searchView.setQuery(query, false);
        await(() -> find(search.getView(), "More Songs") != null);
        return search;
    }

    /** The JioTune icons of the shown row with this title. */
    static View row(View page, String title) {
        return around(page, title, R.id.jiotune_FL);
    }

    /** The JioTune page lists the trending tunes and the user's own, and a row to search for more. */
    @Test
    public void jioTunePageShowsTunes() throws Exception {
        server.db.getJSONArray("jio").getJSONObject(0).getJSONArray("tunes").put("700102");
        SDKActivity sdk = jioTunePage();
        View page = sdk.getWindow().getDecorView();
        await(() -> find(page, "Your JioTunes") != null);
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("Trending JioTunes", "Midnight Chai", "Neon Harbour", "Rain on Tin", "Paper Boats")));
        assertEquals("Paper Kites", texts.get(texts.indexOf("Your JioTunes") + 1));
        assertNotNull(find(page, "Request JioTune"));
        // a search on the page that finds no song shows the empty view and its message
        JioTuneFragment tunes = (JioTuneFragment) SdkUtils.getCurrentFragment(sdk);
        // a query cleared before its search starts (350 ms) is not searched
        tunes.searchView.setQuery("zzyzx", false);
        tunes.searchView.setQuery("", false);
        run(1500);
        assertFalse(tunes.emptyView.isShown());
        tunes.searchView.setQuery("zzyzx", false);
        await(() -> tunes.emptyView.isShown());
        onScreen(tunes.emptyView.findViewById(R.id.textView1));
    }

    /** JioTune search over the socket lists the matching songs, tunes and songs without one. */
    @Test
    public void searchJioTunes() {
        SDKActivity sdk = jioTunePage();
        JioTuneSearchFragment search = search(sdk, "harbour");
        List<String> texts = texts(search.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("JioTunes", "Neon Harbour", "Harbour Lights")));
        assertFalse(texts.contains("Paper Kites"));
        tap(search.getView(), "More Songs");
        await(() -> SdkUtils.getCurrentFragment(sdk) instanceof SongSearchFragment);
        SongSearchFragment more = (SongSearchFragment) SdkUtils.getCurrentFragment(sdk);
        await(() -> more.adapter != null && more.songs.size() == 2);
        // each row's JioTune icon: the preview of a song's tune, a request for a song without one
        onScreen(row(more.getView(), "Neon Harbour").findViewById(R.id.jiotune_availableIV));
        View request = row(more.getView(), "Harbour Lights").findViewById(R.id.jiotune_not_availableIV);
        onScreen(request);
        click(request);
        await(() -> sdk.getSupportFragmentManager().findFragmentByTag("JioTuneRequestDialogFragment") instanceof JioTuneRequestDialog);
    }

    /** In JioTune lists a song's tune icon opens the preview, a song without a tune offers a request. */
    @Test
    public void rowIcons() {
        SDKActivity sdk = jioTunePage();
        View page = sdk.getWindow().getDecorView();
        View tune = row(page, "Neon Harbour");
        assertTrue(tune.findViewById(R.id.jiotune_availableIV).isShown());
        JioTuneSearchFragment search = search(sdk, "harbour");
        View noTune = row(search.getView(), "Harbour Lights");
        assertTrue(noTune.findViewById(R.id.jiotune_btn).isShown());
        assertFalse(noTune.findViewById(R.id.jiotune_availableIV).isShown());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/audio/s4_tune.wav"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        row(search.getView(), "Neon Harbour").findViewById(R.id.jiotune_availableIV).performClick();
        await(() -> JioTunePreviewDialog.setJioTuneButton != null && JioTunePreviewDialog.setJioTuneButton.isShown());
        assertEquals("Neon Harbour", ((android.widget.TextView) JioTunePreviewDialog.setJioTuneButton.getRootView().findViewById(R.id.songTitle)).getText().toString());
    }

    /** A song without a tune is requested from its row: the request goes to the host (broadcast), with a toast. */
    @Test
    public void requestATune() {
        SDKActivity sdk = jioTunePage();
        JioTuneSearchFragment search = search(sdk, "harbour");
        row(search.getView(), "Harbour Lights").findViewById(R.id.jiotune_btn).performClick();
        await(() -> sdk.getSupportFragmentManager().findFragmentByTag("JioTuneRequestDialogFragment") instanceof JioTuneRequestDialog);
        JioTuneRequestDialog dialog = (JioTuneRequestDialog) sdk.getSupportFragmentManager().findFragmentByTag("JioTuneRequestDialogFragment");
        await(() -> dialog.getView() != null && find(dialog.getView(), "Harbour Lights") != null);
        tap(dialog.getView(), "Request this JioTune");
        await(() -> "Your request is added successfully.".equals(toast()));
        assertTrue(broadcast("com.galsavik.media.jiobeats.jiotunepage.currentjiotunedata"));
        assertEquals("s11", JioTuneFragment.currentJioTuneData.getId());
        assertFalse(dialog.isAdded());
    }

    /** The user's tunes list from the JioTune page, page by page (20 a page); the page after the last adds none. */
    @Test
    public void requestedTunesPageByPage() throws Exception {
        JSONArray songs = server.db.getJSONArray("songs"), tunes = server.db.getJSONArray("jio").getJSONObject(0).getJSONArray("tunes");
        for (int i = 0; i < songs.length(); i++) {
            if (!songs.getJSONObject(i).has("vcode")) songs.getJSONObject(i).put("vcode", "8001" + i);
            tunes.put(songs.getJSONObject(i).getString("vcode"));
        }
        SDKActivity sdk = jioTunePage();
        View page = sdk.getWindow().getDecorView();
        await(() -> find(page, "Your JioTunes") != null);
        tap(page, "More Requestedjiotuness");
        await(() -> SdkUtils.getCurrentFragment(sdk) instanceof TrendingJioTuneFragment);
        TrendingJioTuneFragment list = (TrendingJioTuneFragment) SdkUtils.getCurrentFragment(sdk);
        await(() -> list.isLastPage);
        ListView rows = list.listView;
        assertEquals(14, list.songs.size());
        assertEquals(14, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        assertEquals(2, list.lastPageNumber);
        await(() -> rows.getFooterViewsCount() == 0);
    }

    /** On the start's screen, the preview dialog's Set button sets the tune on the caller-tune server. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void previewAndSetATune() throws Exception {
        SdkServer s = server;
        network("LTE");
        hub();
        await(() -> JioUserManager.getInstance().isUserLoggedIn() && JioUserManager.getInstance().userDetails.getPhoneNumber() != null
                && !JioUserManager.getInstance().userDetails.getPhoneNumber().isEmpty());
        SDKActivity sdk = launch("jiotunes");
        String preview = s.url() + "/audio/s1_tune.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // a song row's JioTune icon opens the preview (SdkUtils.bindJioTuneButtons)
        JioTunePreviewDialog.showDialog(JioTunePreviewDialog.newInstance("700101", preview, "Rain on Tin", "", "", "s1"));
        await(() -> JioTunePreviewDialog.setJioTuneButton != null && JioTunePreviewDialog.setJioTuneButton.isShown());
        // the prompt names the user's number in plain form
        assertNotNull(find(JioTunePreviewDialog.setJioTuneButton.getRootView(), "+919876543210?"));
        onScreen(JioTunePreviewDialog.setJioTuneButton);
        click(JioTunePreviewDialog.setJioTuneButton);
        await(() -> "Your JioTune has been set for +91 XXXXXX3210!".equals(toast()));
        JSONArray tunes = s.db.getJSONArray("jio").getJSONObject(0).getJSONArray("tunes");
        assertEquals("700101", tunes.getString(0));
        assertFalse(sdk.isFinishing());
    }

    /** On the JioTune page the host hands over its current tune (sent on as a broadcast) and the answer to a deactivation (a toast). */
    @Test
    public void hostHooks() {
        jioTunePage();
        assertTrue(JioSaavn.canShowJioTuneDialog());
        JioSaavn.handleCurrentJioTuneData(new JioTuneData("Rain on Tin", "Monsoon Letters", "", "700101", "ds1", true));
        assertTrue(broadcast("com.obmevel.jiotunepage.currentjiotunedata"));
        JioSaavn.handleDeactivateJioTuneResponse(false, "Tune not found");
        await(() -> "Error : Tune not found".equals(toast()));
        JioSaavn.handleDeactivateJioTuneResponse(true, "");
        await(() -> "Your JioTune has been deactivated".equals(toast()));
    }
}
