/*
 * Builds tiles for a list of Playlist items. getCount reports the list size, plus two trailing
 * placeholder positions when endReached is false. getView fills a tile for each position:
 * positions past the end of the list get a blank tile with a visible progress bar. Real items get
 * a title, a song-count label or a follower pill, and an image loaded by URL. The list is kept by
 * reference, not copied, so later changes to it reach the adapter.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

import java.util.List;

public class AlbumTileAdapter extends BaseAdapter {

    /**
     * Used for resources, the current fragment and image loading in getView.
     */
    public Activity activity;
    public List<Playlist> items;

    /**
     * Both constructors set width and height to the same value, so tiles start square. Whether the
     * two are equal decides the corner radius.
     */
    public int imageWidth, imageHeight;
    /**
     * Both constructors set this to true. Only when it is false does getCount add the two loading
     * positions.
     */
    public volatile boolean endReached;

    /**
     * width is written straight into the image's layout params, so it is in pixels.
     */
    public AlbumTileAdapter(Activity activity, List<Playlist> values, int width) {

        this.activity = activity;

        this.items = values;
        this.imageWidth = width;
        this.imageHeight = width;
        endReached = true;

    }

    public AlbumTileAdapter(Activity activity, List<Playlist> values, int width, SourceType sourceType) {

        this.activity = activity;

        this.items = values;
        this.imageWidth = width;
        this.imageHeight = width;
        endReached = true;


    }

    @Override
    public int getCount() {
        if( !endReached) {
            // With 10 items this returns 12, and getView draws positions 10 and 11 as loading
            // tiles. getItem reads items directly, so it only accepts positions below
            // items.size().
            return items.size() + 2;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Playlist playlist = null;
        // Positions at or past the list size are placeholders and carry no playlist.
        if (position >= items.size()) {
            playlist = null;
        } else {
            playlist = items.get(position);
        }

        LayoutInflater vi = (LayoutInflater) JioSaavn.getNonUIAppContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled view is reused as is, so every branch below must reset whatever an earlier
        // position may have changed.
        if (convertView == null) {
            View tileView = new View(activity);
            convertView = vi.inflate(R.layout.album_tile_layout, null);
        }
        RoundedImageView iv = (RoundedImageView) convertView.findViewById(R.id.album_image);
        // The size is applied on every call, because a recycled view may come from a differently
        // sized adapter state.
        iv.getLayoutParams().width = imageWidth;
        iv.getLayoutParams().height = imageHeight;
        // Non-square tiles get 4 dp converted to pixels; at a display density of 3.0 that is 12
        // px. Square tiles get the raw value 8.
        if(imageWidth != imageHeight ) {
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics());
            iv.setCornerRadius(px);
        } else {
            iv.setCornerRadius(8);
        }
        // The hosting fragment decides whether the follower pills replace the song-count label.
        Fragment f = SdkUtils.getCurrentFragment(activity);

        ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.progressBar1);

        if (playlist != null) {
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView composer = (TextView) convertView.findViewById(R.id.composer);
            title.setText(AppUtils.stripHtml(playlist.title));

            String subTitle = "";

            TextView artistText = (TextView) convertView.findViewById(R.id.listOwner);
            subTitle = AppUtils.formatCountLabel("song", playlist.songCount);

            artistText.setText(subTitle);
            // Made visible again because a recycled placeholder tile hides this label.
            artistText.setVisibility(View.VISIBLE);

            // In these two fragments the song-count label is hidden, and a pill shows the follower
            // count instead.
            if(f instanceof ChannelDetailFragment || f instanceof PlaylistsFragment){
                artistText.setVisibility(View.GONE);
                LinearLayout followerPill = (LinearLayout) convertView.findViewById(R.id.follower_pill);
                LinearLayout followingPill = (LinearLayout) convertView.findViewById(R.id.following_pill);
                int followerCount = playlist.followerCount;

                // A count of zero or less hides both pills. Otherwise the followed flag picks the
                // following pill over the follower pill, each with its own number view.
                if(followerCount >0) {
                    if(playlist.followed){
                        followerPill.setVisibility(View.GONE);
                        followingPill.setVisibility(View.VISIBLE);
                        TextView followers = (TextView) convertView.findViewById(R.id.followingNumber);
                        followers.setText(SdkUtils.formatCountShort(followerCount));
                    } else {
                        followerPill.setVisibility(View.VISIBLE);
                        followingPill.setVisibility(View.GONE);
                        TextView followers = (TextView) convertView.findViewById(R.id.followerNumber);
                        followers.setText(SdkUtils.formatCountShort(followerCount));
                    }
                } else {
                    followerPill.setVisibility(View.GONE);
                    followingPill.setVisibility(View.GONE);
                }
            }

            // A null or empty URL falls back to the stroke drawable. This also clears any image
            // left on a recycled view.
            if( playlist.imageUrl != null && !playlist.imageUrl.equals("")) {
                SdkUtils.loadImage(activity, playlist.imageUrl, iv);

            }else {
                iv.setImageResource(R.drawable.tile_stroke);
            }

            // The lookup can return null when the inflated layout has no such view, so every use
            // is guarded.
            if(pb != null) {
                pb.setVisibility(View.GONE);
            }
        } else {

            // Placeholder tile: its texts are cleared, a stroke image and a spinning progress bar
            // are shown, and the owner label is hidden.
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView composer = (TextView) convertView.findViewById(R.id.composer);

            title.setText("");
            composer.setText("");

            iv.setImageResource(R.drawable.tile_stroke);

            if(pb != null) {
                pb.setVisibility(View.VISIBLE);
            }
            TextView artistText = (TextView) convertView.findViewById(R.id.listOwner);
            artistText.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static enum SourceType {
        CHANNEL, PLAYLIST, CHART, HISTORY,MY_MUSIC,USER, NONE
    }
}
