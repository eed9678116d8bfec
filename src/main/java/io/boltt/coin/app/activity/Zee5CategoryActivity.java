/*
 * Lists the catalog entries of one category in a three-column grid. When an entry is tapped, it
 * opens the entry's web address and starts an earning counter kept in preferences that ticks once
 * per second. onCreate reads the category from the intent and the content languages from
 * preferences, then initializeGamesList fetches the catalog. populateTable swaps the list behind
 * the adapter on a worker thread, then refreshes the grid on the UI thread. mAllCategoryGamesArray
 * is the state shared by the fetch path and GamesVRvAdapter, and updateMusicEarning keeps
 * reposting itself on myHandler until onDestroy clears the handler.
 */
package io.boltt.coin.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.androidbrowserhelper.trusted.LauncherActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.fragment.music.Zee5Item;
import io.boltt.coin.app.fragment.music.Zee5ItemData;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.GridSpacingItemDecoration;
import io.boltt.coin.app.utils.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class Zee5CategoryActivity extends AppCompatActivity {
    private static final String TAG = Zee5CategoryActivity.class.getSimpleName();
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Intent extra keys read in onCreate: the category id sent to the catalog request and the
     * title shown in the header.
     */
    public static final String BUNDLE_CAT_ID = "_bun_cat_id";
    public static final String BUNDLE_CAT_NAME = "_bun_cat_name";
    private String mCatId, mCatName;
    private RecyclerView rv_list;
    /**
     * Backing list read by the adapter. doLongOperation replaces it wholesale rather than
     * appending to it, so the grid stays empty until a response with data is applied.
     */
    private ArrayList<Zee5ItemData> mAllCategoryGamesArray = new ArrayList<>();
    private ProgressBar pb_loading;
    private ImageView iv_new_header_back;
    private TextView tv_screen_title;
    private GamesVRvAdapter mGamesVRvAdapter;
    private Context mContext;
    boolean is_add_show = false;
    private MoPubInterstitial mMopubInterstitialView;
    private Preference preference;
    /**
     * Created while the activity is constructed on the main thread, so updateMusicEarning runs on
     * the main thread; onDestroy clears it.
     */
    Handler myHandler = new Handler();
    ArrayList<String> arrayListUser = new ArrayList<>();
    /**
     * JSON array text of language codes as saved in preferences, for example ["hi","en"].
     */
    String contentLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games_category);
        preference = Preference.getInstance(getApplicationContext());
        mCatId = getIntent().getStringExtra(BUNDLE_CAT_ID);
        mCatName = getIntent().getStringExtra(BUNDLE_CAT_NAME);
        mContext = Zee5CategoryActivity.this;
        iv_new_header_back = findViewById(R.id.iv_new_header_back);
        rv_list = findViewById(R.id.rv_list);
        tv_screen_title = findViewById(R.id.tv_screen_title);
        pb_loading = findViewById(R.id.pb_loading);
        tv_screen_title.setText(mCatName);
        contentLanguage = preference.getString("zee5_content_language_code");

        // Fall back to Hindi and English when no content language is saved
        if (contentLanguage == null || contentLanguage.equalsIgnoreCase("[]")) {
                contentLanguage = "[\"hi\",\"en\"]";
            }
            Gson gson = new Gson();
            // Gson turns the JSON text into a list of strings; text that is not a JSON array of
            // strings throws here, outside any try.
            arrayListUser = gson.fromJson(contentLanguage.trim(), new TypeToken<List<String>>(){}.getType());
            String arraYLanguage = "";
            for (String s: arrayListUser){
                // size()-1 > 0 means two or more codes, and then every code, the last included,
                // gets a trailing comma, so ["hi","en"] becomes "hi,en,". With one code the result
                // is just that code, e.g. "hi", and an empty list leaves "".
                if (arrayListUser.size() -1 > 0) {
                    arraYLanguage = arraYLanguage + s + ",";

                } else {
                    arraYLanguage = s;
                }
            }

            mGamesVRvAdapter = new GamesVRvAdapter();
            rv_list.setHasFixedSize(true);
            LinearLayoutManager layoutManager2 = new GridLayoutManager(getApplicationContext(),
                    3);
            layoutManager2.setOrientation(RecyclerView.VERTICAL);
            rv_list.addItemDecoration(new GridSpacingItemDecoration(3, 25, true));
            rv_list.setLayoutManager(layoutManager2);
            rv_list.setAdapter(mGamesVRvAdapter);

            // The display language is passed exactly as read from preferences. Unlike the content
            // language it gets no fallback, so it may be null.
            initializeGamesList(mCatId, arraYLanguage, preference.getString("zee5_display_language_code"));

        iv_new_header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    private void initializeGamesList(String catID, String content_language, String display_language) {
        final ProductApi service = ShopRestApi.createService(ProductApi.class);
        service.get_zee5_catalog_by_category(catID, content_language, display_language).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                Log.d(TAG, "onResponse: " + response);

                // The spinner is hidden as soon as any response arrives, before parsing, so an
                // error status or an unparsable body leaves an empty grid and shows no message.
                pb_loading.setVisibility(View.GONE);
                Gson gson = new Gson();
                // The body is serialized back to JSON text and parsed again into Zee5Item objects.
                // A null body serializes to "null", which JSONArray rejects; the catch below logs
                // it and the list stays as it was.
                String jsonString = gson.toJson(response.body());
                if(jsonString != null) {
                    // Try to parse the JSON.
                    try {
                        JSONArray jsonarray = new JSONArray(jsonString);
                        Gson gsonMusic = new Gson();
                        Type listType = new TypeToken<List<Zee5Item>>(){}.getType();
                        ArrayList<Zee5Item> mJsonArray = gsonMusic.fromJson(jsonarray.toString(), listType);
                        populateTable(mJsonArray);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                pb_loading.setVisibility(View.GONE);
                // A failed request only hides the spinner; no message is shown and the grid keeps
                // its current contents.
                call.cancel();
            }
        });
    }
    private void populateTable(final ArrayList<Zee5Item> mJsonArray) {
        // doLongOperation runs first on a new thread, and only then is the refresh posted to the
        // UI thread. The field is therefore already swapped when notifyDataSetChanged tells the
        // adapter.
        new Thread() {
            public void run() {
                // update list in background
                doLongOperation(mJsonArray);

                try {
                    // update list items in UI thread
                    runOnUiThread(new Runnable() {

                        public void run() {

                            // notify UI
                            mGamesVRvAdapter.notifyDataSetChanged();
                            pb_loading.setVisibility(View.GONE);
                        }
                    });

                } catch (Exception e) {

                    Log.i("---", "Exception in thread");
                }
            }
        }.start();
    }
    public void Load_add() {
        // Creates the interstitial with the literal ad unit id string and starts loading; Show_add
        // only shows it once isReady reports true.
        mMopubInterstitialView = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
        mMopubInterstitialView.setInterstitialAdListener(mInterstitialAdEventListener);
        mMopubInterstitialView.load();
    }

    /**
     * Does nothing until Load_add has created the interstitial and it has finished loading, so
     * calling it early is a no-op.
     */
    public void Show_add() {

        if (mMopubInterstitialView != null) {


            if (mMopubInterstitialView.isReady()) {
                mMopubInterstitialView.show();
            }
        }

    }

    MoPubInterstitial.InterstitialAdListener mInterstitialAdEventListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Log.d("",errorCode.toString());
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            // Reloading on dismissal keeps another ad loading for the next Show_add.
            mMopubInterstitialView.load();
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
        }
    };

    /**
     * Only the first Zee5Item of the response is used, and its getData list becomes the grid's
     * contents. An empty response leaves the previous list in place. After this the field refers
     * to that item's own list.
     */
    protected void doLongOperation(ArrayList<Zee5Item> mJsonArray) {
        if (mJsonArray.size() > 0) {
            Zee5Item zee5Item = mJsonArray.get(0);
            ArrayList<Zee5ItemData> zee5ItemData = zee5Item.getData();

            mAllCategoryGamesArray = zee5ItemData;
        }
    }

    @Override
    public void onBackPressed() {
        // Just finishes the activity; the header back arrow calls this too.
        finish();
    }

    public class GamesVRvAdapter
            extends RecyclerView.Adapter<GamesVRvAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_1,iv_icon;
            public TextView tv_p1_title, tv_p1_price;
            private final LinearLayout ll_item;
            private final CardView cv_item;

            public ViewHolder(View v) {
                super(v);
                iv_1 = v.findViewById(R.id.iv_1);
                tv_p1_title = v.findViewById(R.id.tv_p1_title);
                tv_p1_price = v.findViewById(R.id.tv_p1_price);
                ll_item = v.findViewById(R.id.ll_item);
                cv_item = v.findViewById(R.id.cv_item);
                iv_icon = v.findViewById(R.id.iv_icon);
            }

        }

        @Override
        public GamesVRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zee5_vertical_item_category, parent, false);
            GamesVRvAdapter.ViewHolder viewHolder = new GamesVRvAdapter.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(GamesVRvAdapter.ViewHolder holder, int i) {

            try {
                // The position is read from the holder. If it is stale, for example -1, get
                // throws; the outer catch logs it and the recycled row keeps its old content.
                Zee5ItemData zee5ItemData = mAllCategoryGamesArray.get(holder.getAdapterPosition());
                holder.tv_p1_title.setText(zee5ItemData.getOriginal_title());

                try {
                    // Rows whose getImage is null skip the image request entirely, so a recycled
                    // iv_1 keeps the picture it showed before.
                    if (zee5ItemData.getImage() != null) {
                        Log.d(TAG,"timg_url: "+ zee5ItemData.getImage());
                        String dp_image_url = "";
                        String img_url = zee5ItemData.getDeeplink_url();
                        dp_image_url = img_url + preference.getString("store_auth_token");

                        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                                .asDrawable();
                        requestBuilder.load(zee5ItemData.getImage());
                        requestBuilder
                                .placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.place_holder_color)))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.iv_1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener is reattached on every bind and reads the row position again at
                // click time through getLayoutPosition, so a moved row opens its current entry.
                // Nothing happens unless Utils.shouldOpenSignUp returns true.
                holder.ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.shouldOpenSignUp(mContext)) {
                            try {
                                try {

                                    if (Utils.shouldOpenSignUp(mContext)) {
                                        String web_url = mAllCategoryGamesArray.get(holder.getLayoutPosition()).getWeb_url();
                                        if (web_url != null && web_url != null) {
                                            // The user's store token is appended as a "tag" query
                                            // parameter.
                                            web_url = web_url + "&tag="+ preference.getString("store_auth_token");

                                            Uri uri = Uri.parse(web_url);
                                            // The page opens through androidbrowserhelper's
                                            // LauncherActivity with the URL as the intent data. An
                                            // ActivityNotFoundException from startActivity is
                                            // reported by the toast below.
                                            Intent  intent = new Intent(mContext, LauncherActivity.class);
                                            intent.setData(uri);
                                            startActivity(intent);
                                            // The counter starts one second after the page opens.
                                            // Repeated taps each post a callback, but the first
                                            // run's removeCallbacks(this) drops the extra pending
                                            // ones, leaving a single chain.
                                            myHandler.postDelayed(updateMusicEarning, 1000);
                                        }
                                    }
                                } catch (ActivityNotFoundException anf) {
                                    Toast.makeText(mContext, " You don't have Google Chrome to open web page", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Follows the current backing list, so the count is 0 until a response with data has
            // been applied.
            return mAllCategoryGamesArray.size();
        }

    }

    // Adds 1000 to the saved earning every second, starting over when the saved date is not today.
    private Runnable updateMusicEarning = new Runnable() {

        public void run() {
            try {
                long musicEarning, newMusicEarning = 0;
                try {
                    // If reading the saved value throws, it is treated as no earning yet, i.e. 0.
                    musicEarning = preference.getLong("zee5_earning");
                } catch (Exception e) {
                    e.printStackTrace();
                    musicEarning = 0;
                }

                try {
                    String dateSave = preference.getString("zee5_earning_date");
                    try {
                        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        // Traced: saved 5000 dated yesterday gives 0 + 1000 = 1000, stored with
                        // today's date. Saved 5000 dated today gives 6000. No saved date keeps the
                        // saved value and adds 1000.
                        if (dateSave != null) {
                            if (!dateSave.equalsIgnoreCase(currentDate)) {
                                musicEarning = 0;
                            }
                        }
                        // Today's date is written on every run, so the comparison above only
                        // resets the total on the first run after the date changes.
                        preference.putString("zee5_earning_date", currentDate);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    newMusicEarning = musicEarning + 1000;
                    preference.putLong("zee5_earning", newMusicEarning);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removing any pending copies of this runnable before reposting leaves one callback
            // queued, which onDestroy then removes.
            myHandler.removeCallbacks(this);
            myHandler.postDelayed(updateMusicEarning, 1000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (myHandler != null) {
            // A null token removes every pending callback and message, which stops the earning
            // loop when the screen is destroyed.
            myHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }
}
