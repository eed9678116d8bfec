/*
 * Retrofit interface with two POST calls that each send a caller-built JSON body and return the
 * reply as a raw JsonObject.
 */
package io.boltt.coin.app.api.wallet;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PaytmApi {
    @POST("getCheckSum")
    Call<JsonObject> getCheckSum(
            @Body JsonObject body
    );

    @POST("verifyCheckSum")
    Call<JsonObject> verifyCheckSum(
            @Body JsonObject body
    );
}
