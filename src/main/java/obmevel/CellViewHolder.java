/*
 * Exposes a list cell's root view and its content view holder.
 */
package obmevel;

import android.view.View;

public interface CellViewHolder {
    ContentViewHolder getAd();
    View getView();
}
