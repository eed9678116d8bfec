/*
 * Message that carries a section and what happened to it (added, removed, refreshed, or a change
 * to the whole view) to the listener. forceRefresh starts false and is set by callers that need a
 * redraw.
 */
package obmevel;

public class SectionChangeEvent {
    public ChangeType changeType;
    public boolean forceRefresh;
    public SectionModel section;

    public enum ChangeType {
        REPAINT_VIEW,
        REFRESH_VIEW,
        SECTION_ADDED,
        SECTION_REMOVED,
        SECTION_REFRESH,
        PAINT_EMPTY_VIEW,
        NETWORK_ERROR;

    }

    public SectionChangeEvent(final SectionModel section, final ChangeType changeType) {
        this.forceRefresh = false;
        this.section = section;
        this.changeType = changeType;
        section.getPosition();
    }

    /**
     * REFRESH_VIEW events are built with this form, a null section and -1.
     */
    public SectionChangeEvent(final SectionModel section, final ChangeType changeType, final int n) {
        this.forceRefresh = false;
        this.section = section;
        this.changeType = changeType;
    }
}
