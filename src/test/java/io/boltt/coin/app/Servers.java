package io.boltt.coin.app;

import java.io.IOException;

import standin.app.AppServer;
import standin.sdk.SdkServer;

/**
 * The server stand-ins on 127.0.0.1 for tests and the start, with the URL settings pointed at
 * them. Started once: the app's API clients read the settings the first time they are used, so
 * call this before any app code makes a request.
 */
public final class Servers {

    private static AppServer app;
    private static SdkServer sdk;

    private Servers() {
    }

    /** The app backend and shop stand-in (settings boltt.api, boltt.shop). */
    public static synchronized AppServer app() {
        if (app == null) {
            try {
                app = AppServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("boltt.api", app.url());
            System.setProperty("boltt.shop", app.url());
            System.setProperty("boltt.oembed", app.url() + "oembed?url=");
        }
        return app;
    }

    /** The music SDK's servers stand-in (settings sdk.api, sdk.ws, sdk.crbt, sdk.tokenverify, sdk.netcheck, sdk.zla). */
    public static synchronized SdkServer sdk() {
        if (sdk == null) {
            try {
                sdk = SdkServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            sdk.useSettings();
        }
        return sdk;
    }
}
