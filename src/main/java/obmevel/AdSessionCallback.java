package obmevel;

/**
 * Callbacks of the ad session; every method is a no-op unless overridden.
 */
public interface AdSessionCallback {
    default void mediaAdStarted() {}

    default void mediaAdResumed() {}

    default void mediaAdFinished() {}

    default void stopAd() {}

    default void onClose() {}
}
