/*
 * Shows a centered dialog listing the languages in the language cookie and marks the first one as
 * selected. Picking a different language rewrites the cookie, points the attached
 * PlaylistFragment's weekly chart at that language and reloads the fragment's playlist. Tapping
 * the language that is already selected only hides its tick. Either tap closes the dialog.
 */
package obmevel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectorDialog extends DialogFragment {

    /**
     * Must be set by whoever shows the dialog before a different language is picked, since the row
     * click dereferences it.
     */
    public PlaylistFragment playlistFragment;
    /**
     * Always stored in lower case, and rows are compared against it after lower-casing their own
     * text.
     */
    public String selectedLanguage = "";

    public LanguageSelectorDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pl_langselector_page, container, false);
        RelativeLayout closeBtn = (RelativeLayout) view.findViewById(R.id.cancelBtn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVisible()) {
                    dismiss();
                }
            }
        });

        if (getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ListView listView = (ListView) view.findViewById(R.id.listView);
        // The cookie is split at commas, and the first entry becomes the current selection. It is
        // read without a check, so the cookie must give at least one entry.
        ArrayList<String> rawLanguages = SdkUtils.splitCommaList(SdkUtils.getLanguageCookie());
        selectedLanguage = rawLanguages.get(0).toLowerCase();

        LanguageAdapter langAdapter = new LanguageAdapter(rawLanguages);
        listView.setAdapter(langAdapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            int width = DisplayUtils.getScreenSize(JioSaavn.getNonUIAppContext()).x;
            // The dialog takes 80% of the screen width with integer arithmetic. Example: 1080 px
            // gives 1080 - 216 = 864 px.
            window.setLayout(width - width*20/100, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Reads and writes the dialog's selectedLanguage, so ticks and the selection stay in step.
     */
    public class LanguageAdapter extends BaseAdapter {

        public List<String> languages = new ArrayList<String>();

        public LanguageAdapter(List<String> items) {
            languages = items;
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

            View v = View
                    .inflate(parent.getContext(), R.layout.languages_list, null);

            TextView listTitle = (TextView) v.findViewById(R.id.lang_title);
            listTitle.setText(languages.get(position));
            final ImageView addIcon = (ImageView) v.findViewById(R.id.add_icon);

            // Only the row matching selectedLanguage, ignoring case, shows the tick.
            if (languages.get(position).toLowerCase().equals(selectedLanguage)) {
                addIcon.setVisibility(View.VISIBLE);
                addIcon.setImageResource(R.drawable.added_icon);
            } else {
                addIcon.setVisibility(View.GONE);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageView addIcn = (ImageView) view.findViewById(R.id.add_icon);

                    // Tapping the current language only hides its tick. The selection, cookie and
                    // playlist stay unchanged.
                    if (languages.get(position).toLowerCase().equals(selectedLanguage)) {
                        addIcn.setVisibility(View.GONE);
                    } else {
                        addIcn.setVisibility(View.VISIBLE);
                        addIcn.setImageResource(R.drawable.added_icon);
                        // The order matters: the selection and cookie are updated first, then the
                        // weekly list id is set on the header for that language. After that, the
                        // playlist id and weekly flag are copied back from the header before the
                        // reload reads them.
                        selectedLanguage = languages.get(position).toLowerCase();
                        SdkUtils.updateLanguageCookie(selectedLanguage);

                        //Loading new weeklySong chart
                        SdkUtils.setWeeklyTopListId(selectedLanguage, (Playlist) playlistFragment.header);
                        // playlistId and isWeeklyChart are refreshed only when the fragment has a
                        // playlist.
                        if (playlistFragment.header != null) {
                            playlistFragment.playlistId = ((Playlist) playlistFragment.header).playlistId;
                            playlistFragment.isWeeklyChart = ((Playlist) playlistFragment.header).isWeeklyTop;
                        }

                        // The reload runs when the fragment has a name or a playlist id. It uses
                        // the thread-pool executor so it does not wait behind tasks on the default
                        // serial executor.
                        if (!playlistFragment.name.equals("") || !playlistFragment.playlistId.equals("")) {
                            playlistFragment.loadTask = playlistFragment.new PlaylistLoadTask(true);
                            playlistFragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new Void[0]);
                        }
                    }

                    // Closes the dialog only while it is shown.
                    if (isVisible()) {
                        dismiss();
                    }
                }
            });

            return v;
        }
    }

}
