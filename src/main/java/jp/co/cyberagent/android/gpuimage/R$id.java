/*
 * Holds integer resource identifiers for two view IDs; it cannot be instantiated.
 */
package jp.co.cyberagent.android.gpuimage;

public final class R$id {
    public static final int surface_view = 2131363734;
    public static final int texture_view = 2131363803;

    private R$id() {
    }
}
