/*
 * Contract for a screen built on a SectionModel: it exposes its content view and title, accepts a
 * menu queue, and can refresh.
 */
package obmevel;

import android.view.View;

public interface ScreenContainer {
    View getContentView();


    void setSection(SectionModel section);

    void setSectionDisplay(SectionModel section);
    SectionModel getSection();

    void refresh();
    String getTitle();
    void setMenu(PlaybackQueue queue);

}
