/*
 * Shows a server-supplied list of languages with checkboxes, lets the user pick several, and saves
 * the chosen codes to preferences as a JSON array. onCreateView reads the stored codes into
 * arrayListUser, builds the list, and calls prepareData. prepareData's response callback parses
 * the "data" array into items and hands them to populateTable, which waits about a second on a
 * worker thread and then fills the adapter on the UI thread. The adapter's checkbox clicks edit
 * arrayListUser in place, and the save button writes that same list back before dismissing the
 * parent dialog.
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
import android.widget.CheckBox;
import android.widget.ProgressBar;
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

public class ContentLanguageFragment extends Fragment {

    private View view;
    private Context mContext;
    private ProgressBar pb_loading;
    private SwipeRefreshLayout srl_refresh;
    private Preference preference;

    private ContentLanguageAdapter mMusicAdapter;

    private ArrayList<MusicItem> array = new ArrayList<>();
    private ArrayList<MusicItem> musicItems = new ArrayList<>();
    private Preference mPref;
    private Button btnShowCheckedItems;
    SharedPreferences sharedPreferences;
    /**
     * Language codes currently selected, parsed from the stored JSON in onCreateView; the
     * adapter's checkbox listeners add and remove entries, and the save button serializes it.
     */
    ArrayList<String> arrayListUser = new ArrayList<>();
    /**
     * Raw JSON array text of the stored codes, used only to build arrayListUser.
     */
    String contentLanguage;

    public ContentLanguageFragment() {
        // Required empty public constructor
    }

    /**
     * Hands the parsed list to the adapter after a roughly one-second pause taken on a new thread.
     * If getActivity() returns null because the fragment has been detached, the resulting
     * exception is caught and only logged, so the list is never shown.
     */
    private void populateTable(final ArrayList<Zee5LanguageItemData> mJsonArray) {
        new Thread() {
            public void run() {
                doLongOperation();
                try {

                    // The adapter notify calls and the visibility change touch views, so they must
                    // run on the main thread rather than the worker thread.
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

    private void prepareData() {
        pb_loading.setVisibility(View.VISIBLE);
        // The request runs asynchronously; on Android, Retrofit delivers these callbacks on the
        // main thread, which is why they can touch views directly.
        ShopRestApi.createService(ProductApi.class).get_zee5_languages().enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                pb_loading.setVisibility(View.GONE);
                srl_refresh.setRefreshing(false);
                // Network failure leaves the list unchanged and only clears both loading
                // indicators.
                call.cancel();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Gson gson = new Gson();
                // Turns the Gson body back into text so org.json can read it. A null body becomes
                // the text "null", which JSONObject rejects, so that case lands in the catch below
                // and hides the spinner.
                String stringresponse = gson.toJson(response.body());
                if (stringresponse != null) {
                    try {
                        JSONObject reader = new JSONObject(stringresponse);
                        // The list is replaced only when the payload has "success" set to true;
                        // otherwise the spinner is hidden and any rows already shown stay.
                        if (reader.has("success") && reader.getBoolean("success")) {
                            JSONArray mainarray = reader.getJSONArray("data");

                            Type listType = new TypeToken<List<Zee5LanguageItemData>>() {
                            }.getType();
                            // Gson builds an ArrayList for a List type token, which is why the
                            // cast holds.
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
                // Runs after every response, successful or not.
                srl_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Blocks the calling thread for 1000 ms; populateTable calls it only from its worker thread.
     * An interrupt ends the wait early, and the stack trace is printed.
     */
    protected void doLongOperation() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The inflated view is kept in a field, so later calls return the same view and skip setup and
     * the network fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_language, container, false);
            mContext = getActivity();
            mPref = Preference.getInstance(getActivity());

            preference = Preference.getInstance(mContext);

            contentLanguage = mPref.getString("zee5_content_language_code");

            // With nothing stored, or an empty JSON array stored, the selection starts as the
            // codes "hi" and "en".
            if (contentLanguage == null || contentLanguage.equalsIgnoreCase("[]")) {
                contentLanguage = "[\"hi\",\"en\"]";
            }

            Gson gson12 = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // For example, "[\"hi\",\"en\"]" parses to the list [hi, en]. Text that is not a JSON
            // string array makes Gson throw here.
            arrayListUser = gson12.fromJson(contentLanguage.trim(), type);

            pb_loading = view.findViewById(R.id.pb_loading_main);
            srl_refresh = view.findViewById(R.id.srl_refresh);
            btnShowCheckedItems = view.findViewById(R.id.btnShowCheckedItems);

            RecyclerView rvListTree = view.findViewById(R.id.rv_list_trending);
            mMusicAdapter = new ContentLanguageAdapter();
            rvListTree.setHasFixedSize(false);
            rvListTree.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvListTree.setLayoutManager(layoutManager);
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
            rvListTree.addItemDecoration(itemDecoration);
            rvListTree.setAdapter(mMusicAdapter);
            // Pull-to-refresh only stops the indicator; it does not fetch again.
            srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    srl_refresh.setRefreshing(false);
                }
            });

            btnShowCheckedItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   // Stores the current selection as JSON, for example ["ta","hi","en"]. The cast
                   // requires this fragment to be hosted inside a LanguageDialog; any other parent
                   // throws ClassCastException.
                   mPref.putString("zee5_content_language_code",new Gson().toJson(arrayListUser).trim());
                   ((LanguageDialog) getParentFragment()).dismiss();

                }
            });

            // Fetches the language list once per view creation.
            prepareData();

        }

        return view;
    }


    public class ContentLanguageAdapter extends RecyclerView.Adapter<ContentLanguageAdapter.ViewHolder> {

        /**
         * Starts empty and is replaced wholesale by setMusicItems once data arrives.
         */
        private List<Zee5LanguageItemData> musicItems = new ArrayList<>();

        private void add(Zee5LanguageItemData item) {
            // A null position makes the two-argument add append at the end.
            add(null, item);
        }

        /**
         * Appends and notifies only the new range. For example, with 3 rows and 2 new items, it
         * notifies an insert at index 3 with a count of 2.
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
         * Keeps the caller's list itself rather than a copy and rebinds every row.
         */
        void setMusicItems(List<Zee5LanguageItemData> musicItems) {
            this.musicItems = musicItems;
            notifyDataSetChanged();
        }

        /**
         * With a position, inserts there and shifts later rows; without one, appends and notifies
         * the last index.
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
                // Reads the item at the holder's current adapter position, not at the position
                // argument.
                Zee5LanguageItemData musicItem = musicItems.get(viewHolder.getAdapterPosition());

                viewHolder.lang_native.setText(musicItem.getLang_native());
                viewHolder.lang_common.setText(musicItem.getLang_common());

                // Codes are trimmed before the lookup, so " hi" in the data matches "hi" in the
                // selection.
                if (arrayListUser.contains(musicItem.getLang_code().trim())) {
                    viewHolder.checkBoxparent.setChecked(true);
                } else {
                    viewHolder.checkBoxparent.setChecked(false);
                }
                // The listener is set again on each bind, so a recycled row acts on its new item.
                // It uses the position captured at bind time.
                viewHolder.checkBoxparent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isChecked = viewHolder.checkBoxparent.isChecked();

                        // When checking, only the first pass can add the code, because later
                        // passes find it already present. A newly checked code is therefore
                        // inserted at index 0, for example [hi, en] becomes [ta, hi, en]. When
                        // unchecking, every pass attempts a removal.
                        for (int i = 0; i < musicItems.size(); i++) {
                            if (isChecked) {
                                if (!arrayListUser.contains(musicItems.get(position).getLang_code().trim())) {
                                    arrayListUser.add(i, musicItems.get(position).getLang_code().trim());
                                }
                            } else {
                                // List.remove(Object) drops the first equal string; repeated
                                // passes remove any duplicates too.
                                arrayListUser.remove(musicItems.get(position).getLang_code().trim());
                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_content_language, viewGroup, false);
            return new ViewHolder(view);
        }

        /**
         * Holds the two language labels and the checkbox for one row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView lang_common, lang_native;
            public CheckBox checkBoxparent;

            public ViewHolder(View itemView) {
                super(itemView);
                lang_common = itemView.findViewById(R.id.lang_common);
                lang_native = itemView.findViewById(R.id.lang_native);
                checkBoxparent = itemView.findViewById(R.id.chbContent);

            }
        }
    }
}
