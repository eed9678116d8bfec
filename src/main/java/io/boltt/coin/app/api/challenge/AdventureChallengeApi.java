/*
 * Retrofit interface with one GET call that fetches a user's challenge details as a raw Gson
 * JsonObject.
 */
package io.boltt.coin.app.api.challenge;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface AdventureChallengeApi {
    @GET("getChallengeUserDetails/{user_id}")
    Call<JsonObject> getChallengeUserDetails(@Path("user_id") String user_id);

}
