/*
 * Opening the full listing of a section when its view-more control is tapped.
 */
package obmevel;

import android.view.View;

public class SectionClickListener implements View.OnClickListener {
    public final CompactRowViewHolder header;
    public final SectionModel screen;

    public SectionClickListener(CompactRowViewHolder header, SectionModel screen) {

        this.header = header;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // No analytics event is attached. The header comes from the section's callback and the
        // source name from the row holder.
        ActionExecutor executor = new ActionExecutor(null);
        executor.executeViewMore(screen, screen.viewCallback.getHeader(), header.sourceName);
    }
}
