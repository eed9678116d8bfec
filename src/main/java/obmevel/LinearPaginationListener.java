package obmevel;

import androidx.recyclerview.widget.LinearLayoutManager;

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

}
