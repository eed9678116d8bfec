/*
 * Builds and binds a card view for a section whose first item is a ChannelItem. The constructor
 * inflates the layout. setSection stores the section and binds it through refresh, while
 * setSectionDisplay only stores it, so the views keep their old text and image until refresh runs.
 * Binding reads only the extra info of the first item and installs a new click listener each time.
 */
package obmevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;

/**
 * The editor's note card of a CELLS_EDITORSNOTE section: the note of its channel item (title,
 * message, image). A tap opens the note's content item, when it has one.
 */
public class EditorsNoteView implements ScreenContainer {
    public Context context;
    public View rootView;
    public SectionModel section;
    public String sourceName;

    public EditorsNoteView(ViewGroup parent, String sourceName) {
        this.context = parent.getContext();
        this.sourceName = sourceName;
        // Inflated with attachToRoot false: parent only supplies layout parameters, and the caller
        // adds the view returned by getContentView to its own hierarchy.
        rootView = LayoutInflater.from(context).inflate(R.layout.editors_note, parent, false);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void setSection(SectionModel section) {
        this.section = section;
        refresh();
    }

    @Override
    public void setSectionDisplay(SectionModel section) {
        this.section = section;
    }

    @Override
    public SectionModel getSection() {
        return section;
    }

    @Override
    public void refresh() {
        // When this guard returns, the text, image and click listener from the previous refresh
        // stay as they were.
        if (section == null || section.items == null || section.items.isEmpty() || !(section.items.get(0) instanceof ChannelItem)) {
            return;
        }
        final ContentHolder note = ((ChannelItem) section.items.get(0)).extraInfo;
        ((TextView) rootView.findViewById(R.id.sectionHeader)).setText(AppUtils.stripHtml(note.primaryText));
        ((TextView) rootView.findViewById(R.id.sectionSubheader)).setText(AppUtils.stripHtml(note.secondaryText));
        SdkUtils.loadImage(context, note.imageUrl, (ImageView) rootView.findViewById(R.id.tileImage));
        // The listener keeps the note bound here, but it reads section from the field at tap time
        // for the event's section info.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerDataSource item = note.getItem();
                if (item != null) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.setEntity(item.getTitle(), item.getId(), item.getType(), "", item);
                    event.setSectionFromModule(section);
                    event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
                    new ActionExecutor(event).performPendingAction();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        // An unset section gives an empty title.
        return section == null ? "" : section.moduleName;
    }

    @Override
    public void setMenu(PlaybackQueue queue) {
    }
}
