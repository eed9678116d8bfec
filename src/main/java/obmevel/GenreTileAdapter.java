/*
 * A grid adapter that draws one rounded image tile per ChannelItem, with a title and at most one
 * of two labels. getView inflates or reuses a tile, sizes it to the tile size fixed at
 * construction and fills it from the item. Positions past the end of the list get a blank tile
 * with a stroke drawable.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

import java.util.List;

public class GenreTileAdapter extends BaseAdapter {
    public Activity activity;
    public List<ChannelItem> items;
    public int tileWidth;
    public int tileHeight;

    public GenreTileAdapter(Activity act, List<ChannelItem> items, int tileWidth, int tileHeight) {
        super();
        this.activity = act;
        this.items = items;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView i = null;
        ChannelItem item = null;
        if (position < items.size())
            item = items.get(position);

        // Inflation uses the application-wide context from getNonUIAppContext, while density
        // lookups below use the activity.
        LayoutInflater inflater = (LayoutInflater) JioSaavn.getNonUIAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Size and corner radius are set only on a fresh inflation. A recycled view keeps them,
        // which holds because tileWidth and tileHeight never change for this adapter.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.genre_tile, null);
            i = (RoundedImageView) convertView.findViewById(R.id.station_image);

            i.getLayoutParams().width = tileWidth;
            i.getLayoutParams().height = tileHeight;

            // Converts 4 dp to whole pixels: at density 2.625 this is 10.5, truncated to 10 by the
            // cast.
            int dpi = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                            activity.getResources().getDisplayMetrics());
            ((RoundedImageView) i).setCornerRadius(dpi);


        } else {
            i = (RoundedImageView) convertView.findViewById(R.id.station_image);

        }

        if (item != null) {

            TextView t = (TextView) convertView.findViewById(R.id.genreTileTitle);
            t.setText(item.name);
            TextView badgeText = (TextView) convertView.findViewById(R.id.badgeText);
            TextView unavailableText = (TextView) convertView.findViewById(R.id.unavailableText);
            String description = item.description;

            // Exactly one label state is chosen. An empty description hides both labels, a
            // case-insensitive "Unavailable" (so "UNAVAILABLE" too) shows only the unavailable
            // text, and any other text shows only the badge. Both visibilities are set in every
            // case because recycled views keep the previous row's state.
            if (description.isEmpty()) {
                badgeText.setVisibility(View.GONE);
                unavailableText.setVisibility(View.GONE);
            } else if (description.equalsIgnoreCase("Unavailable")) {
                badgeText.setVisibility(View.GONE);
                unavailableText.setVisibility(View.VISIBLE);
                unavailableText.setText(description);
            } else {
                unavailableText.setVisibility(View.GONE);
                badgeText.setVisibility(View.VISIBLE);
                badgeText.setText(description);
            }

            // Only the title is cleared, so the badge or unavailable label chosen above still
            // shows.
            if (!item.showInList) {
                t.setText("");
            }
            SdkUtils.loadImage(activity, item.imageUrl, i);
        } else {
            TextView t = (TextView) convertView.findViewById(R.id.title);
            t.setText("");
            i.setImageResource(R.drawable.tile_stroke);
        }
        return convertView;
    }


}
