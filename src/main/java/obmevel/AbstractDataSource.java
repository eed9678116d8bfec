/*
 * Abstract base with no members of its own; subclasses inherit only the ItemMarker type.
 */
package obmevel;

public abstract class AbstractDataSource implements ItemMarker {
}
