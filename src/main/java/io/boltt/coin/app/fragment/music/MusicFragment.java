/*
 * Shows a vertical list of categories from a JSON array string passed in the fragment arguments,
 * each row holding a horizontal list of its tracks. MusicAdapter binds one category per row and
 * gives each row its own ProductAdapter over that category's "tracks" array. Track cards load
 * images from "cover_img", a cached "timg_url", or an oEmbed lookup whose thumbnail is written
 * back into the same track object. Taps on a category or a track open BolttPlayActivity or
 * BolttMusicPlayerActivity with the item's link.
 */
package io.boltt.coin.app.fragment.music;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import io.boltt.coin.app.BolttMusicPlayerActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.BolttPlayActivity;
import io.boltt.coin.app.utils.Utils;

public class MusicFragment extends Fragment {
    private static final String TAG = MusicFragment.class.getSimpleName();
    private Context mContext;

    /**
     * Incremented each time any ProductAdapter of this fragment creates a view holder.
     */
    private int count = 0;
    int color;
    private String jsonString;
    /**
     * Parsed once in onCreate and read by MusicAdapter at every bind; it stays null when no
     * arguments or no JSON string were given.
     */
    private JsonArray array;
    private RecyclerView rv_trending;
    private MusicAdapter mMusicAdapter;

    /**
     * Packs the color and the raw JSON text into arguments, so they survive the fragment being
     * recreated and are parsed again in onCreate.
     */
    public static MusicFragment newInstance(int color, String jsonArr) {
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putString("json_array", jsonArr);
        MusicFragment fragment = new MusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building layout managers, intents and image requests in the adapters.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            color = getArguments().getInt("color");
            jsonString = getArguments().getString("json_array");
            if (jsonString != null) {
                // The text must be a JSON array; getAsJsonArray throws IllegalStateException for
                // an object or a primitive.
                JsonElement element = new JsonParser().parse(jsonString);
                array = element.getAsJsonArray();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trending_v3, container, false);
        rv_trending = (RecyclerView) view.findViewById(R.id.rv_list_trending);

        mMusicAdapter = new MusicAdapter();
        rv_trending.setHasFixedSize(true);
        // Nested scrolling is off so this list scrolls together with its parent instead of on its
        // own.
        rv_trending.setNestedScrollingEnabled(false);
        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rv_trending.setLayoutManager(layout);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
        rv_trending.addItemDecoration(itemOffsetDecoration);
        rv_trending.setAdapter(mMusicAdapter);
        return view;
    }

    /**
     * One row per category object in array; each row needs "cat_name" and "tracks", and may have
     * "cat_url".
     */
    public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

        @NonNull
        @Override
        public MusicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_landing_category_item_v2, parent, false);
            MusicAdapter.ViewHolder viewHolder = new MusicAdapter.ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try {
                // A missing key or wrong type throws here and is caught below, leaving the row
                // with whatever a recycled holder showed before.
                JsonObject obj = array.get(position).getAsJsonObject();
                holder.tv_title.setText(obj.get("cat_name").getAsString());
                holder.tv_sub_title.setText(obj.get("cat_name").getAsString());
                JsonArray tracks = obj.get("tracks").getAsJsonArray();
                // A fresh ProductAdapter is made on every bind, so the inner list always shows
                // this category's tracks, even in a recycled row.
                ProductAdapter productAdapter = new ProductAdapter(tracks, 1);

                holder.rv_product_list.setHasFixedSize(true);
                holder.rv_product_list.setItemViewCacheSize(20);
                holder.rv_product_list.setDrawingCacheEnabled(true);
                holder.rv_product_list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // Clears every decoration left on the inner list before it is set up again for
                // this category.
                while (holder.rv_product_list.getItemDecorationCount() > 0) {
                    holder.rv_product_list.removeItemDecorationAt(0);
                }

                // Each bind installs a new horizontal layout manager, replacing the one from the
                // row's previous category.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                holder.rv_product_list.setLayoutManager(layoutManager);
                holder.rv_product_list.setAdapter(productAdapter);

                // The listener is set again on every bind so it captures the category object now
                // shown, not one from before recycling.
                holder.ll_cat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A category without a usable "cat_url" ignores the tap.
                            if (obj.has("cat_url") && !obj.get("cat_url").isJsonNull()) {
                                Intent i = new Intent(mContext, BolttPlayActivity.class);
                                i.putExtra("url", obj.get("cat_url").getAsString());
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {

            return array.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_title;
            public TextView tv_sub_title;
            public RecyclerView rv_product_list;
            public LinearLayout ll_cat;

            public ViewHolder(View itemView) {
                super(itemView);
                this.ll_cat = (LinearLayout) itemView.findViewById(R.id.ll_cat);
                this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                this.tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
                this.rv_product_list = (RecyclerView) itemView.findViewById(R.id.rv_product_list);
            }
        }
    }

    /**
     * Lists the tracks of one category horizontally; each track object is expected to have "name",
     * "type" and "url", plus "cover_img" for playtube or "uri" for other types.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
        private JsonArray listdata;
        private final int viewType;
        private final int VIEW_SONG = 1;
        private final int VIEW_VIDEO = 2;

        public ProductAdapter(JsonArray listdata, int view) {
            this.listdata = listdata;
            this.viewType = view;
        }

        /**
         * Asks the oEmbed endpoint, taken from the "boltt.oembed" system property or its default,
         * about url with the query country=IN. On completion the "thumbnail_url" is stored in the
         * track as "timg_url", so later binds load it directly instead of asking again. If the
         * request fails, result is null and the resulting exception is caught and logged.
         */
        private void showPicture(String url, ImageView iv_1, JsonObject obj) {
            try {
                LoadBuilder builder = Ion.with(mContext);
                builder.load(System.getProperty("boltt.oembed", "https://embed.spotify.com/oembed?url=") + url);
                ((Builders.Any.B) builder).addQuery("country", "IN").asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                Log.d(TAG, "onCompleted: " + result);
                                try {
                                    String url = result.get("thumbnail_url").getAsString();
                                    obj.addProperty("timg_url", url);
                                    // The card may have been recycled for another track while the
                                    // request ran; the image is only drawn if the view's tag is
                                    // still this track object.
                                    if (iv_1.getTag() == obj) {
                                        Picasso.get().load(url).placeholder(R.drawable.placeholder_more_option)
                                                .error(R.drawable.placeholder_more_option).into(iv_1);
                                    }
                                } catch (Exception ex) {
                                    try {
                                        ex.printStackTrace();
                                    } catch (Exception ex1) {
                                        ex1.printStackTrace();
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

            return listdata.size();
        }

        @Override
        public int getItemViewType(int position) {
            try {
                int idx = listdata.get(position).getAsJsonObject().get("url").getAsString().indexOf("spotify");
                if (idx == 0) {
                    return VIEW_SONG;
                } else {
                    return VIEW_VIDEO;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return VIEW_SONG;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {


                JsonObject obj = listdata.get(position).getAsJsonObject();
                // The tag is set before any image load so a late oEmbed callback can tell whether
                // this card still shows the same track.
                holder.iv_1.setTag(obj);
                holder.tv_p1_title.setText(obj.get("name").getAsString());
                try {
                    // Playtube tracks show their "cover_img"; any other type shows a cached
                    // "timg_url", or starts an oEmbed lookup by "uri".
                    if ("playtube".equalsIgnoreCase(obj.get("type").getAsString())) {
                        holder.iv_icon.setImageResource(R.drawable.ic_play_arrow_black_32dp);
                        Picasso.get().load(obj.get("cover_img").getAsString()).placeholder(R.drawable.placeholder_16_9)
                                .error(R.drawable.placeholder_16_9).into(holder.iv_1);

                    } else {
                        // The placeholder replaces any image left from the card's previous track
                        // while the new one loads.
                        holder.iv_1.setImageResource(R.drawable.placeholder_more_option);
                        if (obj.has("timg_url")) {
                            Log.d(TAG, "timg_url: " + obj.get("timg_url").getAsString());
                            Picasso.get().load(obj.get("timg_url").getAsString()).placeholder(R.drawable.placeholder_more_option)
                                    .error(R.drawable.placeholder_more_option).into(holder.iv_1);
                        } else
                            showPicture(obj.get("uri").getAsString(), holder.iv_1, obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Binding already read "name" before this point, so the spotify branch can use it;
                // a track without it throws earlier and gets no listener.
                holder.iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps do nothing unless Utils.shouldOpenSignUp returns true for this
                        // context.
                        if (Utils.shouldOpenSignUp(mContext) && obj.has("type") && !obj.get("type").isJsonNull()) {
                            // A playtube track opens only with a non-null url, and a spotify track
                            // only with a non-null uri. Other types, or none, ignore the tap.
                            if ("playtube".equalsIgnoreCase(obj.get("type").getAsString())
                                    && obj.has("url") && !obj.get("url").isJsonNull()) {
                                Intent i = new Intent(mContext, BolttPlayActivity.class);
                                i.putExtra("url", obj.get("url").getAsString());
                                startActivity(i);

                            } else if ("spotify".equalsIgnoreCase(obj.get("type").getAsString())
                                    && obj.has("uri") && !obj.get("uri").isJsonNull()) {
                                Intent i = new Intent(mContext, BolttMusicPlayerActivity.class);
                                i.putExtra("_uri", obj.get("uri").getAsString());
                                i.putExtra("_title", obj.get("name").getAsString());
                                startActivity(i);

                            }
                        }
                    }
                });
            } catch (
                    Exception e) {
                e.printStackTrace();
            }

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            count++;
            View listItem;
            if (getItemCount() % 2 == 0) {
                if (getItemCount() == 4 || getItemCount() == 8) {
                    listItem = layoutInflater.inflate(R.layout.music_landing_song_item3_v2, viewGroup, false);

                } else if (getItemCount() == 6 || getItemCount() == 12) {
                    listItem = layoutInflater.inflate(R.layout.music_landing_song_item5_v2, viewGroup, false);
                } else if (getItemCount() == 2 || getItemCount() == 14) {
                    listItem = layoutInflater.inflate(R.layout.music_landing_song_item6_v2, viewGroup, false);

                } else
                    listItem = layoutInflater.inflate(R.layout.music_landing_song_item_v2, viewGroup, false);
            } else {
                if (getItemCount() == 5) {
                    listItem = layoutInflater.inflate(R.layout.music_landing_song_item2_v2, viewGroup, false);
                } else if (getItemCount() == 3 || getItemCount() == 7) {
                    listItem = layoutInflater.inflate(R.layout.music_landing_song_item4_v2, viewGroup, false);

                } else if (getItemCount() == 11 || getItemCount() == 13) {
                    listItem = layoutInflater.inflate(R.layout.music_landing_song_item7_v2, viewGroup, false);
                } else if (getItemCount() == 9) {
                    listItem = layoutInflater.inflate(R.layout.music_landing_song_item8_v2, viewGroup, false);

                } else
                    listItem = layoutInflater.inflate(R.layout.music_landing_song_item1_v2, viewGroup, false);
            }


            ProductAdapter.ViewHolder viewHolder = new ProductAdapter.ViewHolder(listItem);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_1, iv_icon;
            public TextView tv_p1_title, tv_p1_price;
            private final LinearLayout ll_1;

            public ViewHolder(View itemView) {
                super(itemView);

                // Every layout chosen above is expected to provide these ids.
                this.iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
                this.tv_p1_title = (TextView) itemView.findViewById(R.id.tv_p1_title);
                this.tv_p1_price = (TextView) itemView.findViewById(R.id.tv_p1_price);
                this.ll_1 = (LinearLayout) itemView.findViewById(R.id.ll_1);
                this.iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

            }
        }
    }
}
