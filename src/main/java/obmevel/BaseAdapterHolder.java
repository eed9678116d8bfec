/*
 * Abstract holder base giving subclasses a public Marker field named parent.
 */
package obmevel;

public abstract class BaseAdapterHolder {
    public Marker parent;
}
