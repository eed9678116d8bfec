/*
 * Builds the Retrofit ApiCall on the first request and hands every later caller that same
 * instance.
 */
package io.boltt.coin.app.api;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * ApiCall on the same server as RestApiAouth, for the calls made before the user has a token: no
 * Authorization header is added.
 */
public class RestApi {

    private static ApiCall service;

    /**
     * Synchronized so that two first calls cannot build two services. The boltt.api property is
     * read only during that first build, and later changes are ignored.
     */
    public static synchronized ApiCall getService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            // The scalars converter comes first, so String bodies and replies pass as plain text;
            // lenient Gson handles everything else. Retrofit needs the base URL to end in a slash.
            service = new Retrofit.Builder()
                    .baseUrl(System.getProperty("boltt.api", "https://api.app.example/"))
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .build()
                    .create(ApiCall.class);
        }
        return service;
    }
}
