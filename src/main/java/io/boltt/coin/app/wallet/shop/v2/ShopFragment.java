/*
 * Shows the cached coin balance and one flat list of every product across the categories returned
 * by the products call. The adapter reads the categories field directly: getItemCount sums each
 * category's products, and product maps a flat position back to its category, so both must walk
 * the same array in the same order. The reply replaces the array wholesale, and
 * notifyDataSetChanged redraws everything.
 */
package io.boltt.coin.app.wallet.shop.v2;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.fragment.games.GamesLandingV2Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The shop tab: the coin balance of the earnings cached under user_earning, and the shop's
 * products by category in the app language.
 */
public class ShopFragment extends Fragment {

    private TextView tv_balance;
    /**
     * Starts empty, so the list shows no rows before the reply. Each category object must hold a
     * products array.
     */
    private JsonArray categories = new JsonArray();
    private RecyclerView.Adapter<ProductHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        tv_balance = view.findViewById(R.id.tv_balance);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecyclerView.Adapter<ProductHolder>() {
            @NonNull
            @Override
            public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_landing_song_item_v2, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
                // Positions come from getItemCount, which counts the same products, so product
                // finds a row for each one.
                final JsonObject product = product(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the product's category id and id as strings.
                        startActivity(new Intent(getActivity(), ProductDetailV2Activity.class)
                                .putExtra(ProductDetailV2Activity.BUNDLE_CAT_ID, product.get("cat_id").getAsString())
                                .putExtra(ProductDetailV2Activity.BUNDLE_PRODUCT_ID, product.get("id").getAsString()));
                    }
                });
                holder.tv_p1_title.setText(product.get("name").getAsString());
                holder.tv_p1_price.setText(product.get("sell_price").getAsString());
                // Loads the first entry of the product's images array and shows the placeholder
                // until it arrives.
                Picasso.get().load(product.get("images").getAsJsonArray().get(0).getAsJsonObject().get("image_url").getAsString())
                        .placeholder(R.drawable.placeholder_more_option).into(holder.iv_1);
            }

            @Override
            public int getItemCount() {
                int count = 0;
                for (int i = 0; i < categories.size(); i++) {
                    // For example, two categories with 2 and 3 products give 5 rows.
                    count += categories.get(i).getAsJsonObject().get("products").getAsJsonArray().size();
                }
                return count;
            }
        };
        rv_list.setAdapter(mAdapter);
        getUserEarningsFromLocal();
        // Takes the language code from the language preferences file, or en when none is stored.
        String language = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE).getString("language_code", "en");
        ShopRestApi.createService(ProductApi.class).products(language, "", "").enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.body() != null) {
                    // A reply without a body leaves the previous categories and rows as they were.
                    categories = response.body();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A failed call leaves the list as it was, and no retry is made.
                call.cancel();
            }
        });
        return view;
    }

    /**
     * The product at a position of the list that runs through every category in order.
     */
    private JsonObject product(int position) {
        for (int i = 0; i < categories.size(); i++) {
            JsonArray products = categories.get(i).getAsJsonObject().get("products").getAsJsonArray();
            // With category sizes 2 and 3, position 3 is past the first category, drops to 1, and
            // returns the second product of the second category.
            if (position < products.size()) {
                return products.get(position).getAsJsonObject();
            }
            position -= products.size();
        }
        // Reached only for a position at or beyond the total count.
        return null;
    }

    public void getUserEarningsFromLocal() {
        // Delegates the balance display to GamesLandingV2Fragment.showCachedBalance with this
        // tab's view.
        GamesLandingV2Fragment.showCachedBalance(getActivity(), tv_balance);
    }

    /**
     * Holds the row's image, title and price views so that binding skips repeated lookups.
     */
    static class ProductHolder extends RecyclerView.ViewHolder {
        ImageView iv_1;
        TextView tv_p1_title, tv_p1_price;

        ProductHolder(View view) {
            super(view);
            iv_1 = view.findViewById(R.id.iv_1);
            tv_p1_title = view.findViewById(R.id.tv_p1_title);
            tv_p1_price = view.findViewById(R.id.tv_p1_price);
        }
    }
}
