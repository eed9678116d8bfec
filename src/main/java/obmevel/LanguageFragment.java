/*
 * Shows a list of music languages and saves the user's choice. The list adapter is attached when
 * the fragment's enter animation ends, or straight away when there is no animation, so
 * languagesList must already have been found in onCreateView. onPrepareOptionsMenu sets the
 * toolbar title, clears the menu, hides the close button and shows a save button. A click on save
 * joins the selected languages into a lowercase, comma-separated cookie, logs it and finishes the
 * current activity; with no language selected it only shows a failure toast. The selection itself
 * is held in a static list on LanguageListAdapter.
 */
package obmevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

public class LanguageFragment extends BaseSaavnFragment
{
    public String screenName = "language_screen";
    public ListView languagesList;

    @Override public String getScreenName()
    {
        return screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim)
    {
        // The superclass animation wins; only when it is null is the resource in nextAnim loaded,
        // and a nextAnim of 0 means no animation at all.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        if (anim == null && nextAnim != 0)
        {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if (anim != null)
        {
            anim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override public void onAnimationEnd(
                    Animation animation)
                {
                    // Because the adapter is built here, the list fills only after the enter
                    // transition has finished.
                    final LanguageListAdapter adapter = new LanguageListAdapter(activity, true);
                    languagesList.setAdapter(adapter);
                }

                @Override public void onAnimationRepeat(
                    Animation animation)
                {}

                @Override public void onAnimationStart(
                    Animation animation)
                {}
            });
        }
        else
        {
            // With no animation the adapter is attached at once, which depends on languagesList
            // having been set in onCreateView.
            final LanguageListAdapter adapter = new LanguageListAdapter(activity, true);
            languagesList.setAdapter(adapter);
        }
        return anim;
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.activity = getActivity();
        rootView = inflater.inflate(R.layout.languages_page, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        languagesList = (ListView) rootView.findViewById(R.id.languages_list);
        // Turning the options menu on is what makes onPrepareOptionsMenu run and wire up the save
        // button.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returning false leaves every menu item unhandled by this fragment.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        ActionBar ab = ((SaavnActivity) activity).getSupportActionBar();
        ab.setTitle("Music Languages");
        // The menu is cleared so no inflated items show, and the toolbar's close button is swapped
        // for the save_lang button.
        menu.clear();
        int closeId = R.id.toolbar_close;
        View close = activity.findViewById(closeId);
        close.setVisibility(View.GONE);
        activity.findViewById(R.id.save_lang).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.save_lang).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                try
                {
                    // An empty selection only shows the toast and leaves the cookie and the
                    // activity as they are.
                    if (LanguageListAdapter.selectedLanguages.isEmpty())
                    {
                        SdkUtils.showCustomToast(activity, "", "Please select at least one language", Toast.LENGTH_LONG, SdkUtils.failureToastType);
                    }
                    else
                    {
                        String selectedLang = "";
                        // For the selection ["Hindi", "English"] this yields "hindi,english",
                        // because only entries after the first get a leading comma.
                        for (int i = 0; i < LanguageListAdapter.selectedLanguages.size(); i++)
                        {
                            String lang = LanguageListAdapter.selectedLanguages.get(i);
                            if (i == 0)
                                selectedLang = lang.toLowerCase();
                            else
                                selectedLang += "," + lang.toLowerCase();
                        }
                        SdkUtils.setLanguageCookie(activity, selectedLang);
                        // The logged value is read back through getLanguageCookie rather than
                        // taken from the local string.
                        StatsTracker.sendEvent(
                            activity,
                            "android:language_select:done::click;",
                            null,
                            "lang:" + SdkUtils.getLanguageCookie());
                        SaavnActivity.currentActivity.finish();
                    }
                }
                catch (Exception e)
                {
                    // Any exception while saving is only printed, so the screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }
}
