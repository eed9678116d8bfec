package obmevel;

/**
 * One stored stats event: its JSON payload and its row id in EventStore.
 */
public class StatsEvent {
    public String payload;
    public long eventId;

    public StatsEvent(String payload, long eventId) {
        this.payload = payload;
        this.eventId = eventId;
    }
}
