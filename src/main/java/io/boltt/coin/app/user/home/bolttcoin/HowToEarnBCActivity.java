/*
 * Shows one server-provided image explaining how to earn coins, in the user's chosen language.
 * onCreate reads the language code from the "language" preferences (default "en"), requests the
 * image URL for the "bolttcoin" topic, and hands it to Picasso. The progress bar stays visible
 * until the image loads or a step fails; each failure path hides it and shows a short message.
 * onResume logs a screen view to Firebase Analytics each time the screen comes to the front.
 */
package io.boltt.coin.app.user.home.bolttcoin;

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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.ConnectivityInterceptor;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;

public class HowToEarnBCActivity extends AppCompatActivity {

    private static final String TAG = HowToEarnBCActivity.class.getSimpleName();
    /**
     * Opened in onCreate from the "language" file and used only to read language_code.
     */
    SharedPreferences sharedPreferences;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_earn_bc);

        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_design = findViewById(R.id.iv_design);
        final ProgressBar pb_loading = findViewById(R.id.pb_loading);

        // language falls back to "en" both when the preferences are null and when language_code is
        // absent.
        sharedPreferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        String language = "en";
        if (sharedPreferences != null) {
            language = sharedPreferences.getString("language_code", "en");
        }

        // The callbacks capture pb_loading and iv_design from this method, which is why the
        // progress bar is declared final.
        ShopRestApi.createService(ProductApi.class)
                .how_to_earn("bolttcoin",language)
                .enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Log.d(TAG, "onResponse: " + response);

                        // A null body or a missing image_url throws here and is caught. In that
                        // case the progress bar is hidden and a retry message is shown.
                        try {
                            final JsonObject jsonObject = response.body();
                            // Picasso loads asynchronously, so the callback below runs later,
                            // after onResponse has already returned.
                            Picasso.get().load(jsonObject.get("image_url").getAsString()).into(iv_design, new Callback() {
                                @Override
                                public void onSuccess() {
                                    pb_loading.setVisibility(View.GONE);
                                }

                                // On an image load error the progress bar is hidden and a toast
                                // is shown.
                                @Override
                                public void onError(Exception e) {
                                    pb_loading.setVisibility(View.GONE);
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
                            Snackbar.make(pb_loading, "Please try again later",
                                    Snackbar.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        pb_loading.setVisibility(View.GONE);
                        // A NoConnectivityException from ConnectivityInterceptor gets its own
                        // message; every other failure gets the generic retry text.
                        if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                            Snackbar.make(pb_loading, "No internet access",
                                    Snackbar.LENGTH_SHORT).show();
                        } else {
                            Snackbar.make(pb_loading, "Please try again later",
                                    Snackbar.LENGTH_SHORT).show();
                        }
                        call.cancel();
                    }
                });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Analytics instance is fetched on each resume, before its first use in this method,
        // since onCreate never sets it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "How to Earn Boltt Coin Screen", null);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "How to Earn Boltt Coin Screen");
        mFirebaseAnalytics.logEvent("how_to_earn_coin_screen_view", bundle);
    }
}
