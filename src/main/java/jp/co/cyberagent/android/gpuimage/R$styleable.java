/*
 * The two index constants point into the GPUImageView array, whose entries equal the attribute
 * identifiers in R$attr.
 */
package jp.co.cyberagent.android.gpuimage;

public final class R$styleable {
    public static final int GPUImageView_gpuimage_show_loading = 0;
    public static final int GPUImageView_gpuimage_surface_type = 1;
    public static final int[] GPUImageView = {2130969016, 2130969017};

    private R$styleable() {
    }
}
