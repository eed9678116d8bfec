/*
 * Playback listener for the JioTune page that only logs each event's change type and the
 * fragment's current song count.
 */
package obmevel;

public class JioTunePageUpdateListener implements PlaybackListener {
    public final TrendingJioTuneFragment fragment;

    public JioTunePageUpdateListener(TrendingJioTuneFragment trendingJioTuneFragment) {
        this.fragment = trendingJioTuneFragment;
    }

    @Override
    public void onEvent(SectionChangeEvent event) {
        SaavnLogger.info("dev-user", "JioTunePage updateView," + event.changeType.toString() + ", " + this.fragment.songs.size());

    }
}
