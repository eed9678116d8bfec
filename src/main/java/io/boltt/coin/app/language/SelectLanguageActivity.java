/*
 * Full-screen language picker. onCreate sets the toolbar title and a two-column grid, then fills
 * the grid with a fixed list of four languages. The list is handed to LanguageAdapter, which
 * applies the language the user taps.
 */
package io.boltt.coin.app.language;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.boltt.coin.app.R;

import java.util.ArrayList;

public class SelectLanguageActivity extends AppCompatActivity {

    private RecyclerView recycler;
    /**
     * Filled only by setLanguageData, which onCreate calls once for each activity instance, so
     * entries are not duplicated.
     */
    private ArrayList<LanguageModel> languageModels = new ArrayList<>();

    private void initializeRecyclerView() {
        //Grid
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        recycler.setLayoutManager(manager);
    }

    private void setLanguageData() {
        languageModels.add(new LanguageModel("English", "English","en",R.color.zone_2b_color, R.drawable.refer_icon));
        languageModels.add(new LanguageModel("한국어", "Korean","ko",R.color.rest_color, R.drawable.refer_icon));
        languageModels.add(new LanguageModel("हिन्दी", "Hindi","hi",R.color.color_12, R.drawable.refer_icon));
        // "More" reuses the "en" code. LanguageAdapter recognises this entry by its English name
        // and shows a toast instead of applying the code.
        languageModels.add(new LanguageModel("More", "More","en",R.color.zone_1a_color, R.drawable.refer_icon));


        LanguageAdapter adapter = new LanguageAdapter(languageModels, this);
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws an exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_language);

        Toolbar toolbar = (Toolbar) findViewById(R.id.topbar);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        String title = getResources().getString(R.string.choose_languages);
        toolbar.setTitle(title);
        initializeRecyclerView();
        setLanguageData();

    }
}
