/*
 * Callback that reports an AdErrorCode result, and separately reports that the work is done.
 */
package obmevel;

public interface TaskCallback {
    void onResult(AdErrorCode result);
    void onDone();
}
