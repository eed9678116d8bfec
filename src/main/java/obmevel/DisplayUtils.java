/*
 * Static display helpers that share process-wide fields: cached screen dimensions feed a
 * small-screen flag, and a themed resource provider is built lazily and reused. The blur helper
 * scales an input image and a drawable overlay to one square size, blurs the input, and draws the
 * overlay over it. The showcase helper rounds the device width in dp down to one of a fixed set of
 * breakpoints. The remaining helpers convert dp to pixels and read the default display's size.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;

public class DisplayUtils {
    /**
     * Both dimensions start at -1 to mean unset; isSmallScreen ignores screenWidth until it holds
     * another value.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    /**
     * Once isSmallScreen sets this to true, no code here sets it back to false.
     */
    public static boolean smallScreen = false;
    public static ThemedResources resourceProvider;
    /**
     * Returns null when activity or imgView is null, or when a step throws before outBitmap is
     * assigned; imgView is only checked for null.
     */
    public static Bitmap blurBitmap(Bitmap bitmapIn, ImageView imgView, Activity activity,
                                    int dimension) {

        if (activity == null || imgView == null)
            return null;
        Bitmap outBitmap = null;
        try {
            Bitmap overlay = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.player_blur_fade);
            // Both images are scaled to dimension by dimension, so drawing the overlay at 0,0
            // covers the blurred image exactly; passing false turns off filtering while scaling.
            overlay = Bitmap.createScaledBitmap(overlay, dimension, dimension, false);
            bitmapIn = Bitmap.createScaledBitmap(bitmapIn, dimension, dimension, false);
            // Blurs with radius 8; if the blur returns null, the scaled overlay alone becomes the
            // result.
            bitmapIn = SdkUtils.blurBitmap(bitmapIn, 8, activity.getApplicationContext());
            if (bitmapIn != null) {

                // The result takes the overlay's pixel config; the input is drawn first with an
                // identity matrix so the overlay lands on top.
                Bitmap bmOverlay = Bitmap.createBitmap(bitmapIn.getWidth(),
                        bitmapIn.getHeight(), overlay.getConfig());
                Canvas canvas = new Canvas(bmOverlay);
                canvas.drawBitmap(bitmapIn, new Matrix(), null);
                canvas.drawBitmap(overlay, 0, 0, null);
                outBitmap = bmOverlay;
            } else {
                outBitmap = overlay;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return outBitmap;
    }

    public static boolean isSmallScreen() {
        // The check runs on every call until it succeeds: a width of 480 sets the flag, while 600
        // leaves it false.
        if (smallScreen == false && screenWidth != -1) {
            if (screenWidth <= 520) {
                smallScreen = true;
            }

        }
        return smallScreen;

    }

    /**
     * Scales by densityDpi / 160 and truncates: 16 dp at 480 dpi gives 48 px, and 10 dp at 240 dpi
     * gives 15 px.
     */
    public static int dpToPx(int dp, Context c) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.densityDpi / 160f));
        return px;
    }

    public static Point getScreenSize(Context context1) {
        Context context = context1;
        // A null context falls back to the app-wide context, so callers with no context can still
        // read the screen size.
        if (context == null) {
            context = JioSaavn.getNonUIAppContext();
        }
        Display display = ((WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size;
    }

    public static ThemedResources getResourceProvider() {
        try {
            // Built once from the app context's resources; if construction throws, the field stays
            // null and the next call tries again.
            if(resourceProvider == null) {
                resourceProvider = new ThemedResources(JioSaavn.getNonUIAppContext()
                        .getResources());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return resourceProvider;
    }

    public static Point getShowcaseSize(Context context) {

        // The height stays 86 dp in every case; only the width is snapped.
        Point point = new Point(320, 86);
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Pixel width divided by density, truncated: 1080 px at density 2.75 gives 392 dp,
            // which maps to 375 below.
            int dpWidth = (int)(metrics.widthPixels/metrics.density);
            SaavnLogger.debug("DisplayMetrix", "Device Width is: " + Integer.toString(dpWidth) + " dp");
            if(dpWidth >= 768) {
                point.x = 768;
            } else if(dpWidth >= 508) {
                point.x = 508;
            } else if(dpWidth >= 414) {
                point.x = 414;
            } else if(dpWidth >= 375) {
                point.x = 375;
            } else if(dpWidth >= 360) {
                // Widths under 360 dp keep the default 320.
                point.x = 360;
            }


            SaavnLogger.debug("DisplayMetrix", "Returning Showcase Size as: " + Integer.toString(point.x) + "x" + Integer.toString(point.y) + " dp");
        }catch (Exception e) {
            // On an exception the point is returned with whatever width had been set, by default
            // 320x86.
            e.printStackTrace();
        }
        return point;
    }
}
