package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.bottomsheet.BottomSheetLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import obmevel.AlbumFragment;
import obmevel.ShowDetailFragment;
import obmevel.ChannelDetailFragment;
import obmevel.PlayerQueue;
import obmevel.SdkUtils;
import obmevel.TopShowsFragment;

/** The SDK's detail pages (album, artist, channel, show, song, episode) and the lists their footers open, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DetailPagesTest extends SdkHost {

    private static View page(SDKActivity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Opens the menu of the screen's row that shows the text (by its overflow icon); returns the menu. */
    private static View menu(SDKActivity screen, String row, int overflow) {
        BottomSheetLayout sheets = screen.findViewById(R.id.bottomsheet);
        View shown = sheets.getSheetView();
        around(screen.findViewById(R.id.fragment_container), row, overflow).findViewById(overflow).performClick();
        await(() -> sheets.getSheetView() != null && sheets.getSheetView() != shown);
        readsAsSheet(sheets.getSheetView());
        return sheets.getSheetView();
    }

    /** Opens the row's menu and taps the action in it; the menu closes. */
    private static void menu(SDKActivity screen, String row, int overflow, String action) {
        tap(menu(screen, row, overflow), action);
        assertNull(((BottomSheetLayout) screen.findViewById(R.id.bottomsheet)).getSheetView());
    }

    /** The toolbar's back arrow; the screen below shows again. */
    private static void back(SDKActivity screen) {
        click(screen.findViewById(R.id.toolar_back));
    }

    /** A home tile opens the album page; its header plays the album, a song row plays from that song. */
    @Test
    public void albumFromHomeTile() {
        View home = signedInHome().getWindow().getDecorView();
        await(() -> texts(home).contains("New Releases"));
        tap(section(home, "New Releases"), "Midnight Chai");
        SDKActivity album = open();
        await(() -> find(page(album), "Terrace Talks") != null);
        List<String> texts = texts(page(album));
        assertTrue(texts.toString(), texts.containsAll(List.of("Midnight Chai", "Asha Verma, Dev Malik - Midnight Chai", "Last Local",
                "More by the Artists", "Monsoon Letters", "(c) 2023 Riverbank Records")));
        tap(page(album), "Play");
        assertEquals(List.of("s12", "s13", "s14"), playing(album, "s12"));
        close();
        SDKActivity again = launch("album", "al5", "Last Local");
        tap(page(again), "Last Local");
        assertEquals(List.of("s12", "s13", "s14"), playing(again, "s14"));
    }

    /** A song row's menu adds the song to the queue. */
    @Test
    public void songMenuAddsToQueue() {
        signedInHome();
        SDKActivity album = launch("album", "al5", "Terrace Talks");
        int queued = PlayerQueue.getInstance().getSongCount();
        View menu = menu(album, "Terrace Talks", R.id.overflowIcon);
        assertTrue(texts(menu).containsAll(List.of("Play Next", "Song Details", "Play Radio")));
        tap(menu, "Add to Queue");
        await(() -> PlayerQueue.getInstance().getSongCount() == queued + 1);
        assertEquals("s13", PlayerQueue.getInstance().getSongsCopy().get(queued).getId());
    }

    /** A long press on an album tile opens the menu; Play Now fetches and plays that album. */
    @Test
    public void menuPlaysAnotherAlbum() {
        signedInHome();
        SDKActivity album = launch("album", "al5", "Monsoon Letters");
        View tile = find(page(album), "Monsoon Letters");
        while (!tile.isLongClickable()) tile = (View) tile.getParent();
        tile.performLongClick();
        await(() -> find(page(album), "Play Now") != null);
        assertTrue(texts(page(album)).containsAll(List.of("Add to Queue", "Play Next")));
        tap(page(album), "Play Now");
        assertEquals(List.of("s1", "s2", "s3"), playing(album, "s1"));
    }

    /** The artist page; "More Songs" lists the artist's songs, sorts them by name, and a row plays the list. */
    @Test
    public void artistAndAllSongs() {
        signedInHome();
        SDKActivity artist = launch("artist", "ar1", "Top Songs");
        List<String> texts = texts(page(artist));
        assertTrue(texts.toString(), texts.containsAll(List.of("Asha Verma", "Artist • 1,200 Fans", "Rain on Tin", "Top Albums", "Similar Artists", "Dev Malik")));
        tap(page(artist), "More Songs");
        await(() -> find(page(artist), "Paper Kites") != null);
        tap(page(artist), "Name");
        await(() -> texts(page(artist)).indexOf("Paper Kites") < texts(page(artist)).indexOf("Rain on Tin"));
        tap(page(artist), "Paper Kites");
        assertEquals(List.of("s12", "s2", "s1", "s13"), playing(artist, "s2"));
    }

    /** "More Albums" lists the artist's albums with their years; an album opens its page. */
    @Test
    public void artistAlbums() {
        signedInHome();
        SDKActivity artist = launch("artist", "ar5", "Top Albums");
        tap(page(artist), "More Albums");
        await(() -> find(page(artist), "Desert Roads") != null);
        assertTrue(texts(page(artist)).containsAll(List.of("Midnight Chai", "2023", "2022")));
        // a tile's overflow opens the album's menu
        around(page(artist), "Midnight Chai", R.id.overflowIcon).findViewById(R.id.overflowIcon).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Play All", ((ListView) menu.getContentView()).getAdapter().getItem(0).toString());
        menu.dismiss();
        tap(page(artist), "Desert Roads");
        await(() -> SdkUtils.getCurrentFragment(artist) instanceof AlbumFragment && find(page(artist), "Caravan Beat") != null);
    }

    /** The channel page with its header (name, label, play), editor's note and sections; "More Songs" lists its songs and a row plays them. */
    @Test
    public void channelAndItsSongs() {
        signedInHome();
        SDKActivity channel = launch("channel", "ch1", "Top Songs");
        List<String> texts = texts(page(channel));
        onScreen(channel.findViewById(R.id.mainPlayBtn));
        assertTrue(texts.toString(), texts.containsAll(List.of("Romance", "Channel", "Editor's pick", "Hand-picked for Romance.", "Rain on Tin", "Playlists", "Evening Drive", "Albums")));
        tap(page(channel), "More Songs");
        await(() -> !(SdkUtils.getCurrentFragment(channel) instanceof ChannelDetailFragment) && find(page(channel), "Paper Boats") != null);
        tap(page(channel), "Paper Boats");
        assertEquals(List.of("s1", "s2", "s10", "s13"), playing(channel, "s10"));
    }

    /** A podcast channel's "More Shows" lists its shows with their season; a row opens the show, which keeps the order picked. */
    @Test
    public void channelShows() {
        signedInHome();
        SDKActivity channel = launch("channel", "ch3", "Shows");
        tap(page(channel), "More Shows");
        await(() -> find(page(channel), "Roads Less Travelled") != null);
        assertTrue(texts(page(channel)).containsAll(List.of("Studio Stories", "Season 2", "Season 1")));
        tap(page(channel), "Roads Less Travelled");
        await(() -> SdkUtils.getCurrentFragment(channel) instanceof ShowDetailFragment && find(page(channel), "Tea Gardens") != null);
        tap(page(channel), "Oldest");
        await(() -> oldestFirst(channel));
        back(channel);
        tap(page(channel), "Roads Less Travelled");
        await(() -> SdkUtils.getCurrentFragment(channel) instanceof ShowDetailFragment && oldestFirst(channel));
    }

    private static boolean oldestFirst(SDKActivity show) {
        List<String> texts = texts(page(show));
        int oldest = texts.indexOf("Night Bus to Jaisalmer");
        return oldest >= 0 && oldest < texts.indexOf("Tea Gardens");
    }

    /** The show page lists the last season newest first; Oldest flips it, a season tile loads that season, "More Episodes" lists them all. */
    @Test
    public void showSeasonsAndOrder() {
        signedInHome();
        SDKActivity show = launch("show", "sh1", "Mixing at Midnight");
        List<String> texts = texts(page(show));
        assertTrue(texts.toString(), texts.indexOf("Mixing at Midnight") < texts.indexOf("Desert Sessions"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Studio Stories", "Seasons", "Musicians on how their songs were made.")));
        onScreen(show.findViewById(R.id.header_title));
        assertEquals(page(show).getWidth(), show.findViewById(R.id.header_title).getWidth()); // the header has the page's width
        tap(page(show), "Oldest");
        await(() -> texts(page(show)).indexOf("Desert Sessions") < texts(page(show)).indexOf("Mixing at Midnight"));
        tap(page(show), "Studio Stories - Season 1");
        await(() -> find(page(show), "The First Demo") != null && find(page(show), "Desert Sessions") == null);
        tap(page(show), "More Episodes");
        await(() -> find(page(show), "1. The First Demo") != null);
        assertTrue(texts(page(show)).contains("2. Writing in the Rain"));
    }

    /** A show whose season has no number (season_number empty) opens with its header. */
    @Test
    public void showWithUnnumberedSeason() {
        signedInHome();
        // fault: the header read the first season's number as a system property and crashed on the null
        SDKActivity show = launch("show", "sh3", "Sunday Dal");
        onScreen(show.findViewById(R.id.header_title));
        assertEquals(List.of("Kitchen Radio"), texts(show.findViewById(R.id.header_title)));
    }

    /** Song details (plays, album songs, artists, label); "More from Album" opens the album. */
    @Test
    public void songDetails() {
        signedInHome();
        SDKActivity song = launch("song", "s12", "More from Midnight Chai");
        List<String> texts = texts(page(song));
        assertTrue(texts.toString(), texts.containsAll(List.of("720,000 Plays", "Terrace Talks", "You Might Also Like", "Artists", "Singer", "3:14", "Riverbank Records")));
        tap(page(song), "More from Album");
        await(() -> SdkUtils.getCurrentFragment(song) instanceof AlbumFragment && find(page(song), "Last Local") != null);
    }

    /** A song with four artists lists three; "View All 4" lists them all, "Hide" three again. */
    @Test
    public void songArtistsViewAll() {
        signedInHome();
        SDKActivity song = launch("song", "s7", "View All 4");
        View section = around(page(song), "View All 4", R.id.topArtistsRV);
        RecyclerView.Adapter<?> artists = ((RecyclerView) section.findViewById(R.id.topArtistsRV)).getAdapter();
        assertEquals(3, artists.getItemCount());
        tap(page(song), "View All 4");
        assertEquals(4, artists.getItemCount());
        assertTrue(texts(section).containsAll(List.of("Kabir Sen", "Dev Malik", "The Lanterns", "Mira Dsouza", "Hide")));
        tap(page(song), "Hide");
        assertEquals(3, artists.getItemCount());
    }

    /** Episode details; "Back To Seasons" opens the show on the episode's season. */
    @Test
    public void episodeDetails() {
        signedInHome();
        SDKActivity episode = launch("episode", "e1", "More Episodes");
        List<String> texts = texts(page(episode));
        assertTrue(texts.toString(), texts.containsAll(List.of("The First Demo", "Studio Stories - Season 1", "Writing in the Rain")));
        tap(page(episode), "Back To Seasons");
        await(() -> SdkUtils.getCurrentFragment(episode) instanceof ShowDetailFragment && find(page(episode), "Writing in the Rain") != null);
    }

    /** The channels page shows the featured channels as tiles and the others as a list; a tile opens its channel. */
    @Test
    public void channelBrowse() {
        signedInHome();
        JioSaavn.launchJioSaavnFragment("channels");
        SDKActivity channels = open();
        await(() -> find(page(channels), "Northgate Sessions") != null);
        assertTrue(texts(page(channels)).containsAll(List.of("Romance", "Workout")));
        tap(page(channels), "Romance");
        await(() -> find(page(channels), "Hand-picked for Romance.") != null);
    }

    /** A song row's menu opens the song's details and its album, and puts a song next in the queue. */
    @Test
    public void songMenuOpensPagesAndPlaysNext() {
        signedInHome();
        SDKActivity song = launch("song", "s1", "More from Monsoon Letters");
        menu(song, "Old Letters", R.id.overflowIcon, "Song Details");
        await(() -> find(page(song), "120,000 Plays") != null);
        back(song);
        menu(song, "Paper Kites", R.id.overflowIcon, "More from Album");
        await(() -> SdkUtils.getCurrentFragment(song) instanceof AlbumFragment && find(page(song), "Old Letters") != null);
        await(() -> PlayerQueue.getInstance() != null && !PlayerQueue.loadingFromDisk); // the saved queue is read
        int next = PlayerQueue.getInstance().currentIndex + 1;
        menu(song, "Old Letters", R.id.overflowIcon, "Play Next");
        await(() -> PlayerQueue.getInstance().getSongCount() > next && "s3".equals(PlayerQueue.getInstance().getSongsCopy().get(next).getId()));
    }

    /** "More Shows" loads the next page as the list ends; a show row's menu opens its episodes and plays its latest season. */
    @Test
    public void showListPagesAndMenu() throws Exception {
        signedInHome();
        SDKActivity channel = launch("channel", "ch3", "Shows");
        JSONArray shows = null, channels = server.db.getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) if (channels.getJSONObject(i).getString("id").equals("ch3")) shows = channels.getJSONObject(i).getJSONArray("shows");
        try {
            for (int i = 0; i < 9; i++) shows.put("sh1"); // 11 shows: a full page of 10, then one
            tap(page(channel), "More Shows");
            await(() -> SdkUtils.getCurrentFragment(channel) instanceof TopShowsFragment
                    && ((TopShowsFragment) SdkUtils.getCurrentFragment(channel)).shows.size() == 11);
        } finally {
            while (shows.length() > 2) shows.remove(2);
        }
        menu(channel, "Roads Less Travelled", R.id.row_overflow, "More Episodes");
        await(() -> SdkUtils.getCurrentFragment(channel) instanceof ShowDetailFragment && find(page(channel), "Tea Gardens") != null);
        back(channel);
        menu(channel, "Roads Less Travelled", R.id.row_overflow, "Play Now");
        assertEquals(List.of("e7", "e6"), playing(channel, "e7"));
    }
}
