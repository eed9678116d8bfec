/*
 * Inflates one content section as a header, a subheader and a non-scrolling list, and fills it
 * from a SectionModel. setSection stores the section, creates the list adapter and adds a "show
 * more" footer when the section has one. setMenu then wires that footer to
 * ActionExecutor.executeViewMore. setSectionDisplay only stores the section, while refresh
 * re-reads the header and items and relies on the adapter that only setSection creates.
 */
package obmevel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.ui.NonScrollListView;

public class SectionItemView implements ScreenContainer{
    public View moreView;
    public View rootView;
    public NonScrollListView listView;
    public VerticalListAdapter adapter;
    public TextView headerView;
    public TextView subheaderView;
    public ViewGroup parent;
    public SectionModel section;
    /**
     * Source name passed on to executeViewMore by the show-more action.
     */
    public String sourceName = "";
    public int layoutId;

    /**
     * section stays null until setSection or setSectionDisplay runs, and getTitle, updateHeader and
     * setMenu need it set.
     */
    public SectionItemView(ViewGroup parent, int layoutId, String name) {
        this.parent = parent;
        this.layoutId = layoutId;
        sourceName = name;
        rootView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        listView = (NonScrollListView) rootView.findViewById(R.id.listView);
        headerView = (TextView) rootView.findViewById(R.id.sectionHeader);
        subheaderView = (TextView) rootView.findViewById(R.id.sectionSubheader);
    }

    @Override
    public String getTitle() {
        return section.moduleName;
    }

    @Override
    public void setMenu(PlaybackQueue menu) {
        // moreView only exists if setSection saw hasShowMore, so no listener is set without it.
        if(section.hasShowMore() && moreView != null) {
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActionExecutor(null).executeViewMore(section, menu.getHeader(), sourceName);
                }
            });
        }

    }

    @Override
    public void setSection(SectionModel section) {
        this.section = section;

        updateHeader();

        adapter = new VerticalListAdapter(section.items, section.sectionType,true);
        listView.setAdapter(adapter);
        adapter.selectedItem = section;
        if (section.hasShowMore()) {
            moreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_more, parent, false);
            // The label is "More " plus AppUtils.capitalize of the section's type with "s"
            // appended; a type of "album" passes "albums".
            String showMoreText = "More " + AppUtils.capitalize(section.json.optString("type") + "s");
            TextView textView = (TextView) moreView.findViewById(R.id.moreText);
            textView.setText(showMoreText);
            listView.addFooterView(moreView);
        }

        SaavnLogger.debug("search123", "Data: "+ section.getTitleText());
    }

    public final void updateHeader() {
        section.getTitleText();
        // The header shows the subtitle span, but only when the title text is non-empty; otherwise
        // it is set to GONE so it takes no space.
        if (!section.getTitleText().isEmpty()) {
            headerView.setText(section.getSubtitleSpan());
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        // The subheader shows the HTML-stripped subtitle only when that text is non-null and
        // non-empty.
        if (AppUtils.stripHtml(section.subtitle) != null && !AppUtils.stripHtml(section.subtitle).isEmpty()) {
            subheaderView.setText(AppUtils.stripHtml(section.subtitle));
            subheaderView.setVisibility(View.VISIBLE);
        } else {
            subheaderView.setVisibility(View.GONE);
        }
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
    public View getContentView() {
        return rootView;
    }

    @Override
    public void refresh() {
        updateHeader();
        // Needs the adapter created in setSection; the show-more footer is not added or removed
        // here.
        adapter.items = section.items;
        adapter.notifyDataSetChanged();
    }

}
