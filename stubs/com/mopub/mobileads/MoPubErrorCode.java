// Stand-in for MoPub's error codes: the ones the app reports and receives.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    ADAPTER_INITIALIZATION_SUCCESS,
    ADAPTER_CONFIGURATION_ERROR
}
