/*
 * Abstract list adapter: subclasses supply each row's data through itemAt, while getView obtains a
 * row view, tags it with a holder, binds it and sets the row click listener. The holder is a
 * SongViewHolder for media items and a plain TileViewHolder otherwise. bindView reads that tag to
 * fill title, subtitle and optional image and to wire the overflow and long-press listeners.
 * getCount follows the items list, and a null list gives an empty adapter.
 */
package obmevel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;

import java.util.List;

public abstract class ItemListAdapter extends BaseAdapter {
	public List<PlayerDataSource> items;
	public SectionModel.SectionType layoutType;
	public boolean showImages = true;

	public abstract PlayerDataSource itemAt(int index);

	public void bindView(final View view, final int index) {
		final PlayerDataSource item = itemAt(index);
		if (item == null) {
			return;
		}
		// Goes ahead whenever the view carries a tag and casts it to TileViewHolder, which getView
		// sets before calling here.
		if (!(view.getTag() == null && !(view.getTag() instanceof TileViewHolder))) {
			TileViewHolder holder = (TileViewHolder) view.getTag();

			holder.title.setText(item.getTitle());
			holder.subtitle.setText(item.getSubtitle());
			if (holder.tileImage != null) {
				// The image and its spacer are shown or hidden together; with showImages off or no
				// image URL both become GONE, so the row collapses.
				if (showImages && AppUtils.hasText(item.getImageUrl())) {
					SdkUtils.loadImage(SdkUtils.getAppContext(),
							item.getImageUrl(), holder.tileImage);
					holder.tileImage.setVisibility(View.VISIBLE);
					holder.albumSpacer.setVisibility(View.VISIBLE);
				} else {
					holder.tileImage.setVisibility(View.GONE);
					holder.albumSpacer.setVisibility(View.GONE);
				}

			}
			// Rows whose layout has an overflow icon get both the icon click and the long press,
			// each bound to this row's item and index.
			if (holder.overflowIcon != null) {
				holder.overflowIcon.setOnClickListener(new ItemListOverflowClickListener(
						this, item, index));
				view.setOnLongClickListener(new EntityLongClickListener(this, item,
						index));
			}
		}
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	public SectionModel selectedItem = null;

	public ItemListAdapter(List<PlayerDataSource> items, SectionModel.SectionType layoutType,
			boolean showImages) {
		this.items = items;
		this.layoutType = layoutType;
		this.showImages = showImages;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CellViewHolder viewHolder = null;
		parent.getContext();

		// A new holder is built whenever there is no recycled view, and also for every layout type
		// but ordinal 9, so recycling applies to that one type.
		if (convertView == null) {
			viewHolder = CardSizeCalculator.getInstance().createViewHolder(
					parent, layoutType);
		} else {
			// only this layout type wraps the recycled view
			if (layoutType.ordinal() == 9) {
				viewHolder = new RecycledViewHost(convertView);
			} else {
				viewHolder = CardSizeCalculator.getInstance().createViewHolder(
						parent, layoutType);
			}
		}
		final PlayerDataSource item = itemAt(position);

		// The tag is replaced on each call, so a recycled view never keeps the holder of its
		// previous item.
		final View view = viewHolder.getView();
		if (item instanceof MediaItem)
			view.setTag(new SongViewHolder(view, ((MediaItem) item)));
		else
			view.setTag(new TileViewHolder(view));

		bindView(viewHolder.getView(), position);

		viewHolder.getView().setOnClickListener(
				new SongRowClickListener(this, position));
		return viewHolder.getView();
	}

	/**
	 * Adds the bound media item's id to the shared tile fields.
	 */
	public class SongViewHolder extends TileViewHolder {
		public String itemId = null;

		public SongViewHolder(View view, MediaItem item) {
			super(view);
			itemId = item.getId();
			TextView tv = (TextView) view.findViewById(R.id.song_num);
		}
	}
}
