package obmevel;

/**
 * A radio station seeded by an entity (album, show, playlist...), which it keeps as its parent.
 */
public class EntityStation extends RadioStation {
    public final PlayerDataSource parent;

    public EntityStation(PlayerDataSource parent) {
        this(parent, StationType.ENTITY_STATION);
    }

    public EntityStation(PlayerDataSource parent, StationType stationType) {
        super(parent.getTitle(), stationType);
        this.parent = parent;
    }
}
