package obmevel;

import android.graphics.BitmapFactory;

/**
 * Background load of the login wall's slideshow: empties both bitmap lists, then decodes the
 * front and back images in order. Each back bitmap is added before its front one, because
 * updateImages checks the front list's size only.
 */
public class ClearListTask implements Runnable {
    public final LoginWallFragment fragment;

    public ClearListTask(LoginWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.frontBitmaps.clear();
        fragment.backBitmaps.clear();
        for (int i = 0; i < LoginWallFragment.frontImages.length; i++) {
            fragment.backBitmaps.add(BitmapFactory.decodeResource(fragment.activity2.getResources(), LoginWallFragment.backImages[i]));
            fragment.frontBitmaps.add(BitmapFactory.decodeResource(fragment.activity2.getResources(), LoginWallFragment.frontImages[i]));
        }
    }
}
