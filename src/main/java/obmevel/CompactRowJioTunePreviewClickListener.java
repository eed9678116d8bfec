/*
 * Click handler for a song row's preview icon. It sends an analytics event carrying the one-based
 * row position, then opens the preview dialog built from the song's code and link and its titles,
 * image and id.
 */
package obmevel;

import android.view.View;

public final class CompactRowJioTunePreviewClickListener implements View.OnClickListener {
    public final int index;
    public final MediaItem song;
    @Override
    public void onClick(View v) {
        AnalyticsEvent event = new AnalyticsEvent();
        // index+1+"" gives the one-based position as text, so index 0 becomes "1".
        event.entity = event.new EntityInfo("", "jiotune_avail_icon", "button", index+1+"",song);
        ActionHelper.sendAction(event);
        JioTunePreviewDialog.showDialog(JioTunePreviewDialog.newInstance(JioUserManager.getInstance().getVcode(song), JioUserManager.getInstance().getVlink(song), song.getTitleText(),song.getSubtitle(), song.getImageUrl(), song.getId()));
    }

    public CompactRowJioTunePreviewClickListener(int index, MediaItem song) {
        this.index = index;
        this.song= song;
    }
}
