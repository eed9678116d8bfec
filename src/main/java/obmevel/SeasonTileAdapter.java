/*
 * Shows one tile per entry of seasonSource.getSongs(), with the image sized from tileWidth. The
 * title of the selected tile gets a different theme colour. A tap stores selectedPosition, copies
 * the season number onto the show, rebinds every tile and has host.detailState load that index in
 * the current order.
 */
package obmevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;

/**
 * The seasons strip of a show screen: one 9:5 tile per season of seasonSource. A tap marks the
 * season as current and loads its episodes in the current order.
 */
public class SeasonTileAdapter extends RecyclerView.Adapter<ContentViewHolder> {
    public Activity activity;
    public Show seasonSource;
    public ShowDetailFragment host;
    public int tileWidth;
    public int selectedPosition = 0;

    public SeasonTileAdapter(Activity activity, Show seasonSource, ShowDetailFragment host, int tileWidth) {
        this.activity = activity;
        this.seasonSource = seasonSource;
        this.host = host;
        this.tileWidth = tileWidth;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContentViewHolder holder = new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.square_tile, parent, false));
        holder.imageView.getLayoutParams().width = tileWidth;
        // Integer math gives the 9:5 shape: a tileWidth of 180 gives a height of 100, and 100
        // gives 55 after truncation.
        holder.imageView.getLayoutParams().height = tileWidth * 5 / 9;
        return holder;
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, final int position) {
        final Season season = seasonSource.getSongs().get(position);
        holder.id = season.id;
        holder.titleView.setText(AppUtils.stripHtml(season.title));
        // Theme colour 10 is used for the selected row and 11 for the others.
        holder.titleView.setTextColor(DisplayUtils.getResourceProvider().getThemeColor(position == selectedPosition ? 10 : 11, false));
        holder.subtitleView.setText(AppUtils.stripHtml(season.releaseDate));
        SdkUtils.loadImage(activity, season.imageUrl, holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound. notifyDataSetChanged rebinds
                // every row, so each listener gets its current position again.
                selectedPosition = position;
                seasonSource.seasonNumber = season.seasonNumber;
                // The whole strip is rebound so the tile that was selected before loses its
                // colour.
                notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putString("order", host.detailState.currentOrder);
                bundle.putInt("index", position);
                host.detailState.loadFromArguments(bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null season list counts as no tiles.
        return seasonSource.getSongs() == null ? 0 : seasonSource.getSongs().size();
    }
}
