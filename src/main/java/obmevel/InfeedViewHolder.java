/*
 * Holds the views for an in-feed slot: an outer vertical LinearLayout, returned as the content
 * view, wrapping an inner one. Content is attached to the inner layout through the section's
 * tracker. setSection stores the section, copies its module name into sourceId (which getTitle
 * returns) and attaches. refresh re-attaches with false and softRefresh with true. The constructor
 * builds the layout first, so both containers exist before any attach.
 */
package obmevel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class InfeedViewHolder implements ScreenContainer
{
    public SectionModel host;

    public LinearLayout container;


    public String sourceId;

    public LinearLayout innerContainer;

    @Override
    public SectionModel getSection()
    {
        return host;
    }

    @Override
    public View getContentView()
    {
        return container;
    }

    /**
     * Both layouts are full width and wrap their content in height. The inner one is the only
     * child of the outer one and is the one handed to the tracker.
     */
    public final void buildLayout(Context c)
    {
        container = new LinearLayout(c);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        innerContainer = new LinearLayout(c);
        innerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        innerContainer.setOrientation(LinearLayout.VERTICAL);
        innerContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        container.addView(innerContainer);
    }

    /**
     * Unlike setSection, this stores the section without syncing sourceId or attaching content.
     */
    @Override
    public void setSectionDisplay(SectionModel section)
    {
        this.host = section;
    }

    @Override
    public void setMenu(PlaybackQueue queue)
    {

    }

    @Override
    public String getTitle()
    {
        return sourceId;
    }

    /**
     * The name argument is not used; the title stays "" until a section is set.
     */
    public InfeedViewHolder(View v, String name)
    {
        this.sourceId = "";
        buildLayout(v.getContext());
    }


    @Override
    public void setSection(SectionModel section)
    {
        this.host = section;
        syncSourceId();
        if (container != null && innerContainer != null)
        {
            host.tracker.attachInfeed(innerContainer,false);
        }
    }


    @Override
    public void refresh()
    {
        if (host == null)
        {
            return;
        }

        syncSourceId();

        SaavnLogger.debug("Infeed", "infeed position : " + host.tracker.rotationIndex);

        host.tracker.attachInfeed(innerContainer, false);
    }


    /**
     * With no section, sourceId keeps its previous value.
     */
    public void syncSourceId()
    {
        if (host != null)
        {
            sourceId = host.moduleName;
        }
    }

    /**
     * Same steps as refresh, but attaches with true. A failure here is caught and clears the
     * tracker's enabled flag, while refresh lets exceptions propagate.
     */
    public void softRefresh()
    {
        if (host == null)
        {
            return;
        }

        syncSourceId();

        SaavnLogger.info("Infeed", "soft refresh infeed");

        try
        {
            SaavnLogger.debug("Infeed", "infeed position : " + host.tracker.rotationIndex);
            SaavnLogger.info("heightBug", "position :"+host.tracker.rotationIndex );
            host.tracker.attachInfeed(innerContainer, true);
        }
        catch (Exception e)
        {
            host.tracker.enabled = false;
            e.printStackTrace();
        }
    }
}
