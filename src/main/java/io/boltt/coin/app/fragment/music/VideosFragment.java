/*
 * Shows a vertical list of categories parsed from a JSON array string, each row holding a
 * horizontal list of that category's "tracks". newInstance puts the color and JSON string into the
 * arguments, and onCreate parses the string into array. VideosAdapter reads array for its rows
 * and, on each bind, builds a ProductAdapter over that row's tracks. ProductAdapter picks a layout
 * from the category name and track count and loads images with Picasso. For items with no stored
 * thumbnail URL, it fetches one with Ion and writes it back into the item. mContext, set in
 * onAttach, is used for layout managers, requests and launching activities.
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

public class VideosFragment extends Fragment {
    private static final String TAG = VideosFragment.class.getSimpleName();
    private RecyclerView rv_trending;
    private VideosAdapter mVideosAdapter;
    private int counter = 0;
    /**
     * Set in onAttach, which the framework calls before onCreateView, so it is non-null by the
     * time the layout managers, decoration and click handlers use it.
     */
    private Context mContext;
    /**
     * Category rows parsed in onCreate; stays null when no JSON string was passed, which makes
     * VideosAdapter report zero rows.
     */
    private JsonArray array = null;
    private String jsonString;
    int color;

    /**
     * Both values go into the arguments bundle rather than fields, so onCreate reads them back and
     * a fragment the framework recreates still gets them.
     */
    public static VideosFragment newInstance(int color, String jsonString) {
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putString("json_array", jsonString);
        VideosFragment fragment = new VideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, or no "json_array" entry, array stays null and the list shows no
        // rows.
        if (getArguments() != null) {
            color = getArguments().getInt("color");

            jsonString = getArguments().getString("json_array");
            if (jsonString != null) {
                // Nothing catches a parse failure here: text that is not JSON, or JSON whose top
                // level is not an array, throws out of onCreate.
                JsonParser parser = new JsonParser();
                array = parser.parse(jsonString).getAsJsonArray();
            }

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trending_v3, container, false);

        rv_trending = (RecyclerView) rootView.findViewById(R.id.rv_list_trending);
        mVideosAdapter = new VideosAdapter();
        // Nested scrolling is off, so this list does not take part in a parent's nested scroll.
        rv_trending.setHasFixedSize(true);
        rv_trending.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        rv_trending.setLayoutManager(mLayoutManager);


        // Row spacing comes from the item_offset dimension through ItemOffsetDecoration.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
        rv_trending.addItemDecoration(itemDecoration);
        rv_trending.setAdapter(mVideosAdapter);


        return rootView;
    }

    /**
     * Outer adapter: one row per element of array, each expected to be a JSON object with
     * "cat_name", a "tracks" array and an optional "cat_url".
     */
    public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {




        @Override
        public VideosAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.music_landing_category_item_v2, viewGroup, false);
            return new VideosAdapter.ViewHolder(view);
        }





        /**
         * Each bind builds a fresh ProductAdapter and layout manager for the row's inner list, so
         * a recycled row never keeps the previous category's tracks. A missing or mistyped key
         * throws, is printed, and the rest of the bind is skipped.
         */
        @Override
        public void onBindViewHolder(VideosAdapter.ViewHolder viewHolder, int position) {

            try {


                JsonObject obj = array.get(position).getAsJsonObject();
                viewHolder.tv_title.setText(obj.get("cat_name").getAsString());
                viewHolder.tv_sub_title.setText(obj.get("cat_name").getAsString());

                JsonArray arr = array.get(position).getAsJsonObject().get("tracks").getAsJsonArray();
                ProductAdapter adapter = new ProductAdapter(arr, 1, obj.get("cat_name").getAsString());

                viewHolder.rv_product_list.setHasFixedSize(true);
                // Keeps up to 20 off-screen track views attached before they go back to the
                // recycled pool.
                viewHolder.rv_product_list.setItemViewCacheSize(20);

                viewHolder.rv_product_list.setDrawingCacheEnabled(true);
                viewHolder.rv_product_list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                // Removes every decoration left on the inner list, so a rebound row starts with
                // none.
                while (viewHolder.rv_product_list.getItemDecorationCount() > 0) {
                    viewHolder.rv_product_list.removeItemDecorationAt(0);
                }

                LinearLayoutManager llm = new LinearLayoutManager(mContext);
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                viewHolder.rv_product_list.setLayoutManager(llm);
                viewHolder.rv_product_list.setAdapter(adapter);



                // A category without "cat_url", or with JSON null there, ignores the tap; a value
                // that cannot be read as a string throws inside the handler and is printed.
                viewHolder.ll_cat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (obj.has("cat_url") && !obj.get("cat_url").isJsonNull()) {
                                 Intent i = new Intent(mContext, BolttPlayActivity.class);
                                i.putExtra("url", obj.get("cat_url").getAsString());
                                startActivity(i);

                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Zero when onCreate found no JSON, so an empty fragment binds nothing.
            return array == null ? 0 : array.size();
        }

        /**
         * Holds the category header views and the nested horizontal list inflated from
         * music_landing_category_item_v2.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
           public TextView tv_title;
           public TextView tv_sub_title;
            public RecyclerView rv_product_list;
            public LinearLayout ll_cat;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_cat = itemView.findViewById(R.id.ll_cat);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
                rv_product_list = itemView.findViewById(R.id.rv_product_list);

            }
        }
    }

    /**
     * Inner adapter over one category's tracks. Each track is a JSON object with "name" and
     * "type", plus "cover_img" and "url" for "playtube" items, or "uri" and an optional "timg_url"
     * for other items.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

        private JsonArray listdata;
       String catName;
private final int viewType;
        private final int VIEW_SONG=1,
        VIEW_VIDEO=2,
        VIEW_TRENDING=3;

        public ProductAdapter(JsonArray listdata, int viewType, String catName) {
            this.listdata = listdata;
            this.viewType=viewType;
            this.catName=catName;
        }



        @Override
        public int getItemCount() {
            // listdata must be non-null; onCreateViewHolder also calls this to choose a layout
            // from the total track count.
            return  listdata.size();
        }

        /**
         * The type depends only on catName, never on position, so all tracks in one category share
         * one type. Matching is a case-sensitive substring test: "Top Movies" gives VIEW_SONG,
         * "Web Series Picks" gives VIEW_TRENDING, and "Top Songs" falls through to VIEW_VIDEO.
         * "Movies" is tested first, so a name holding both "Movies" and "Trending" gets VIEW_SONG.
         * A null catName throws, is printed, and also ends in VIEW_VIDEO.
         */
        @Override
    public int getItemViewType(int position) {

            try{
                if(catName.contains("Movies")){
                    return VIEW_SONG;
                }else if(catName.contains("Healthy Diets") || catName.contains("Health Tips")
                        || catName.contains("Trending") || catName.contains("Interviews & Award Shows")
                        || catName.contains("Web Series")){
                    return VIEW_TRENDING;
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            return VIEW_VIDEO;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            try {

                JsonObject obj = listdata.get(position).getAsJsonObject();
                // The tag ties the image view to the item now bound; showPicture's callback
                // compares it by identity, so a view recycled to another track is not overwritten
                // by a late response.
                viewHolder.iv_1.setTag(obj);

                viewHolder.tv_p1_title.setText(obj.get("name").getAsString());
                // Image failures are caught here so the click listener below is still attached.
                try {

                    if ("playtube".equalsIgnoreCase(obj.get("type").getAsString())) {
                        viewHolder.iv_icon.setImageResource(R.drawable.ic_play_arrow_black_32dp);
                        // Picasso shows placeholder_16_9 while the cover loads and keeps it if the
                        // load fails.
                        Picasso.get().load(obj.get("cover_img").getAsString()).placeholder(R.drawable.placeholder_16_9).error(R.drawable.placeholder_16_9).into(viewHolder.iv_1);
                    } else {
                        viewHolder.iv_icon.setImageResource(R.drawable.ic_spotify_icon_rgb_green);
                        // Resetting to the placeholder first clears any image left from the track
                        // this view showed before.
                        viewHolder.iv_1.setImageResource(R.drawable.placeholder_more_option);
                        // Once a fetch has stored "timg_url" on this item, later binds of the same
                        // item load it directly without another request.
                        if(obj.has("timg_url")){

                            Log.d(TAG, "timg_url: "+obj.get("timg_url").getAsString());

                            Picasso.get().load(obj.get("timg_url").getAsString()).placeholder(R.drawable.placeholder_more_option).error(R.drawable.placeholder_more_option).into(viewHolder.iv_1);
                        }else {
                            // With no stored thumbnail, the item's "uri" goes to showPicture,
                            // which fetches one asynchronously and returns at once.
                            showPicture(obj.get("uri").getAsString(),viewHolder.iv_1,obj);
                        }



                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation happens only when Utils.shouldOpenSignUp returns true and the
                        // item has a non-null "type".
                        if(Utils.shouldOpenSignUp(mContext) && obj.has("type") && !obj.get("type").isJsonNull()) {
                            // "playtube" opens BolttPlayActivity with the "url" extra, and
                            // "spotify" opens BolttMusicPlayerActivity with "_uri" and "_title". A
                            // missing or JSON-null link or type makes the tap do nothing.
                            if ("playtube".equalsIgnoreCase(obj.get("type").getAsString())) {
                                if (obj.has("url") && !obj.get("url").isJsonNull()) {
                                    Intent i = new Intent(mContext, BolttPlayActivity.class);
                                    i.putExtra("url", obj.get("url").getAsString());
                                    startActivity(i);
                                }
                            } else if ("spotify".equalsIgnoreCase(obj.get("type").getAsString())) {
                                if (obj.has("uri") && !obj.get("uri").isJsonNull()) {
                                    Intent i = new Intent(mContext, BolttMusicPlayerActivity.class);
                                    i.putExtra("_uri", obj.get("uri").getAsString());
                                    i.putExtra("_title", obj.get("name").getAsString());
                                    startActivity(i);
                                }

                            }
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());


            if(type == VIEW_SONG){
                if (getItemCount() %2 == 0)
                {
                    View listItem1= layoutInflater.inflate(R.layout.music_landing_video_item7, viewGroup, false);
                    return new ViewHolder(listItem1);
                }else {

                    View listItem1= layoutInflater.inflate(R.layout.music_landing_video_item1, viewGroup, false);
                    return new ViewHolder(listItem1);
                }
            }else if(type == VIEW_TRENDING){
                View listItem1= layoutInflater.inflate(R.layout.music_landing_video_item8, viewGroup, false);
                return new ViewHolder(listItem1);
            }


            // For VIEW_VIDEO, both even-count paths inflate music_landing_video_item2. An odd
            // count gives item5 for 3 or 7 tracks and item3 otherwise, so 5 tracks get item3.
            if (getItemCount() %2 == 0)
            {


                if(getItemCount() == 4 ||  getItemCount() == 8){
                    View listItem1= layoutInflater.inflate(R.layout.music_landing_video_item2, viewGroup, false);
                    return new ViewHolder(listItem1);
                }


                View listItem1= layoutInflater.inflate(R.layout.music_landing_video_item2, viewGroup, false);
                return new ViewHolder(listItem1);
            }
            else {

                if(getItemCount() == 3 ||  getItemCount() == 7){
                    View listItem1= layoutInflater.inflate(R.layout.music_landing_video_item5, viewGroup, false);
                    return new ViewHolder(listItem1);
                }



                View listItem1= layoutInflater.inflate(R.layout.music_landing_video_item3, viewGroup, false);
                return new ViewHolder(listItem1);
            }



        }

        // Fetches the Spotify oEmbed thumbnail and caches its URL in the item as "timg_url"
        private void showPicture(String uri, final ImageView imageView , final JsonObject obj){

            try {
                // The builder is cast to Builders.Any.B to reach addQuery after load. The request
                // URL is the boltt.oembed system property, or the built-in endpoint when that is
                // unset, followed by the item's uri as given.
                LoadBuilder builder = Ion.with(mContext);
                builder.load(System.getProperty("boltt.oembed", "https://embed.spotify.com/oembed?url=") + uri);
                ((Builders.Any.B) builder).addQuery("country", "IN")
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                Log.d(TAG, "onCompleted: " + result);
                                try {

                                    String tmbUrl = result.get("thumbnail_url").getAsString();

                                            obj.addProperty("timg_url", tmbUrl);
                                            if (imageView.getTag() == obj) {
                                                Picasso.get().load(tmbUrl).placeholder(R.drawable.placeholder_more_option).error(R.drawable.placeholder_more_option).into(imageView);
                                            }

                                } catch (Exception ex) {
                                    try {
                                        ex.printStackTrace();
                                    } catch (Exception err_e) {
                                        err_e.printStackTrace();
                                    }

                                }

                            }
                        });
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Fields are found by id in whichever track layout was inflated; a layout without one of
         * these ids leaves that field null.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView tv_p1_title;
            public TextView tv_p1_price;
            public ImageView iv_1;
            public ImageView iv_icon;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_1 = itemView.findViewById(R.id.iv_1);
                tv_p1_title = itemView.findViewById(R.id.tv_p1_title);
                tv_p1_price = itemView.findViewById(R.id.tv_p1_price);
                iv_icon = itemView.findViewById(R.id.iv_icon);
            }
        }
    }


}
