/*
 * When run, resets the JioTune limits and then fetches the limit again; the constructor argument
 * is not kept.
 */
package obmevel;

public class ReloadTask implements Runnable {
    public ReloadTask(SdkUtils.LaunchDataTask launchDataTask) {
    }

    @Override
    public void run() {
        JioTuneUtils.resetLimits();
        StationRepository.fetchJioTuneLimit();
    }
}
