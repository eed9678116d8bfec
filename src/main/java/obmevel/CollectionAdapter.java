/*
 * Builds list rows for Playlist items in one of two layouts, chosen by isAlbumMode. Album mode
 * inflates a tile and fills it only when the activity's current fragment is the home,
 * channel-detail or playlists screen. It adds follower pills on the last two screens and a song
 * count on channel detail. List mode inflates a playlist row whose play button, on the playlist
 * search screen, also sends a stats event before playing the whole playlist. Each call inflates a
 * fresh row and never reuses convertView.
 */
package obmevel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

import java.util.List;

public class CollectionAdapter extends ArrayAdapter {

    /**
     * Backing list that getCount, getItem and getView read directly.
     */
    public List<Playlist> items;

    public int imageSize;
    public Activity activity;
    public boolean isAlbumMode;
    /**
     * Position of the row that shows the followed-playlists header on the search screen; -1
     * matches no row, since positions start at 0.
     */
    public int selectedIndex = -1;

    /**
     * imageSize becomes both the width and the height of the album tile image, in pixels.
     */
    public CollectionAdapter(Activity activity, int textViewResourceId,
            List<Playlist> objects, boolean isAlbumMode, int imageSize, boolean enableImages) {
        super(activity, textViewResourceId, objects);
        this.activity = activity;
        this.items = objects;
        this.imageSize = imageSize;
        this.isAlbumMode = isAlbumMode;

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final Playlist item = items.get(position);
        if (isAlbumMode) {
            view = View.inflate(activity, R.layout.album_tile_layout, null);
            Fragment currentFragment = SdkUtils.getCurrentFragment(activity);
            boolean isHomeFragment = currentFragment instanceof HomeFragment;
            RoundedImageView image;
            // On any other fragment the album tile is returned as inflated, with no text, image or
            // size set.
            if (isHomeFragment || currentFragment instanceof ChannelDetailFragment ||
                    currentFragment instanceof PlaylistsFragment) {
                TextView composer = (TextView) view.findViewById(R.id.composer);
                ((TextView) view.findViewById(R.id.title)).setText(AppUtils.stripHtml(item.title));

                // populate the followers and following views
                boolean isChannelFragment = currentFragment instanceof ChannelDetailFragment;
                // Follower pills appear only on the channel-detail and playlists screens; the home
                // tile leaves them as the layout defines them.
                if (isChannelFragment ||
                        currentFragment instanceof PlaylistsFragment) {
                    LinearLayout followers = view.findViewById(R.id.follower_pill);
                    LinearLayout following = view.findViewById(R.id.following_pill);
                    // With zero or negative followers both pills hide. Otherwise exactly one pill
                    // shows: the following pill if the playlist is followed, else the followers
                    // pill. The count, formatted by formatCountShort, goes into that pill's own
                    // number label.
                    if (item.followerCount > 0) {
                        int count = item.followerCount;
                        int numberId;
                        if (item.followed) {
                            followers.setVisibility(View.GONE);
                            following.setVisibility(View.VISIBLE);
                            numberId = R.id.followingNumber;
                        } else {
                            followers.setVisibility(View.VISIBLE);
                            following.setVisibility(View.GONE);
                            numberId = R.id.followerNumber;
                        }
                        TextView numberLabel = view.findViewById(numberId);
                        numberLabel.setText(SdkUtils.formatCountShort(count));
                    } else {
                        followers.setVisibility(View.GONE);
                        following.setVisibility(View.GONE);
                    }
                }

                // Home hides the composer line, channel detail shows a song-count label, and
                // playlists sets it to empty text.
                if (isHomeFragment) {
                    composer.setVisibility(View.GONE);
                } else {
                    composer.setText((isChannelFragment) ?
                            AppUtils.formatCountLabel("Song", item.songCount) : "");
                }

                image = (RoundedImageView) view.findViewById(R.id.album_image);
                image.getLayoutParams().width = imageSize;
                image.getLayoutParams().height = imageSize;

                SdkUtils.loadImage(activity, item.imageUrl, image);

                // The progress bar may be absent from the layout, hence the null check.
                View progress = view.findViewById(R.id.progressBar1);
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }

            }
        } else {
            view = View.inflate(activity, R.layout.playlist, null);
            TextView title = (TextView) view.findViewById(R.id.playlistname);
            title.setText(AppUtils.stripHtml(item.title));
            TextView username = (TextView) view.findViewById(R.id.playlistusername);
            ImageView image = view.findViewById(R.id.playlistImage);
            Fragment currentFragment = SdkUtils.getCurrentFragment(activity);
            // Byline, image and followed header are filled only on the playlist search screen;
            // elsewhere the row keeps what the layout defines.
            if (currentFragment instanceof PlaylistSearchFragment) {
                username.setText("By " + item.getDisplayName());
                LinearLayout followGuide = (LinearLayout) view
                        .findViewById(R.id.followedPlaylistsHeader);

                String imageUrl = item.imageUrl;
                // The image load is skipped for null or empty URLs, leaving the layout's image
                // view as inflated.
                if (imageUrl != null && !imageUrl.isEmpty())
                    SdkUtils.loadImage(activity, imageUrl, image);
                // Only the row at selectedIndex shows the header and every other row hides it. For
                // example, with selectedIndex 2 only the third row shows it.
                if (position == selectedIndex) {
                    followGuide.setVisibility(View.VISIBLE);
                } else {
                    followGuide.setVisibility(View.GONE);
                }
            }
            View button = view.findViewById(R.id.playbutton);

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The fragment is looked up again at click time because the current screen may
                    // differ from when the row was built.
                    Fragment currentFragment = SdkUtils.getCurrentFragment(activity);
                    if (currentFragment != null && currentFragment instanceof PlaylistSearchFragment) {
                        PlaylistSearchFragment fragment = (PlaylistSearchFragment) currentFragment;
                        // The event label combines the playlist id and the search fragment's
                        // current query.
                        StatsTracker.sendEvent(activity, "android:search:all_playlists:"
                                + "playlist_play:click;", null, "p:"
                                + item.playlistId + ";sq:"
                                + fragment.query);
                    }
                    // Every click starts PlayAllTask on the tapped playlist, whatever the screen.
                    item.new PlayAllTask(activity, true).execute();
                }
            });

        }

        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
