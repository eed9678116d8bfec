/*
 * Binds the application context to a given service class and keeps the binder from the connection
 * callback, setting it to null again on disconnect. startPlayService sends an intent to a service
 * class instead of binding to it. One connection object is made and reused by every later bind.
 */
package obmevel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds to and starts the SDK's audio service; keeps the binder while bound.
 */
public class SaavnServiceHandler {
    public IBinder binder;
    public ServiceConnection connection;

    public void bindToService(Context context, Class<?> serviceClass, final PlayerServiceCallback callback) {
        if (context == null) {
            return;
        }
        // Made on the first call only, so later calls reuse it and keep the callback passed the
        // first time.
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // a null binder is no connection (Android reports it through onNullBinding)
                    if (service == null) {
                        return;
                    }
                    binder = service;
                    if (callback != null) {
                        callback.onConnected();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    binder = null;
                }
            };
        }
        // Binding through the application context keeps the binding from being tied to the
        // lifetime of the caller's component.
        context.getApplicationContext().bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }

    public void startPlayService(Context context, Class<?> serviceClass, Intent intent) {
        if (context == null) {
            return;
        }
        // setClass replaces any component already on the intent, while its action and extras are
        // kept.
        intent.setClass(context, serviceClass);
        context.startService(intent);
    }
}
