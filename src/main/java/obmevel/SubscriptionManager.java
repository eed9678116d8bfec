/*
 * Tracks the user's subscription as a SubscriptionState derived from server JSON and the current
 * time, and mirrors it into the sdk_app_state preferences. updateSubscription maps the server type
 * to a starting state and hands it to computeSubscriptionState. That method moves trial and pro
 * users to expired or dormant states as the expiration timestamp, the grace period and the
 * dormancy windows pass. isWithinExpiryWindow and getTimeLeftText read the same
 * expirationTimestamp, in seconds, and the current subscriptionState. These fields need to be set
 * by updateSubscription or resetToFree first.
 */
package obmevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

/**
 * Subscription manager to handle user subscription status
 */

public class SubscriptionManager {
    /**
     * Length in days of the dormancy window after a free trial expires, used by
     * isWithinExpiryWindow.
     */
    public int freeTrialExpiryDays = 365;

    public String pastState;

    public enum SubscriptionState {

        USER_NOT_SUBSCRIBED(1),
        USER_SUBSCRIBED_FREETRIAL(2),
        USER_SUBSCRIBED_PRO(3),
        USER_FREETRIAL_EXPIRED(5),
        USER_PRO_EXPIRED(6),
        USER_STATE_DORMANT(7); // expired, but still within the expiry window


        /**
         * Persisted as user_state. The codes are explicit values rather than ordinals, so
         * reordering the constants keeps stored values valid.
         */
        public int stateCode;
        SubscriptionState(int stateCode) {
            this.stateCode = stateCode;
        }

    }

    public static SubscriptionManager instance;
    public String subscriptionType = null;
    /**
     * Seconds since the epoch, compared against System.currentTimeMillis() / 1000.
     */
    public long expirationTimestamp = 0 ;
    /**
     * Days after expiry during which a pro user on network type 3 keeps the pro state.
     */
    public int proGraceDays = 7;
    public int proExpiryDays = 365;
    public boolean offerTrial;
    public String product = null;
    public SubscriptionState subscriptionState;

    public String updateSubscription(Context context,JSONObject subsInfo) {
        String currSubType = null;

        Log.i("SubscriptionManager:", "Subscription Data is: " + subsInfo.toString() +
                                        " * Utils.isUserLoggedIn(): " + SdkUtils.isUserLoggedIn());

        // Logged-out users skip parsing and are reset to free below.
        if (SdkUtils.isUserLoggedIn()) {
            // optString returns an empty string for a missing type, which falls to the final else
            // and gives USER_NOT_SUBSCRIBED.
            currSubType = subsInfo.optString("type");
            subscriptionType = currSubType;

            if(subscriptionState == SubscriptionState.USER_SUBSCRIBED_FREETRIAL && subscriptionType != null && subscriptionType.equalsIgnoreCase("EXPIRED")) {
            }
            expirationTimestamp = subsInfo.optLong("expiration_timestamp");
            // Only the exact lowercase string yes turns the trial offer on.
            offerTrial = subsInfo.optString("offer_trial") != null && subsInfo.optString("offer_trial").equals("yes");
            if (subscriptionType.equalsIgnoreCase("expired")) {
                // past_state is read only for expired users, so otherwise pastState keeps its
                // value from an earlier call.
                pastState = subsInfo.optString("past_state");
                proExpiryDays = 365;
            }
            // Type matching ignores case, but past_state must be exactly pro to give
            // USER_PRO_EXPIRED. Any other value, including an empty one, gives
            // USER_FREETRIAL_EXPIRED.
            if (subscriptionType == null || subscriptionType.equalsIgnoreCase("free")) {
                subscriptionState = SubscriptionState.USER_NOT_SUBSCRIBED;
            } else if (subscriptionType.equalsIgnoreCase("trial")) {

                subscriptionState = SubscriptionState.USER_SUBSCRIBED_FREETRIAL;
            } else if (subscriptionType.equalsIgnoreCase("pro")) {
                subscriptionState = SubscriptionState.USER_SUBSCRIBED_PRO;
            } else if(subscriptionType.equalsIgnoreCase("expired")) {
                if(pastState != null) {
                    if(pastState.equals("pro")) {
                        subscriptionState = SubscriptionState.USER_PRO_EXPIRED;
                    } else {
                        subscriptionState = SubscriptionState.USER_FREETRIAL_EXPIRED;
                    }

                } else {
                    subscriptionState = SubscriptionState.USER_FREETRIAL_EXPIRED;
                }

            } else {
                subscriptionState = SubscriptionState.USER_NOT_SUBSCRIBED;
            }
            // The mapped state is only a starting point, and computeSubscriptionState replaces it
            // with the time-adjusted result. For example, off network type 3, a pro user whose
            // expiry is three days past becomes USER_STATE_DORMANT.
            subscriptionState = computeSubscriptionState(context);
            boolean wtx = false;
            if(subscriptionType.equalsIgnoreCase("expired")) {
                wtx = isWithinExpiryWindow();
            }
            // The raw server type is stored under both user_type and prostatus, and the final
            // state code under user_state.
            AppUtils.putStringPref(context,"sdk_app_state","user_type",currSubType);
            AppUtils.putStringPref(context,"sdk_app_state","prostatus",currSubType);
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).edit();
                editor.putLong("expiration_time", expirationTimestamp);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppUtils.putBooleanPref(context,"sdk_app_state","offer_trial",offerTrial);
            AppUtils.putIntPref(context,"sdk_app_state","user_state",subscriptionState.stateCode);
            // Returns the raw type as the server sent it, while the logged-out path returns FREE
            // in capitals.
            return currSubType;
        }

        resetToFree(context);
        return "FREE";
    }
    /**
     * Sets the in-memory fields and the preferences back to the free state and removes the
     * prostatus and product keys. Any exception is only printed.
     */
    public void resetToFree(Context context){
        try {
            this.subscriptionState = SubscriptionState.USER_NOT_SUBSCRIBED;
            this.expirationTimestamp = 0;
            this.subscriptionType = "free";
            AppUtils.putStringPref(context, "sdk_app_state", "user_type", "free");
            AppUtils.putIntPref(context, "sdk_app_state", "expiration_time", 0);
            AppUtils.putIntPref(context, "sdk_app_state", "user_state", this.subscriptionState.stateCode);
            SharedPreferences.Editor editor = context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).edit();
            editor.remove("prostatus");
            editor.apply();
            SharedPreferences.Editor editor1 = context.getSharedPreferences("sdk_app_state", Context.MODE_PRIVATE).edit();
            editor1.remove("product");
            editor1.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the state the user is in right now without writing preferences. Logged-out users get
     * USER_NOT_SUBSCRIBED. Trial and pro users are checked against expirationTimestamp, and
     * expired users become USER_STATE_DORMANT while inside their window. Any other state, or an
     * exception, gives USER_NOT_SUBSCRIBED.
     */
    public SubscriptionState computeSubscriptionState(Context context) {
        SubscriptionState currState = SubscriptionState.USER_NOT_SUBSCRIBED;

        try {
            // on network type 3 a subscribed user keeps the stored state; only its expiry is checked
            if( SdkUtils.getNetworkType(context) == 3 && (this.subscriptionState == SubscriptionState.USER_SUBSCRIBED_FREETRIAL || this.subscriptionState == SubscriptionState.USER_SUBSCRIBED_PRO ) ) {
                if( this.subscriptionState == SubscriptionState.USER_PRO_EXPIRED && isWithinExpiryWindow() ) {
                    return SubscriptionState.USER_STATE_DORMANT;
                }
                if( this.subscriptionState == SubscriptionState.USER_SUBSCRIBED_FREETRIAL || this.subscriptionState == SubscriptionState.USER_SUBSCRIBED_PRO) {
                    // A pro user whose expiry is two days past is still inside the 7-day grace
                    // period, so this path returns USER_SUBSCRIBED_PRO. A trial user at the same
                    // point gets USER_FREETRIAL_EXPIRED at once.
                    long currSecs = System.currentTimeMillis() / 1000;
                    if (expirationTimestamp < currSecs) {
                        if( this.subscriptionState == SubscriptionState.USER_SUBSCRIBED_FREETRIAL ) {
                            return SubscriptionState.USER_FREETRIAL_EXPIRED;
                        } else {
                            // if expirationTiemstamp + grace period is less than current time , then move to expired
                            if (expirationTimestamp + (proGraceDays * 24 * 60 * 60) < currSecs) {
                                return SubscriptionState.USER_PRO_EXPIRED;
                            }
                        }
                    }
                }
                // This path returns without changing subscriptionState.
                return this.subscriptionState;
            }
            // Only subscriptionType is reset here; the subscriptionState field is left as it was.
            if( !SdkUtils.isUserLoggedIn()) {
                this.subscriptionType = "free";
                return SubscriptionState.USER_NOT_SUBSCRIBED;
            }
            if(this.subscriptionState == SubscriptionState.USER_SUBSCRIBED_FREETRIAL || this.subscriptionState == SubscriptionState.USER_SUBSCRIBED_PRO ) {
                long currSecs = System.currentTimeMillis() / 1000;
                // This path writes the expired state back into subscriptionState, so the checks
                // further down see it. Pro users get no grace period here.
                if (expirationTimestamp < currSecs) {
                    if (this.subscriptionState == SubscriptionState.USER_SUBSCRIBED_FREETRIAL) {
                        this.subscriptionState = SubscriptionState.USER_FREETRIAL_EXPIRED;

                    }
                }
                if (expirationTimestamp < currSecs) {
                    if (this.subscriptionState == SubscriptionState.USER_SUBSCRIBED_PRO) {
                        this.subscriptionState = SubscriptionState.USER_PRO_EXPIRED;
                    }
                }
                if (expirationTimestamp >= currSecs) {
                    if (this.subscriptionState == SubscriptionState.USER_SUBSCRIBED_FREETRIAL) {
                        currState = SubscriptionState.USER_SUBSCRIBED_FREETRIAL;
                        String timeLeft = getTimeLeftText();
                        return currState;
                    }


                    if (this.subscriptionState == SubscriptionState.USER_SUBSCRIBED_PRO) {
                        // Exceptions from the product check, such as a null product, are caught,
                        // so an active pro user is still returned as subscribed.
                        try {
                            if(!product.toLowerCase().contains("lite")){
                                product.toLowerCase().contains("prime");
                            }
                            String timeLeft = getTimeLeftText();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        currState = SubscriptionState.USER_SUBSCRIBED_PRO;
                        return currState;
                    }
                }
            }
            // Reached both by users just marked expired above and by users already stored as
            // expired.
            if( this.subscriptionState == SubscriptionState.USER_PRO_EXPIRED || this.subscriptionState == SubscriptionState.USER_FREETRIAL_EXPIRED ) {
                if( isWithinExpiryWindow() ) {
                    return SubscriptionState.USER_STATE_DORMANT;
                } else {
                    return this.subscriptionState;
                }
            }
            if( this.subscriptionState == SubscriptionState.USER_STATE_DORMANT ) {
                return SubscriptionState.USER_STATE_DORMANT;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return currState;
    }

    public static SubscriptionManager getInstance(){
        if(instance == null){
            instance = new SubscriptionManager();
        }
        return instance;
    }
    /**
     * Formats the time left until expirationTimestamp. Under a day it counts hours, otherwise
     * days, each rounded to two decimals with HALF_EVEN and then rounded up. For example, 0.3 days
     * gives 7.2 hours and shows 8 Hours Left. 2.004 days rounds to 2.00 and shows 2 Days Left,
     * while 2.4 days shows 3 Days Left.
     */
    public final String getTimeLeftText() {
        long currSecs = System.currentTimeMillis() / 1000;
        double diffSecs = ((double) (expirationTimestamp - currSecs) / (double) (24 * 60 * 60));
        if (diffSecs < 1) {
            double hr = diffSecs * (double) 24;
            BigDecimal bd = new BigDecimal(hr).setScale(2, RoundingMode.HALF_EVEN);
            hr = bd.doubleValue();
            long lhr = (long) Math.ceil(hr);


            // A ceiling of 1 means at most one hour remains, so it gets the less-than label. A
            // ceiling of 0 or below gives a plain count such as 0 Hours Left.
            if (lhr == 1) {
                return "< 1 Hour Left";
            } else {
                return Long.valueOf(lhr).toString() + " Hours Left";
            }
        } else {
            BigDecimal bd = new BigDecimal(diffSecs).setScale(2, RoundingMode.HALF_EVEN);
            diffSecs = bd.doubleValue();
            long ldiffString = (long) Math.ceil(diffSecs);
            // Exactly one day left also rounds to 1 and shows < 1 Day Left.
            if (ldiffString == 1) {
                return "< 1 Day Left";
            } else {
                return Long.valueOf(ldiffString).toString() + " Days Left";
            }
        }
    }

    /**
     * Checks whether the current time is still within the expiry window
     * that follows an expired pro or free trial subscription
     * @return check if user is within dormancy window
     */

    public boolean isWithinExpiryWindow() {
        // Reads the current subscriptionState, so it returns true only while that field holds an
        // expired state. The window is computed in int seconds: 365 days give 31,536,000, and the
        // value fits an int for up to 24,855 days. A pro user 10 days past expiry is at 864,000
        // seconds and still inside the window.
        long timeNow = System.currentTimeMillis() / 1000;
        long days = 0;
        if (subscriptionState == SubscriptionState.USER_PRO_EXPIRED) {
            days = proExpiryDays * 24 * 60 * 60;

            if ((timeNow - expirationTimestamp) < days) {
                return true;
            } else {
                return false;
            }
        } else if (subscriptionState == SubscriptionState.USER_FREETRIAL_EXPIRED) {
            days = freeTrialExpiryDays * 24 * 60 * 60;
            if ((timeNow - expirationTimestamp) < days) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean isSubscribed(Context context) {
        // Counts only active trial and pro as subscribed. Calling it can move subscriptionState to
        // an expired state, because computeSubscriptionState writes that field.
        SubscriptionState currState = computeSubscriptionState(context);
        if (currState == SubscriptionState.USER_SUBSCRIBED_FREETRIAL) {
            return true;
        } else if (currState == SubscriptionState.USER_SUBSCRIBED_PRO) {
            return true;
        } else {
            return false;
        }
    }


}
