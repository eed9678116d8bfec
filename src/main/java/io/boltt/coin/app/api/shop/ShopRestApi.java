package io.boltt.coin.app.api.shop;

import com.google.gson.Gson;

import retrofit2.converter.gson.GsonConverterFactory;
import io.boltt.coin.app.App;
import io.boltt.coin.app.api.ConnectivityInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit services for the shop server. Each call builds its own client, so a changed
 * "boltt.shop" setting applies to the next service created; offline requests fail with
 * ConnectivityInterceptor.NoConnectivityException.
 */
public class ShopRestApi {

    public static <S> S createService(Class<S> serviceClass) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(App.getAppContext()))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("boltt.shop", "https://shop.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        return retrofit.create(serviceClass);
    }
}
