/*
 * Declares no members, so implementing it only adds a type.
 */
package obmevel;

public interface EmptyMarker {

}
