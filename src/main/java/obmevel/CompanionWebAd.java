/*
 * Renders a companion ad inside a WebView and reports its tracking events. The view's width comes
 * from the ad's width times screen density. Its height comes either from the display width times a
 * ratio or from the ad's height times density. render attaches a page client and a touch listener
 * that both get this object, so they share its tracker fields and its clicked and loaded flags.
 * fireEvent hands post data to a callback and then fires the second tracker, and clone gives a
 * shallow copy for reuse.
 */
package obmevel;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class CompanionWebAd extends CompanionAdBase implements Cloneable {
    /**
     * Created on the first render and reused by later renders, so a clone shares the same view
     * instance.
     */
    public WebView webView;
    public String webViewName = "webviewN";
    public String resourceType;
    public String resource;
    public ArrayList<TaskCallback> trackers;
    public boolean clicked = false;
    // Click-through URL, click tracking beacon and fallback click-through URL, as parsed.
    public TaskCallback firstTracker;
    public TaskCallback secondTracker;
    public TaskCallback thirdTracker;
    public boolean loaded = false;

    /**
     * A value at or below 0.00001 counts as unset, and the height then comes from the ad's own
     * height.
     */
    public float screenWidthRatio;

    public CompanionWebAd(float screenWidthRatio,int width, int height, String id, String resourceType,
                   String adId, String creativeId) {
        super(width, height, id, resourceType, adId, creativeId);
        this.screenWidthRatio = screenWidthRatio;
    }

    /**
     * The callback always gets the post data first; the click tracking beacon fires after it, and
     * only when it was parsed.
     */
    public static void fireEvent(CompanionWebAd compInfo, StringCallback trackingEvents, String postData) {
        trackingEvents.onResult(postData);
        if (compInfo.secondTracker != null) {
            compInfo.secondTracker.onDone();
        }
    }

    @Override
    public void render(Context context, ViewGroup v, final WebViewListener webViewListener, final StringCallback trackingEvents, String campId) {
        // Reusing an existing view keeps it from being rebuilt, but every render still resets its
        // settings, listeners and content.
        if (webView == null) {
            webView = new WebView(context);
        }
        DebugLog.logWarning("ALEXM","showAd on companion ad");
        // A zero colour is fully transparent, so the parent shows through where the page draws
        // nothing.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);



        int screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts the ad width to pixels, e.g. 300 at density 2 gives 600; on a 1080-pixel screen
        // the padding is (1080 - 600) / 2 = 240 on each side.
        float widthF=width*density;
        int padding=(int)((screenWidth-widthF)/2);


        int viewPortWidth = (int)widthF;

        float viewPortHeight;
        // With a ratio set, the height tracks the real display width, e.g. 0.5 × 1080 = 540
        // pixels; if reading the metrics throws, the width stays at 1000 and gives 500.
        if(screenWidthRatio>0.00001f){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            int sw=1000;
            try {
                AudioAdManager.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                sw= displayMetrics.widthPixels;
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            viewPortHeight = sw * screenWidthRatio;
        }else
            viewPortHeight=density*height;

        // This local height hides the inherited height field for the rest of the method, so only
        // the derived pixel height is used below.
        int height=(int)(viewPortHeight);


        ViewGroup.LayoutParams layoutParams;
        // The parameter class must match the parent layout type; margins are added only for static
        // resources and only when the ad is narrower than the screen.
        if (v instanceof  LinearLayout) {

            layoutParams = new LinearLayout.LayoutParams(viewPortWidth, height);
            // center the webview
            if (padding > 0 && resourceType.equals("StaticResource")) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins(padding, 0, padding, 0);
            }

            webView.setLayoutParams(layoutParams);
        } else if (v instanceof RelativeLayout) {

            layoutParams = new RelativeLayout.LayoutParams(viewPortWidth, height);
            // center the webview
            if (padding > 0 && resourceType.equals("StaticResource")) {
                ((RelativeLayout.LayoutParams) layoutParams).setMargins(padding, 0, padding, 0);
            }


            webView.setLayoutParams(layoutParams);

        } else {
            // Other parent types get plain width and height with no centring margins.
            webView.setLayoutParams(new ViewGroup.LayoutParams(viewPortWidth, height));
        }

        webView.setWebViewClient(new CompanionWebViewClient(this, context, trackingEvents, v, webViewListener));
        webView.setOnTouchListener(new AdTouchListener(this, context, trackingEvents));
        webView.setClickable(true);
        // HTML resources are loaded as inline markup with no base URL; every other resource type
        // is loaded as a URL.
        if (resourceType.equals("HTMLResource")) {
            webView.loadDataWithBaseURL(null, resource, "text/html", null, null);
        } else {
            webView.loadUrl(resource);
        }

        // Cleared at the end of each render, so the flag always starts false for the newly loaded
        // content.
        loaded = false;
    }

    @Override
    public CompanionWebAd clone() {
        try {
            return (CompanionWebAd) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
