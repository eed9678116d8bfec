/*
 * Binds items into horizontally scrolling tiles whose shape depends on the section type held in
 * listener. onCreateViewHolder computes tile widths, corner radius and featured padding once
 * through CardSizeCalculator and caches them in fields. onBindViewHolder relies on those fields
 * being set, which holds because a holder is always created before it is bound. Binding fills the
 * text and image, resets views that a recycled holder may still show, sizes the tile, chooses
 * title lines and subtitle visibility, and finally sets an explicit-content marker.
 */
package obmevel;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

import java.util.ArrayList;

import obmevel.SectionModel.SectionType;

public class HorizontalContentTileAdapter extends ContentRecyclerAdapter {

    /**
     * When true, the tile at position 0 is treated as featured.
     */
    public boolean hasFeaturedItem = false;
    public boolean showSubtitle = false;
    public int labelVisibility = View.VISIBLE;
    /**
     * Tile widths from CardSizeCalculator. Index 0 and index 1 are read, so at least two entries
     * are expected for square layouts.
     */
    public ArrayList<Integer> widthSizes;
    /**
     * Widths for the condensed type, used only as the base of the padding scale ratio.
     */
    public ArrayList<Integer> condensedWidthSizes;
    /**
     * Zero means "not computed yet"; onCreateViewHolder fills both lazily.
     */
    public int cornerRadiusPx = 0, featuredPaddingPx = 0;

    public HorizontalContentTileAdapter(SectionType listener) {
        super(listener);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final int position) {
        final ContentViewHolder holder = (ContentViewHolder) vHolder;

        if (items.get(position) != null) {
            holder.id = items.get(position).getId();
        }

        PlayerDataSource data = items.get(position);
        if (data != null) {
            // title
            if (holder.titleView != null) {
                holder.titleView.setText(data.getTitle());
            }
            if (holder.subtitleView != null) {
                // A subtitle equal to the title is hidden so the same text does not appear twice.
                if (data.getSubtitle().equals(data.getTitle())) {
                    holder.subtitleView.setText("");
                    holder.subtitleView.setVisibility(View.GONE);
                } else {
                    holder.subtitleView.setText(data.getSubtitle());
                    holder.subtitleView.setVisibility(View.VISIBLE);
                }
            }

            if (holder.labelView != null) {
                // Label, badge and extra views are reset on every bind because holders are
                // recycled. Later steps show them again only when they apply.
                holder.labelView.setText("");
                holder.labelView.setVisibility(View.GONE);
            }
            if (holder.badgeView != null) {
                holder.badgeView.setVisibility(View.GONE);
            }
            if (holder.extraView != null) {
                holder.extraView.setVisibility(View.GONE);
            }
            // image
            if (holder.imageView != null) {
                if (data instanceof EntityItem) {
                    // Entity items use a local icon resource; an iconRes of 0 leaves whatever
                    // image the holder already had.
                    if (((EntityItem) data).iconRes != 0) {
                        holder.imageView.setImageResource(((EntityItem) data).iconRes);
                    }
                } else {
                    SdkUtils.loadImage(SdkUtils.getAppContext(), data.getImageUrl(), holder.imageView);

                    // Stations and artists get the theme colour as a background.
                    boolean hasBackground = data instanceof FeaturedStation || data instanceof RadioStation || data instanceof ArtistInfo;
                    int nonRedColor = DisplayUtils.getResourceProvider().getThemeColor(3, false);
                    if (hasBackground) {
                        holder.imageView.setBackgroundColor(nonRedColor);
                        if (holder.imageView.getBackground() == null || holder.imageView.getBackground() != JioSaavn.getNonUIAppContext().getResources().getDrawable(R.drawable.radio_circle)) {
                            try {
                                if (data instanceof FeaturedStation && AppUtils.hasText(((FeaturedStation) data).key)) {

                                    // -1 - c equals the bitwise complement of c. The filter
                                    // therefore multiplies by the complement of the key colour and
                                    // adds the colour itself. A key that is not a valid colour
                                    // throws, and the exception is logged below.
                                    holder.imageView.getBackground().setColorFilter(new LightingColorFilter(-1 - Color.parseColor(((FeaturedStation) data).key), Color.parseColor(((FeaturedStation) data).key)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                SaavnLogger.warn("SaavnContentRecyclerAdapter", "Illegal color to parse for radio");
                            }
                        }
                    }
                    else if (holder.imageView.getBackground() != null) {
                        // Other tiles only get their existing background recoloured; tiles without
                        // a background keep none.
                        holder.imageView.setBackgroundColor(nonRedColor);
                    }

                }
            }
        }

        // item click listener on normal view
        holder.itemView.setTag(holder);
        // Listeners capture the position at bind time and are replaced on every bind.
        holder.itemView.setOnClickListener(new ContentTileClickListener(this, position));
        holder.itemView.setOnLongClickListener(new EntityLongClickListener(this, position));

        SaavnLogger.debug("HorizontalContentTileAdapter", "onBindViewHolder; AFTER position " + position + " cout is " + items.size());
        final PlayerDataSource item = items.get(position);

        // Only position 0 can be featured, and only when hasFeaturedItem is set.
        final boolean isFeaturedItem = hasFeaturedItem && position == 0;
        final boolean isDescription = (listener.equals(SectionType.SS_DESCRIPTION));

        if (CardSizeCalculator.isSquareLayout(listener)) {
            // Square tiles use the smaller of the first two widths for both sides; widths of 300
            // and 280 give a 280 by 280 image.
            int minWidth = Math.min(widthSizes.get(0), widthSizes.get(1));
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.width = layoutParams.height = minWidth;

            if (isFeaturedItem && listener.equals(SectionType.SS_CONDENSED)) {
                float featuredAspectRatio = 0.5625f;
                // A featured condensed tile is widened to width divided by 0.5625, for example 270
                // / 0.5625 = 480, while its height stays at the square edge.
                layoutParams.width = (int)(widthSizes.get(0) / featuredAspectRatio);
            }

            holder.imageView.setLayoutParams(layoutParams);

            RoundedImageView imageView = (RoundedImageView) holder.imageView;
            boolean elipticalTile = (item instanceof RadioStation || item instanceof ArtistInfo);
            // A radius equal to the full edge turns station and artist tiles round; other items
            // use the 4dp corner radius.
            final int mCornerRadiusPx = elipticalTile? minWidth: cornerRadiusPx;
            if (imageView.getCornerRadius() != mCornerRadiusPx) {
                imageView.setCornerRadius(mCornerRadiusPx);
            }
            // Only radio stations are inset; other items get zero padding so recycled holders lose
            // any earlier inset.
            final int mFeaturedPaddingPx = item instanceof RadioStation? featuredPaddingPx: 0;
            imageView.setPadding(mFeaturedPaddingPx, mFeaturedPaddingPx, mFeaturedPaddingPx, mFeaturedPaddingPx);
        }
        else {
            float wideTileAspectRatio = 0.5625f;
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.width = widthSizes.get(0);
            // Wide tiles are 16:9: a width of 320 gives a height of 180.
            layoutParams.height = (int)(layoutParams.width * wideTileAspectRatio);
            holder.subtitleView.setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.subTitle).setVisibility(View.GONE);

            if (listener.equals(SectionType.SS_WIDESCREEN_DOUBLE)) {
                // The featured divider and text are hidden first and shown again only for the
                // featured tile, which is made square.
                holder.itemView.findViewById(R.id.featured_divider).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.featured_text).setVisibility(View.GONE);
                if (hasFeaturedItem && position == 0) {
                    layoutParams.height = layoutParams.width;
                    holder.itemView.findViewById(R.id.featured_divider).setVisibility(View.VISIBLE);
                    holder.itemView.findViewById(R.id.featured_text).setVisibility(View.VISIBLE);
                }
            }

            holder.imageView.setLayoutParams(layoutParams);
        }

        // title line count
        if (listener.equals(SectionType.SS_CONDENSED_DOUBLE)) {
            holder.subtitleView.setVisibility(View.GONE);
            holder.titleView.setLines(2);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.titleView.setLines(1);
        }

        SaavnLogger.info("tile_dimensions", this.listener + " " + holder.imageView.getLayoutParams().width + " " + holder.imageView.getLayoutParams().height);

        if (isFeaturedItem) {
            holder.subtitleView.setVisibility(View.GONE);

            // A featured tile shows the page label in place of its subtitle when page and label
            // both exist.
            if (holder.labelView != null && page != null && page.label != null) {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText(page.label);
            }

        } else if (isDescription == false) {
            if (holder.subtitleView != null) {
                holder.subtitleView.setVisibility(labelVisibility);
            }
            if (listener.equals(SectionType.SS_CONDENSED_DOUBLE)) {

                Rect textBounds = new Rect();

                Paint textPaint = new Paint();
                textPaint.setTextSize(holder.titleView.getTextSize());

                String text = holder.titleView.getText().toString();
                textPaint.getTextBounds(text, 0, text.length(), textBounds);

                final int lines;
                if (holder.titleView.getWidth() == 0) {
                    lines = 1;
                } else {
                    // Wrapped lines are estimated as text pixel width over view width, rounded up:
                    // 500 over 200 gives 3, so the title gets two lines and the subtitle is
                    // hidden. A view not yet laid out has width 0 and is treated as one line.
                    lines = (int) Math.ceil((float) textBounds.width() / (float) holder.titleView.getWidth());
                }
                if (lines > 1) {
                    holder.titleView.setLines(2);
                    holder.subtitleView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setLines(1);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                }
            }

            // The subtitle is hidden when showSubtitle is set or when its text is empty.
            if (showSubtitle || holder.subtitleView.getText() == null || holder.subtitleView.getText().toString().isEmpty()) {
                holder.subtitleView.setVisibility(View.GONE);
            }
        } else {

            holder.subtitleView.setVisibility(View.GONE);
            // Description sections need Playlist items: when a description extra is present, the
            // item is cast to Playlist for the "By" line.
            String desc = item.getExtras().get("description");
            if (holder.labelView != null && AppUtils.hasText(desc)) {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.labelView.setText(desc);
                holder.subtitleView.setText("By " + ((Playlist) item).getDisplayName());
            }
        }

        if (item instanceof EntityItem) {
            // Entity items get their own click handler, and long press is disabled for them.
            holder.itemView.setOnClickListener(new TrendingItemClickListener(this, item, position));
            holder.itemView.setOnLongClickListener(null);
        }

        // Set up explicit warning
        final boolean isExplicit;
        // Each type keeps its explicit flag in a different field; ChannelItem uses its pinned flag
        // here.
        if (item instanceof MediaItem) isExplicit = ((MediaItem) item).isExplicit();
        else if (item instanceof Album) isExplicit = ((Album) item).explicit;
        else if (item instanceof Playlist) isExplicit = ((Playlist) item).explicitContent;
        else if (item instanceof Show) isExplicit = ((Show) item).explicit;
        else if (item instanceof ChannelItem) isExplicit = ((ChannelItem) item).pinned;
        else isExplicit = false;

        if (isExplicit) {
            // The badge is used when the subtitle is not visible; otherwise the marker goes to the
            // extra view if one exists.
            if ((holder.subtitleView.getVisibility() != View.VISIBLE) && holder.badgeView != null) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else if (holder.extraView != null) {
                holder.extraView.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Resources resources = JioSaavn.getNonUIAppContext().getResources();

        SaavnLogger.debug("HorizontalContentTileAdapter", "onCreateViewHolder");
        // Widths are computed once per adapter and reused for every holder.
        if (widthSizes == null) {
            this.widthSizes = CardSizeCalculator.getInstance().computeItemSizes(listener);
        }

        if (CardSizeCalculator.isSquareLayout(listener)) {
            if (this.condensedWidthSizes == null) {
                this.condensedWidthSizes = CardSizeCalculator.getInstance().computeItemSizes(SectionType.SS_CONDENSED);
            }
            if (this.cornerRadiusPx == 0) {
                cornerRadiusPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics());
            }

            // Padding scales with how much wider this section's tiles are than condensed ones: 300
            // over 200 gives 1.5, so the padding is 7.5dp.
            float widthRatio = (float) widthSizes.get(0) / (float) condensedWidthSizes.get(0);
            if (featuredPaddingPx == 0) {
                featuredPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5 * widthRatio, resources.getDisplayMetrics());
            }
        }
        // The holder is built by the calculator for this section type and returned through
        // getAd().
        return CardSizeCalculator.getInstance().createViewHolder(parent, listener).getAd();
    }
}
