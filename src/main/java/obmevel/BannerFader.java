package obmevel;

import android.view.View;

/**
 * Fades a banner view in or out.
 */
public class BannerFader {
    public final View view;

    public BannerFader(View view) {
        this.view = view;
    }

    public void setUp(boolean visible) {
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(visible ? 1f : 0f).setDuration(300);
    }
}
