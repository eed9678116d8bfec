/*
 * Wraps a fixed view and its section for the ScreenContainer interface. Only setSectionDisplay
 * replaces the section; setSection, refresh and setMenu do nothing. getTitle reads the section's
 * moduleName, so it needs a non-null section.
 */
package obmevel;

import android.view.View;

public class SimpleItemView implements ScreenContainer {
    public View view;
    public SectionModel section;

    public SimpleItemView(View view, SectionModel section) {
        this.view = view;
        this.section = section;
    }

    @Override
    public void setSection(SectionModel section) {

    }

    @Override
    public SectionModel getSection() {
        return section;
    }

    @Override
    public void refresh() {

    }

    @Override
    public String getTitle() {
        return section.moduleName;
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void setSectionDisplay(SectionModel sectionModel) {
        // The only way to change the section after construction; setSection above leaves it
        // unchanged.
        this.section = sectionModel;
    }
    @Override
    public void setMenu(PlaybackQueue menu) {

    }
}
