// Stand-in for the Facebook SDK's login manager: no account signs in unless a test sets one; otherwise a login attempt reports cancel.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static JSONObject account;

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new LinkedHashMap<>();

    /** Test hook: the account (its /me fields, with "id") that signs in when asked; null for none. */
    public static void setAccountForTest(JSONObject me) {
        account = me;
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.remove(callbackManager);
        callbacks.put(callbackManager, callback);
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbacks.remove(callbackManager);
    }

    /** Answers on the main looper, as the login screen's result would come back, to the callback registered last (the open screen's). */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<LoginResult> callback = null;
                for (FacebookCallback<LoginResult> c : callbacks.values()) {
                    callback = c;
                }
                if (callback == null) {
                    return;
                }
                JSONObject me = account;
                if (me == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken("local-" + me.optString("id"), me)));
                }
            }
        });
    }

    public void logOut() {
    }
}
