/*
 * Binds a list of ShowItem entries to channel_row views in a RecyclerView. The subtitle, meta
 * line, artwork, overflow icon and badges are chosen from each item's type string: "type_show",
 * "type_song", "type_episode", "type_channel" or anything else. onCreateViewHolder inflates a row
 * and wraps it in ChannelViewHolder, which looks up the child views once. onBindViewHolder then
 * sets those views for each position. It sends row taps to ItemClickListener and overflow taps to
 * OptionsClickListener, passing this adapter and the item. Holders are recycled, so bind sets
 * visibility again on the views it later decides.
 */
package obmevel;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter {
    /**
     * The list is held and read directly by getItemCount and onBindViewHolder, so a caller that
     * changes it has to notify the adapter before the change shows.
     */
    public List<ShowItem> items;
    public Activity activity;

    public ChannelAdapter(Activity activity, List<ShowItem> items, int screenWidth) {
        this.activity = activity;
        // Keeps the caller's list object itself, so later edits to it are seen on the next bind.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_row, parent, false);
        ChannelViewHolder viewHolder = new ChannelViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChannelViewHolder channelHolder = (ChannelViewHolder) holder;

        // position indexes items directly; getItemCount reports items.size(), so RecyclerView only
        // asks for positions in range.
        final ShowItem item = items.get(position);
        SaavnLogger.info("channel", "postion " + position + " name : " + AppUtils.stripHtml(item.name));
        channelHolder.titleView.setText(AppUtils.stripHtml(item.name));
        // Both lines are shown first because this holder may come from a "type_channel" row that
        // hid them; only the channel branches below hide them again.
        channelHolder.subtitleView.setVisibility(View.VISIBLE);
        channelHolder.metaView.setVisibility(View.VISIBLE);

        if (item.type != null) {
            if (item.type.equals("type_show")) {
                // Shows put "Season " before the item's language field, so a language value of "2"
                // reads "Season 2".
                channelHolder.subtitleView.setText("Season " + AppUtils.stripHtml(item.language));
            } else if (item.type.equals("type_song")) {
                if (item.mediaObject != null) {
                    // When SdkUtils judges the perma URL to be English the plain singer and album
                    // text is used; otherwise the localized text is built with the application
                    // context.
                    if (SdkUtils.isEnglishUrl(item.mediaObject.getPermaUrl())) {
                        channelHolder.subtitleView.setText(item.mediaObject.getSingerAndAlbum());
                    } else {
                        channelHolder.subtitleView.setText(item.mediaObject.getSingerAndAlbumLocalized(activity.getApplicationContext()));
                    }
                } else {
                    channelHolder.subtitleView.setText(AppUtils.stripHtml(item.language));
                }
                SdkUtils.isTestMode();
            } else if (item.type.equals("type_episode") && item.mediaObject != null) {
                String inputPattern = "yyyy-MM-dd HH:mm:ss";
                String releaseDate = "";

                // The release date carries no time, so " 00:00:00" is appended to make it match
                // the input pattern above.
                String releaseDt = item.mediaObject.getReleaseDate() + " 00:00:00";

                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

                try {
                    Date date = inputFormat.parse(releaseDt);
                    // The same formatter is switched to the output pattern, giving a two-digit
                    // day, a short month name in the default locale and a four-digit year.
                    inputFormat.applyPattern("dd-MMM-yyyy");
                    releaseDate = inputFormat.format(date);
                } catch (Exception e) {
                    // On any parse failure the raw release date string is shown unchanged.
                    releaseDate = item.mediaObject.getReleaseDate();
                    e.printStackTrace();
                }
                // The duration in milliseconds is divided by 1000 before formatting, then joined
                // to the date with two spaces, a bullet and two spaces.
                String releaseDtDuration = releaseDate + "  \u2022  " + SdkUtils.formatDuration(item.mediaObject.getDurationMillis() / 1000);

                channelHolder.subtitleView.setText(releaseDtDuration);
            } else if (item.type.equals("type_channel")) {
                // Channel rows show no subtitle, and the meta line is hidden for them below as
                // well.
                channelHolder.subtitleView.setVisibility(View.GONE);
            } else {
                channelHolder.subtitleView.setText(AppUtils.stripHtml(item.language));
            }
        } else {
            channelHolder.subtitleView.setText(AppUtils.stripHtml(item.language));
        }

        if (item.type != null) {
            if (item.type.equals("type_song") || item.type.equals("type_episode")) {
                // Songs and episodes show the formatted play count followed by " Plays", or empty
                // text when the item has no mediaObject.
                channelHolder.metaView.setText(item.mediaObject != null ? SdkUtils.formatCount(item.mediaObject.getPlayCount()) + " Plays" : "");
            } else if (item.type.equals("type_show")) {
                channelHolder.metaView.setText(item.subtitle);
            } else if (item.type.equals("type_channel")) {
                channelHolder.metaView.setVisibility(View.GONE);
            }
        } else {
            channelHolder.metaView.setText("");
        }

        // The now-playing stroke is hidden on every bind.
        channelHolder.nowPlayingStroke.setVisibility(View.GONE);

        // The constant-first equals lets a null type fall to the else branch, so untyped items
        // show artwork.
        if ("type_episode".equals(item.type)) {
            channelHolder.imageContainer.setVisibility(View.GONE);
            channelHolder.entityImage.setVisibility(View.GONE);
            channelHolder.episodeIcons.setVisibility(View.GONE);
        } else if ("type_channel".equals(item.type)) {
            channelHolder.entityImage.setVisibility(View.GONE);
            channelHolder.imageContainer.setVisibility(View.GONE);
            channelHolder.episodeIcons.setVisibility(View.GONE);
        } else {
            channelHolder.episodeIcons.setVisibility(View.GONE);
            channelHolder.imageContainer.setVisibility(View.VISIBLE);
            channelHolder.entityImage.setVisibility(View.VISIBLE);

            // The description field is used as the image source for loadImage; when it is null or
            // empty no load is started.
            if (item.description != null && !item.description.isEmpty()) {
                SdkUtils.loadImage(SdkUtils.getAppContext(), item.description, channelHolder.entityImage);
            }
        }

        // Each bind sets a new listener carrying this position's item and holder, replacing the
        // one from the holder's previous row.
        channelHolder.rowContainer.setOnClickListener(new ItemClickListener(this, item, channelHolder));
        if (item.type != null && item.type.equals("type_channel")) {
            // Channel rows swap the overflow icon for an arrow and set the width layout param to
            // 22, a raw pixel value.
            channelHolder.overflowButton.setImageResource(R.drawable.arrow);
            channelHolder.overflowButton.getLayoutParams().width = 22;
        } else {
            // Restores the drawable and width saved in the holder's constructor, undoing any
            // earlier channel bind on this recycled row.
            channelHolder.overflowButton.setImageDrawable(channelHolder.overflowDrawable);
            channelHolder.overflowButton.getLayoutParams().width = channelHolder.overflowWidth;
            channelHolder.overflowButton.setOnClickListener(new OptionsClickListener(this, item, channelHolder, position));
        }

        if (item.type != null) {
            if (item.type.equals("type_song") || item.type.equals("type_episode")) {
                channelHolder.cachedIconDummy.setVisibility(View.VISIBLE);
                ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
                for (ShowItem arg : items) {
                    songs.add(arg.mediaObject);
                }
                // Pro episodes show the pro badge and hide the cached-icon placeholder and the
                // overflow button; other songs and episodes show both and hide the badge.
                if (item.mediaObject != null && item.mediaObject.isProEpisode()) {
                    channelHolder.proBadge.setVisibility(View.VISIBLE);
                    channelHolder.cachedIconDummy.setVisibility(View.GONE);
                    channelHolder.overflowButton.setVisibility(View.GONE);
                } else {
                    channelHolder.proBadge.setVisibility(View.GONE);
                    channelHolder.cachedIconDummy.setVisibility(View.VISIBLE);
                    channelHolder.overflowButton.setVisibility(View.VISIBLE);
                }
            } else {
                channelHolder.cachedIconDummy.setVisibility(View.GONE);
            }
        }
        // Channel rows hide the pro badge.
        if (item.type != null && item.type.equals("type_channel")) {
            channelHolder.proBadge.setVisibility(View.GONE);
        }

        // The item's selected flag alone decides whether explicitBadge shows.
        if (item.selected) {
            channelHolder.explicitBadge.setVisibility(View.VISIBLE);
        } else {
            channelHolder.explicitBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's child views once per inflated row. The overflow icon's starting drawable
     * and width are captured here, before any bind changes them, so onBindViewHolder can put them
     * back after a channel row swapped them.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout rowContainer;
        public TextView titleView;
        public TextView subtitleView;
        public TextView metaView;
        public View nowPlayingStroke;
        public ImageView overflowButton;
        public RelativeLayout episodeIcons;
        public RelativeLayout imageContainer;
        public LinearLayout cachedIconDummy;
        public RelativeLayout proBadge;
        public View explicitBadge;
        public ImageView entityImage;
        private Drawable overflowDrawable;
        private int overflowWidth;

        public ChannelViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);

            titleView = (TextView) view.findViewById(R.id.entity_title);
            subtitleView = (TextView) view.findViewById(R.id.entity_sub);
            metaView = (TextView) view.findViewById(R.id.entity_meta);
            imageContainer = (RelativeLayout) view.findViewById(R.id.songImage);
            entityImage = (ImageView) view.findViewById(R.id.entity_image);
            nowPlayingStroke = view.findViewById(R.id.nowplayingStroke);
            episodeIcons = (RelativeLayout) view.findViewById(R.id.episodePgIcons);
            ImageView episodePlayingView = (ImageView) view.findViewById(R.id.episodePlaying);
            overflowButton = (ImageView) view.findViewById(R.id.row_overflow);
            // Read at construction, while the button still has the drawable and width from the
            // layout.
            overflowDrawable = overflowButton.getDrawable();
            overflowWidth = overflowButton.getLayoutParams().width;
            rowContainer = (LinearLayout) view.findViewById(R.id.rowContainerLL);
            cachedIconDummy = (LinearLayout) view.findViewById(R.id.cached_icon_dummy_ll);
            proBadge = (RelativeLayout) view.findViewById(R.id.proBadge);
            LinearLayout actionsLayout = (LinearLayout) view.findViewById(R.id.actions);
            explicitBadge = view.findViewById(R.id.explicitBadge);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
