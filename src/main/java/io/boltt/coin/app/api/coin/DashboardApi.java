/*
 * Retrofit interface for wallet, earnings, subscription and purchase calls; each method returns an
 * unexecuted Call typed as JsonObject, which the caller must execute or enqueue. POST methods send
 * their JsonObject argument as the request body, and GET methods fill URL segments from their
 * arguments.
 */
package io.boltt.coin.app.api.coin;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DashboardApi {

    @POST("AddUserReferral")
    Call<JsonObject> AddUserReferral(@Body JsonObject AddUserReferral);

    @POST("activateSubscription")
    Call<JsonObject> activateSubscription(@Body JsonObject activateSubscription);

    @GET("getAllMusicTransactionList/{page_no}")
    Call<JsonObject> getAllMusicTransactionList(@Path("page_no") int page_no);

    @GET("getConversionTobolttCoin")
    Call<JsonObject> getConversionTobolttCoin();

    /**
     * Placeholders bind by name, not argument order: getCurrentSubscription("42", "t") requests
     * getCurrentSubscription/t/42.
     */
    @GET("getCurrentSubscription/{type}/{user_id}")
    Call<JsonObject> getCurrentSubscription(@Path("user_id") String user_id, @Path("type") String type);

    @GET("getDashboardWalletDetails/{date}")
    Call<JsonObject> getDashboardWalletDetails(@Path("date") String date);

    @GET("getStepsEarning")
    Call<JsonObject> getStepsEarning();

    @GET("getUserEarnings/{user_id}/{date}")
    Call<JsonObject> getUserEarnings(@Path("user_id") String user_id, @Path("date") String date);

    @POST("registerInAppPurchase")
    Call<JsonObject> registerInAppPurchase(@Body JsonObject registerInAppPurchase);

}
