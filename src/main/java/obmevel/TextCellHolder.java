/*
 * Builds a section cell from text_cell_layout and fills it. The header and subheader come from the
 * SectionModel, and when the chosen entry is a MediaItem four detail text views are filled as
 * well. setSection and refresh both redraw through bindDetails, while setSectionDisplay only swaps
 * the model without redrawing. Episodes show their description block, host and guest names and a
 * reformatted release date; other media show duration and language and hide the description block.
 * lastEntry carries over between binds, so a section with no items is redrawn using the entry from
 * an earlier bind.
 */
package obmevel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TextCellHolder implements ScreenContainer
{
    public SectionModel item;
    public PlayerDataSource lastEntry = null;
    public TextView headerText, subheaderText;
    public View rootView;
    public boolean descriptionVisible = true;

    @Override public String getTitle()
    {
        return item.moduleName;
    }

    @Override public void refresh()
    {
        if (item.items != null && item.items.size() > 0)
            this.lastEntry = item.items.get(0);
        bindDetails();
    }

    /**
     * The layout is inflated without attaching it to parent, and the header and subheader views
     * are looked up once and reused by every bind.
     */
    public TextCellHolder(ViewGroup parent, String type)
    {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_cell_layout, parent, false);
        headerText = (TextView) rootView.findViewById(R.id.section_header);
        subheaderText = (TextView) rootView.findViewById(R.id.section_subheader);
    }

    @Override public void setMenu(PlaybackQueue pq)
    {}

    @Override public SectionModel getSection()
    {
        return item;
    }

    @Override public void setSection(SectionModel sectionModel)
    {
        this.item = sectionModel;
        bindDetails();
    }

    private void bindDetails()
    {
        // With no model bound yet, nothing is drawn.
        if (item == null)
            return;
        if (item.items != null && item.items.size() > 0)
        {
            // The last item is the one described, so items [a, b, c] show c. When the list is null
            // or empty, the entry from an earlier bind stays; if there was none, the method
            // returns before touching any view.
            this.lastEntry = this.item.items.get(this.item.items.size() - 1);
        }
        if (this.lastEntry == null)
            return;
        String header = item.getTitleText();
        headerText.setText(item.getTitleText());
        // A subtitle that strips to null or empty hides the subheader; otherwise the stripped text
        // is set and the view is made visible again in case an earlier bind hid it.
        if (AppUtils.stripHtml(item.subtitle) == null || AppUtils.stripHtml(item.subtitle).isEmpty())
        {
            subheaderText.setVisibility(View.GONE);
        }
        else
        {
            subheaderText.setText(AppUtils.stripHtml(item.subtitle));
            subheaderText.setVisibility(View.VISIBLE);
        }

        // Only MediaItem entries fill the detail row; for other entries the detail views keep
        // whatever they showed before.
        if (lastEntry instanceof MediaItem)
        {
            MediaItem mediaObject = (MediaItem) lastEntry;
            TextView lengthView, languageView, yearView, labelView;
            lengthView = (TextView) rootView.findViewById(R.id.length);
            languageView = (TextView) rootView.findViewById(R.id.language);
            yearView = (TextView) rootView.findViewById(R.id.year);
            labelView = (TextView) rootView.findViewById(R.id.label);
            SaavnLogger.info("demo", "mediaObject: " + mediaObject.data);
            // For episodes the length view holds the host and guest names and the language view
            // holds the release date; other media use these two views for duration and language.
            String length, language, year, label;
            if (mediaObject.getType().equals("episode"))
            {
                LinearLayout lyricsBlock = (LinearLayout) rootView.findViewById(R.id.lyricsBlock);
                final TextView description = (TextView) rootView.findViewById(R.id.detailsNoImage);
                final TextView viewMore = (TextView) rootView.findViewById(R.id.viewMore);
                if (mediaObject.getDescription() == null || mediaObject.getDescription().isEmpty())
                {
                    lyricsBlock.setVisibility(View.GONE);
                }
                else
                {
                    /* Set description and see more link */
                    description.setText(mediaObject.getDescription());
                    lyricsBlock.setVisibility(View.VISIBLE);
                    descriptionVisible = true;

                    // Posting runs the expand-or-collapse setup later on the UI thread, after the
                    // description text set above.
                    description.post(
                        new ExpandTextRunnable(this, description, viewMore));
                }
                String hostName = SdkUtils.getArtistNamesByRole(mediaObject.getArtistMap(), "Host");
                String guestName = SdkUtils.getArtistNamesByRole(mediaObject.getArtistMap(), "Guest");
                // The names are chosen case by case: with the host empty and a guest present, the
                // guest alone is shown; with the guest empty and a host present, the host alone;
                // otherwise both are joined, so "A" and "B" give "A, B".
                if ((hostName == null || hostName.isEmpty()) && guestName != null)
                {
                    length = guestName;
                }
                else
                {
                    if ((null == guestName || guestName.isEmpty()) && null != hostName)
                    {
                        length = hostName;
                    }
                    else
                    {
                        length = hostName + ", " + guestName;
                    }
                }

                String releaseDate;
                try
                {
                    // A date written as yyyy-MM-dd is rewritten as MMM dd, yyyy in the default
                    // locale; a date that cannot be parsed leaves the field empty.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = inputFormat.parse(mediaObject.getReleaseDate());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
                    releaseDate = outputFormat.format(date);
                }
                catch (Exception e)
                {
                    releaseDate = "";
                    e.printStackTrace();
                }
                language = releaseDate;
            }
            else
            {
                rootView.findViewById(R.id.lyricsBlock).setVisibility(View.GONE);
                // The duration is converted from milliseconds to seconds before formatting, so
                // 215000 ms is passed on as 215.
                String duration = SdkUtils.formatDuration(mediaObject.getDurationMillis() / 1000);
                length = duration;
                String lang = SdkUtils.toTitleCase(mediaObject.getLanguage());
                language = lang;
            }
            // The year and label are filled for both episodes and other media.
            year = mediaObject.getYear();
            label = mediaObject.getLabel();
            lengthView.setText(length);
            languageView.setText(language);
            yearView.setText(year);
            labelView.setText(label);
        }
    }

    @Override public View getContentView()
    {
        return rootView;
    }

    @Override public void setSectionDisplay(SectionModel item)
    {
        // Unlike setSection, this stores the model without binding it, so the views change only on
        // the next refresh or setSection.
        this.item = item;
    }
}
