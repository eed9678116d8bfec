/*
 * Drives a companion ad shown in a WebView. It tracks whether the current page load has finished:
 * link navigations during a load are followed inside the view as redirects, and those after a load
 * are treated as clicks and opened outside it. When a load completes without an error, the WebView
 * is moved into the given container, the listener is told the ad loaded, and every tracker of the
 * ad is completed. onReceivedError sets loadFailed, so the finish callback reports failure
 * instead. Click handling picks a target from the ad's trackers and reports the chosen source
 * through CompanionWebAd.fireEvent.
 */
package obmevel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

public class CompanionWebViewClient extends WebViewClient {

    public final CompanionWebAd companionAd;
    public final Context context;
    public final StringCallback trackingEvents;
    public final ViewGroup container;
    public final WebViewListener callback;
    /**
     * Cleared in onPageStarted and after a followed redirect, and set again in onPageFinished.
     * While it is true, shouldOverrideUrlLoading handles a navigation as a click.
     */
    public boolean loadingFinished = true;
    /**
     * Set when a redirect is followed. The next onPageFinished belongs to the page being replaced,
     * so it is skipped once and resets this flag.
     */
    public boolean urlOverridden = false;
    /**
     * Volatile because it is written in onReceivedError and read in onPageFinished. While it is
     * true, finished loads report failure to the listener.
     */
    public volatile boolean loadFailed = false;

    public CompanionWebViewClient(CompanionWebAd companionAd, Context context, StringCallback trackingEvents, ViewGroup container, WebViewListener callback) {
        super();
        this.companionAd = companionAd;
        this.context = context;
        this.trackingEvents = trackingEvents;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLog.logDebug("alex", "In shouldOverrideUrlLoading: loadingFinished: " + loadingFinished + ", url: " + url);
        // During a load the navigation is a redirect. It is loaded in the same view, and returning
        // true keeps the WebView from also loading it.
        if (!loadingFinished) {
            urlOverridden = true;
            view.loadUrl(url);
        } else {
            // Once the ad is marked clicked, further navigations are swallowed without opening
            // anything.
            if (companionAd.clicked) {
                return true;
            }

            TrackingUrl fallbackUrl = (TrackingUrl) companionAd.thirdTracker;
            TrackingUrl clickThroughUrl = (TrackingUrl) companionAd.firstTracker;

            // Click targets are tried in this order: the first tracker's URL, then the third
            // tracker as a fallback, then the navigated URL itself.
            if (clickThroughUrl != null && !clickThroughUrl.trackingUrl.isEmpty()) {
                DebugLog.logDebug("alex", "Opening browser for mCompanionClickThroughAd url \n" + clickThroughUrl.trackingUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((clickThroughUrl.trackingUrl)));
                // Any value not starting with "http" is treated as a deeplink. For example, a
                // value beginning "market:" gives deeplink_xml.
                String source = clickThroughUrl.trackingUrl.startsWith("http") ? "url_xml" : "deeplink_xml";
                // If no activity can handle a deeplink, the fallback URL is opened instead and
                // reported as fallback_xml rather than deeplink_xml.
                if (source.equals("deeplink_xml") &&
                        context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
                    if (fallbackUrl != null && fallbackUrl.trackingUrl != null && !fallbackUrl.trackingUrl.isEmpty()) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl.trackingUrl));
                        DebugLog.logDebug("alex", "Opening browser for fallbackClickThroughAd url \n" + fallbackUrl.trackingUrl);
                        companionAd.loaded = true;
                        // Lets startActivity work even when the stored context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        CompanionWebAd.fireEvent(companionAd, trackingEvents, "fallback_xml");
                        return true;
                    }
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                CompanionWebAd.fireEvent(companionAd, trackingEvents, source);
                return true;
            } else if (fallbackUrl != null && fallbackUrl.trackingUrl != null && !fallbackUrl.trackingUrl.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl.trackingUrl));
                DebugLog.logDebug("alex", "Opening browser for fallbackClickThroughAd url \n" + fallbackUrl.trackingUrl);
                companionAd.loaded = true;
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                CompanionWebAd.fireEvent(companionAd, trackingEvents, "fallback_xml");
                return true;

            } else if (url != null && !url.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((url)));
                String source = url.startsWith("http") ? "url_xml" : "deeplink_xml";
                companionAd.loaded = true;
                // In this branch an unhandled deeplink ends here: no activity starts and no event
                // fires, although loaded is already set.
                if (source.equals("deeplink_xml") &&
                        context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
                    return true;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                CompanionWebAd.fireEvent(companionAd, trackingEvents, source);
                return true;
            }
        }

        // Reached for a followed redirect, or after a load when no click target is available.
        // Either way the page is marked as loading again.
        loadingFinished = false;
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadingFinished = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DebugLog.logWarning("ALEXP", "onPageFinished " + url);
        // The first finish after a redirect belongs to the replaced page. loadingFinished stays
        // false, and the else branch clears urlOverridden for the next finish.
        if (!urlOverridden) {
            loadingFinished = true;
        }

        if (loadingFinished && !urlOverridden) {
            if (!loadFailed) {
                DebugLog.logDebug(companionAd.webViewName, "Page has finished loading.");
                if (container != null && view != null) {
                    // addView throws if the view still has a parent, so it is detached first.
                    ViewGroup parent = (ViewGroup) view.getParent();

                    if (parent != null) {
                        DebugLog.logDebug(companionAd.webViewName, "Companion N/W : Removing the view from it's parent");
                        parent.removeView(view);
                    }
                    // Failures while clearing the container are printed and ignored, so the
                    // WebView is still added.
                    try {
                        container.removeAllViews();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    container.addView(view);

                    if (callback != null) {
                        callback.attachWebView(view);
                    }

                }

                if (callback != null) {
                    DebugLog.logDebug(companionAd.webViewName, "Calling callback after ad has loaded.");
                    callback.onNetworkChanged(true);
                }
                // Each tracker's onDone runs once per successful finish, after
                // onNetworkChanged(true) has been called.
                ArrayList<TaskCallback> trackingCallbacks = companionAd.trackers;
                if (trackingCallbacks != null) {
                    for (TaskCallback trackingCallback : trackingCallbacks) {
                        trackingCallback.onDone();
                    }
                }
            } else {
                DebugLog.logDebug(companionAd.webViewName, "Web view Page failed to load.");
                if (callback != null) {
                    callback.onNetworkChanged(false);
                }
            }
        } else {
            urlOverridden = false;
        }


    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DebugLog.logDebug(companionAd.webViewName, "Failed to load. " + errorCode);
        // Only sets the flag. The failure is reported later, when onPageFinished runs for this
        // load.
        loadFailed = true;
        super.onReceivedError(view, errorCode, description, failingUrl);
        DebugLog.logWarning("ALEXP", " webvView onReceivedError");
    }

}
