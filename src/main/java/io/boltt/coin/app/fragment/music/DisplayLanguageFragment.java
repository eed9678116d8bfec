/*
 * Shows the same server-supplied language list with radio buttons for choosing exactly one display
 * language. The chosen code lives in displayLang. It starts from the stored preference, or "hi"
 * when nothing is stored, and changes each time a radio button is tapped. The save button writes
 * it back and dismisses the parent dialog. Loading follows the same path as the content-language
 * list: prepareData, then populateTable with its one-second pause, then the adapter on the UI
 * thread.
 */
package io.boltt.coin.app.fragment.music;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.pref.Preference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayLanguageFragment extends Fragment {

    private View view;
    private Context mContext;
    private ProgressBar pb_loading;
    private SwipeRefreshLayout srl_refresh;
    private Preference preference;

    private DisplayLanguageAdapter mMusicAdapter;

    private ArrayList<MusicItem> array = new ArrayList<>();
    private ArrayList<MusicItem> musicItems = new ArrayList<>();
    private Preference mPref;
    private Button btnShowCheckedItems;
    SharedPreferences sharedPreferences;
    /**
     * The single selected code: row binding reads it, radio clicks set it, and the save button
     * stores it.
     */
    private String displayLang;

    public DisplayLanguageFragment() {
        // Required empty public constructor
    }

    /**
     * Waits about a second on a new thread, then sets the adapter list and hides the spinner on
     * the UI thread. If the fragment is detached, getActivity() is null, and the exception is
     * caught and only logged.
     */
    private void populateTable(final ArrayList<Zee5LanguageItemData> mJsonArray) {
        new Thread() {
            public void run() {
                doLongOperation();
                try {

                    getActivity().runOnUiThread(new Runnable() {

                        public void run() {

                            mMusicAdapter.setMusicItems(mJsonArray);
                            pb_loading.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    Log.i("---", "Exception in thread");
                }

            }
        }.start();
    }

    /**
     * Shows the spinner and requests the language list asynchronously; both callbacks hide the
     * spinner and stop the refresh indicator.
     */
    private void prepareData() {
        pb_loading.setVisibility(View.VISIBLE);
        ShopRestApi.createService(ProductApi.class).get_zee5_languages().enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                pb_loading.setVisibility(View.GONE);
                srl_refresh.setRefreshing(false);
                call.cancel();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Gson gson = new Gson();
                // A null body serializes to "null", which JSONObject rejects, so that case ends in
                // the catch below.
                String stringresponse = gson.toJson(response.body());
                if (stringresponse != null) {
                    try {
                        JSONObject reader = new JSONObject(stringresponse);
                        // Rows are replaced only when "success" is present and true.
                        if (reader.has("success") && reader.getBoolean("success")) {
                            JSONArray mainarray = reader.getJSONArray("data");

                            Type listType = new TypeToken<List<Zee5LanguageItemData>>() {
                            }.getType();
                            ArrayList<Zee5LanguageItemData> lsMusicItems = (ArrayList<Zee5LanguageItemData>) gson.fromJson(mainarray.toString(), listType);
                            populateTable(lsMusicItems);
                        } else {
                            pb_loading.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        pb_loading.setVisibility(View.GONE);
                        try {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // Clears the refresh indicator after any response.
                srl_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Blocks the worker thread for 1000 ms; an interrupt cuts the wait short.
     */
    protected void doLongOperation() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The view is cached, so setup and the fetch happen only on the first call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_language, container, false);
            mContext = getActivity();
            mPref = Preference.getInstance(getActivity());

            preference = Preference.getInstance(mContext);

            // Fall back to the default language when none is stored
            if (mPref.getString("zee5_display_language_code") == null) {
                displayLang = "hi";
            } else {
                // The stored value is a plain code string, not the JSON array that the
                // content-language list uses.
                displayLang = mPref.getString("zee5_display_language_code");
            }

            pb_loading = view.findViewById(R.id.pb_loading_main);
            srl_refresh = view.findViewById(R.id.srl_refresh);
            btnShowCheckedItems = view.findViewById(R.id.btnShowCheckedItems);

            RecyclerView rvListTree = view.findViewById(R.id.rv_list_trending);
            mMusicAdapter = new DisplayLanguageAdapter();
            rvListTree.setHasFixedSize(false);
            rvListTree.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvListTree.setLayoutManager(layoutManager);
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
            rvListTree.addItemDecoration(itemDecoration);
            rvListTree.setAdapter(mMusicAdapter);
            srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Pull-to-refresh does not reload; it only hides the indicator.
                    srl_refresh.setRefreshing(false);
                }
            });
            btnShowCheckedItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves whatever code was last tapped, or the starting value if none was. The
                    // parent must be a LanguageDialog or the cast throws.
                    mPref.putString("zee5_display_language_code", displayLang);
                    ((LanguageDialog) getParentFragment()).dismiss();
                }
            });
            // Starts the list fetch for this new view.
            prepareData();
        }
        return view;
    }

    public class DisplayLanguageAdapter extends RecyclerView.Adapter<DisplayLanguageAdapter.ViewHolder> {

        private List<Zee5LanguageItemData> musicItems = new ArrayList<>();
        private int lastSelectedPosition = -1;

        private void add(Zee5LanguageItemData item) {
            add(null, item);
        }

        /**
         * Appends and notifies from the old size. For example, 4 rows plus 1 new item gives an
         * insert at index 4.
         */
        public void addItems(List<Zee5LanguageItemData> postItems) {
            int startIndex = musicItems.size();
            musicItems.addAll(postItems);
            notifyItemRangeInserted(startIndex, postItems.size());
        }

        @Override
        public int getItemCount() {
            return musicItems == null ? 0 : musicItems.size();
        }

        /**
         * Takes the caller's list without copying and redraws all rows.
         */
        void setMusicItems(List<Zee5LanguageItemData> musicItems) {
            this.musicItems = musicItems;
            notifyDataSetChanged();
        }

        /**
         * A null position appends at the end; otherwise the item is inserted at that index.
         */
        private void add(@Nullable Integer position, Zee5LanguageItemData item) {

            if (position != null) {
                musicItems.add(position, item);
                notifyItemInserted(position);
            } else {
                musicItems.add(item);
                notifyItemInserted(musicItems.size() - 1);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            try {
                // Looks up the item by the holder's adapter position rather than the bind
                // argument.
                Zee5LanguageItemData musicItem = musicItems.get(viewHolder.getAdapterPosition());

                viewHolder.lang_native.setText(musicItem.getLang_native());
                viewHolder.lang_common.setText(musicItem.getLang_common());

                // Matching ignores case, so "HI" checks the "hi" row. displayLang is never null
                // here, because onCreateView defaults it before the list is built.
                if (displayLang.equalsIgnoreCase(musicItem.getLang_code())) {
                    viewHolder.lang_select.setChecked(true);
                } else {
                    viewHolder.lang_select.setChecked(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_display_language, viewGroup, false);
            return new ViewHolder(view);
        }

        /**
         * Unlike the checkbox rows, the click listener is attached once per holder and reads the
         * position when tapped.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView lang_common, lang_native;
            public RadioButton lang_select;

            public ViewHolder(View itemView) {
                super(itemView);
                lang_common = itemView.findViewById(R.id.lang_common);
                lang_native = itemView.findViewById(R.id.lang_native);
                lang_select = (RadioButton) itemView.findViewById(R.id.lang_select);

                lang_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Takes the code of the row tapped, at its position at click time.
                        displayLang = musicItems.get(getAdapterPosition()).getLang_code();

                        // Rebinding every row keeps a single radio checked. For example, moving
                        // from "hi" to "ta" binds the "hi" row unchecked and the "ta" row checked.
                        notifyDataSetChanged();

                    }
                });
            }
        }
    }
}
