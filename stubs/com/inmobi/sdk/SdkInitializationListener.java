// Stand-in for InMobi's init callback: a null error means the SDK started.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
