/*
 * Companion ads share a size in pixels, an id and an ad slot id, and each subclass draws itself
 * through render. fitToScreen may be called before rendering to turn a dimension of 1 into the
 * matching device window dimension.
 */
package obmevel;

import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;

public abstract class CompanionAdBase {
    public int height;
    public int width;
    public String id;
    public String adSlotId;

    public CompanionAdBase() {
    }

    public CompanionAdBase(int ht, int wd, String id, String hash, String code, String code1) {


        this.height = ht;
        this.width = wd;
        this.id = id;
        this.adSlotId = hash;
    }

    abstract public void render(Context ctx, ViewGroup parent, WebViewListener wvListener, StringCallback cb, String jsListenerKey);

    /**
     * Each axis is checked on its own, so a 1x250 ad on a 1080x1920 window becomes 1080x250, and
     * any value other than 1 is left as it is.
     */
    public void fitToScreen(Point deviceWindowSize) {
        if (this.height == 1) {
            this.height = deviceWindowSize.y;
        }

        if (this.width == 1) {
            this.width = deviceWindowSize.x;
        }
    }

    @Override
    public String toString() {
        return "CompanionAdModelBase{" +
                "mHeight=" + height +
                ", mWidth=" + width +
                ", mID='" + id + '\'' +
                ", mAdSlotID='" + adSlotId + '\'' +
                '}';
    }


}
