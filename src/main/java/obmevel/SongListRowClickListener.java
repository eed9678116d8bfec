/*
 * On click, opens the given song by building a view-action analytics event for it and handing the
 * event to ActionExecutor.
 */
package obmevel;

import android.view.View;

public class SongListRowClickListener implements View.OnClickListener {
    public final MediaItem song;

    public SongListRowClickListener(SongListAdapter songListAdapter, MediaItem song) {
        this.song = song;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvent event = new AnalyticsEvent();
        // The position label is left empty for clicks coming from this list.
        event.setEntity(song.getTitleText(), song.getId(), song.getType(), "", song);
        event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
        new ActionExecutor(event).performPendingAction();
    }
}
