/*
 * Declares the server endpoints as a Retrofit interface. RestApiAouth.createService turns it into
 * a proxy whose methods each return an unexecuted Call, to be run with execute() or enqueue().
 * Paths are relative to the base URL set in RestApiAouth, and bodies are written by the converters
 * registered there. Every request passes that class's interceptors, which add the Authorization
 * header. Endpoints typed with JsonObject send and return raw JSON trees, so their field names are
 * built by the caller rather than fixed by a model class.
 */
package io.boltt.coin.app.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import io.boltt.coin.app.api.model.CheckUserEmail;
import io.boltt.coin.app.api.model.Example;
import io.boltt.coin.app.api.model.ForgotEmail;
import io.boltt.coin.app.api.model.ProfileSync;
import io.boltt.coin.app.api.model.SaveUser;
import io.boltt.coin.app.api.model.TimeZoneModel;
import io.boltt.coin.app.api.model.TimeZoneResModel;
import io.boltt.coin.app.api.model.User;
import io.boltt.coin.app.api.model.response.EmailVerifiedResponse;
import io.boltt.coin.app.api.model.response.ForgotEmailResponse;
import io.boltt.coin.app.api.model.response.GetAdMobCountResponse;
import io.boltt.coin.app.api.model.response.ReferralResponse;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.api.model.userserverdata.UserServerData;
import io.boltt.coin.app.bean.UpdateEmailResponse;
import io.boltt.coin.app.bean.UpdateEmailSuccessfullyResponse;
import io.boltt.coin.app.model.DevicePriorityModel;
import io.boltt.coin.app.model.ResponseDevicePriorityModel;
import io.boltt.coin.app.profile.GetProfileHistoryResponse;
import io.boltt.coin.app.profile.SendProfileHistory;

import java.util.Map;

public interface ApiCall {

    /**
     * Gson serializes the User object into the JSON request body, and the reply is parsed into
     * Example.
     */
    @POST("userRegistration")
    Call<Example> createuser(@Body User user);

    @POST("saveUser")
    Call<UserServerData> saveUser(@Body SaveUser saveUser);

    @POST("preuserlogin")
    Call<UserToken> getpreuserlogin(@Body User user);

    @POST("syncData")
    Call<ProfileSync> sendProfileHistoryDataToServer(@Body SendProfileHistory data);

    /**
     * Retrofit replaces {user_id} with the URL-encoded userID, so an id of 42 requests
     * getProfileHistory/42. A null userID makes Retrofit throw when the method is invoked.
     */
    @GET("getProfileHistory/{user_id}")
    Call<GetProfileHistoryResponse> getProfileHistroyResponse(@Path("user_id") String userID);

    @GET("getUserProfileGoals/{user_id}")
    Call<GetProfileUserGoalResponse> getUserProfileGoals(@Path("user_id") String userID);


    @POST("updateUserProfileData")
    Call<JsonObject> sendProfileUserDataToServer(@Body JsonObject data);

    /**
     * Call<String> is handled by the scalars converter, which is registered before Gson, so the
     * reply body comes back as plain text rather than parsed JSON.
     */
    @POST("getStoreToken")
    Call<String> getStoreToken();

    //get token and user details
    @FormUrlEncoded
    @POST("oauth/login")
    Call<UserToken> getTokenAndUserDetails(@FieldMap Map<String, String> fields);


    /**
     * Each map entry becomes one form-encoded field of the body. Retrofit rejects a null key or
     * value with an IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("bolttfblogin")
    Call<UserToken> fbuser_login(@FieldMap Map<String, String> fields);


    /**
     * Shares the checkUserEmail path with checkUserEmail further down. This one sends a JSON body,
     * while that one sends its values in the query string.
     */
    @POST("checkUserEmail")
    Call<EmailVerifiedResponse> getVerifiedEmailRespose(@Body CheckUserEmail emailVerified);

    @POST("forgotPassword")
    Call<ForgotEmailResponse> getForgotEmailRespose(@Body ForgotEmail forgotEmail);

    /*
     * Recaptcha
     *
     * */

    @POST("recaptcha_verification")
    @FormUrlEncoded
    Call<JsonObject> recaptcha_verification(@Field("response") String response);

    @POST("getUserWavesAssetListAll")
    Call<JsonObject> getWalletAssetList(@Body JsonObject data);


    @POST("createUserWalletOnWaves")
    Call<JsonObject> createWallet(@Body JsonObject object);

    /**
     * Used by RestApiAouth.updateToken after a request gets a 401. The response carries the new
     * access and refresh tokens.
     */
    @POST("oauth/refresh-token")
    Call<RefreshTokenResponse> refreshToken(@Body RefreshTokenSendData data);

    @POST("getUserWavesTransactionData")
    Call<JsonObject> getCryptoTransaction(@Body JsonObject data);


    @GET("get_bolttcoin_transaction/{user_id}")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getBolttCoinTransaction(

            @Path("user_id") String userId
    );

    @GET("get_bolttcoin/{user_id}")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getBolttCoinData(

            @Path("user_id") String userId

    );


    @POST("addmobilenumber")
    Call<OTPResponse> getOTPDetails (@Body OTPSend otpSend);

    @POST("resendOTP")
    Call<OTPResponse> resendOTP(@Body OTPSend otpSend);

    @POST("verifyMobileNumber")
    Call<JsonObject> getOTPVerifyDetails(@Body JsonObject object);

    @POST("joinPubg")
    Call<JsonObject> joinPubg(@Body JsonObject object);

    @POST("setUserDevicePriority")
    Call<ResponseDevicePriorityModel> setUserDevicePriority (@Body DevicePriorityModel model);

    @POST("setUserTimezone")
    Call<TimeZoneResModel> sendTimeZone (@Body TimeZoneModel timeZoneModel);

    @GET("getReferralList")
    Call<ReferralResponse> getReferralList();

    @POST("userLogin")
    Call<UpdateEmailResponse> updateEmail(@Body JsonObject jsonObject);

    @POST("checkUserEmail")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Call<UpdateEmailResponse> checkUserEmail(@QueryMap Map<String, String> checkEmail);

    @POST("setPassword")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Call<UpdateEmailResponse> setPassword(@QueryMap Map<String, String> updateEmail);

    @POST("updateEmail")
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    Call<UpdateEmailSuccessfullyResponse> updateEmailSuccessfully(@QueryMap Map<String, String> successfullyUpdate);

    /**
     * Uses the same endpoint as syncDataPerDayJson below. This one maps the reply onto
     * ProfileSync, while that one keeps it as a raw JsonObject.
     */
    @POST("syncDataPerDay")
    @Headers({"Content-Type: application/json"})
    Call<ProfileSync> syncDataPerDay(@Body JsonObject body);

    @POST("syncDataPerDay")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> syncDataPerDayJson(
            @Body JsonObject body
    );

    @POST("placeOrder")
    Call<JsonObject> placeOrder(
            @Body JsonObject body
    );
    @GET("add_mob_count/{user_id}")
    Call<GetAdMobCountResponse> getAdMobCount(@Path("user_id") String userID);

    @GET("add_mob_claim/{user_id}")
    Call<JsonObject> getAdMobClaim(@Path("user_id") String userID);
}
