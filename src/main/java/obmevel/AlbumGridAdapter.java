/*
 * Supplies album tiles to an Android adapter view from the albums list. While complete is false,
 * getCount reports two extra positions, and getView draws them as blank tiles. Each tile's views
 * are cached in an AlbumViewHolder kept as the view's tag. A recycled tile that already shows the
 * first album is returned unchanged at position 0. Each tile's overflow button opens a popup menu
 * whose item and dismiss handlers are given this adapter and the tapped album.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;

import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {
    public List<Album> albums;
    public Activity activity;
    public int tileSize;
    /**
     * Volatile, so a write from another thread is seen by the next getCount call.
     */
    public volatile boolean complete;
    /**
     * Holds the position of the tile whose overflow menu was opened most recently; it is set
     * before the popup is shown.
     */
    public int selectedPosition;

    public AlbumGridAdapter(Activity activity, List<Album> albums, int tileSize) {
        this.activity = activity;
        this.albums = albums;
        this.tileSize = tileSize;
        this.complete = true;
    }

    @Override
    public int getCount() {
        // While loading, two trailing placeholder slots are counted: with 10 albums, getCount
        // returns 12 and positions 10 and 11 bind as blank tiles.
        if (!complete)
            return albums.size() + 2;
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        // Only positions below albums.size() map to an album; getView checks the range itself
        // rather than calling this.
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches one tile's subviews, the list id it was first built for, and whether it still stands
     * for the first album.
     */
    public class AlbumViewHolder {
        public TextView title;
        public TextView composer;
        public ImageView albumImage;
        public ImageView overflowButton;
        public String albumId;
        public boolean isFirst;

        /**
         * The title, composer, image and overflow views are looked up. The list-owner label is
         * hidden and the overflow button shown on every tile.
         */
        public AlbumViewHolder(View convertView) {
            this.title = (TextView) convertView.findViewById(R.id.title);
            this.composer = (TextView) convertView.findViewById(R.id.composer);
            this.albumImage = (ImageView) convertView.findViewById(R.id.album_image);
            this.overflowButton = (ImageView) convertView.findViewById(R.id.overflowIcon);
            this.overflowButton.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.listOwner).setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Placeholder positions at or beyond the list size get a null album, which selects the
        // blank branch below.
        final Album album = position >= this.albums.size() ? null : this.albums.get(position);
        final View view;
        AlbumViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) JioSaavn.getNonUIAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout root's XML layout params are not applied.
            view = layoutInflater.inflate(R.layout.album_tile_layout, null);
            holder = new AlbumViewHolder(view);
            // isFirst marks a tile created for the first album until it is rebound elsewhere. If the first album's id is "a1",
            // only a tile first built for "a1" gets it.
            if (album != null && album.listId != null && !album.listId.isEmpty()) {
                holder.albumId = album.listId;
                // A non-null album means the list has at least one element, so get(0) is in range
                // here.
                String firstItem = this.albums != null && this.albums.get(0) != null ? this.albums.get(0).listId : "";
                holder.isFirst = holder.albumId.equals(firstItem);
            }
            view.setTag(holder);
            // The square image size is set only when a tile is inflated; recycled tiles keep the
            // size they already have.
            holder.albumImage.getLayoutParams().width = tileSize;
            holder.albumImage.getLayoutParams().height = tileSize;
        } else {
            view = convertView;
            holder = (AlbumViewHolder) convertView.getTag();
        }
        // Skips all rebinding, including the badge and click listener, when position 0 is recycled
        // from a tile still marked first, since that tile already shows the first album.
        if (position == 0 && convertView != null && holder.isFirst) {
            SaavnLogger.debug("SAI3", "optimized");
            return convertView;
        }
        // Binding a first-album tile at any position other than 0 clears the mark for good. A tile
        // built for "a1" and later bound at position 5 no longer takes the shortcut.
        holder.isFirst = holder.isFirst && position == 0;
        // Placeholder tiles have their text and image cleared, so a recycled tile does not keep
        // showing its previous album.
        if (album != null) {
            holder.title.setText(AppUtils.stripHtml(album.albumName));
            holder.composer.setText(album.year);
            SdkUtils.loadImage(activity, album.getTrimmedImageUrl(), holder.albumImage);
        } else {
            ((TextView) view.findViewById(R.id.title)).setText("");
            ((TextView) view.findViewById(R.id.composer)).setText("");
            holder.albumImage.setImageDrawable(null);
        }
        // The badge is set on every bind, so it is hidden again when a recycled tile gets a
        // non-explicit album or a placeholder.
        if (album != null && album.explicit)
            view.findViewById(R.id.explicitBadge).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.explicitBadge).setVisibility(View.GONE);

        if (holder.overflowButton != null) {
            // The listener is replaced on each bind and captures this call's album and position. A
            // tap on a placeholder opens no menu.
            holder.overflowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    if (album != null) {
                        selectedPosition = position;
                        ImageView overflow = ((ImageView) clickedView);
                        // The icon switches to its pressed image. The dismiss listener below
                        // receives the same view.
                        overflow.setImageResource(R.drawable.dots_pressed);
                        final PopupMenu popup = new PopupMenu(activity, clickedView);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.album_pop_menu, popup.getMenu());
                        SdkUtils.getPlayAllLabel();
                        // The play entry's title is fixed to "Play All", and the add-to-library
                        // entry is hidden for albums.
                        popup.getMenu().findItem(R.id.menu_play).setTitle("Play All");
                        popup.getMenu().findItem(R.id.menu_add_to_myLib).setVisible(false);
                        popup.setOnMenuItemClickListener(new AlbumMenuClickListener(AlbumGridAdapter.this, album, popup));
                        popup.setOnDismissListener(new PopupDismissListener(AlbumGridAdapter.this, (ImageView) clickedView));
                        popup.show();
                    }
                    SdkUtils.getCurrentFragment(activity);
                }
            });
        }
        return view;
    }
}
