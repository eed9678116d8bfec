/*
 * Handles taps on an album's popup menu. Each of the four action items (play, add to queue, add to
 * playlist, download) hands a matching play action to the Album together with the adapter's
 * activity and returns true. Before acting, it logs a stats event with the artist's stripped name
 * and ids, but only when the current fragment is an ArtistDetailFragment. The add-to-library item
 * also returns true yet starts no action, and any other id returns false. The three fields are set
 * once by the constructor and read on every click.
 */
package obmevel;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.R;

public class AlbumMenuClickListener implements PopupMenu.OnMenuItemClickListener {
  public final AlbumGridAdapter host;
  public final Album actionHandler;
  public final PopupMenu popupMenu;

  @Override public boolean onMenuItemClick(final MenuItem item) {
    boolean result = false;
    // The current fragment is looked up once per click and only decides whether an artist-detail
    // event is sent; the action below runs whatever it is.
    Fragment currFrag = SdkUtils.getCurrentFragment(
        host.activity);

    if (item.getItemId() == R.id.menu_play) {
      if (currFrag != null && currFrag instanceof ArtistDetailFragment) {
        // The third argument joins the artist id and the album's list id, so artist id 12 and list
        // id 34 give "art:12;a:34".
        StatsTracker.sendEvent(
            host.activity,
            "android:artist_detail:album:play:click;",
            "artist_name="
                + AppUtils.stripHtml(((ArtistDetailFragment) currFrag).getArtist().artistName),
            "art:"
                + ((ArtistDetailFragment) currFrag).getArtist().artistId
                + ";a:"
                + actionHandler.listId);
      }
      actionHandler.performAction(host.activity, SdkUtils.PlayAction.ACTION_PLAY_ALL);
      result = true;
    } else if (item.getItemId() == R.id.menu_add_queue) {
      if (currFrag != null && currFrag instanceof ArtistDetailFragment) {
        StatsTracker.sendEvent(
            host.activity,
            "android:artist_detail:album:add_to_queue:click;",
            "artist_name="
                + AppUtils.stripHtml(((ArtistDetailFragment) currFrag).getArtist().artistName),
            "art:"
                + ((ArtistDetailFragment) currFrag).getArtist().artistId
                + ";a:"
                + actionHandler.listId);
      }
      actionHandler.performAction(host.activity, SdkUtils.PlayAction.ACTION_ADD_QUEUE);
      result = true;
    } else if (item.getItemId() == R.id.menu_add_playlist) {
      if (currFrag != null && currFrag instanceof ArtistDetailFragment) {
        StatsTracker.sendEvent(
            host.activity,
            "android:artist_detail:album:add_to_playlist:click;",
            "artist_name="
                + AppUtils.stripHtml(((ArtistDetailFragment) currFrag).getArtist().artistName),
            "art:"
                + ((ArtistDetailFragment) currFrag).getArtist().artistId
                + ";a:"
                + actionHandler.listId);
      }
      actionHandler.performAction(host.activity, SdkUtils.PlayAction.ACTION_ADD_PLAYLIST);
      result = true;
    } else if (item.getItemId() == R.id.menu_download) {
      String curr_text = "curr_text:" + popupMenu.getMenu().findItem(R.id.menu_download).getTitle().toString();
      if (currFrag != null && currFrag instanceof ArtistDetailFragment) {
        String downloadEvent = "android:artist_detail:album:download:click;;" + curr_text;
        StatsTracker.sendEvent(
            host.activity,
            "android:artist_detail:album:download:click;",
            "artist_name="
                + AppUtils.stripHtml(((ArtistDetailFragment) currFrag).getArtist().artistName),
            "art:"
                + ((ArtistDetailFragment) currFrag).getArtist().artistId
                + ";a:"
                + actionHandler.listId);
      }

      actionHandler.performAction(host.activity, SdkUtils.PlayAction.ACTION_DOWNLOAD);
      result = true;
    } else {
      // Returning true for the add-to-library id marks the click as consumed without starting any
      // action, while every other id returns false so the click counts as not handled here.
      result = item.getItemId() == R.id.menu_add_to_myLib;
    }
    return result;
  }

  public AlbumMenuClickListener(final AlbumGridAdapter host,
                         final Album actionHandler, final PopupMenu popupMenu) {
    this.host = host;
    this.actionHandler = actionHandler;
    this.popupMenu = popupMenu;
  }
}
