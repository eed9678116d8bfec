/*
 * OkHttp interceptor that stops a call before any network I/O when Utils reports no network, and
 * otherwise forwards the request unchanged.
 */
package io.boltt.coin.app.api;

import android.content.Context;
import android.util.Log;

import io.boltt.coin.app.bolttGear.y2band.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectivityInterceptor implements Interceptor {

    private Context mContext;

    public ConnectivityInterceptor(Context context) {
        mContext = context;
        Log.d("ConnectivityCheck", "called");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!Utils.isNetworkAvailable(mContext)) {
            // Because this is an IOException, it reaches onFailure of an enqueued Retrofit call,
            // or is thrown from execute().
            throw new NoConnectivityException();
        }

        Request.Builder builder = chain.request().newBuilder();
        return chain.proceed(builder.build());
    }

    /**
     * The class is inner rather than static, so an instance is created through an interceptor
     * instance, as in the throw above.
     */
    public class NoConnectivityException extends IOException {

        @Override
        public String getMessage() {
            return "No connectivity exception";
        }
    }

}
