/*
 * An image view that wraps each image, and optionally its background, in a RoundedCornerDrawable
 * and copies the view's corner, border, oval and scale settings onto it. The constructor reads
 * these settings from XML attributes, falling back to an 8 px radius, no border and a black border
 * colour, then rounds any drawable already held. Every image setter rewraps the new drawable.
 * Every property setter stores its value, reapplies it through updateDrawable and
 * updateBackground, and invalidates. The requested scale type is kept in a field while the base
 * class is mostly given FIT_XY.
 */
package com.galsavik.media.androidsdk.thirdparty;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.galsavik.media.androidsdk.R;

import obmevel.RoundedCornerDrawable;

public class RoundedImageView extends AppCompatImageView {

    // Maps the android:scaleType attribute value to its ScaleType
    public static final ScaleType[] scaleTypes = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    public int cornerRadius = 8;
    public boolean cornerTopRadius = false;
    public boolean cornerLeftRadius = false;
    public boolean cornerTopRightRadius = false;
    public boolean cornerTopLeftRadius = false;
    public int borderWidth = 0;
    public ColorStateList borderColors = ColorStateList.valueOf(0xFF000000);
    /**
     * Scale type requested by callers, which can differ from the one the base class holds;
     * applyRounding treats null as FIT_CENTER.
     */
    public ScaleType scaleType;

    public Drawable drawable;
    public Drawable backgroundDrawable;

    /**
     * Last resource id loaded through setImageResource, or 0 when the image came from elsewhere;
     * it lets a repeated call with the same id skip reloading.
     */
    public int imageResourceId;

    public boolean oval = false;
    public boolean mutateBackground = false;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);

        // The attribute yields -1 when absent, giving FIT_CENTER; otherwise the value indexes
        // scaleTypes, so 6 selects CENTER_CROP.
        int index = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
        setScaleType(index >= 0 ? scaleTypes[index] : ScaleType.FIT_CENTER);

        // -1 marks an absent attribute, and it or any negative size is replaced below by the
        // defaults 8 and 0.
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, -1);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, -1);

        if (cornerRadius < 0) {
            cornerRadius = 8;
        }

        if (borderWidth < 0) {
            borderWidth = 0;
        }

        // Returns null when the attribute is not set, hence the black fallback.
        borderColors = a.getColorStateList(R.styleable.RoundedImageView_border_color);
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(0xFF000000);
        }

        mutateBackground = a.getBoolean(R.styleable.RoundedImageView_mutate_background, false);
        cornerTopRadius = a.getBoolean(R.styleable.RoundedImageView_corner_top_radius, false);
        cornerLeftRadius = a.getBoolean(R.styleable.RoundedImageView_corner_left_radius, false);
        cornerTopLeftRadius = a.getBoolean(R.styleable.RoundedImageView_corner_top_left_radius, false);
        cornerTopRightRadius = a.getBoolean(R.styleable.RoundedImageView_corner_top_right_radius, false);
        oval = a.getBoolean(R.styleable.RoundedImageView_oval, false);

        // Rounds any drawable already held now that the attributes have been loaded.
        updateDrawable();

        // A background stored earlier is wrapped only now, because updateBackground does nothing
        // while mutateBackground is false.
        if (mutateBackground) {
            updateBackground(true);
            super.setBackgroundDrawable(backgroundDrawable);
        }

        a.recycle();
    }

    public final void updateDrawable() {
        applyRounding(drawable);
    }

    /**
     * Only RoundedCornerDrawable instances are configured. The layers of a LayerDrawable are
     * visited recursively, so nested layers get the same settings, and any other drawable is left
     * unchanged. applyScaleType runs only when the scale type actually changes.
     */
    public final void applyRounding(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        if (drawable instanceof RoundedCornerDrawable) {
            RoundedCornerDrawable roundedDrawable = (RoundedCornerDrawable) drawable;

            ScaleType type = scaleType == null ? ScaleType.FIT_CENTER : scaleType;
            if (roundedDrawable.scaleType != type) {
                roundedDrawable.scaleType = type;
                roundedDrawable.applyScaleType();
            }
            roundedDrawable.cornerRadius = cornerRadius;
            roundedDrawable.cornerTopRadius = cornerTopRadius;
            roundedDrawable.cornerLeftRadius = cornerLeftRadius;
            roundedDrawable.cornerTopLeftRadius = cornerTopLeftRadius;
            roundedDrawable.cornerTopRightRadius = cornerTopRightRadius;
            // The width is stored on the drawable and also set as the border paint's stroke width.
            float width = roundedDrawable.borderWidth = borderWidth;
            roundedDrawable.borderPaint.setStrokeWidth(width);
            // Null colours fall back to transparent. The paint takes the colour for the drawable's
            // current state, or black when no entry matches.
            ColorStateList colors = borderColors == null ? ColorStateList.valueOf(0) : borderColors;
            roundedDrawable.borderColors = colors;
            roundedDrawable.borderPaint.setColor(colors.getColorForState(roundedDrawable.getState(), 0xFF000000));
            roundedDrawable.oval = oval;
        } else if (drawable instanceof LayerDrawable) {
            // loop through the layers and round each of them
            LayerDrawable ld = (LayerDrawable) drawable;

            for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++) {
                applyRounding(ld.getDrawable(i));
            }
        }
    }

    /**
     * With wrap true the background is rewrapped, which a new or not yet wrapped drawable needs.
     * Property setters pass false to reconfigure the existing wrapper. Nothing happens unless
     * mutateBackground is set.
     */
    public final void updateBackground(boolean wrap) {
        if (!mutateBackground)
            return;

        if (wrap) {
            backgroundDrawable = RoundedCornerDrawable.fromDrawable(backgroundDrawable);
        }

        if (backgroundDrawable == null) {
            return;
        }

        applyRounding(backgroundDrawable);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Return the current scale type in use by this ImageView.
     */
    @Override
    public ScaleType getScaleType() {
        // Returns the requested type from the field, not the FIT_XY that setScaleType usually
        // hands the base class.
        return scaleType;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColors.getDefaultColor();
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Clearing the resource id makes a later setImageResource with the previous id load it
        // again instead of being skipped.
        imageResourceId = 0;
        drawable = RoundedCornerDrawable.fromBitmap(bm);
        applyRounding(drawable);
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        imageResourceId = 0;
        this.drawable = RoundedCornerDrawable.fromDrawable(drawable);
        applyRounding(this.drawable);
        super.setImageDrawable(this.drawable);
    }

    @Override
    public void setImageResource(int resId) {
        // A repeated id is ignored, so the same resource is not reloaded and rewrapped.
        if (imageResourceId != resId) {
            imageResourceId = resId;
            Resources rsrc = getResources();
            Drawable d = null;

            if (rsrc != null) {
                if (imageResourceId != 0) {
                    try {
                        d = rsrc.getDrawable(imageResourceId);
                    } catch (Exception e) {
                        Log.w("RoundedImageView", "Unable to find resource: " + imageResourceId, e);
                        // Don't try again.
                        imageResourceId = 0;
                    }
                }
                d = RoundedCornerDrawable.fromDrawable(d);
            }

            drawable = d;
            applyRounding(drawable);
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // The base class loads the image, which is then passed back through setImageDrawable to be
        // wrapped and rounded.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    @Override
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // The raw background is kept and wrapped only when mutateBackground is set; otherwise the
        // base class receives it unchanged.
        this.backgroundDrawable = background;
        updateBackground(true);
        super.setBackgroundDrawable(backgroundDrawable);
    }

    public void setCornerRadius(int cornerRadius) {
        // Equal values return early without a redraw; the corner flag setters below have no such
        // check.
        if (this.cornerRadius == cornerRadius)
            return;

        this.cornerRadius = cornerRadius;
        updateDrawable();
        updateBackground(false);
        invalidate();
    }

    public void setCornerTopRadius(boolean radius) {
        cornerTopRadius = radius;
        updateDrawable();
        updateBackground(false);
        invalidate();
    }

    public void setCornerTopLeftRadius(boolean radius) {
        cornerTopLeftRadius = radius;
        updateDrawable();
        updateBackground(false);
        invalidate();
    }

    public void setCornerTopRightRadius(boolean radius) {
        cornerTopRightRadius = radius;
        updateDrawable();
        updateBackground(false);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth == borderWidth)
            return;

        this.borderWidth = borderWidth;
        updateDrawable();
        updateBackground(false);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        setBorderColors(ColorStateList.valueOf(borderColor));
    }

    public void setBorderColors(ColorStateList borderColors) {
        // Compared before the null fallback, so passing null stores black unless black is already
        // held.
        if (this.borderColors.equals(borderColors))
            return;

        this.borderColors = (borderColors != null) ? borderColors : ColorStateList.valueOf(0xFF000000);
        updateDrawable();
        updateBackground(false);

        // A colour change is invisible without a border, so the view redraws only when the width
        // is positive.
        if (borderWidth > 0) {
            invalidate();
        }
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        updateDrawable();
        updateBackground(false);
        invalidate();
    }

    public void setMutateBackground(boolean mutate) {
        if (mutateBackground == mutate)
            return;

        mutateBackground = mutate;
        // Passes wrap true, since the background may not have been wrapped while mutation was off.
        updateBackground(true);
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        assert scaleType != null;

        // The base class gets FIT_XY for every type except MATRIX, while the requested type goes
        // to the drawable through updateDrawable. For example, CENTER_CROP is stored here and on
        // the drawable while the base class uses FIT_XY. A null type must not be passed, because
        // the switch would throw.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }

            updateDrawable();
            updateBackground(false);
            invalidate();
        }
    }
}
