package obmevel;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging listener for Linear Layout
 */

public class LinearPaginationListener extends EndlessScrollListener
{
    public final LinearLayoutManager layoutManager;
    public final TopShowsFragment.TopShowsLoadTask listener;

    /**
     * Only layoutManager is passed to the superclass. The layoutManager field stores the third
     * argument.
     */
    public LinearPaginationListener(TopShowsFragment.TopShowsLoadTask listener, LinearLayoutManager layoutManager, LinearLayoutManager linearLayoutManager) {
        super(layoutManager);
        this.layoutManager=linearLayoutManager;
        this.listener=listener;
    }

    /** Near the end of the list (also after a layout that shows it), asks for the next page. */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2) listener.loadNextPage();
    }

}
