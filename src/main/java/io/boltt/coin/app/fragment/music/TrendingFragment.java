/*
 * Shows a vertical list of categories, each with a horizontal strip of media items, built from
 * JSON text passed in the fragment arguments. newInstance stores a color and the JSON text,
 * onCreate parses the text into a Gson JsonArray that both adapters read, and onCreateView
 * attaches TrendingAdapter to the outer RecyclerView. Each category row builds a ProductAdapter
 * over that category's "tracks" array. That adapter picks a layout from the category name, each
 * item's type and the item count, and loads images with Picasso, first asking a remote service
 * through Ion for a thumbnail when the item JSON has none. Tapping a header or an image opens a
 * player activity.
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import io.boltt.coin.app.BolttMusicPlayerActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.BolttPlayActivity;
import io.boltt.coin.app.utils.Utils;

public class TrendingFragment extends Fragment {

    private static final String TAG = TrendingFragment.class.getSimpleName();

    /**
     * Saved in onAttach and used later for layout managers, Ion, Picasso targets and the Intents
     * that start activities.
     */
    private Context mContext;

    private RecyclerView rv_trending;
    private TrendingAdapter mTrendingAdapter;

    /**
     * jsonString keeps the raw argument text, and array is the parsed form that both adapters
     * index into; array stays null when no JSON argument was given.
     */
    private String jsonString;
    private JsonArray array;
    private int count = 0;

    int color;

    /**
     * The values go into the arguments Bundle rather than fields so they outlive re-creation of
     * the fragment; the keys "color" and "json_array" must match the ones onCreate reads.
     */
    public static TrendingFragment newInstance(int color, String jsonString) {
        Bundle bundle = new Bundle();
        bundle.putInt("color", color);
        bundle.putString("json_array", jsonString);
        TrendingFragment fragment = new TrendingFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            color = getArguments().getInt("color");

            this.jsonString = getArguments().getString("json_array");
            if (jsonString != null) {
                // Nothing here catches errors, so malformed text, or valid JSON that is not an
                // array, makes Gson throw out of onCreate.
                this.array = new JsonParser().parse(jsonString).getAsJsonArray();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_trending_v3, container, false);

        rv_trending = (RecyclerView) view.findViewById(R.id.rv_list_trending);

        mTrendingAdapter = new TrendingAdapter();

        // Fixed size tells RecyclerView that adapter changes do not resize the list itself, and
        // with nested scrolling off the list moves with its parent's scrolling instead of handling
        // it itself.
        rv_trending.setHasFixedSize(true);
        rv_trending.setNestedScrollingEnabled(false);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rv_trending.setLayoutManager(mLinearLayoutManager);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
        rv_trending.addItemDecoration(itemDecoration);

        rv_trending.setAdapter(mTrendingAdapter);

        return view;
    }

    /**
     * Binds one row per category object in array; each row holds a title, a subtitle and its own
     * horizontal RecyclerView.
     */
    public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return array.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            try {

                final JsonObject obj = array.get(position).getAsJsonObject();
                // The title and subtitle both show cat_name.
                holder.tv_title.setText(obj.get("cat_name").getAsString());
                holder.tv_sub_title.setText(obj.get("cat_name").getAsString());

                JsonArray jsonArray = obj.get("tracks").getAsJsonArray();

                // Passing cat_name lets ProductAdapter choose its view types from the category;
                // the adapter is rebuilt on every bind because rows are recycled across
                // categories.
                ProductAdapter productAdapter = new ProductAdapter(jsonArray, 1, obj.get("cat_name").getAsString());

                holder.rv_product_list.setHasFixedSize(true);
                // Keeps up to 20 off-screen item views ready so scrolling back along the strip can
                // reuse them without rebinding.
                holder.rv_product_list.setItemViewCacheSize(20);
                holder.rv_product_list.setDrawingCacheEnabled(true);
                holder.rv_product_list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                // A recycled row may already carry decorations from an earlier bind, so all are
                // removed here to keep them from piling up.
                while (holder.rv_product_list.getItemDecorationCount() > 0) {
                    holder.rv_product_list.removeItemDecorationAt(0);
                }

                // A RecyclerView holds one LayoutManager at a time; setting a new one each bind
                // replaces the previous one and lays the strip out horizontally.
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                holder.rv_product_list.setLayoutManager(mLinearLayoutManager);
                holder.rv_product_list.setAdapter(productAdapter);

                // The listener is replaced on every bind, so it always refers to the category now
                // shown; it does nothing unless cat_name's object has a non-null cat_url.
                holder.ll_cat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (obj.has("cat_url") && !obj.get("cat_url").isJsonNull()) {
                                Intent intent = new Intent(mContext, BolttPlayActivity.class);
                                intent.putExtra("url", obj.get("cat_url").getAsString());
                                startActivity(intent);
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
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_landing_category_item_v2, parent, false);

            return new ViewHolder(view);
        }

        /**
         * Caches the row's view lookups once per inflated row so binding does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout ll_cat;
            public TextView tv_title, tv_sub_title;
            public RecyclerView rv_product_list;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_cat = (LinearLayout) itemView.findViewById(R.id.ll_cat);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
                rv_product_list = (RecyclerView) itemView.findViewById(R.id.rv_product_list);
            }
        }
    }

    /**
     * Binds one category's items. getItemViewType picks a view type from the category name or the
     * item's type, and onCreateViewHolder then picks a layout from that type and the category
     * size.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

        private JsonArray listdata;
        private final int viewType;

        /**
         * View type codes returned by getItemViewType and branched on in onCreateViewHolder.
         */
        private final int VIEW_SONG = 1;
        private final int VIEW_VIDEO = 2;
        private final int VIEW_MOVIES = 3;
        private final int VIEW_TRENDING = 4;

        private String catName;

        public ProductAdapter(JsonArray listdata, int viewType, String catName) {
            this.listdata = listdata;
            this.viewType = viewType;
            this.catName = catName;
        }

        /**
         * Looks up a thumbnail for an item that has none. The request URL is the system property
         * boltt.oembed, or a built-in default, with the item's uri appended, plus a "country"
         * query parameter. The reply's thumbnail_url is stored back into the item JSON and drawn
         * into iv_1 once the request completes.
         */
        private void showPicture(String url, final ImageView iv_1, final JsonObject jsonObject) {
            try {
                LoadBuilder builder = Ion.with(mContext);
                builder.load(System.getProperty("boltt.oembed", "https://embed.spotify.com/oembed?url=") + url);
                ((Builders.Any.B) builder).addQuery("country", "IN")
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Log.d(TAG, "onCompleted: " + result);
                        try {
                            // On a failed request result is null, so this lookup throws into the
                            // catch below and the view keeps the placeholder set during binding.
                            String response = result.get("thumbnail_url").getAsString();

                            // Storing the thumbnail in the item JSON means the next bind of this
                            // item takes the timg_url branch in onBindViewHolder and skips the
                            // network lookup.
                            jsonObject.addProperty("timg_url", response);

                            // While the request ran, the holder may have been recycled for another
                            // item. onBindViewHolder tags iv_1 with the JsonObject it bound, so a
                            // reference mismatch means this image belongs elsewhere and is
                            // dropped, though the cached URL above is kept.
                            if (iv_1.getTag() != jsonObject) {
                                return;
                            }

                            Picasso.get()
                                    .load(response)
                                    .placeholder(R.drawable.placeholder_more_option)
                                    .error(R.drawable.placeholder_more_option)
                                    .into(iv_1);
                        } catch (Exception e1) {
                            try {
                                e1.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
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

        /**
         * The category name decides before the item does: catName "Top Movies" gives VIEW_MOVIES
         * for every item, "Trending Now" gives VIEW_TRENDING, and "Trending Movies" gives
         * VIEW_MOVIES because that check runs first. In any other category an item whose type is
         * "spotify" in any case gives VIEW_SONG, and any other type gives VIEW_VIDEO.
         */
        @Override
        public int getItemViewType(int position) {
            // This default is returned whenever a lookup below throws, for example when catName is
            // null or an item has no type.
            int VIEW_TYPE = VIEW_SONG;
            try {
                if (catName.contains("Movies")) {
                    VIEW_TYPE = VIEW_MOVIES;
                } else if (catName.contains("Healthy Diets") || catName.contains("Health Tips")
                        || catName.contains("Trending") || catName.contains("Interviews & Award Shows")
                        || catName.contains("Web Series")) {
                    VIEW_TYPE = VIEW_TRENDING;
                } else {
                    try {
                        VIEW_TYPE = listdata.get(position).getAsJsonObject().get("type").getAsString().equalsIgnoreCase("spotify") ? VIEW_SONG : VIEW_VIDEO;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return VIEW_TYPE;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                final JsonObject obj = listdata.get(position).getAsJsonObject();
                holder.tv_p1_title.setText(obj.get("name").getAsString());

                try {
                    // The tag is set before any image load starts so the showPicture callback can
                    // tell whether this view still shows this item.
                    holder.iv_1.setTag(obj);
                    // "playtube" items draw cover_img directly with a 16:9 placeholder; every
                    // other type shows the green icon and goes through the thumbnail path.
                    if ("playtube".equalsIgnoreCase(obj.get("type").getAsString())) {
                        holder.iv_icon.setImageResource(R.drawable.ic_play_arrow_black_32dp);

                        Picasso.get()
                                .load(obj.get("cover_img").getAsString())
                                .placeholder(R.drawable.placeholder_16_9)
                                .error(R.drawable.placeholder_16_9)
                                .into(holder.iv_1);
                    } else {
                        holder.iv_icon.setImageResource(R.drawable.ic_spotify_icon_rgb_green);
                        // The placeholder goes in first so a recycled view does not keep showing
                        // the previous item's picture while the lookup runs.
                        holder.iv_1.setImageResource(R.drawable.placeholder_more_option);

                        // timg_url exists when it came with the JSON or when an earlier
                        // showPicture call stored it on this object.
                        if (obj.has("timg_url")) {
                            Log.d(TAG, "timg_url: " + obj.get("timg_url").getAsString());

                            Picasso.get()
                                    .load(obj.get("timg_url").getAsString())
                                    .placeholder(R.drawable.placeholder_more_option)
                                    .error(R.drawable.placeholder_more_option)
                                    .into(holder.iv_1);
                        } else {
                            showPicture(obj.get("uri").getAsString(), holder.iv_1, obj);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v) {
                        // Nothing happens unless Utils.shouldOpenSignUp returns true and the item
                        // has a non-null type. A "playtube" item with a url opens
                        // BolttPlayActivity, a "spotify" item with a uri opens
                        // BolttMusicPlayerActivity with "_uri" and "_title", and any other type is
                        // ignored.
                        if (Utils.shouldOpenSignUp(mContext) && obj.has("type") && !obj.get("type").isJsonNull()) {
                            if ("playtube".equalsIgnoreCase(obj.get("type").getAsString()) && obj.has("url") && !obj.get("url").isJsonNull()) {
                                Intent intent = new Intent(mContext, BolttPlayActivity.class);
                                intent.putExtra("url", obj.get("url").getAsString());
                                startActivity(intent);
                            } else if ("spotify".equalsIgnoreCase(obj.get("type").getAsString()) && obj.has("uri") && !obj.get("uri").isJsonNull()) {
                                Intent intent = new Intent(mContext, BolttMusicPlayerActivity.class);
                                intent.putExtra("_uri", obj.get("uri").getAsString());
                                intent.putExtra("_title", obj.get("name").getAsString());
                                startActivity(intent);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_SONG) {
                if ((getItemCount() % 2) == 0) {
                    if (getItemCount() == 4 || getItemCount() == 8) {
                        view = layoutInflater.inflate(R.layout.music_landing_song_item3_v2, parent, false);
                    } else if (getItemCount() == 6 || getItemCount() == 12) {
                        view = layoutInflater.inflate(R.layout.music_landing_song_item5_v2, parent, false);
                    } else if (getItemCount() == 2 || getItemCount() == 14) {
                        view = layoutInflater.inflate(R.layout.music_landing_song_item6_v2, parent, false);
                    } else {
                        view = layoutInflater.inflate(R.layout.music_landing_song_item_v2, parent, false);
                    }
                } else {
                    if (getItemCount() == 5) {
                        view = layoutInflater.inflate(R.layout.music_landing_song_item2_v2, parent, false);
                    } else if (getItemCount() == 3 || getItemCount() == 7) {
                        view = layoutInflater.inflate(R.layout.music_landing_song_item4_v2, parent, false);
                    } else if (getItemCount() == 11 || getItemCount() == 13) {
                        view = layoutInflater.inflate(R.layout.music_landing_song_item7_v2, parent, false);
                    } else if (getItemCount() == 9) {
                        view = layoutInflater.inflate(R.layout.music_landing_song_item8_v2, parent, false);
                    } else {
                        view = layoutInflater.inflate(R.layout.music_landing_song_item1_v2, parent, false);
                    }
                }
                return new ViewHolder(view);
            } else if (viewType != VIEW_MOVIES && viewType != VIEW_TRENDING) {
                // Video items and any other view type use the video layouts
                if ((getItemCount() % 2) == 0) {
                    if (getItemCount() == 4 || getItemCount() == 8) {
                        view = layoutInflater.inflate(R.layout.music_landing_video_item2, parent, false);
                    } else {
                        view = layoutInflater.inflate(R.layout.music_landing_video_item2, parent, false);
                    }
                } else {
                    // Odd video counts of 3 or 7 use item5 and other odd counts use item3; for
                    // example, 5 video items get item3.
                    if (getItemCount() == 3 || getItemCount() == 7) {
                        view = layoutInflater.inflate(R.layout.music_landing_video_item5, parent, false);
                    } else {
                        view = layoutInflater.inflate(R.layout.music_landing_video_item3, parent, false);
                    }
                }
                return new ViewHolder(view);
            } else if (viewType == VIEW_MOVIES) {
                // Movie categories use item7 for an even item count and item1 for an odd one.
                if ((getItemCount() % 2) == 0) {
                    view = layoutInflater.inflate(R.layout.music_landing_video_item7, parent, false);
                } else {
                    view = layoutInflater.inflate(R.layout.music_landing_video_item1, parent, false);
                }

                return new ViewHolder(view);

            } else {
                // Only VIEW_TRENDING reaches this branch, and it uses one layout whatever the item
                // count.
                view = layoutInflater.inflate(R.layout.music_landing_video_item8, parent, false);

                return new ViewHolder(view);
            }
        }

        /**
         * The layout variants share these ids; findViewById returns null for an id a variant
         * lacks, and a call on that null field throws into the catch in onBindViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private final LinearLayout ll_1;

            public ImageView iv_1, iv_icon;
            public TextView tv_p1_title, tv_p1_price;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
                tv_p1_title = (TextView) itemView.findViewById(R.id.tv_p1_title);
                tv_p1_price = (TextView) itemView.findViewById(R.id.tv_p1_price);
                ll_1 = (LinearLayout) itemView.findViewById(R.id.ll_1);
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            }
        }
    }
}
