/*
 * Companion ad model that passes size, identifiers, image URL and referer to CompanionAdBase and
 * adds its own TrackingParams, which toString appends after the base class output.
 */
package obmevel;

import android.content.Context;
import android.view.ViewGroup;

public class CompanionAdModelDFP extends CompanionAdBase {

    public TrackingParams dfpParam = new TrackingParams();


    public CompanionAdModelDFP(int width, int height, String userAd, String id,String imageUrl,String referer) {
        super(width, height, userAd, id,imageUrl,referer);
    }

    @Override
    public String toString() {
        return "CompanionAdModelDFP{" +
                super.toString() +
                "dfpParam=" + dfpParam +
                '}';
    }

    @Override
    public void render(Context context,ViewGroup container,WebViewListener listener,StringCallback trackingEvents, String positionId) {

    }
}
