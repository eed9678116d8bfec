/*
 * Declares no members, so implementing it only tags a type.
 */
package obmevel;

public interface Marker {
}
