/*
 * Retrofit interface for wallet endpoints. Each method builds one HTTP call whose reply is parsed
 * as a raw Gson JsonObject, so callers read fields by name. Path values fill URL segments and
 * query values become request parameters.
 */
package io.boltt.coin.app.api.wallet;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GetWalletApi {

    @GET("getUserWalletBalance/{user_id}")
    Call<JsonObject> getUserWalletBalance(
            @Path("user_id") String user_id
    );

    /**
     * The page number goes into the URL path. The date-wise variant below puts its date string,
     * unchanged, between the type and the page.
     */
    @GET("getAllTransactionList/{type}/{page_no}")
    Call<JsonObject> getAllTransactionList(
            @Path("type") String type,
            @Path("page_no") int page_no
    );

    @GET("getDateWiseTransactionList/{type}/{date}/{page_no}")
    Call<JsonObject> getDateWiseTransactionList(
            @Path("type") String type,
            @Path("date") String date,
            @Path("page_no") int page_no
    );

    @GET("leaderboard")
    Call<JsonObject> getLeaderboardList(
            @Query("category") String category,
            @Query("days") String days
    );

    @GET("referral_leaderboard")
    Call<JsonObject> getReferralLeaderboardList(
            @Query("bolttcode") String bolttcode,
            @Query("sort_by") String sort_by
    );

    @POST("addPointsToWallet")
    Call<JsonObject> addPointsToWallet(@Body JsonObject body);

}
