/*
 * Restores an album grid item when its popup menu closes. The adapter's selectedPosition goes back
 * to -1, and the dots icon is reset if an image view was given.
 */
package obmevel;

import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import com.galsavik.media.androidsdk.R;

public class PopupDismissListener implements PopupMenu.OnDismissListener {
    public final AlbumGridAdapter itemAdapter;
    public final ImageView dotsImage;

    public PopupDismissListener(AlbumGridAdapter adapter, ImageView imageId) {
        this.itemAdapter = adapter;
        this.dotsImage = imageId;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        this.itemAdapter.selectedPosition = -1;
        if (this.dotsImage != null)
            this.dotsImage.setImageResource(R.drawable.dots);
    }
}
