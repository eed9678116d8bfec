/*
 * Retrofit interface built by ShopRestApi.createService. GET calls pass filters as query
 * parameters, POST calls send a JsonObject built by the caller, and every reply comes back as a
 * raw Gson tree for the caller to read.
 */
package io.boltt.coin.app.api.shop.apis;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Shop catalogue and purchase calls. The catalogue calls go to the shop server (ShopRestApi);
 * the purchase calls are made through RestApiAouth and so reach the app backend.
 */
public interface ProductApi {

    @GET("products")
    Call<JsonArray> products(@Query("lang") String lang, @Query("cat_id") String catId, @Query("search") String search);

    @GET("get_banners")
    Call<JsonObject> get_banners(@Query("lang") String lang);

    @GET("productDetail")
    Call<JsonObject> productDetail(@Query("cat_id") String catId, @Query("product_id") String productId, @Query("lang") String lang);

    /**
     * The body is sent exactly as built, and the caller sets its keys.
     */
    @POST("verifyMobileNumberBeforePurchase")
    Call<JsonObject> verifyMobileNumberBeforePurchase(@Body JsonObject body);

    @POST("checkMobileVerifiedOrNot")
    Call<JsonObject> checkMobileVerifiedOrNot(@Body JsonObject body);

    @POST("getCouponCode")
    Call<JsonObject> getCouponCode(@Body JsonObject body);

    @POST("placeOrder")
    Call<JsonObject> placeOrder(@Body JsonObject body);

    @GET("how_to_earn")
    Call<JsonObject> how_to_earn(@Query("type") String type, @Query("lang") String lang);

    @GET("get_devices")
    Call<JsonObject> get_devices();

    @GET("songs")
    Call<JsonObject> songs(@Query("lang") String lang);

    @GET("get_zee5_languages")
    Call<JsonObject> get_zee5_languages();

    /**
     * Also returns an array, and the three parameters are sent as given.
     */
    @GET("get_zee5_catalog_by_category")
    Call<JsonArray> get_zee5_catalog_by_category(@Query("category_id") String categoryId,
                                                 @Query("content_language") String contentLanguage,
                                                 @Query("display_language") String displayLanguage);
}
