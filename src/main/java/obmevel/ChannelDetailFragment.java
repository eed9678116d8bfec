/*
 * Shows a channel's detail page as a recycler list fed by the ChannelDetailsRequest that the
 * constructor creates. onCreateView inflates the layout and binds the recycler view. It sets the
 * request as the data source and installs a PlayerActionHandler as the request's event sink. It
 * then runs the base class setup and, when the request holds a token or an id, loads details on
 * the thread pool. Most other lifecycle and menu overrides only defer to the superclass.
 */
package obmevel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.ui.SaavnDynamicRecyclerView;

import obmevel.DeepLinkRouter.PageAction;

public class ChannelDetailFragment extends BaseRecyclerFragment {

    public ChannelDetailsRequest viewModel;

    public String channelScreen = "channel_screen";

    public String channelId = null;

    public PageAction pendingAction;

    public Bundle pendingArgs;

    /**
     * Casts the request's header to a channel item, returning null while the header is null and
     * throwing ClassCastException if another type is stored there.
     */
    public ChannelItem getCurrentItem() {
        return (ChannelItem) viewModel.header;
    }

    public ChannelDetailFragment() {
        this.viewModel = new ChannelDetailsRequest();
        ChannelDetailFragment.this.pendingAction = PageAction.NONE;
        ChannelDetailFragment.this.pendingArgs = new Bundle();
    }

    @Override
    public String getScreenName() {
        return channelScreen;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState){

        this.inflater = inflater;
        rootView = inflater.inflate(
                R.layout.channel_detail,
                container,
                false);
        recyclerView = (SaavnDynamicRecyclerView) rootView.findViewById(R.id.detailDynView);
        dataSource = viewModel;
        viewModel.eventSink = new PlayerActionHandler(this);
        super.onCreateView(inflater, container, savedInstanceState);

        ChannelDetailsRequest loader = viewModel;
        // Loading starts only if the request's token or id is non-empty; both request fields must
        // be non-null here or equals throws. This fragment's own channelId field is not consulted.
        if (!loader.channelToken.equals("") || !loader.channelId.equals("")) {
            loader.new ChannelDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Menu callbacks fire only after this call, but onCreateOptionsMenu adds no items.
        this.setHasOptionsMenu(true);
        dataSource = viewModel;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

}
