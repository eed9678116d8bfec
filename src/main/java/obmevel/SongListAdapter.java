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

/**
 * getItem and getCount read the songs field directly; the constructor passes the same list to
 * ArrayAdapter.
 */
public class SongListAdapter extends ArrayAdapter {
    public boolean alwaysShowNumbers;

    public boolean showDuration = false;

    public Context context;

    public List<MediaItem> songs;

    public boolean showArtwork;

    public class SongViewHolder extends SongAdapter.ViewHolder {
        public SongViewHolder() {
        }
    }

    @Override
    public Object getItem(int i) {
        return this.songs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        SongViewHolder holder;
        // Rows are recycled. The holder lives in the view tag, so findViewById runs only when a
        // row is inflated.
        if (convertView == null) {
            // Because the parent is null, the layout params on the row's XML root are not applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.content_row_detail, (ViewGroup) null);
            holder = new SongViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.songTitle);
            holder.artist = (TextView) convertView.findViewById(R.id.albumArtist);
            holder.trackNumber = (TextView) convertView.findViewById(R.id.song_num);
            holder.availabilityText = (TextView) convertView.findViewById(R.id.disponlysong);
            holder.overflowIcon = (ImageView) convertView.findViewById(R.id.overflowIcon);
            holder.rowLayout = (ConstraintLayout) convertView.findViewById(R.id.searchresultview);
            holder.explicitBadge = convertView.findViewById(R.id.explicitBadge);
            convertView.setTag(holder);
        } else {
            holder = (SongViewHolder) convertView.getTag();
        }
        MediaItem mediaItem = this.songs.get(i);
        SdkUtils.bindJioTuneView(convertView, getContext(), mediaItem, i, this.showDuration);
        MediaItem mediaItem2 = this.songs.get(i);
        if (mediaItem2 != null) {
            if (!this.showArtwork) {
                // Without artwork the row shows a 1-based number. For example, position 0 shows
                // "1".
                holder.trackNumber.setText(Integer.toString(i + 1));
                if (holder.artwork != null) {
                    holder.artwork.setVisibility(View.GONE);
                }
            } else {
                String imageUrl = mediaItem2.getImageUrl();
                TextView textView = holder.trackNumber;
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                ImageView imageView = holder.artwork;
                if (imageView != null) {
                    SdkUtils.loadImage(null, imageUrl, imageView);
                }
            }
            mediaItem2.hasRightsCode();
            // A non-song item shown with artwork gets its episode number as a prefix, e.g. "3.
            // Title".
            if (!mediaItem2.getType().equals("song") && this.showArtwork) {
                holder.title.setText(mediaItem2.getEpisodeNumber() + ". " + mediaItem2.getTitleText());
            } else {
                holder.title.setText(mediaItem2.getTitleText());
            }
            // Visibility is set in both branches because a recycled row keeps whatever it had
            // last.
            if (holder.explicitBadge != null) {
                if (mediaItem2.isExplicit()) {
                    holder.explicitBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.explicitBadge.setVisibility(View.GONE);
                }
            }
            if (holder.rowLayout != null) {
                // A new listener on every bind ensures a recycled row acts on the item it now
                // shows.
                holder.rowLayout.setOnClickListener(new SongPlayClickListener2(this, mediaItem2));
            }
            if (mediaItem2.getType().equals("episode")) {
                Fragment fragment = SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                String subtitle = mediaItem2.getEpisodeSubtitle();
                if (fragment instanceof SongListFragment) {
                    // The midnight time lets the value match the full date-time pattern. The
                    // yyyy-MM-dd date is then shown as dd-MMM-yyyy.
                    String str = mediaItem2.getReleaseDate() + " 00:00:00";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date parse = simpleDateFormat.parse(str);
                        simpleDateFormat.applyPattern("dd-MMM-yyyy");
                        str = simpleDateFormat.format(parse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If parsing fails, the raw release date is shown instead.
                        str = mediaItem2.getReleaseDate();
                    }
                    // The duration is converted from milliseconds to seconds, so 125000 becomes
                    // 125.
                    subtitle = str + "  •  " + SdkUtils.formatDuration(mediaItem2.getDurationMillis() / 1000);
                }
                holder.artist.setText(subtitle);
            } else if (SdkUtils.isEnglishUrl(mediaItem2.getPermaUrl())) {
                holder.artist.setText(mediaItem2.getSinger());
            } else {
                holder.artist.setText(mediaItem2.getSubtitle());
            }
            // Alpha is reset to 1 on every bind, so a recycled row never keeps a dimmed look.
            if (mediaItem2.getType().equals("song")) {
                SdkUtils.isTestMode();
                holder.artist.setAlpha(1.0f);
                holder.title.setAlpha(1.0f);
                mediaItem2.hasRightsCode();
                if (!this.showArtwork) {
                    holder.trackNumber.setAlpha(1.0f);
                }
            } else {
                holder.artist.setAlpha(1.0f);
                holder.title.setAlpha(1.0f);
                mediaItem2.hasRightsCode();
                if (this.showArtwork) {
                    ImageView imageView2 = holder.artwork;
                    if (imageView2 != null) {
                        imageView2.setAlpha(1.0f);
                    }
                } else {
                    holder.trackNumber.setAlpha(1.0f);
                }
            }
        }
        // The overflow icon stays hidden in this list.
        holder.overflowIcon.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * The last flag sets showArtwork. showDuration keeps its false default.
     */
    public SongListAdapter(Context context, int i, List<MediaItem> list, boolean z, boolean z2) {
        super(context, i, list);
        this.context = context;
        this.songs = list;
        this.showArtwork = z2;
    }

    @Override
    public int getCount() {
        return this.songs.size();
    }
}
