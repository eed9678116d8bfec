/*
 * Builds ListView rows for songs and podcast episodes held in a List<MediaItem>. getView inflates
 * a row once, keeps its views in a holder stored as the row's tag, and rebinds that holder on
 * reuse. Each bind sets a track number or artwork, a title, a subtitle line chosen by item type
 * and screen, the explicit badge, a click listener and full opacity, and hides the overflow icon.
 */
package obmevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class SongListAdapter extends ArrayAdapter {
    public boolean alwaysShowNumbers;

    /**
     * Passed to bindJioTuneView for every row; it starts false, and no constructor argument sets
     * it.
     */
    public boolean showDuration = false;

    public Context context;

    public List<MediaItem> songs;

    /**
     * When true, rows show artwork in place of the track number, and non-song items get the
     * episode number before the title.
     */
    public boolean showArtwork;

    public class SongViewHolder extends SongAdapter.ViewHolder {
        public SongViewHolder() {
        }
    }

    @Override
    public Object getItem(int position) {
        return this.songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SongViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.content_row_detail, (ViewGroup) null);
            holder = new SongViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.songTitle);
            holder.artist = (TextView) convertView.findViewById(R.id.albumArtist);
            holder.trackNumber = (TextView) convertView.findViewById(R.id.song_num);
            holder.availabilityText = (TextView) convertView.findViewById(R.id.disponlysong);
            holder.overflowIcon = (ImageView) convertView.findViewById(R.id.overflowIcon);
            holder.rowLayout = (ConstraintLayout) convertView.findViewById(R.id.searchresultview);
            holder.explicitBadge = convertView.findViewById(R.id.explicitBadge);
            // Storing the holder as the tag lets reused rows skip the findViewById lookups; the
            // cast below relies on every convertView having come from this branch.
            convertView.setTag(holder);
        } else {
            holder = (SongViewHolder) convertView.getTag();
        }
        MediaItem mediaItem = this.songs.get(position);
        SdkUtils.bindJioTuneView(convertView, getContext(), mediaItem, position, this.showDuration);
        MediaItem item = this.songs.get(position);
        if (item != null) {
            if (!this.showArtwork) {
                holder.trackNumber.setText(Integer.toString(position + 1));
                if (holder.artwork != null) {
                    holder.artwork.setVisibility(View.GONE);
                }
            } else {
                String imageUrl = item.getImageUrl();
                if (holder.trackNumber != null) {
                    holder.trackNumber.setVisibility(View.GONE);
                }
                if (holder.artwork != null) {
                    SdkUtils.loadImage(null, imageUrl, holder.artwork);
                }
            }
            item.hasRightsCode();
            // Non-song items shown with artwork get their episode number in front, e.g. episode 4
            // titled Intro reads "4. Intro".
            if (!item.getType().equals("song") && this.showArtwork) {
                holder.title.setText(item.getEpisodeNumber() + ". " + item.getTitleText());
            } else {
                holder.title.setText(item.getTitleText());
            }
            if (holder.explicitBadge != null) {
                if (item.isExplicit()) {
                    holder.explicitBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.explicitBadge.setVisibility(View.GONE);
                }
            }
            if (holder.rowLayout != null) {
                // A fresh listener is attached on each bind, so a reused row acts on the item it
                // now shows, not the one it was built for.
                holder.rowLayout.setOnClickListener(new SongListRowClickListener(this, item));
            }
            // Episodes normally show getEpisodeSubtitle, but inside SongListFragment the subtitle
            // becomes the reformatted release date, a bullet and the duration.
            if (item.getType().equals("episode")) {
                Fragment fragment = SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                String subtitle = item.getEpisodeSubtitle();
                if (fragment instanceof SongListFragment) {
                    String dateText = item.getReleaseDate() + " 00:00:00";
                    // A midnight time is appended so the full yyyy-MM-dd HH:mm:ss pattern parses,
                    // then the same formatter is switched to dd-MMM-yyyy; if parsing fails, the
                    // raw release date is shown instead.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = simpleDateFormat.parse(dateText);
                        simpleDateFormat.applyPattern("dd-MMM-yyyy");
                        dateText = simpleDateFormat.format(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dateText = item.getReleaseDate();
                    }
                    // The duration is divided by 1000 before formatting, e.g. 95000 is passed as
                    // 95.
                    subtitle = dateText + "  •  " + SdkUtils.formatDuration(item.getDurationMillis() / 1000);
                }
                holder.artist.setText(subtitle);
            } else if (SdkUtils.isEnglishUrl(item.getPermaUrl())) {
                holder.artist.setText(item.getSinger());
            } else {
                holder.artist.setText(item.getSubtitle());
            }
            // Both branches set alpha 1 on the title and subtitle, and on the number or, for
            // non-songs with artwork, the artwork, so a reused row is drawn opaque.
            if (item.getType().equals("song")) {
                SdkUtils.isTestMode();
                holder.artist.setAlpha(1.0f);
                holder.title.setAlpha(1.0f);
                item.hasRightsCode();
                if (!this.showArtwork) {
                    holder.trackNumber.setAlpha(1.0f);
                }
            } else {
                holder.artist.setAlpha(1.0f);
                holder.title.setAlpha(1.0f);
                item.hasRightsCode();
                if (this.showArtwork) {
                    if (holder.artwork != null) {
                        holder.artwork.setAlpha(1.0f);
                    }
                } else {
                    holder.trackNumber.setAlpha(1.0f);
                }
            }
        }
        holder.overflowIcon.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * resource goes to ArrayAdapter, while getView always inflates content_row_detail; showArtwork
     * comes from the last argument.
     */
    public SongListAdapter(Context context, int resource, List<MediaItem> songs, boolean z, boolean showArtwork) {
        super(context, resource, songs);
        this.context = context;
        this.songs = songs;
        this.showArtwork = showArtwork;
    }

    @Override
    public int getCount() {
        return this.songs.size();
    }
}
