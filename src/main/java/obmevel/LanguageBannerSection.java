/*
 * Wraps one view as a ScreenContainer section. The constructors choose or create the root view,
 * and the interface methods only store or return the section, while refresh and setMenu do
 * nothing. The view never depends on the section.
 */
package obmevel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The showcase ad section at the top of home. It shows the showcase manager's ad container (made
 * here when the manager has none), and fader shows or hides it.
 */
public class LanguageBannerSection implements ScreenContainer {
    public View rootView;
    public SectionModel section;
    public String sourceName;
    public BannerFader fader;

    public LanguageBannerSection(ViewGroup parent, String sourceName) {
        // Delegates with no section and no manager, so the root is always a new empty
        // LinearLayout.
        this(parent, null, null, sourceName);
    }

    /**
     * The parent is used only for its Context. A given manager's container becomes the root. It is
     * created on first use, so later sections built from the same manager reuse that same view.
     */
    public LanguageBannerSection(View parent, SectionModel section, ShowcaseAdManager manager, String sourceName) {
        this.section = section;
        this.sourceName = sourceName;
        if (manager != null && manager.container == null) {
            manager.container = new LinearLayout(parent.getContext());
        }
        rootView = manager != null ? manager.container : new LinearLayout(parent.getContext());
        // The fader is built around whichever root was chosen, so it acts on the shared manager
        // container when one was given.
        fader = new BannerFader(rootView);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void setSection(SectionModel section) {
        this.section = section;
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
    }

    @Override
    public String getTitle() {
        // Gives an empty title while no section is set, as after the ViewGroup constructor.
        return section == null ? "" : section.moduleName;
    }

    @Override
    public void setMenu(PlaybackQueue queue) {
    }
}
