/*
 * Adapts a list of playable items into list rows. A recycled song row is reused unchanged when it
 * already shows the same item. Any other row is built through the base adapter and then given song
 * details: an episode's show and season as subtitle, and the explicit badge.
 */
package obmevel;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class VerticalListAdapter extends ItemListAdapter {

    public VerticalListAdapter(List<PlayerDataSource> items, SectionModel.SectionType sectionType, boolean
            showImage) {
        super(items, sectionType, showImage);

    }

    @Override
    public PlayerDataSource itemAt(int pos) {
        return items.get(pos);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Ids are positions, so they change when the list is reordered.
        return pos;
    }

    @Override
    public void bindView(View v, int pos) {
        super.bindView(v, pos);
        PlayerDataSource source = items.get(pos);
        // The extra binding applies only to tagged views holding a song row for a media item.
        if (v.getTag() != null || v.getTag() instanceof TileViewHolder) {
            TileViewHolder holder = (TileViewHolder) v.getTag();
            if (source instanceof MediaItem) {
                if (holder instanceof ItemListAdapter.SongViewHolder) {
                    MediaItem item = (MediaItem) source;
                    ItemListAdapter.SongViewHolder songViewHolder = (ItemListAdapter.SongViewHolder) holder;
                    // Only episodes replace the subtitle here; other types keep what the base
                    // binding set.
                    if (item.getType().equals("episode")) {
                        songViewHolder.subtitle.setText(item.getShowAndSeason());
                    }

                    item.hasRightsCode();
                    final boolean isExplicit = item.isExplicit();
                    // The badge is set both ways on every bind because a recycled row may still
                    // show the badge of an earlier item.
                    songViewHolder.explicitBadge.setVisibility(isExplicit ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        SaavnLogger.debug("VerticalListAdapter", "Getting view for pos " + pos);
        // A recycled song view whose itemId matches the item is returned without rebinding.
        // Any other view goes through super.getView and bindView.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ItemListAdapter.SongViewHolder) {
            SaavnLogger.debug("VerticalListAdapter", "Getting view tag");
            ItemListAdapter.SongViewHolder tag = (ItemListAdapter.SongViewHolder) convertView.getTag();
            SaavnLogger.debug("VerticalListAdapter", "view tag id is " + tag.itemId + " song id is " + items.get(pos).getId());
            // Matched by id against the item at this position: a row tagged with id X, reused at a
            // position that now holds id X, comes back as it is.
            if (tag.itemId.equals(items.get(pos).getId())) {
                // view already shows this item
                return convertView;
            }
        }
        View v = super.getView(pos, convertView, parent);
        bindView(v, pos);
        return v;
    }
}
