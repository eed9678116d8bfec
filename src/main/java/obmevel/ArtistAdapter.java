/*
 * Shows a list of ShowItem entries as cells with square images in a RecyclerView, and turns a tap
 * on a cell into an analytics event that opens an artist detail screen. onCreateViewHolder
 * inflates one cell layout. onBindViewHolder copies the name, language, image and selection onto
 * the holder. The holder's onClick finds the tapped entry in the same artists list by adapter
 * position. Binding and clicks share the list and imageSize, so the list should change only
 * together with adapter notifications.
 */
package obmevel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

import java.util.List;

public class ArtistAdapter
        extends RecyclerView.Adapter {

    public List<ShowItem> artists;
    public Activity activity;
    /**
     * Edge length in pixels, applied to both the width and the height of each cell image, so the
     * thumbnail is square.
     */
    public int imageSize;
    public ArtistAdapter(Activity activity, List<ShowItem> artists, int imageSize) {
        this.activity=activity;
        this.artists = artists;
        this.imageSize = imageSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.artist_standard_cell, parent, false);
        return new ArtistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ArtistViewHolder instances.
        ArtistViewHolder currHolder = (ArtistViewHolder) holder;
        ShowItem currArtist = artists.get(position);
        SaavnLogger.info("channel", "postion " + position + " name : " + AppUtils.stripHtml(currArtist.name));

        currHolder.nameView.setText(AppUtils.stripHtml(currArtist.name));
        currHolder.subtextView.setText(AppUtils.stripHtml(currArtist.language));
        currHolder.imageView.setVisibility(View.VISIBLE);

        currHolder.imageView.getLayoutParams().height = imageSize;
        currHolder.imageView.getLayoutParams().width = imageSize;

        // The description field carries the image URL. A null or empty value falls back to a
        // drawable placeholder, so a recycled cell does not keep the previous entry's picture.
        String coverImageUrl = currArtist.description;
        if (coverImageUrl != null && !coverImageUrl.isEmpty()) {
            SdkUtils.loadImage(activity, coverImageUrl, currHolder.imageView);
        } else {
            currHolder.imageView.setImageResource(R.drawable.tile_stroke_round);
        }

        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // badge shown for a selected entry would reappear on unselected ones.
        if(currArtist.selected){
            currHolder.explicitBadgeView.setVisibility(View.VISIBLE);
        }else{
            currHolder.explicitBadgeView.setVisibility(View.GONE);
        }

        currHolder.searchImageView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public class ArtistViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView nameView;
        public TextView subtextView;
        public RoundedImageView imageView;
        public ImageView searchImageView;
        public View explicitBadgeView;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = itemView.findViewById(R.id.entityName);
            subtextView = itemView.findViewById(R.id.entitySubtext);
            imageView = itemView.findViewById(R.id.roundSearchResultImage);
            searchImageView = itemView.findViewById(R.id.searchResultImage);
            explicitBadgeView= itemView.findViewById(R.id.explicitBadge);
        }
        @Override
        public void onClick(View view) {
            // The position is NO_POSITION when the item was removed or a layout is pending, and
            // indexing the list with it would throw.
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // If a song detail screen is current and holds a song, that song is closed before the
            // artist screen is launched.
            Fragment currFragment=SdkUtils.getCurrentFragment(activity);
            if(currFragment instanceof SongDetailsFragment){
                if( ((SongDetailsFragment)currFragment).getSong() != null){
                    ((SongDetailsFragment)currFragment).getSong().close();
                }
            }
            ArtistDetailFragment fragment=new ArtistDetailFragment();
            ItemFactory itemFactory = ItemFactory.getInstance();
            // When the factory builds a data source, the fragment receives it and the event is
            // labelled from it. Otherwise the fragment is set up from the raw showId, which serves
            // as both artist id and URL, with a header flagged as radio; the event then gets an
            // empty title and the type artist. In both cases the position is sent as a string.
            PlayerDataSource currItem=itemFactory.createItem(artists.get(position));
            AnalyticsEvent event=new AnalyticsEvent();
            if(currItem != null){
                fragment.setItem(currItem);
                event.setEntity(currItem.getTitle(), currItem.getId(), currItem.getType(), "" + position, currItem);
            }else {
                String artistId = artists.get(position).showId;
                fragment.artistId = artistId;
                fragment.detailState.artistUrl = artistId;
                ArtistInfo artistInfo = new ArtistInfo();
                artistInfo.artistId = artistId;
                artistInfo.isRadio = true;
                fragment.detailState.header = artistInfo;
                event.entity = event.new EntityInfo("", artistId, "artist", "" + position, null);
            }
            // The prepared fragment travels inside the event, and ActionExecutor performs the
            // pending LAUNCH_FRAGMENT action with it.
            event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            event.fragment = fragment;
            new ActionExecutor(event).performPendingAction();
        }

    }

}
