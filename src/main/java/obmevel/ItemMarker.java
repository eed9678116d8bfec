package obmevel;

/**
 * A marker interface, with no functionality
 */
public interface ItemMarker {

}
