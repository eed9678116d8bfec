/*
 * Shows one artist's details in a recycler view backed by detailState, which serves as the
 * fragment's data source. The artist can be set before the view is built, through setItem,
 * artistId or token. onCreateView resolves these into the request's id or url, then starts
 * ArtistDetailsLoader when either is known. The remaining lifecycle and menu overrides only
 * delegate to the base class, and onCreateOptionsMenu adds no items.
 */
package obmevel;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.ui.SaavnDynamicRecyclerView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class ArtistDetailFragment extends BaseRecyclerFragment {
    public String screenName = "artist_screen";
    /**
     * Holds the artist header, the id or url to fetch, and the event sink. The fragment reads it
     * through dataSource.
     */
    public ArtistDetailsRequest detailState = new ArtistDetailsRequest();
    public String artistId = "";
    public String token = null;
    public DeepLinkRouter.PageAction layoutMode = DeepLinkRouter.PageAction.NONE;

    /**
     * The argument must be an ArtistInfo, or the cast throws. Call this before onCreateView: a set
     * artistId stops artistId and token from being applied there.
     */
    public void setItem(PlayerDataSource artist) {
        ArtistInfo artistInfo = (ArtistInfo) artist;
        artistInfo.detailRequested = true;
        this.detailState.artistId = artistInfo.artistId;
        this.detailState.header = artistInfo;
    }

    public ArtistInfo getArtist() {
        return (ArtistInfo) this.detailState.header;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.artist_detail, container, false);
        this.recyclerView = ((SaavnDynamicRecyclerView) this.rootView.findViewById(R.id.detailDynView));
        this.dataSource = this.detailState;
        // The handler is attached before the base onCreateView runs and before any load starts.
        this.detailState.eventSink = new ActionHandler(this);
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle arg = new Bundle();
        // A non-empty token takes priority over artistId. With token "t" and artistId "42", param
        // is "token" and artistUrl becomes "t".
        if (this.token == null || this.token.isEmpty()) {
            if (this.artistId != null && !this.artistId.isEmpty()) {
                arg.putString("param", "artistId");
                arg.putString("paramValue", this.artistId);
            }
        } else {
            arg.putString("param", "token");
            arg.putString("paramValue", this.token);
        }

        ArtistDetailsRequest request = this.detailState;
        try {
            // Arguments are applied only while no artist id is known yet
            if ((request.artistId == null || request.artistId.isEmpty()) && arg.containsKey("param") && arg.containsKey("paramValue")) {
                if (arg.getString("param").equals("token")) {
                    // A token is stored as the request's url, not as its id.
                    request.artistUrl = arg.getString("paramValue", "");
                } else {
                    request.artistId = arg.getString("paramValue", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The load runs on the shared thread pool only when an id or a url is present. With
        // neither, no request is made.
        if ((request.artistId != null && !request.artistId.isEmpty()) || (request.artistUrl != null && !request.artistUrl.isEmpty()))
            request.new ArtistDetailsLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        // Opts into option-menu callbacks, although onCreateOptionsMenu below inflates nothing.
        setHasOptionsMenu(true);
        this.dataSource = this.detailState;
        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }
    @Override
    public String getScreenName() {
        return this.screenName;
    }
}
