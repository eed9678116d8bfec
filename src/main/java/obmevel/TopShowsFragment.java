/*
 * Lists the shows of the static channel page by page in a RecyclerView. onCreateView inflates the
 * layout and starts the first TopShowsLoadTask. Each task fetches one page of ten shows in the
 * background and turns each Show into a ShowItem appended to the shared shows list. The first
 * result creates the layout manager, adapter and scroll listener, and later pages reuse that
 * adapter. loadNextPage bumps page and starts a new task only while no empty page has been seen
 * and every earlier page came back full. The action-bar title is refreshed from channel.name when
 * the activity is created, when the menu is prepared and on resume.
 */
package obmevel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopShowsFragment extends BaseSaavnFragment
{
    /**
     * Because it is static, the channel is shared by every instance and has to be set before the
     * first load; a null channel or empty id makes the task fetch nothing, which ends paging.
     */
    public static ChannelItem channel;
    public String screenName = "songs_list_screen";
    /**
     * Checked in both doInBackground and onPostExecute; while it is false a task fetches nothing
     * and leaves the list untouched.
     */
    public Boolean active = true;
    public List < ShowItem > shows = new ArrayList < ShowItem > ();
    public List < Show > pendingShows = null;
    /**
     * One-based page number, advanced only by loadNextPage.
     */
    public int page = 1;
    public ChannelAdapter adapter = null;
    public View footerView, loadedView;
    public RecyclerView recyclerView;
    public boolean reachedEnd = false;

    public TopShowsFragment()
    {}

    @Override public String getScreenName()
    {
        return screenName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        active = true;
        updateTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            default:
                break;
        }

        return false;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        updateTitle();
    }

    public class TopShowsLoadTask extends AsyncTask < String, List < Show > ,
    List < Show >>
    {
        public boolean loading = false;

        /** Starts the next page once every page so far came in full, until a page comes back empty. */
        public void loadNextPage()
        {
            // After page 1 returns 10 shows, the size of 10 is at least 1*10, so page 2 loads; if
            // page 2 returns 7, the size of 17 is below 20 and no further page is requested.
            if (!reachedEnd && shows.size() >= page * 10)
            {
                page++;
                new TopShowsLoadTask().execute();
            }
        }

        @Override public List < Show > doInBackground(String... params)
        {
            try
            {
                // Any exception yields null, which onPostExecute treats as an empty page, and
                // paging ends.
                if (active && channel != null && channel.id != null && !channel.id.isEmpty())
                    return StationRepository.getChannelShows(activity, channel.id, page, 10);
            }
            catch (Exception e)
            {}
            return null;
        }

        @Override public void onPostExecute(List < Show > data)
        {
            super.onPostExecute(data);
            ((SaavnActivity) activity).activityDelegate.dismiss();
            SaavnLogger.info("footer top", "hide");
            if (footerView != null)
            {
                footerView.setVisibility(View.GONE);
            }
            if (active)
            {
                // A null or empty page marks the end, so loadNextPage starts no more tasks.
                if (data == null || data.isEmpty())
                {
                    reachedEnd = true;
                }
                int size = page;
                if (data != null)
                {
                    for (Iterator < Show > it = data.iterator(); it.hasNext();)
                    {
                        Show show = it.next();
                        ShowItem y = new ShowItem("type_show", show.id, show.title, show.description);
                        y.artworkUrl = show.imageUrl;
                        y.language = show.seasonNumber;
                        y.subtitle = show.subtitle;
                        shows.add(y);
                    }
                }
                if (TopShowsFragment.this.adapter == null)
                {
                    recyclerView = (RecyclerView) rootView.findViewById(R.id.verticalRV);
                    // A 70 dp padding is converted to pixels for the display's density, so a
                    // density of 2.0 gives 140 px.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, activity.getResources().getDisplayMetrics());
                    LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) SdkUtils.createLinearLayoutManager(activity, LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(mLinearLayoutManager);
                    // The adapter is given the shows list that later pages append to.
                    TopShowsFragment.this.adapter = new ChannelAdapter(activity, shows, padding);
                    recyclerView.setAdapter(TopShowsFragment.this.adapter);
                    recyclerView.addOnScrollListener(new LinearPaginationListener(this, mLinearLayoutManager, mLinearLayoutManager));
                }
                else
                {
                    SaavnLogger.info("bug 7503", page + " ");
                    if (data != null && data.size() != 0)
                    {
                        // When pendingShows exists, the raw Show data is collected there and the
                        // adapter is not notified; otherwise the adapter is told its data changed.
                        if (pendingShows != null)
                            pendingShows.addAll(data);
                        else
                            adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override public void onPreExecute()
        {
            // This depends on onCreateView having already found loadedView.
            loadedView.setVisibility(View.VISIBLE);
            super.onPreExecute();
            // The first page shows a progress message unless the activity is paused; later pages
            // show the footer instead.
            if (page == 1)
            {
                SaavnActivity activ = ((SaavnActivity) activity);
                if (!activ.paused)
                    activ.activityDelegate.show("Getting top shows...");
            }
            else
            {
                SaavnLogger.info("footer top", "show");
                if (footerView != null)
                {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void updateTitle()
    {
        ActionBar ab = ((SaavnActivity) activity).getSupportActionBar();
        // Without an action bar or a channel, the title is left as it is.
        if (ab != null && channel != null)
            ab.setTitle(channel.name + " Shows");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateTitle();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.activity = getActivity();
        rootView = inflater.inflate(R.layout.channel_all_top, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        loadedView = rootView.findViewById(R.id.loaded_view);
        footerView = rootView.findViewById(R.id.channel_all_top_footer);
        SaavnLogger.info("footer top", "footer " + footerView);
        SaavnLogger.info("footer top", "hide");
        if (footerView != null)
        {
            footerView.setVisibility(View.GONE);
        }
        // The first page load starts as soon as the view exists, and its result creates the
        // adapter.
        new TopShowsLoadTask().execute();
        setHasOptionsMenu(true);
        return rootView;
    }
}
