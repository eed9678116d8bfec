/*
 * Resources wrapper that maps small theme color codes to a dark or a light color, and treats any
 * other value as a color resource id. It is built from an existing Resources object's assets,
 * metrics and configuration. getCompatColor picks the color lookup that fits the running API
 * level.
 */
package obmevel;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

import com.galsavik.media.androidsdk.R;

public class ThemedResources extends Resources {

    public ThemedResources(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }

    public final int getCompatColor(int id) {
        // From API 23 the theme-aware overload is used with a null theme; older levels have only
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return super.getColor(id, null);
        } else {
            return super.getColor(id);
        }
    }

    public int getThemeColor(int color, boolean isDarkTheme) {
        // Codes 1, 20, 21, 22 and 125 resolve to the same resource pair, while codes 10 to 12 use
        // literal hex colors instead of resources.
        switch (color) {
            case 0:
                return (isDarkTheme) ? getCompatColor(R.color.primary_new_dark)
                        : getCompatColor(R.color.primary_new);
            case 1:
                return (isDarkTheme) ? getCompatColor(R.color.white)
                        : getCompatColor(R.color.color_grey);
            case 100:
                return (isDarkTheme) ? getCompatColor(R.color.divider_dark)
                        : getCompatColor(R.color.divider_light);
            case 2:
                return (isDarkTheme) ? getCompatColor(R.color.main_titles_dark)
                        : getCompatColor(R.color.main_titles);
            case 3:
                return (isDarkTheme) ? getCompatColor(R.color.subtle_navy)
                        : getCompatColor(R.color.subtle_white);
            case 4:
                return (isDarkTheme) ? getCompatColor(R.color.primary_new)
                        : getCompatColor(R.color.primary_new_dark);
            case 10:
                return (isDarkTheme) ? Color.parseColor("#ffffff")
                        : Color.parseColor("#2e3138");
            case 11:
                return (isDarkTheme) ? Color.parseColor("#c3c3c6") : Color.parseColor("#777777");
            case 12:
                return (isDarkTheme) ? Color.parseColor("#3f424b")
                        : Color.parseColor("#B3B3B8");
            case 125:
                return (isDarkTheme) ? getCompatColor(R.color.white)
                        : getCompatColor(R.color.color_grey);

            case 20:
            case 21:
            case 22:
                return (isDarkTheme) ? getCompatColor(R.color.white)
                        : getCompatColor(R.color.color_grey);
        }
        // Any unmatched value passes straight to getCompatColor as a resource id; for example, an
        // R.color id returns that color regardless of isDarkTheme.
        return getCompatColor(color);
    }
}
