/*
 * Holds integer resource identifiers for two view attributes; it cannot be instantiated.
 */
package jp.co.cyberagent.android.gpuimage;

public final class R$attr {
    public static final int gpuimage_show_loading = 2130969016;
    public static final int gpuimage_surface_type = 2130969017;

    private R$attr() {
    }
}
