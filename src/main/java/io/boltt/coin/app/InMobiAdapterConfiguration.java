/*
 * Configures InMobi as a MoPub mediation network and records whether its SDK started.
 * initializeNetwork reads the account id from the configuration map, then starts InMobiSdk with
 * the consent object held by InMobiGDPR. The SDK's callback reports the outcome to MoPub's
 * listener and writes the shared static status flag. Other code can read that flag through
 * isSDKInitialized.
 */
package io.boltt.coin.app;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * Base configuration for the InMobi adapters.
 */
public class InMobiAdapterConfiguration extends BaseAdapterConfiguration {

    /**
     * Process-wide flag that is false until the first successful SDK callback. It is set only
     * inside the init callback, so it stays unchanged when no account id is given.
     */
    static boolean status;

    public static boolean isSDKInitialized()
    {
        return status;
    }

    public static void setInitializationStatus(boolean value)
    {
        status = value;
    }

    /**
     * Init parameter related fields
     */
    public static String ACCOUNT_ID = "accountId";

    @NonNull
    @Override
    public String getAdapterVersion() {
        return "1.0.0";
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // No bidding token is supplied for this network.
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return "inmobi";
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        return InMobiSdk.getVersion();
    }


    @Override
    public void initializeNetwork(
            @NonNull final Context context, @Nullable final Map<String, String> configuration,
            @NonNull final OnNetworkInitializationFinishedListener listener) {
        // A null configuration returns without starting the SDK and without ever calling the
        // listener.
        if (configuration != null) {
            final String appId = configuration.containsKey(ACCOUNT_ID) ? configuration.get(ACCOUNT_ID) : null;
            if (!TextUtils.isEmpty(appId)) {
                // Consent must be set in InMobiGDPR before this call. A null consent object is
                // passed through to the SDK as it is.
                InMobiSdk.init(context, appId, InMobiGDPR.getGDPRConsentDictionary(), new SdkInitializationListener() {
                    @Override
                    public void onInitializationComplete(@Nullable Error error) {
                        if (null == error) {
                            listener.onNetworkInitializationFinished(InMobiAdapterConfiguration.class,
                                    MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);

                            InMobiAdapterConfiguration.setInitializationStatus(true); // Set the status to true on success..
                        } else {
                            listener.onNetworkInitializationFinished(InMobiAdapterConfiguration.class,
                                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);

                            InMobiAdapterConfiguration.setInitializationStatus(false);  // Set the status to false on failure..
                        }
                    }
                });
            } else { // If account Id is not there then InMobi's adapter initialization shall be considered a success..
                // MoPub is told that initialization succeeded, but the SDK is not started and the
                // status flag is left as it was.
                listener.onNetworkInitializationFinished(InMobiAdapterConfiguration.class,
                        MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
            }
        }
    }

}
