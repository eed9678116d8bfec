/*
 * Runnable that resets the JioTune limits and then fetches the limit again; the constructor
 * argument is ignored.
 */
package obmevel;

public class DeferredInitRunnable implements Runnable {

    public DeferredInitRunnable(SdkUtils.LaunchDataTask task) {
    }

    @Override
    public void run() {
        JioTuneUtils.resetLimits();
        StationRepository.fetchJioTuneLimit();
    }
}
