/*
 * Shows a vertical list of catalogue categories, each with a horizontal row of items. The list
 * comes from the "argZee5Items" argument when that is present and non-empty. Otherwise it comes
 * from a network request built from the content and display language codes stored in preferences.
 * prepareData swaps the shared zee5Items list on a successful reply and refreshes the outer
 * adapter, which builds a new inner adapter for each row. A tap on a category title opens the
 * category screen; a tap on an item opens its web page with the stored store token added as a tag.
 */
package io.boltt.coin.app.fragment.music;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.androidbrowserhelper.trusted.LauncherActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.Zee5CategoryActivity;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Zee5 tab of the music landing: the Zee5 catalogue, a row per category, in the content and
 * display languages picked in the language dialog (defaults ["hi","en"] and "hi"). An item opens
 * its web page with the user's Zee5 tag.
 */
public class Zee5Fragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the preloaded category list.
     */
    private static final String ARG_ZEE5_ITEMS = "argZee5Items";
    /**
     * Starts empty so the adapter reports zero rows until the arguments or a reply fill it.
     * prepareData replaces this list rather than changing it.
     */
    private ArrayList<Zee5Item> zee5Items = new ArrayList<>();
    private Zee5Adapter mAdapter;
    private ProgressBar pb_loading;
    private Preference mPref;

    /**
     * position is put into the arguments but is not read anywhere in this class.
     */
    public static Zee5Fragment newInstance(int position, ArrayList<Zee5Item> zee5Items) {
        Zee5Fragment fragment = new Zee5Fragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelableArrayList(ARG_ZEE5_ITEMS, zee5Items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zee5, container, false);
        mPref = Preference.getInstance(getActivity());
        pb_loading = view.findViewById(R.id.pb_loading);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen.item_offset));
        mAdapter = new Zee5Adapter();
        rv_list.setAdapter(mAdapter);
        view.findViewById(R.id.tv_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageDialog dialog = new LanguageDialog();
                // Setting the target fragment lets the dialog reach this fragment through
                // getTargetFragment.
                dialog.setTargetFragment(Zee5Fragment.this, 0);
                dialog.show(getFragmentManager(), LanguageDialog.class.getName());
            }
        });
        // A list found in the arguments replaces the default empty list.
        if (getArguments() != null && getArguments().getParcelableArrayList(ARG_ZEE5_ITEMS) != null) {
            zee5Items = getArguments().getParcelableArrayList(ARG_ZEE5_ITEMS);
        }
        // Only an empty list triggers loading. A non-empty argument list is shown directly and the
        // spinner is hidden.
        if (zee5Items.isEmpty()) {
            String content = mPref.getString("zee5_content_language_code");
            // A missing value or an empty JSON array falls back to ["hi","en"], which the join
            // below turns into "hi,en".
            if (content == null || content.equalsIgnoreCase("[]")) {
                content = "[\"hi\",\"en\"]";
            }
            // The stored content value must be a JSON array of strings; any other text makes Gson
            // throw here, inside onCreateView.
            List<String> codes = new Gson().fromJson(content, new TypeToken<List<String>>() {
            }.getType());
            String display = mPref.getString("zee5_display_language_code");
            // A missing display code defaults to "hi".
            prepareData(TextUtils.join(",", codes), display == null ? "hi" : display);
        } else {
            pb_loading.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Loads every category of the catalogue in the given languages (comma-separated content
     * codes, one display code).
     */
    public void prepareData(String contentLanguage, String displayLanguage) {
        // The spinner shows while the request runs and is hidden again on both reply and failure.
        pb_loading.setVisibility(View.VISIBLE);
        // The first query argument is sent empty. The content codes are sent as one
        // comma-separated string.
        ShopRestApi.createService(ProductApi.class).get_zee5_catalog_by_category("", contentLanguage, displayLanguage)
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        pb_loading.setVisibility(View.GONE);
                        // A reply without a body, such as an HTTP error, leaves the current list
                        // and rows unchanged.
                        if (response.body() != null) {
                            // Gson maps each array element onto a Zee5Item by field name.
                            // Assigning a new list makes getItemCount report the new size.
                            zee5Items = new Gson().fromJson(response.body(), new TypeToken<List<Zee5Item>>() {
                            }.getType());
                            // Full refresh; each row builds a new inner adapter when it is bound
                            // again.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        // On a network failure the previous list stays on screen.
                        pb_loading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Outer adapter: one row per category, read straight from the fragment's zee5Items, so it
     * always shows the latest assigned list.
     */
    private class Zee5Adapter extends RecyclerView.Adapter<Zee5Adapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title;
            RecyclerView rv_product_list;

            ViewHolder(View view) {
                super(view);
                tv_title = view.findViewById(R.id.tv_title);
                rv_product_list = view.findViewById(R.id.rv_product_list);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_landing_category_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Captured as final so the title's click listener opens the category of this bound
            // row.
            final Zee5Item item = zee5Items.get(position);
            holder.tv_title.setText(item.getCategory_name());
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the category id and name under the category screen's own bundle keys.
                    startActivity(new Intent(getActivity(), Zee5CategoryActivity.class)
                            .putExtra(Zee5CategoryActivity.BUNDLE_CAT_ID, item.getCategory_id())
                            .putExtra(Zee5CategoryActivity.BUNDLE_CAT_NAME, item.getCategory_name()));
                }
            });
            // A new horizontal layout manager and adapter are set on every bind, so a recycled row
            // never keeps an earlier category's items.
            holder.rv_product_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            holder.rv_product_list.setAdapter(new Zee5ItemAdapter(item.getData()));
        }

        @Override
        public int getItemCount() {
            return zee5Items.size();
        }
    }

    private class Zee5ItemAdapter extends RecyclerView.Adapter<Zee5ItemAdapter.ViewHolder> {

        private final ArrayList<Zee5ItemData> data;

        Zee5ItemAdapter(ArrayList<Zee5ItemData> data) {
            // A category with null data gets an empty list, giving an empty row instead of a
            // failure in getItemCount.
            this.data = data == null ? new ArrayList<Zee5ItemData>() : data;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_1;
            TextView tv_p1_title;
            LinearLayout ll_1;

            ViewHolder(View view) {
                super(view);
                iv_1 = view.findViewById(R.id.iv_1);
                tv_p1_title = view.findViewById(R.id.tv_p1_title);
                ll_1 = view.findViewById(R.id.ll_1);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_landing_video_item1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final Zee5ItemData item = data.get(position);
            holder.tv_p1_title.setText(item.getTitle());
            // Images load asynchronously with a 16:9 placeholder. Items without an image URL skip
            // the load.
            if (item.getImage() != null) {
                Picasso.get().load(item.getImage()).placeholder(R.drawable.placeholder_16_9).into(holder.iv_1);
            }
            holder.ll_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page opens only when Utils.shouldOpenSignUp returns true and the item
                    // has a web URL; otherwise the tap does nothing.
                    if (Utils.shouldOpenSignUp(getActivity()) && item.getWeb_url() != null) {
                        // The page opens through the browser helper's LauncherActivity, with the
                        // URL passed as the intent data.
                        Intent intent = new Intent(getActivity(), LauncherActivity.class);
                        // The tag is joined with "&", so the web URL must already carry a query
                        // string. For example, a URL ending in ?id=1 becomes ?id=1&tag= followed
                        // by the token. A missing token is appended as the text "null".
                        intent.setData(Uri.parse(item.getWeb_url() + "&tag=" + mPref.getString("store_auth_token")));
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
