/*
 * Caches a tile's subviews, found by id once when the holder is built, so binding needs no
 * repeated lookups. It also creates a JioTuneHolder on the same view. Ids missing from the
 * inflated layout leave their fields null.
 */
package obmevel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

public class TileViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView overflowIcon;
    public RoundedImageView tileImage;
    public TextView dispOnlySong ;
    public View explicitBadge;
    public View albumSpacer;
    public JioTuneHolder tileHelper;

    public TileViewHolder(View view) {
        this.title = (TextView) view.findViewById(R.id.title);
        this.subtitle = (TextView) view.findViewById(R.id.subTitle);
        this.overflowIcon = (ImageView) view.findViewById(R.id.overflowIcon);
        // The layout's tileImage must be a RoundedImageView, or this cast throws.
        this.tileImage = (RoundedImageView) view.findViewById(R.id.tileImage);
        this.dispOnlySong = (TextView) view.findViewById(R.id.disponlysong);
        this.explicitBadge = view.findViewById(R.id.explicitBadge);
        this.albumSpacer = view.findViewById(R.id.albumSpacer);
        // The helper is built from the same root view, so its lookups match this tile.
        this.tileHelper = new JioTuneHolder(view);
    }
}
