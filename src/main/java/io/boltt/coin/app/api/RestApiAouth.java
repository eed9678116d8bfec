/*
 * Builds Retrofit service proxies from one OkHttpClient.Builder and one Retrofit.Builder held in
 * static fields. Each createService call reads the stored access token, installs CustomInterceptor
 * to send it as the Authorization header, and then builds a fresh client and Retrofit. On a 401
 * reply the interceptor stops background calls and, for the first such reply, starts updateToken.
 * updateToken fetches new tokens, saves them in Preference and lifts the stop. The token and flags
 * are static and shared by all threads, and createService and the 401 handling both lock on the
 * class.
 */
package io.boltt.coin.app.api;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import io.boltt.coin.app.App;
import io.boltt.coin.app.pref.Preference;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class RestApiAouth {
    private static Preference _preference;
    /**
     * One builder is reused by every createService call, so interceptors and settings added to it
     * persist from one call to the next.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private static Retrofit.Builder builder;
    public ConnectivityInterceptor connectivityInterceptor;
    public static CustomInterceptor customInterceptor;

    /**
     * No level is set, so it keeps the library default of NONE and logs no traffic.
     */
    static HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

    private static Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    static {
        // Retrofit tries converters in order: scalars takes String and primitive types, and
        // everything else falls to Gson. Retrofit.Builder also rejects a base URL whose path lacks
        // a trailing slash.
        builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("boltt.api", "https://api.app.example/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));
    }


    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, null);
    }

    public static class HttpClientService {
        public static OkHttpClient getUnsafeOkHttpClient() {
            try {

                // Use the platform's default trust store
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                final SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagers, new SecureRandom());

                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

                OkHttpClient okHttpClient = builder.build();
                return okHttpClient;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Set on a 401 and cleared after a successful refresh. While it is set, createService adds no
     * auth interceptor on that call.
     */
    private static volatile boolean stopBackgroundWebservice;
    private static volatile String authToken1;
    /**
     * Starts true so that the first 401 triggers a refresh. Both places that write it set it to
     * false before the refresh begins, so later 401s do not start another.
     */
    private static boolean tokenExpire = true;
    private static boolean execute;

    private static void updateToken() {
        tokenExpire = false;
        _preference = Preference.getInstance(App.getAppContext());
        final RefreshTokenSendData data = new RefreshTokenSendData();
        data.setClient_id("YOUR_CLIENT_ID");
        data.setClient_secret("YOUR_CLIENT_SECRET");
        data.setGrant_type("refresh_token");
        data.setRefresh_token(_preference.getString("refresh_token"));
        // This runs inside the interceptor's lock on RestApiAouth.class. createService takes the
        // same lock, and Java allows the same thread to re-enter it.
        ApiCall apiCall = createService(ApiCall.class, _preference.getString("token"));

        Call<RefreshTokenResponse> call = apiCall.refreshToken(data);
        // enqueue returns at once, so the request that got the 401 is not retried here. The new
        // token takes effect once a later createService call reads it into authToken1.
        call.enqueue(new Callback<RefreshTokenResponse>() {
            @Override
            public void onResponse(Call<RefreshTokenResponse> call, retrofit2.Response<RefreshTokenResponse> response) {
                Log.e("Res", response + "");
                if (response.isSuccessful()) {
                    _preference.putString("refresh_token", response.body().getRefreshToken());
                    _preference.putString("token", response.body().getAccessToken());
                    if (App.getAppContext() != null)
                        Toast.makeText(App.getAppContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                    // Clearing the flag lets the next createService install the interceptor again.
                    // If the refresh fails, the flag stays set.
                    stopBackgroundWebservice = false;
                }
            }

            @Override
            public void onFailure(Call<RefreshTokenResponse> call, Throwable t) {
                Log.e("Res", "Error");
            }
        });
    }

    static class CustomInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // One instance serves calls on several threads: each call keeps its own response.
            Response response = null;
            try {
                Request request = chain.request();

                // header() replaces any value already present. When no token is stored, a fixed
                // fallback string is sent instead of leaving the header out.
                Request req = request.newBuilder()
                        .header("Authorization", (authToken1 == null) ? "123" : authToken1)
                        .header("Content-Type", "application/json")
                        .method(request.method(), request.body())
                        .build();

                response = chain.proceed(req);

                if (response != null) {
                    // An expired token stops background calls until it is refreshed
                    if (response.code() == 401) {
                        // Reading and clearing tokenExpire under the class lock means only one of
                        // several concurrent 401s starts a refresh.
                        synchronized (RestApiAouth.class) {
                            stopBackgroundWebservice = true;
                            if (tokenExpire) {
                                tokenExpire = false;
                                updateToken();
                            }
                        }
                    }
                }

            } catch (IOException e) {
                // I/O failures are rethrown so OkHttp reports them to the caller. Any other
                // exception is only printed.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }


    public static synchronized <S> S createService(
            Class<S> serviceClass, String token) {
        _preference = Preference.getInstance(App.getAppContext());
        // The token is read again on each call, so a token saved by updateToken reaches the shared
        // authToken1 the interceptor uses.
        authToken1 = _preference.getString("token");
        Log.d("ACCESS_TOKEN", "APP: " + (authToken1 == null ? "absent" : "present"));


        execute = false;

        if (authToken1 != null && !stopBackgroundWebservice) {
            // interceptors() is the application list, which holds the logging interceptors from
            // earlier calls. The custom interceptor goes into the separate network list.
            if (!httpClient.interceptors().isEmpty()) {
                httpClient.interceptors().clear();
            }
            try {
                if (customInterceptor == null) {
                    customInterceptor = new CustomInterceptor();
                }
                httpClient.addNetworkInterceptor(customInterceptor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        httpClient.readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();

        OkHttpClient client = httpClient.build();
        builder.client(client);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }
}
