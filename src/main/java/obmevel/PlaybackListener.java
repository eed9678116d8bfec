package obmevel;

/**
 * Receives the section changes of a page (added, removed, refreshed sections).
 */
public interface PlaybackListener {
    void onEvent(SectionChangeEvent event);
}
