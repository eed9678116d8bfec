/*
 * Shows the detail panel for one item of a section: a show, an album or a media item. The
 * constructor that takes a section inflates a layout chosen by the type of the section's first
 * item. setSection and refresh take the last item and call the matching bind method, which fills
 * views inside that rootView. The item and rootView fields are the state these methods share. Each
 * bind method looks up views that exist only in its own layout, so the item type at bind time must
 * match the one used to inflate. For sections with more than one item, the first and last item can
 * differ.
 */
package obmevel;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentDetailsView implements ScreenContainer {
    /**
     * The section being displayed; getTitle reads its moduleName.
     */
    public SectionModel section;
    public ViewGroup container;
    public View rootView;
    /**
     * The item currently bound. It keeps its previous value when a later section has no items.
     */
    public PlayerDataSource item = null;
    /**
     * Whether the episode description is expanded. bindMedia resets it to true before posting
     * ExpandableTextRunnable.
     */
    public boolean expanded = true;

    @Override
    public String getTitle() {
        return section.moduleName;
    }

    @Override
    public void setSection(SectionModel sectionModel) {
        this.section = sectionModel;
        if (section.items != null) {
            if (section.items.size() > 0) {
                // The last element is used. With a null or empty list, item is left unchanged and
                // the bind below works on the previous item, or binds nothing if it is still null.
                item = section.items.get(section.items.size() - 1);
            }
        }
        // Show binds as a show, Album as an album, MediaItem as media. Any other type binds
        // nothing. Each bind method expects rootView to be inflated from the matching layout.
        if (item instanceof Show) {
            bindShow();
        } else if (item instanceof Album) {
            bindAlbum();
        } else if (item instanceof MediaItem) {
            bindMedia();
        }
    }

    @Override
    public void setMenu(PlaybackQueue adapter) {

    }

    @Override
    public void setSectionDisplay(SectionModel sectionModel) {
        // Replaces the section without rebinding; refresh must be called for the views to reflect
        // it.
        this.section = sectionModel;

    }

    @Override
    public SectionModel getSection() {
        return section;
    }

    @Override
    public void refresh() {
        if (section.items != null) {
            if (section.items.size() > 0) {
                // Same selection as setSection: the last item, or the previous item if the list is
                // empty or null.
                item = section.items.get(section.items.size() - 1);
            }
        }
        if (item instanceof Show) {
            bindShow();
        } else if (item instanceof Album) {
            bindAlbum();
        } else if (item instanceof MediaItem) {
            bindMedia();
        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public ContentDetailsView(ViewGroup container, String item) {
        // Only the container is stored; no layout is inflated, so rootView stays null here.
        this.container = container;
    }

    public ContentDetailsView(ViewGroup container, SectionModel sectionModel) {
        this.container = container;
        section = sectionModel;
        // Inflation happens at construction. The layout therefore depends on the section passed in
        // here, not on later setSection calls.
        inflateView();
    }

    // Sets the expanded state of the description and returns it.
    public static boolean setExpanded(ContentDetailsView detailsView, boolean expanded) {
        detailsView.expanded = expanded;
        return expanded;
    }

    public final void inflateView() {
        // Without a section there is nothing to choose a layout from, so rootView stays null.
        if (section == null) {
            return;
        }
        if (section.items != null) {
            if (section.items.size() > 0) {
                // Layout selection uses the first item, unlike the binding methods, which use the
                // last.
                item = section.items.get(0);
            }
        }

        // With no item, rootView stays null and getContentView returns null.
        if (item != null) {
            if (item instanceof Show) {
                rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.channel_overview, container, false);
            } else if (item instanceof Album) {
                rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.album_overview, container, false);
            } else {
                // Any item that is neither a Show nor an Album gets the media layout, which
                // bindMedia expects.
                rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.media_overview, container, false);
            }
        } else {
            return;
        }
    }

    public final void bindAlbum() {
        // The summary view gets a song-count label and the total duration of getSongsOrEmpty,
        // joined by " - ".
        final Album album = (Album) item;


        ((TextView) rootView.findViewById(R.id.albumSummary)).setText(AppUtils.formatCountLabel("Song", album.getSongsOrEmpty().size()) + " - " + SdkUtils.getTotalDuration(album.getSongsOrEmpty()));

        String copyright = "";
        copyright = AppUtils.stripHtml(album.extraInfo);
        // Text is shown only if the HTML-stripped extraInfo is longer than one character; an empty
        // or one-character result hides the view.
        if (copyright.length() > 1) {
            ((TextView) rootView.findViewById(R.id.copyright)).setText(copyright);
        } else {
            rootView.findViewById(R.id.copyright).setVisibility(View.GONE);
        }

        // The library footer is tied to the album's loaded flag, which the view-all click below
        // clears.
        if (album.loaded) {
            rootView.findViewById(R.id.myLibFooter).setVisibility(View.VISIBLE);
        } else {
            // hide the footer
            rootView.findViewById(R.id.myLibFooter).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.viewAllSongs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkUtils.isFeatureDisabled();
                // Clears loaded on the shared album object before opening its detail screen, so
                // the next bindAlbum of this album hides the footer.
                album.loaded = false;
                new ActionExecutor(null).showDetailFragment(album);
            }
        });

        rootView.findViewById(R.id.addAllSongs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkUtils.isFeatureDisabled();
                // Builds a bare Album with only id, plain name and an empty song list to add the
                // whole album to the library. This is skipped when no activity is current.
                Album libraryAlbum = new Album(album.listId, AppUtils.stripHtml(album.albumName), "", "", "", "");
                libraryAlbum.loaded = false;
                libraryAlbum.songs = new ArrayList<>();
                Activity activity = SaavnActivity.currentActivity;
                if (activity != null) {
                    libraryAlbum.performAction(activity, SdkUtils.PlayAction.ACTION_TO_MY_LIB);
                }

            }
        });
        ((LinearLayout) rootView.findViewById(R.id.addAllSongs)).setVisibility(View.VISIBLE);
    }

    public final void bindShow() {
        final Show show = (Show) item;

        TextView about = (TextView) rootView.findViewById(R.id.about);
        TextView aboutTitle = (TextView) rootView.findViewById(R.id.aboutTitle);


        TextView released = (TextView) rootView.findViewById(R.id.released);

        TextView seasons = (TextView) rootView.findViewById(R.id.seasons);
        TextView seasonsTitle = (TextView) rootView.findViewById(R.id.seasonsTitle);

        TextView audio = (TextView) rootView.findViewById(R.id.audio);
        TextView genres = (TextView) rootView.findViewById(R.id.genres);

        TextView starring = (TextView) rootView.findViewById(R.id.starring);
        TextView starringTitle = (TextView) rootView.findViewById(R.id.starringTitle);

        TextView company = (TextView) rootView.findViewById(R.id.saavnOriginal);


        // A missing or empty description hides both the text and its heading, so no empty "about"
        // section remains.
        if (show.description != null && !show.description.isEmpty()) {
            about.setText(show.description);
        } else {
            about.setVisibility(View.GONE);
            aboutTitle.setVisibility(View.GONE);
        }

        if (show.releaseDate != null && !show.releaseDate.isEmpty()) {
            released.setText(show.releaseDate);
        } else {
            released.setVisibility(View.GONE);
        }

        // The seasons count is the size of the show's song list; a null list hides the count and
        // its title.
        if (show.getSongs() != null) {
            seasons.setText(show.getSongs().size() + "");
            seasons.setVisibility(View.VISIBLE);
            seasonsTitle.setVisibility(View.VISIBLE);
        } else {
            seasons.setText("");
            seasons.setVisibility(View.GONE);
            seasonsTitle.setVisibility(View.GONE);
        }

        if (show.language == null) {
            audio.setVisibility(View.GONE);
        } else {
            // The language is title-cased for display; a null language hides the view.
            audio.setText(SdkUtils.toTitleCase(show.language));
            audio.setVisibility(View.VISIBLE);
        }
        // Genres are never shown in this layout.
        genres.setVisibility(View.GONE);


        // collect the named artists from the show's JSON
        ArrayList<ArtistInfo> details = new ArrayList<>();
        try {
            JSONArray artists = ((Show) item).artistMap.optJSONArray("artists");
            if (artists != null && artists.length() != 0) {
                for (int i = 0; i < artists.length(); i++) {
                    // Entries that are not objects, or that have an empty name, are skipped. An
                    // exception stops the loop and keeps the artists gathered so far.
                    if (artists.optJSONObject(i) != null && !artists.optJSONObject(i).optString("name").equals("")) {
                        JSONObject artist = artists.optJSONObject(i);
                        details.add(new ArtistInfo(artist.optString("id"), artist.optString("name"), artist.optString("type"),
                                artist.optString("image")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The display string comes from SdkUtils. Each artist span below is placed by searching
        // this string for that artist's name.
        String artistInfo = SdkUtils.getArtistNames(((Show) item).artistMap);

        SpannableString spanText = new SpannableString(artistInfo);

        for (final ArtistInfo info : details) {
            SectionItemClickListener itemClick = new SectionItemClickListener(this, info);
            // The span covers the first occurrence of the HTML-stripped name. For example, in "A,
            // B" the name "B" gives start 3 and end 4. Two artists with the same name both get
            // spans over that first match.
            int startIndexOf = artistInfo.indexOf(AppUtils.stripHtml(info.artistName));
            int endIndexOf = startIndexOf + AppUtils.stripHtml(info.artistName).length();
            int rowSubtitle = R.style.rowSubtitle;
            spanText.setSpan(itemClick, startIndexOf, endIndexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A second span over the same range styles the name with the rowSubtitle text
            // appearance of the current activity.
            spanText.setSpan(new TextAppearanceSpan(SaavnActivity.currentActivity, rowSubtitle), startIndexOf, endIndexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // No artist text at all hides the starring row and its title.
        if (spanText.length() == 0) {
            starring.setVisibility(View.GONE);
            starringTitle.setVisibility(View.GONE);
        } else {
            starring.setVisibility(View.VISIBLE);
            starringTitle.setVisibility(View.VISIBLE);
            // LinkMovementMethod makes the TextView pass taps on the text to the spans set above.
            starring.setMovementMethod(LinkMovementMethod.getInstance());
            starring.setText(spanText);
        }

        // With a label only, this gives "© label". With a label and a different network, "© label,
        // network"; with a matching network, "© label". With a network only, "© network". With
        // neither, the text stays "© ".
        String copyright = "© ";
        if (show.label != null) {
            copyright = "© " + show.label;
            if (show.label == null || show.network == null || show.label.equals(show.network)) {
            } else {
                copyright += ", " + show.network;
            }
        } else if (show.network != null) {
            copyright = "© " + show.network;
        }
        // The bare "© " is two characters long, so requiring more than two hides the view when
        // neither label nor network is set.
        if (AppUtils.hasText(copyright) && copyright.length() > 2) {
            company.setText(AppUtils.stripHtml(copyright));
        } else {
            company.setVisibility(View.GONE);
        }
    }


    public final void bindMedia() {
        // Episodes reuse the length field for host and guest names and the language field for the
        // release date. Other media show duration and language.
        MediaItem data = (MediaItem) item;

        TextView length = (TextView) rootView.findViewById(R.id.length);
        TextView language = (TextView) rootView.findViewById(R.id.language);
        TextView year = (TextView) rootView.findViewById(R.id.year);
        TextView label = (TextView) rootView.findViewById(R.id.label);


        SaavnLogger.info("demo", "mediaObject: " + data.data);

        if (data.getType().equals("episode")) {
            LinearLayout lyricsBlock = (LinearLayout) rootView.findViewById(R.id.lyricsBlock);
            TextView lyrics = ((TextView) rootView.findViewById(R.id.detailsNoImage));
            TextView title = ((TextView) rootView.findViewById(R.id.detTitle));
            TextView viewMore = ((TextView) rootView.findViewById(R.id.viewMore));
            if (data.getDescription() != null && !data.getDescription().isEmpty()) {
                lyrics.setText(data.getDescription());
                lyricsBlock.setVisibility(View.VISIBLE);
                title.setText("About");
                // Expanded is reset for each bind. ExpandableTextRunnable is posted to the view's
                // message queue, so it runs after this bind has set the text.
                expanded = true;
                lyrics.post(new ExpandableTextRunnable(this, lyrics, viewMore));
            } else {
                lyricsBlock.setVisibility(View.GONE);
            }
            String host = SdkUtils.getArtistNamesByRole(data.getArtistMap(), "Host");
            String guest = SdkUtils.getArtistNamesByRole(data.getArtistMap(), "Guest");
            // Host and guest both non-empty gives "host, guest". Host only gives host. A null host
            // and a null guest give "". Otherwise the guest string is shown, even when it is
            // empty.
            if (host == null || host.isEmpty()) {
                if ((guest == null || guest.isEmpty()) && host != null) {
                    length.setText(host);
                } else if (guest == null) {
                    length.setText("");
                } else {
                    length.setText(guest);
                }
            } else {
                if (guest == null || guest.isEmpty()) {
                    length.setText(host);
                } else {
                    length.setText(host + ", " + guest);
                }
            }

            String releaseDate = "";
            // The release date is parsed with yyyy-MM-dd and shown as MMM dd, yyyy. A null or
            // mismatched date is caught below, leaving an empty string.
            String inputPattern = "yyyy-MM-dd";
            String outputPattern = "MMM dd, yyyy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            try {
                Date date = inputFormat.parse(data.getReleaseDate());
                releaseDate = outputFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            language.setText(releaseDate);
        } else {
            rootView.findViewById(R.id.lyricsBlock).setVisibility(View.GONE);
            // The duration in milliseconds is divided by 1000 before formatting, so 215000 becomes
            // 215 seconds.
            length.setText(SdkUtils.formatDuration(data.getDurationMillis() / 1000));
            language.setText(SdkUtils.toTitleCase(data.getLanguage()));
        }


        // Year and label are set for every media type, episodes included.
        year.setText(data.getYear());
        label.setText(AppUtils.stripHtml(data.getLabel()));
    }


}
