/*
 * Builds and fills the header view at the top of a detail screen from the first item of a
 * SectionModel, picking a channel/show layout or a general item layout by that item's runtime
 * type. The constructor or inflateHeader inflates the layout once; refresh, applyHeaderLayout and
 * the bind methods then write text, visibility and images into that same headerView. The fields
 * item, loading and currentImageUrl are state shared across calls, and every bind method reads
 * headerView, so a layout must be inflated before any of them runs. Artwork is fetched and blurred
 * off the UI thread by ImageLoadTask, which loadImages starts.
 */
package obmevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailHeaderPresenter implements ScreenContainer {
    /**
     * Source of the header data; only its first entry in items is displayed.
     */
    public SectionModel section;
    /**
     * The item the header shows, copied from section.items.get(0) by refresh, inflateHeader and
     * applyHeaderLayout; it keeps its previous value when the section has no items.
     */
    public PlayerDataSource item = null;
    /**
     * Used only as the source of a Context for inflating, image loading and drawables; the header
     * is inflated with a null root and never attached here.
     */
    public ViewGroup parent;
    /**
     * Inflated once, from channel_header or header_layout; all later binding finds its children by
     * id.
     */
    public View headerView;
    /**
     * Set by setMenu only when the shown playlist is matched as a weekly-top list.
     */
    public PlaylistFragment topSongsListener;
    /**
     * Starts true so a freshly inflated header shows its loading state; refresh overwrites it with
     * section.isDisabled.
     */
    public boolean loading = true;

    @Override
    public String getTitle() {
        return section.moduleName;
    }

    @Override
    public void refresh() {
        if (section.items != null && section.items.size() > 0) {
            item = section.items.get(0);
        }
        // A disabled section is treated as still loading: play buttons become INVISIBLE and
        // metadata is left unset by the bind methods.
        loading = section.isDisabled;
        updateLoadingView();
        if (item instanceof ChannelItem) {
            bindChannelHeader();
        } else if (item instanceof Show) {
            bindShowHeader();
        } else {
            bindItemHeader();
        }
        bindClickListeners();
    }

    /**
     * Chooses the layout from the first item's type: channels and shows get channel_header and are
     * bound directly, everything else gets header_layout and goes through applyHeaderLayout, which
     * also wires the click listeners.
     */
    public final void inflateHeader() {
        if (section == null) {
            return;
        }
        if (section.items != null && section.items.size() > 0) {
            item = section.items.get(0);
        }
        if (item instanceof ChannelItem || item instanceof Show) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_header, null, false);
            if (item instanceof ChannelItem) {
                bindChannelHeader();
            } else {
                bindShowHeader();
            }
            updateLoadingView();
        } else {
            headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_layout, null, false);
            applyHeaderLayout();
        }
    }

    /**
     * Fills channel_header for a channel: artwork, title and a "Channel" or "Show" label, with the
     * subtitle, show color and show logo hidden.
     */
    public final void bindChannelHeader() {
        // An item with no children hides the show color, logo and play button and returns before
        // the title and image are touched.
        if (item.getItems() == null || item.getItems().isEmpty()) {
            headerView.findViewById(R.id.showColor).setVisibility(View.GONE);
            headerView.findViewById(R.id.showLogo).setVisibility(View.GONE);
            headerView.findViewById(R.id.mainPlayBtn).setVisibility(View.INVISIBLE);
            return;
        }

        // Requests a blurred copy of the artwork too, so the background view is filled or hidden
        // when the task finishes.
        loadImages(item.getImageUrl(), (RoundedImageView)headerView.findViewById(R.id.channelBackgroundImage),
                (ImageView) headerView.findViewById(R.id.channelImgBG));
        headerView.findViewById(R.id.showColor).setVisibility(View.GONE);
        headerView.findViewById(R.id.showLogo).setVisibility(View.GONE);

        TextView title = (TextView) headerView.findViewById(R.id.header_title);
        String titleStr = item.getTitle();
        title.setText(titleStr);
        TextView channelName = (TextView) headerView.findViewById(R.id.header_subtitle);
        channelName.setVisibility(View.GONE);

        TextView metaData = (TextView) headerView.findViewById(R.id.metadata);
        metaData.setText("Channel");
        if (item instanceof Show) {
            metaData.setText("Show");
        }

        RelativeLayout playBtn = (RelativeLayout) headerView.findViewById(R.id.mainPlayBtn);
        // INVISIBLE rather than GONE keeps the button's space in the layout while loading.
        if (loading) {
            playBtn.setVisibility(View.INVISIBLE);
        } else {
            boolean showPlay = true;
            // Only a ChannelItem can hide the button; any other item type shows it once loading
            // ends.
            if (item instanceof ChannelItem && !((ChannelItem) item).available) {
                showPlay = false;
            }
            if (showPlay) {
                playBtn.setVisibility(View.VISIBLE);
            } else {
                playBtn.setVisibility(View.GONE);
            }

        }
        updateExplicitBadge();
    }

    /**
     * Shows or hides the explicitBadge view from a per-type flag; a null item returns without
     * touching it, and a layout without the badge is skipped.
     */
    public final void updateExplicitBadge() {
        if (item == null) return;
        boolean explicit;
        // For a channel the badge follows its pinned flag and for a show its isPlayable flag, not
        // an explicit field.
        if (item instanceof ChannelItem) explicit = ((ChannelItem) item).pinned;
        else if (item instanceof Show) explicit = ((Show) item).isPlayable;
        else if (item instanceof Season) explicit = ((Season) item).explicit;
        else if (item instanceof Album) explicit = ((Album) item).explicit;
        else if (item instanceof MediaItem) explicit = ((MediaItem) item).isExplicit();
        else if (item instanceof Playlist) explicit = ((Playlist) item).explicitContent;
        else if (item instanceof ArtistInfo) explicit = ((ArtistInfo) item).isExplicit;
        else explicit = false;
        View badge = headerView.findViewById(R.id.explicitBadge);
        if (badge != null) badge.setVisibility(explicit ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills header_layout for every non-channel, non-show item: title, a type-specific subtitle
     * and metadata line, play and "view all" buttons, artwork and, for weekly-top playlists, a
     * language selector.
     */
    public void bindItemHeader() {
        // With a null item or no children the header is left exactly as inflated or last bound.
        if (item == null || item.getItems() == null || item.getItems().isEmpty()) {
            return;
        }
        ((LinearLayout) headerView.findViewById(R.id.additionalRows)).setVisibility(View.VISIBLE);

        TextView title = (TextView) headerView.findViewById(R.id.header_title);
        TextView subtitle = (TextView) headerView.findViewById(R.id.header_subtitle);
        ImageView verifiedArtistIcon = (ImageView) headerView.findViewById(R.id.verifiedArtistIcon);

        // HTML is stripped before the emptiness check, so a title made only of markup hides the
        // title view.
        String titleStr = item.getTitle();
        titleStr = AppUtils.stripHtml(titleStr);

        if(titleStr != null && !titleStr.equals("")){
            title.setText(titleStr);
            title.setVisibility(View.VISIBLE);
        }else{
            title.setVisibility(View.GONE);
        }
        subtitle.setVisibility(View.GONE);

        String subtitleStr = "";
        if (item != null) {
            String rawSubtitle = "";
            if (item instanceof ArtistInfo) {
                ArtistInfo artist = (ArtistInfo) item;
                // An artist with a positive totalCount is labelled with fans; otherwise songCount
                // supplies the follower label.
                String followerCount = artist.totalCount > 0 ? AppUtils.formatNumberLabel("Fan", artist.totalCount) : AppUtils
                        .formatNumberLabel("Follower", artist.songCount);
                 // Radio artists get the bare "Artist" label without the count.
                 rawSubtitle = ((ArtistInfo) item).isRadio ? "Artist" : "Artist • " + followerCount;
            } else if (item instanceof ChannelItem){
                rawSubtitle = "Channel";
            } else if (item instanceof Album) {
                Album station = (Album) item;
                // Station subtitle fallback chain: primary artists from the station JSON, then the
                // first song's primary artists, then the singer or the music credit. Lookup
                // exceptions are swallowed and leave rawSubtitle empty, so the next step runs.
                rawSubtitle = SdkUtils.getPrimaryArtists(station.json, false);
                if ((rawSubtitle == null || rawSubtitle.isEmpty()) && station.getSongsOrEmpty().size() > 0 && station.getSongsOrEmpty().get(0) != null) {
                    MediaItem song = station.getSongsOrEmpty().get(0);
                    rawSubtitle = "";
                    try {
                        rawSubtitle = SdkUtils.getPrimaryArtists(song.getArtistMap(), true);
                    } catch (Exception e) {
                    }
                }
                if ((rawSubtitle == null || rawSubtitle.equals("")) && station.getSongsOrEmpty().size() > 0 && station.getSongsOrEmpty().get(0) != null) {
                    // With no artist credits found, English-URL albums take the first song's
                    // singer, others its music credit from more_info or, failing that, artists
                    // with the "music" role.
                    if (SdkUtils.isEnglishUrl(((Album) item).permaUrl)) {
                        rawSubtitle = station.getSongsOrEmpty().get(0).getSinger();
                    } else {
                        MediaItem song = station.getSongsOrEmpty().get(0);
                        String music = "";
                        try {
                            music = song.data.optJSONObject("more_info").optString("music");
                        } catch (Exception e) {
                        }
                        if (music.equals("")) {
                            rawSubtitle = SdkUtils.getArtistNamesByRole(song.getArtistMap(), "music");
                        } else {
                            String musicInfo = "";
                            try {
                                musicInfo = song.data.optJSONObject("more_info").optString("music");
                            } catch (Exception e) {
                            }
                            rawSubtitle = AppUtils.stripHtml(musicInfo);
                        }
                    }
                }
            } else if (item instanceof Playlist) {
                if (((Playlist) item).isChart()) {
                    rawSubtitle = "Chart";
                } else{
                    if (((Playlist) item).type == Playlist.PlaylistType.VIDEO) {
                        rawSubtitle = "by Saavn";
                    }
                    else
                        rawSubtitle = item.getSubtitle();
                }
            } else if (item instanceof MediaItem) {
                // Episodes are described by show and season, every other media type by album and
                // singer.
                rawSubtitle = ((MediaItem) item).getType().equals("episode") ? ((MediaItem) item).getShowAndSeason()
                        : ((MediaItem) item).getAlbumAndSinger();
                rawSubtitle = AppUtils.stripHtml(rawSubtitle);
            } else {
                rawSubtitle = item.getSubtitle();
            }
            subtitleStr = AppUtils.stripHtml(rawSubtitle);
        }

        // An empty subtitle leaves the view GONE from the step above.
        if (subtitleStr != null && !subtitleStr.equals("")) {
            subtitle.setText(subtitleStr);
            subtitle.setVisibility(View.VISIBLE);
        }


        TextView metaData = (TextView) headerView.findViewById(R.id.metadata);
        String metadataText = "";
        // While loading, no metadata text is written and the view keeps what it had.
        if (item != null && !loading) {
            if (item instanceof Album) {
                Album station = (Album) item;
                // A loaded album shows "My Music" in a fixed color instead of a play count.
                if (station.loaded) {
                    ((TextView) headerView.findViewById(R.id.metadata)).setTextColor(Color.parseColor("#2bc5b4"));
                    metadataText = "My Music";
                } else {
                    // Plays are summed over all songs: songs with 120 and 30 plays give
                    // formatNumberLabel("Play", 150).
                    int playCount = 0;
                    for (MediaItem song : station.getSongsOrEmpty()) {
                        playCount += song.getPlayCount();
                    }
                    metadataText = "Album  • " + AppUtils.formatNumberLabel("Play", playCount);
                }
            } else if (item instanceof Playlist) {
                if (((Playlist) item).isChart()) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                    String currentDateTimeString = sdf.format(calendar.getTime());
                    // The date is formatted as dd-MMM-yyyy and split on "-" so the day, month and
                    // year tokens can be reordered into "Updated: MMM dd, yyyy".
                    StringTokenizer st = new StringTokenizer(currentDateTimeString, "-");
                    // With fewer than three tokens, metadataText stays empty and the metadata view is
                    // hidden below.
                    if (st.countTokens() >= 3) {
                        String day = st.nextToken();
                        String month = st.nextToken();
                        String year = st.nextToken();
                        metadataText = "Updated: " + month + " " + day + ", " + year;
                    }
                } else {
                    // Branches are tried in order, so a mixed queue wins over the video and mix
                    // checks.
                    if (((Playlist) item).isMixedQ()) metadataText = "Queue • " + AppUtils.formatCountLabel("Song", ((Playlist) item).getSongCount());
                    else if (((Playlist) item).type == Playlist.PlaylistType.VIDEO) {
                        // Video playlists show the current calendar year and the size of the song
                        // list.
                        long yourmilliseconds = System.currentTimeMillis();
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(yourmilliseconds);
                        metadataText = "Playlist • " + Integer.toString(c.get(Calendar.YEAR)) + " • " +
                                ((Playlist)item).getSongList().size() + " Videos";
                    }
                    else if (((Playlist) item).isMix()) {
                        metadataText = "Mix • " + AppUtils.formatCountLabel("Song", ((Playlist) item).getSongCount());
                    } else {
                        int songCount = ((Playlist) item).getSongCount();
                        int fanCount = ((Playlist) item).fanCount;
                        int followerCount = ((Playlist) item).followerCount;
                        String countString = AppUtils.formatCountLabel("Song", songCount);
                        // As for artists, fans are shown when positive and followers otherwise.
                        String fanCountString = fanCount > 0 ? AppUtils.formatNumberLabel("Fan", fanCount) : AppUtils
                                .formatNumberLabel("Follower", followerCount);
                        metadataText = "Playlist • " + countString + " • " + fanCountString;
                    }
                }
            } else if (item instanceof MediaItem) {
                int playCount = ((MediaItem) item).getPlayCount();
                String playCountStr = ((MediaItem) item).getType().equals("episode") ?
                        "Episode " + ((MediaItem) item).getEpisodeNumber() + "  •  " + AppUtils.formatNumberLabel("Play", playCount)
                        : SdkUtils.formatCount(playCount) + " Plays";
                metadataText = playCountStr;
            }
            // Nothing in this method makes the metadata view visible again once it has been hidden
            // here.
            if(metadataText!=null && !metadataText.equals("")) {
                metaData.setText(metadataText);
            }else{
                metaData.setVisibility(View.GONE);
            }
        }

        // The verified icon is driven by the artist's isExplicit flag and is hidden for every
        // other type.
        verifiedArtistIcon.setVisibility(item instanceof ArtistInfo && ((ArtistInfo) item).isExplicit ? View.VISIBLE : View.GONE);
        RelativeLayout playBtn = (RelativeLayout) headerView.findViewById(R.id.mainPlayBtn);
        // Artists show play only when radio is available and channels only when available; any
        // other type shows it once loading ends.
        if (item != null && !loading) {
            boolean showPlay = true;
            if (item != null) {
                if (item instanceof ArtistInfo) {
                    showPlay = ((ArtistInfo) item).radioAvailable;
                    if (!showPlay) {
                        playBtn.setVisibility(View.GONE);
                    }
                } else if (item instanceof ChannelItem) {
                    showPlay = ((ChannelItem) item).available;
                }
                if (showPlay) {
                    playBtn.setVisibility(View.VISIBLE);
                } else {
                    playBtn.setVisibility(View.GONE);
                }
            }
        } else {
            // INVISIBLE while loading so the header does not shift when the button appears.
            playBtn.setVisibility(View.INVISIBLE);
        }

        ImageView headerImage = headerView.findViewById(R.id.headerImage);
        ImageView background = headerView.findViewById(R.id.songImgBG);
        // Artwork goes to headerImage with its blur in songImgBG; an identical URL to the last
        // request starts no new load.
        loadImages(item.getImageUrl(), headerImage, background);
        View viewAllSongs = headerView.findViewById(R.id.viewAllSongs);
        if (viewAllSongs != null) {
            boolean hide = true;
            if (item != null && !loading) {
                if (item instanceof MediaItem) {
                    TextView viewAllSongsTV = (TextView) headerView.findViewById(R.id.viewAllSongsTV);
                    // For an item carrying an episodes array, the presenter's item field is
                    // replaced with a MediaItem built from the first episode id, so the badge
                    // below and later clicks use that new object.
                    if (((MediaItem) item).data.has("episodes")) {
                        try {
                            String idStr = ((MediaItem) item).data.optJSONArray("episodes").getString(0);
                            item = new MediaItem(idStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The button reads "Back To Seasons" for episodes and "More from Album"
                    // otherwise, matching what its click handler opens.
                    String headerText = item.getType().equals("episode") ? "Back To Seasons" : "More from Album";
                    viewAllSongsTV.setText(headerText);
                    hide = false;
                }
                viewAllSongs.setVisibility(hide ? View.GONE : View.VISIBLE);
            } else {
                // While loading the button keeps its space but is not shown.
                viewAllSongs.setVisibility(View.INVISIBLE);
            }
        }

        if (item instanceof Playlist) {
            Playlist playlist = (Playlist) item;
            // The selector appears only for a weekly-top playlist when the language cookie lists
            // more than one language.
            if (playlist.isWeeklyTop && SdkUtils.splitCommaList(SdkUtils.getLanguageCookie()).size() > 1) {
                headerView.findViewById(R.id.lang_selector).setVisibility(View.VISIBLE);
                RelativeLayout lang_selector = (RelativeLayout) headerView.findViewById(R.id.lang_selector);
                TextView lang_text = (TextView) headerView.findViewById(R.id.lang_text);
                ArrayList<String> languages = SdkUtils.splitCommaList(SdkUtils.getLanguageCookie());
                String lang = "";
                // Looks up which language's weekly_top_songs_listid entry matches this playlist;
                // any missing key throws, is swallowed, and leaves lang empty.
                try {
                    if (playlist.isWeeklyTop) {
                        JSONObject jobj = StationRepository.launchData.getJSONObject("global_config").getJSONObject("weekly_top_songs_listid");
                        ArrayList<String> topLangs = (ArrayList<String>) SdkUtils.getLanguages();
                        for (String langStr : topLangs) {
                            if (playlist.playlistId.equals(jobj.getJSONObject(langStr.toLowerCase()).getString("listid"))) {
                                lang = langStr;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Falls back to the first cookie language when no configured list matched.
                lang_text.setText(AppUtils.hasText(lang) ? lang : languages.get(0));
                lang_selector.setOnClickListener(new DialogOpenClickListener(this));
                lang_selector.setTag(null);
            } else {
                headerView.findViewById(R.id.lang_selector).setVisibility(View.GONE);
            }
        }
        updateExplicitBadge();
    }

    /**
     * Re-reads the first item and binds it in the current headerView, first sizing the artwork for
     * general items, then wires the click listeners.
     */
    public final void applyHeaderLayout() {
        if(section != null) {
            if (section.items != null && section.items.size() > 0) {
                item = section.items.get(0);
            }
        }
        if (item instanceof ChannelItem || item instanceof Show) {
            if (item instanceof ChannelItem) {
                bindChannelHeader();
            } else {
                bindShowHeader();
            }
            updateLoadingView();
        } else {
            RoundedImageView headerImage = (RoundedImageView) headerView.findViewById(R.id.headerImage);
            ImageView background = (ImageView) headerView.findViewById(R.id.songImgFade);
            RoundedImageView dropShadow = (RoundedImageView) headerView.findViewById(R.id.imageDropShadow);
            if (item instanceof ArtistInfo) {
                // A corner radius equal to the view's height makes the square image render as a
                // circle for artists.
                int height = headerImage.getLayoutParams().height;
                headerImage.setCornerRadius(height);
                headerImage.setBackgroundResource(R.drawable.tile_stroke_round);

                if(background!=null) {
                    background.setImageResource(R.drawable.player_blur_circle_fade);
                }
                if (dropShadow != null) {
                    dropShadow.setBackground(null);
                    // Context.getDrawable exists only from Lollipop, so older versions go through
                    // Resources.getDrawable.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                        dropShadow.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.round_detail_shadow));
                    } else {
                        dropShadow.setImageDrawable(parent.getContext().getDrawable(R.drawable.round_detail_shadow));
                    }
                    dropShadow.setCornerRadius(dropShadow.getLayoutParams().height);
                }
            } else {
                WindowManager wm =
                        (WindowManager) JioSaavn.getNonUIAppContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;
                // Artwork is a square half the screen width: a 1080-pixel width gives h = 540.
                int h = (screenWidth * 3) / 6;
                if(dropShadow!=null) {
                    // The shadow is scaled by 296/260 with integer division, so h = 540 gives
                    // 159840 / 260 = 614 pixels.
                    dropShadow.getLayoutParams().height = ((h * 296) / 260);
                    dropShadow.getLayoutParams().width = ((h * 296) / 260);
                    dropShadow.requestLayout();
                }
                if(headerImage!=null) {
                    headerImage.getLayoutParams().height = h;
                    headerImage.getLayoutParams().width = h;
                    headerImage.requestLayout();
                }
            }
            bindItemHeader();
            updateLoadingView();
        }
        bindClickListeners();
    }

    /**
     * Fills channel_header for a show: background artwork or a solid color, title, artists with
     * fan count, logo and play button.
     */
    public final void bindShowHeader() {
        TextView metaData = headerView.findViewById(R.id.metadata);
        metaData.setText("Show");
        // The "Show" label is set before this check, so it appears even when the empty case
        // returns early.
        if (item == null || item.getItems() == null || item.getItems().isEmpty()) {
            headerView.findViewById(R.id.showColor).setVisibility(View.GONE);
            headerView.findViewById(R.id.showLogo).setVisibility(View.GONE);
            headerView.findViewById(R.id.mainPlayBtn).setVisibility(View.INVISIBLE);
            return;
        }
        // The local shadows the field; it is the same object cast to Show.
        Show item = (Show) this.item;
        String backgroundUrlStr = item.backgroundUrl != null ?
                item.backgroundUrl
                : "";
        String logoUrlStr = item.logoUrl != null ? item.logoUrl : "";
        String imgColorHexStr = item.colorHex != null ? item.colorHex : "";

        loadImages(backgroundUrlStr, (RoundedImageView)headerView.findViewById(R.id.channelBackgroundImage),
                (ImageView) headerView.findViewById(R.id.channelImgBG));

        TextView title = headerView.findViewById(R.id.header_title);
        String titleStr = item.getTitle();
        title.setText(titleStr);
        String artists = SdkUtils.getPrimaryArtists(item.artistMap, true);
        int fanCount = item.fanCount;
        String subTitleStr = artists;
        // The fan label is appended after " • " when artists exist, otherwise it becomes the whole
        // subtitle; with neither the subtitle is hidden.
        if (fanCount > 0) {
            String fanCountString = AppUtils.formatNumberLabel("Fan", fanCount);

            if (!subTitleStr.isEmpty()) {
                subTitleStr += " • " +  fanCountString;
            } else {
                subTitleStr =  fanCountString;
            }
        }
        if(!subTitleStr.isEmpty()) {
            headerView.findViewById(R.id.header_subtitle).setVisibility(View.VISIBLE);
            TextView subtitle = (TextView) headerView.findViewById(R.id.header_subtitle);
            subtitle.setText(subTitleStr);
        }else{
            headerView.findViewById(R.id.header_subtitle).setVisibility(View.GONE);
        }
        TextView channelName = (TextView) headerView.findViewById(R.id.metadata);
        channelName.setText("Show");

        View showColorView = headerView.findViewById(R.id.showColor);
        if (showColorView != null) {
            // A solid color replaces the background only when there is no background URL and a
            // color hex is present.
            if (backgroundUrlStr.isEmpty()) {
                showColorView.setVisibility(View.VISIBLE);
                try {
                    if (!imgColorHexStr.equals("")) {
                        showColorView.setVisibility(View.VISIBLE);
                        // A bare hex such as "1a2b3c" becomes "#1a2b3c" so Color.parseColor
                        // accepts it; a parse failure is printed and the view stays visible
                        // without a new color.
                        if (!imgColorHexStr.startsWith("#")) {
                            imgColorHexStr = "#" + imgColorHexStr;
                        }
                        int col = Color.parseColor(imgColorHexStr);
                        showColorView.setBackground(new ColorDrawable(col));
                    } else {
                        showColorView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showColorView.setVisibility(View.GONE);
            }
        }
        RelativeLayout playBtn = (RelativeLayout) headerView.findViewById(R.id.mainPlayBtn);
        // Unlike channels, a show's play button depends only on loading, not on availability.
        if (loading) {
            playBtn.setVisibility(View.INVISIBLE);
        } else {
            playBtn.setVisibility(View.VISIBLE);
        }

        LinearLayout logo = (LinearLayout) headerView.findViewById(R.id.showLogo);
        ImageView logoImage = (ImageView) headerView.findViewById(R.id.logoImage);
        // The logo image is loaded without blur through SdkUtils.loadImage rather than
        // ImageLoadTask.
        if (!logoUrlStr.isEmpty()) {
            logo.setVisibility(View.VISIBLE);
            SdkUtils.loadImage(parent.getContext(), logoUrlStr, logoImage);
        } else {
            logo.setVisibility(View.GONE);
        }

        Season season = null;
        if (item.seasonNumber == null || item.seasonNumber.isEmpty()) {
            if (item.getSongs() != null && !item.getSongs().isEmpty() && item.getSongs().get(0) != null) {
                season = item.getSongs().get(0);
            }
            if (season != null) {
                try {
                    Integer.parseInt(season.seasonNumber);
                } catch (NumberFormatException e) {
                }
            }
        }

        updateExplicitBadge();
    }

    @Override
    public void setMenu(PlaybackQueue menuListener) {
        // Only a PlaylistFragment listener is considered, and only when the header shows a
        // playlist.
        if (item instanceof Playlist) {
            if (menuListener instanceof PlaylistFragment) {
                Playlist playlist = (Playlist) item;
                try {
                    JSONObject jobj = StationRepository.launchData.getJSONObject("global_config").getJSONObject("weekly_top_songs_listid");
                    ArrayList<String> languages = SdkUtils.splitCommaList(SdkUtils.getLanguageCookie());
                    for (int i = 0; i < languages.size(); i++) {
                        // optJSONObject skips languages with no configured list instead of
                        // throwing; a missing global_config key still throws and is caught below.
                        JSONObject langObj = jobj.optJSONObject(languages.get(i).toLowerCase());
                        if (langObj != null && playlist.playlistId.equals(langObj.getString("listid"))) {
                            playlist.isWeeklyTop = true;
                            break;
                        }
                    }
                    // isWeeklyTop is only ever set true here, and bindItemHeader later uses it to
                    // show the language selector.
                    if (playlist.isWeeklyTop) {
                        topSongsListener = (PlaylistFragment) menuListener;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches one image and optionally its blurred copy on a pool thread, then applies both on the
     * UI thread; the two bitmaps carry the result between the phases.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        public boolean skipBlur = false;
        public String imageUrl = "";
        public ImageView target;
        public ImageView background;
        public Bitmap fullBitmap;
        public Bitmap blurredBitmap;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Any failure is printed and leaves the bitmaps null, which onPostExecute turns into an
         * unchanged target and a hidden background.
         */
        protected Void doInBackground(Void... params) {

            try {
                fullBitmap = SdkUtils.fetchBitmap(parent.getContext(), imageUrl);
                if (!skipBlur) {
                    blurredBitmap = SdkUtils.blurBackground(fullBitmap, SaavnActivity.currentActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread; a missing blurred bitmap hides the background view rather than
         * leaving stale art.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (fullBitmap != null && target != null) {
                target.setImageBitmap(fullBitmap);
            }
            if (background != null) {
                if (blurredBitmap != null) {
                    background.setImageBitmap(blurredBitmap);
                } else {
                    background.setVisibility(View.GONE);
                }
            }
        }


        public ImageLoadTask(String url, ImageView target, ImageView background) {
            imageUrl = url;
            this.target = target;
            this.background = background;
        }
    }

    /**
     * The last URL passed to ImageLoadTask, after normalisation; shared by every target and
     * background pair.
     */
    public String currentImageUrl;

    /**
     * Normalises the URL and starts an ImageLoadTask on the thread pool; null or empty URLs do
     * nothing, and the check against currentImageUrl ignores which views are passed.
     */
    public final void loadImages(String imageUrl, ImageView target, ImageView background) {

        if (imageUrl != null && !imageUrl.equals("")) {
            // Small thumbnail sizes in the path are swapped for the 500x500 rendition, e.g.
            // "img-50x50.jpg?x=1" becomes "img-500x500.jpg?x=1".
            imageUrl = imageUrl.replace("50x50", "500x500").replace("150x150", "500x500");
            // Everything from the last "?" is dropped, giving "img-500x500.jpg" in the example
            // above.
            imageUrl = AppUtils.hasText(imageUrl) ? !imageUrl.contains("?") ? imageUrl : imageUrl.substring(0, imageUrl.lastIndexOf("?")) : "";
            if (currentImageUrl != null && currentImageUrl.equals(imageUrl)) return;
            currentImageUrl = imageUrl;
            new ImageLoadTask(imageUrl, target, background).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Stores only the parent; section and headerView stay null and nothing is inflated.
     */
    public DetailHeaderPresenter(ViewGroup parent, String titleStr)
    {
        this.parent = parent;
    }

    /**
     * Inflates and binds immediately, so parent and section must be set before inflateHeader runs.
     */
    public DetailHeaderPresenter(ViewGroup parent, SectionModel section) {
        this.parent = parent;
        this.section = section;
        inflateHeader();
    }

    @Override
    public SectionModel getSection() {
        return section;
    }

    @Override
    public void setSection(SectionModel section) {
        // Rebinds into the existing headerView, which must already have been inflated.
        this.section = section;
        applyHeaderLayout();
    }

    @Override
    public View getContentView() {
        return headerView;
    }

    @Override
    public void setSectionDisplay(SectionModel section) {
        this.section = section;
    }

    /**
     * Wires the header's play and "view all" buttons.
     */
    public final void bindClickListeners() {
        // This is the playBtn FrameLayout, separate from the mainPlayBtn whose visibility the bind
        // methods set; layouts without it are skipped.
        FrameLayout playBtn = (FrameLayout) headerView.findViewById(R.id.playBtn);
        if (playBtn != null) {
            playBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // item is read when clicked, so it reflects any replacement made by
                    // bindItemHeader; items without children fire nothing.
                    if (item.getItems() != null && !item.getItems().isEmpty()) {
                        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                        analyticsEvent.entity = analyticsEvent.new EntityInfo("", "header_play", "button", "", item);
                        analyticsEvent.action = AnalyticsEvent.ClickAction.PLAY_ACTION;
                        analyticsEvent.setSection("", "", "", "1");
                        new ActionExecutor(analyticsEvent).performPendingAction();
                    }
                }
            });
        }
        // The handler acts only for a MediaItem with children, and fires nothing for other types.
        View viewAllSongs = headerView.findViewById(R.id.viewAllSongs);
        if (viewAllSongs != null) {
            viewAllSongs.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (item != null && (item instanceof MediaItem) && item.getItems() != null && !item.getItems().isEmpty()) {
                        final MediaItem mediaItem = (MediaItem) item;
                        // An episode opens its show as a Show carrying the season number. Other
                        // media open their album as a StationInfo. Both fire a VIEW_ACTION.
                        if (mediaItem.getType().equals("episode")) {
                            String showId = mediaItem.getShowId();
                            String showTitle = mediaItem.getShowTitle();
                            String imageUrl = mediaItem.data.optString("image");

                            Show show = new Show(showId, showTitle, imageUrl, "", "", "", "");
                            show.seasonNumber = mediaItem.getSeasonNumber();

                            AnalyticsEvent event = new AnalyticsEvent();
                            String title = "Back To Seasons";
                            event.entity = event.new EntityInfo(title, AppUtils.toSlug(title), "button", "", show);
                            event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
                            event.setSection("", "", "", "1");
                            new ActionExecutor(event).performPendingAction();
                        } else {
                            String language = "";
                            try {
                                language = mediaItem.data.optString("language");
                            } catch (Exception e) {
                            }
                            Album album = new Album(mediaItem.getAlbumId(), mediaItem.getAlbumName(), mediaItem.getArtworkUrl(), "", language, "");

                            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                            String title = "More from Album";
                            analyticsEvent.entity = analyticsEvent.new EntityInfo(title, AppUtils.toSlug(title), "button", "", album);
                            analyticsEvent.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
                            analyticsEvent.setSection("", "", "", "1");
                            new ActionExecutor(analyticsEvent).performPendingAction();
                        }
                    }
                }
            });
        }
    }

    public final void updateLoadingView() {
        // Layouts without a loading_view are skipped; otherwise it is visible exactly while
        // loading is true.
        View loadingView = headerView.findViewById(R.id.loading_view);
        if (loadingView != null) loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
