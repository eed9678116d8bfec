/*
 * Holds only a public static field of its own type; nothing here assigns it.
 */
package obmevel;

public class InstanceHolder {
    public static InstanceHolder instance;
}
