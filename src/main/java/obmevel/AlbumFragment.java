/*
 * Shows an album's detail page in a recycler view, using an AlbumDetailFragment as the data
 * source. setAlbumData copies the album's id, its loaded flag and the album itself into that data
 * source. onCreateView starts an AlbumLoadTask on the thread-pool executor when the id is not
 * empty, so the album must be set before the view is created for a load to start. The options menu
 * stays empty.
 */
package obmevel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.ui.SaavnDynamicRecyclerView;

public class AlbumFragment extends BaseRecyclerFragment
{
    public String screenName = "album_screen";
    public AlbumDetailFragment viewModel;
    public String pendingId;
    public DeepLinkRouter.PageAction pendingAction;
    public Bundle extras;

    public AlbumFragment() {
        this.viewModel = new AlbumDetailFragment();
        this.pendingId = null;
        this.pendingAction = DeepLinkRouter.PageAction.NONE;
        this.extras = new Bundle();
    }

    public void setAlbumData(final PlayerDataSource albumObject) {
        final AlbumDetailFragment viewModel = this.viewModel;
        final Album album = (Album)albumObject;
        if (viewModel == null) {
            throw null;
        }
        viewModel.albumId = album.listId;
        viewModel.cancelled = album.loaded;
        viewModel.header = album;
    }


    public Album getAlbum() {
        return (Album)this.viewModel.header;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.album_detail, viewGroup, false);
        this.recyclerView = (SaavnDynamicRecyclerView)this.rootView.findViewById(R.id.detailDynView);
        // dataSource and eventSink are assigned before super.onCreateView, which reads dataSource
        // as a HomeSectionManager to build the header section.
        this.dataSource = this.viewModel;
        this.viewModel.eventSink = new PlaybackEventHandler(this);
        super.onCreateView(layoutInflater, viewGroup, bundle);
        final AlbumDetailFragment viewModel = this.viewModel;
        // Loading starts only when an album id is set. It must be non-null, because equals() is
        // called on it.
        if (!viewModel.albumId.equals("")) {
            // THREAD_POOL_EXECUTOR lets this load run in parallel with other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            viewModel.new AlbumLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        this.setHasOptionsMenu(true);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * Leaves the menu without items; the base fragment also clears it in onPrepareOptionsMenu.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getScreenName() {
        return this.screenName;
    }
}
