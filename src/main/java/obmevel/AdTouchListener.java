/*
 * Turns touches on a companion web ad into a click-through. On each release it opens the ad's
 * click URL through an ACTION_VIEW intent and reports the path taken through
 * CompanionWebAd.fireEvent with the tracker. touchState is 0 before a press, 1 after ACTION_DOWN,
 * 2 after a move that follows it, and 3 after any other sequence; a release that fires no event
 * puts it back to 0. Once the ad's loaded flag is set, touches are ignored.
 */
package obmevel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

public class AdTouchListener implements View.OnTouchListener
{
    public final CompanionWebAd adData;
    public final Context context;
    public final StringCallback tracker;
    public int touchState;

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Every path except a fired click returns false, which leaves the view free to handle the
        // touch itself.
        if (this.adData.loaded) {
            return false;
        }
        switch (motionEvent.getAction()) {
            default: {
                DebugLog.logDebug("daast", "Finger Undefined.");
                this.touchState = 3;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                DebugLog.logDebug("daast", "Finger move.");
                final int touchState = this.touchState;
                // A move counts only after a press or another move; a move from state 0 or 3 falls
                // through and sets state 3.
                if (touchState == 1 || touchState == 2) {
                    this.touchState = 2;
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                DebugLog.logDebug("daast", "Finger up.");
                DebugLog.logDebug("daast", "Ad is clicked.");
                // A release triggers the click-through whatever moves came before, and clicked is
                // set before any URL is tried, even if none opens.
                this.adData.clicked = true;
                try {
                    final TrackingUrl fallbackClickThroughAd = (TrackingUrl) this.adData.thirdTracker;
                    final TrackingUrl clickThroughAd = (TrackingUrl) this.adData.firstTracker;
                    if (clickThroughAd != null && !clickThroughAd.trackingUrl.isEmpty()) {
                        DebugLog.logDebug("zorvan", "Opening browser for mCompanionClickThroughAd url \n" + clickThroughAd.trackingUrl);
                        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(clickThroughAd.trackingUrl));
                        String clickType = null;
                        // URLs starting with "http" open directly as url_xml; anything else is
                        // treated as a deep link.
                        if (clickThroughAd.trackingUrl.startsWith("http")) {
                            clickType = "url_xml";
                        }
                        else {
                            clickType = "deeplink_xml";
                        }
                        if (clickType.equals("deeplink_xml")) {
                            // The deep link opens only if at least one activity resolves it with
                            // MATCH_DEFAULT_ONLY. Otherwise the third tracker's URL is tried as a
                            // fallback, and the event is then named fallback_xml.
                            if (this.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                                // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called
                                // from a context that is not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                this.context.startActivity(intent);
                            }
                            else if (fallbackClickThroughAd != null && fallbackClickThroughAd.trackingUrl != null && !((TrackingUrl) this.adData.thirdTracker).trackingUrl.isEmpty()) {
                                final Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(fallbackClickThroughAd.trackingUrl));
                                DebugLog.logDebug("zorvan", "Opening browser for fallbackClickThroughAd url \n" + fallbackClickThroughAd.trackingUrl);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                this.context.startActivity(intent2);
                                clickType = "fallback_xml";
                            }
                        }
                        else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.context.startActivity(intent);
                        }
                        // clickType names the path that was taken. If the deep link could not be resolved
                        // and there is no fallback, the event still fires as "deeplink_xml"
                        // without opening anything.
                        CompanionWebAd.fireEvent(this.adData, this.tracker, clickType);
                        // Returning true consumes the release, so the view does not also handle
                        // it; touchState is left unchanged on this path.
                        return true;
                    }
                    // With no usable first-tracker URL, the fallback URL is opened directly,
                    // without a resolver check.
                    if (fallbackClickThroughAd != null && fallbackClickThroughAd.trackingUrl != null && !((TrackingUrl) this.adData.thirdTracker).trackingUrl.isEmpty()) {
                        final Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse(fallbackClickThroughAd.trackingUrl));
                        DebugLog.logDebug("zorvan", "Opening browser for fallbackClickThroughAd url \n" + fallbackClickThroughAd.trackingUrl);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.startActivity(intent3);
                        CompanionWebAd.fireEvent(this.adData, this.tracker, "fallback_xml");
                        return true;
                    }
                }
                catch (Exception ex) {
                    // A tracker of another type (ClassCastException) or no activity to start ends
                    // up here, and the release is then reported as unhandled.
                    DebugLog.logDebug("daast", "Could not go through click through");
                    ex.printStackTrace();
                }
                final int touchState2 = this.touchState;
                if (touchState2 != 2 || touchState2 == 2) {
                    // After a release that fired nothing, the state returns to 0 so the next press
                    // starts fresh.
                    this.touchState = 0;
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                DebugLog.logDebug("daast", "Finger down.");
                // A press counts only from state 0; pressing from 1, 2 or 3 sets state 3, which
                // lasts until a release resets it.
                if (this.touchState == 0) {
                    this.touchState = 1;
                    return false;
                }
                break;
            }
        }
        this.touchState = 3;
        return false;
    }

    public AdTouchListener(final CompanionWebAd adData, final Context context, final StringCallback tracker) {
        this.adData = adData;
        this.context = context;
        this.tracker = tracker;
        this.touchState = 0;
    }
}
