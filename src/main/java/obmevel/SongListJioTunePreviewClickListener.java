/*
 * On a tap on a song's JioTune icon, logs a button event with the song and its position, then
 * opens a preview dialog built from the song's vcode, vlink, title, subtitle, artwork and id.
 */
package obmevel;

import android.view.View;

public final class SongListJioTunePreviewClickListener implements View.OnClickListener {

    public final int position;
    public final MediaItem song;

    @Override
    public void onClick(final View view) {

        AnalyticsEvent e = new AnalyticsEvent();

        // The stored position is zero-based; the event gets it one-based as text, e.g. 0 becomes
        // "1".
        String pos = "" + (position + 1);

        e.entity = e.new EntityInfo("", "jiotune_avail_icon", "button", pos, song);

        ActionHelper.sendAction(e);

        JioTunePreviewDialog newInstance = JioTunePreviewDialog.newInstance(JioUserManager.getInstance().getVcode(song),

                JioUserManager.getInstance().getVlink(song),

                song.getTitleText(), song.getSubtitle(),
                song.getArtworkUrl(),song.getId());
        JioTunePreviewDialog.showDialog(newInstance);

    }

    public SongListJioTunePreviewClickListener(final int pos, final MediaItem song) {

        position = pos;
        this.song = song;
    }
}
