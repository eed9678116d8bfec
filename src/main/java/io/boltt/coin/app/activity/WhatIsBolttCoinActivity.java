/*
 * Shows one image fetched from the server for the user's saved language, with a spinner visible
 * until the fetch ends. onCreate reads the language code, requests the image address and hands it
 * to Picasso. The spinner is hidden on every outcome: image loaded, image failed, unusable
 * response or failed request. All but the success path also show a message. onResume records an
 * analytics screen view each time the screen comes to the front.
 */
package io.boltt.coin.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.ConnectivityInterceptor;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.user.home.bolttcoin.HowToEarnBCActivity;

public class WhatIsBolttCoinActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Log lines are tagged with HowToEarnBCActivity's simple name, so filtering logcat by that tag
     * also shows this screen's output.
     */
    private static final String TAG = HowToEarnBCActivity.class.getSimpleName();
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain iv_back, iv_design and pb_loading, which are looked up below; a
        // missing id gives null and a crash on first use.
        setContentView(R.layout.activity_how_to_earn_bc);
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_design = findViewById(R.id.iv_design);
        ProgressBar pb_loading = findViewById(R.id.pb_loading);

        // The language code comes from the private "language" preferences file and defaults to
        // "en" when the key is absent; the null check only guards the preferences handle itself.
        sharedPreferences = WhatIsBolttCoinActivity.this.getSharedPreferences("language", Context.MODE_PRIVATE);
        String lang_code = "en";
        if (sharedPreferences != null) {
            lang_code = sharedPreferences.getString("language_code", "en");
        }

        ProductApi service = ShopRestApi.createService(ProductApi.class);
        // "boltttoken" is passed together with the language code. Retrofit's enqueue runs the
        // request off the main thread and delivers both callbacks on the main thread, so the views
        // below can be touched directly.
        service.how_to_earn("boltttoken", lang_code).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "onResponse: " + response);
                // A null body on an error status, or a missing "image_url", throws here. The
                // spinner is then hidden and an error message is shown.
                try {

                    JsonObject jsonObject = response.body();
                    // getAsString needs image_url to be a JSON primitive; a JSON null, object or
                    // array there throws, which lands in the catch below.
                    String image_url = jsonObject.get("image_url").getAsString();
                    Picasso.get()
                            .load(image_url)
                            .into(iv_design, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    // The spinner is hidden when the image loads, when it fails to
                                    // load, or when the request fails.
                                    pb_loading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    pb_loading.setVisibility(View.GONE);
                                    // The toast has its own try so that a failure while showing it
                                    // cannot escape the Picasso callback.
                                    try {
                                        Toast.makeText(getApplicationContext(), "Try again later", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                    pb_loading.setVisibility(View.GONE);
                    Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pb_loading.setVisibility(View.GONE);
                // A NoConnectivityException from ConnectivityInterceptor selects the offline
                // message; any other throwable gets the generic retry message.
                if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                    Snackbar.make(pb_loading, "No internet access", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT).show();
                }
                call.cancel();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The same screen name goes to setCurrentScreen and to the custom event's screen_name
        // parameter. This runs on every resume, not only on first creation, so returning to the
        // screen logs it again.
        mFirebaseAnalytics.setCurrentScreen(WhatIsBolttCoinActivity.this, "How To Earn Token Screen", null /* class override */);

        Bundle params = new Bundle();
        params.putString("screen_name", "How To Earn Token Screen");
        mFirebaseAnalytics.logEvent("how_to_earn_token_screen_view", params);

    }

}
