/*
 * ArrayAdapter that draws song and episode rows from a list of media items it shares with its
 * caller. getView returns a recycled row unchanged when its cached id matches the item. Otherwise
 * it binds title, subtitle, artwork or track number and explicit badge, and attaches click
 * listeners for the row and its overflow icon. showImages chooses artwork over a one-based track
 * number, and highlightPosition scrolls the last row into view after layout. getItem, getCount and
 * row binding all read the same list, so changes to it show on the next redraw.
 */
package obmevel;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for binding song data to the song row view
 * in a list of songs.
 */
public class SongAdapter extends ArrayAdapter {

    /**
     * Row to scroll into view, with -1 meaning none; it only takes effect when it is the last row.
     */
    public int highlightPosition = -1;
    /**
     * When true, placeholder date text is shown in rows whose holder has a date view.
     */
    public boolean showDate = false;
    public Context context;
    /**
     * The same list object given to the constructor, so items the caller appends appear after
     * notifyDataSetChanged.
     */
    public List<MediaItem> songs;
    public boolean isSelected;

    /**
     * True shows artwork and hides the track number; false shows the one-based track number and
     * hides artwork.
     */
    public boolean showImages;

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // Fast path: a recycled row whose cached id matches this item's id is returned without
        // rebinding.
        if (convertView != null) {
            if (convertView.getTag() != null) {
                ViewHolder tempHolder = (ViewHolder) convertView.getTag();
                // A holder with no cached id falls through to a full rebind.
                if (tempHolder.songId != null)
                    if (songs != null)
                        if (songs.get(position) != null)

                            if (tempHolder.songId == songs.get(position).getId()) {
                                return convertView;
                            }
            }
        }

        // try to recycle an existing view
        if (convertView == null) {

            // if it's not recycled, initialize some attributes
            int contentResourceId;
            // A new row is inflated from the detail layout, and its child views are cached in a
            // holder stored as the view's tag.
            contentResourceId = R.layout.content_row_detail;
            convertView = View.inflate(context, contentResourceId, null);


            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.songTitle);
            holder.artist = convertView.findViewById(R.id.albumArtist);
            holder.trackNumber = convertView.findViewById(R.id.song_num);
            holder.artwork = convertView.findViewById(R.id.songImage);

            holder.overflowIcon = convertView.findViewById(R.id.overflowIcon);
            holder.rowLayout = convertView.findViewById(R.id.searchresultview);


            holder.availabilityText = convertView.findViewById(R.id.disponlysong);
            holder.explicitBadge = convertView.findViewById(R.id.explicitBadge);

            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder from its tag, which assumes every recycled view was
            // built by this adapter.
            holder = (ViewHolder) convertView.getTag();

        }

        // A position past the end of the list is logged and null is returned.
        if (songs.size() <= position) {
            SaavnLogger.info("SongAdapter", "_songs has less elements than position");
            return null;
        }

        // Populate the text

        MediaItem data = songs.get(position);

        if (showDate && holder.dateText != null) {
            holder.dateText.setText("Date will be here.");
        }
        if (showImages) {
            String imageUrl = data.getArtworkUrl();
            if (holder.trackNumber != null) {
                holder.trackNumber.setVisibility(View.GONE);
            }

            if (holder.artwork != null) {
                holder.artwork.setVisibility(View.VISIBLE);
                SdkUtils.loadImage(context, imageUrl, holder.artwork);
            }
        } else {
            // Without images the track number is one-based, e.g. position 0 shows 1; this branch
            // does not null-check trackNumber, so the layout must provide it.
            holder.trackNumber.setText(Integer.toString(position + 1));
            if (holder.artwork != null) {
                holder.artwork.setVisibility(View.GONE);
            }
        }

        data.hasRightsCode();
        // Songs, and any row without images, show the plain title; other types with images get an
        // episode number prefix, e.g. episode 3 titled Pilot shows "3. Pilot".
        if (data.getType().equals("song") || !showImages) {
            holder.title.setText(data.getTitleText());
        } else {
            String titleName = data.getEpisodeNumber() + ". " + data.getTitleText();
            holder.title.setText(titleName);
        }


        if (holder.explicitBadge != null) {
            holder.explicitBadge.setVisibility(data.isExplicit() ? View.VISIBLE : View.GONE);
        }


        // Episodes show their show and season text, but inside a SongListFragment they show
        // release date and duration instead.
        if (data.getType().equals("episode")) {
            Fragment currentParent = SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
            String showAndName = data.getShowAndSeason();
            if (currentParent instanceof SongListFragment) {
                String date = data.getReleaseDate();
                // A yyyy-MM-dd release date gets a zero time so it matches the parse pattern, and
                // is then reformatted as dd-MMM-yyyy.
                date += " 00:00:00";
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date d = inputFormat.parse(date);
                    inputFormat.applyPattern("dd-MMM-yyyy");
                    date = inputFormat.format(d);
                } catch (Exception e) {
                    // On any parse failure the raw release date is shown unchanged.
                    date = data.getReleaseDate();
                    e.printStackTrace();
                }

                // Duration is passed in whole seconds: milliseconds divided by 1000, with the
                // remainder dropped.
                String durationFixed = SdkUtils.formatDuration(data.getDurationMillis() / 1000);
                // The subtitle is the date, a bullet between double spaces, then the duration.
                showAndName = date + "  " + "\u2022" + "  " + durationFixed;

            }
            holder.artist.setText(showAndName);
        } else {
            // For URLs the SDK reports as English, singer comes before album; otherwise album
            // comes before singer.
            if (SdkUtils.isEnglishUrl(data.getPermaUrl())) {
                holder.artist.setText(data.getSingerAndAlbum());
            } else {
                holder.artist.setText(data.getAlbumAndSinger());
            }
        }

        if (holder.overflowIcon == null) {
            SaavnLogger.info("queue", "overFlowIcon is not initialized");
        } else {
            // Listeners are created on every bind so they capture this row's item and position,
            // not those of an earlier use of the recycled view.
            holder.overflowIcon.setOnClickListener(new SongRowOverflowClickListener(this, data, position));
        }

        if (holder.rowLayout != null) {
            holder.rowLayout.setOnClickListener(new SongRowClickListener(this, position, data));
        }

        String mediaType = data.getType();
        // Both branches set full opacity on the texts and on the artwork or track number, so a
        // recycled row is drawn opaque.
        if (mediaType.equals("song")) {
            SdkUtils.isTestMode();
            holder.artist.setAlpha(1.0f);
            holder.title.setAlpha(1.0f);
            data.hasRightsCode();
            if (!showImages) {
                holder.trackNumber.setAlpha(1.0f);
            }
        } else {
            holder.artist.setAlpha(1.0f);
            holder.title.setAlpha(1.0f);
            data.hasRightsCode();

            if (showImages) {
                if (holder.artwork != null) {
                    holder.artwork.setAlpha(1.0f);
                }
            } else {
                holder.trackNumber.setAlpha(1.0f);
            }
        }

        // Scroll the highlighted last row fully into view once it has been laid out
        if (highlightPosition == position && position == songs.size() - 1) {
            final View rowView = convertView;
            final ViewTreeObserver vto = rowView.getViewTreeObserver();
            // The listener waits for layout so the row has a real size, then asks the parent to
            // show a rectangle covering the row's width and height.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    parent.requestChildRectangleOnScreen(rowView, new Rect(0, 0, rowView.getRight(), rowView.getHeight()), false);
                    // Removing the listener inside its callback makes the scroll happen once per
                    // bind.
                    rowView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

        return convertView;
    }

    /*SONGADAPTER: Constructor. Takes in Context object and a list of songs to display.*/
    public SongAdapter(Context context, int textViewResourceId, List<MediaItem> objects, boolean defDl, boolean showImages) {
        super(context, textViewResourceId, objects);
        //Store Context object
        this.context = context;

        //Save reference to songs list
        this.songs = objects;

        this.showImages = showImages;


    }

    /**
     * Every field may be null when the inflated layout lacks that id, which is why most uses check
     * for null first.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView artist;
        public TextView dateText;
        public ImageView artwork;
        public TextView trackNumber;
        public ImageView overflowIcon;
        public ConstraintLayout rowLayout;
        public View explicitBadge;
        /*
        view holder to cache the table data (i.e. so we don't have
        to perform another findViewById lookup when scrolling
        */
        public String songId;
        public TextView availabilityText;
    }
}
