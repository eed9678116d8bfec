/*
 * Lists the languages from the sdk_languages string array and shows the tick icon on each row
 * whose language is in the static selectedLanguages list. Because that list is static, every
 * adapter instance and any screen reading it share one selection. Building with fromCookie
 * replaces the selection with the cookie's list; otherwise the previous selection is kept. A tap
 * toggles membership and updates only the tapped row's icon.
 */
package obmevel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The music languages as a tick list. selectedLanguages starts from the language cookie and a tap
 * adds or removes a language; the screen saves it.
 */
public class LanguageListAdapter extends BaseAdapter {
    /**
     * Static, so the selection outlives each adapter and is read by whatever saves it.
     */
    public static List<String> selectedLanguages = new ArrayList<>();
    public Activity activity;
    public List<String> languages;

    public LanguageListAdapter(Activity activity, boolean fromCookie) {
        this.activity = activity;
        // Positions index straight into this fixed-size list taken from the resource array.
        this.languages = Arrays.asList(activity.getResources().getStringArray(R.array.sdk_languages));
        if (fromCookie) {
            // After this, taps add to and remove from the very list object that
            // SdkUtils.getLanguages returned.
            selectedLanguages = SdkUtils.getLanguages();
        }
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no reused row keeps
        // an old listener or icon state.
        View v = View.inflate(parent.getContext(), R.layout.languages_list, null);
        ((TextView) v.findViewById(R.id.lang_title)).setText(languages.get(position));
        final ImageView addIcon = (ImageView) v.findViewById(R.id.add_icon);
        addIcon.setImageResource(R.drawable.added_icon);
        addIcon.setVisibility(selectedLanguages.contains(languages.get(position)) ? View.VISIBLE : View.GONE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String language = languages.get(position);
                // remove returns false when the language was absent, so one call both unticks a
                // selected language and, failing that, ticks it. For example, tapping the same row
                // twice adds and then removes it.
                if (!selectedLanguages.remove(language)) {
                    selectedLanguages.add(language);
                }
                addIcon.setVisibility(selectedLanguages.contains(language) ? View.VISIBLE : View.GONE);
            }
        });
        return v;
    }
}
