package obmevel;

import android.view.View;

/**
 * Wraps a list row view that is being reused.
 */
public class RecycledViewHost implements CellViewHolder {
    public View view;

    public RecycledViewHost(View view) {
        this.view = view;
    }

    @Override
    public ContentViewHolder getAd() {
        return new ContentViewHolder(view);
    }

    @Override
    public View getView() {
        return view;
    }
}
