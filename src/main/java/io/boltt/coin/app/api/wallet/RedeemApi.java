/*
 * Retrofit interface with three POST calls that each send a caller-built JsonObject body and
 * return the reply as a raw JsonObject; the interface enforces no call order.
 */
package io.boltt.coin.app.api.wallet;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RedeemApi {

    @POST("checkRedemptionMobileNo")
    Call<JsonObject> checkRedemptionMobileNo(
            @Body JsonObject body
    );

    @POST("checkRedemptionMobileOTP")
    Call<JsonObject> checkRedemptionMobileOTP(
            @Body JsonObject body
    );

    @POST("redeemPoints")
    Call<JsonObject> redeemPoints(
            @Body JsonObject body
    );
}
