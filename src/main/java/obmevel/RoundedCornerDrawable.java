/*
 * Shows a bitmap through a clamped bitmap shader, so every shape filled with bitmapPaint shows the
 * image. applyScaleType sets the shader's scale and offset and the drawRect that draw() fills, and
 * it runs again on each bounds change. draw() fills drawRect as an oval or a rounded rectangle,
 * fills square patches over the corners that stay square, and then strokes a border inset by half
 * its width. The border colour follows the drawable state through borderColors, while alpha and
 * colour filter apply only to the bitmap paint.
 */
package obmevel;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws a bitmap clipped to rounded corners (or an oval) with an optional border, placed in its
 * bounds by scaleType. RoundedImageView sets the public fields and calls applyScaleType.
 */
public class RoundedCornerDrawable extends Drawable {
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    public float cornerRadius;
    /** When any of these is set, only the corners it names are rounded. */
    public boolean cornerTopRadius, cornerLeftRadius, cornerTopLeftRadius, cornerTopRightRadius;
    public float borderWidth;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ColorStateList borderColors = ColorStateList.valueOf(0xFF000000);
    public boolean oval;
    public final Bitmap bitmap;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF drawRect = new RectF();

    public RoundedCornerDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP repeats edge pixels past the image, so drawRect is kept within the scaled image
        // and no smeared edge is drawn.
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The border paint only outlines, and its colour is set in onStateChange.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public static RoundedCornerDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedCornerDrawable(bitmap);
    }

    /**
     * Bitmap drawables are wrapped; any other drawable, and null, is returned as it is.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new RoundedCornerDrawable(((BitmapDrawable) drawable).getBitmap());
        }
        return drawable;
    }

    /**
     * CENTER_CROP fills the bounds, FIT_XY stretches, and every other type fits the whole bitmap
     * centred in the bounds.
     */
    public void applyScaleType() {
        Rect b = getBounds();
        // These are the scale factors for each axis. For example, with 200x100 bounds and a
        // 100x100 bitmap, sx is 2 and sy is 1: CENTER_CROP takes 2, so the image is 200x200 at top
        // -50, and a fit type takes 1, so the image is 100x100 at left 50.
        float sx = b.width() / (float) bitmap.getWidth(), sy = b.height() / (float) bitmap.getHeight();
        if (scaleType != ImageView.ScaleType.FIT_XY) {
            sx = sy = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        }
        float w = bitmap.getWidth() * sx, h = bitmap.getHeight() * sy;
        float left = b.left + (b.width() - w) / 2, top = b.top + (b.height() - h) / 2;
        // drawRect is the part of the scaled image that lies inside the bounds. In the example it
        // is the whole 200x100 bounds for CENTER_CROP and x 50 to 150 for a fit type.
        drawRect.set(Math.max(left, b.left), Math.max(top, b.top), Math.min(left + w, b.right), Math.min(top + h, b.bottom));
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        // The scale is applied first and the translate second, so the bitmap's origin lands at
        // (left, top) in canvas space and is not scaled again.
        matrix.postTranslate(left, top);
        bitmapPaint.getShader().setLocalMatrix(matrix);
        invalidateSelf();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The image and draw rectangle depend on the bounds, so both are recomputed whenever the
        // bounds change.
        applyScaleType();
    }

    @Override
    public void draw(Canvas canvas) {
        RectF border = new RectF(drawRect);
        // A stroke is centred on its path, so an inset of half the width keeps the whole border
        // inside the image area.
        border.inset(borderWidth / 2, borderWidth / 2);
        if (oval) {
            canvas.drawOval(drawRect, bitmapPaint);
            if (borderWidth > 0) canvas.drawOval(border, borderPaint);
        } else {
            // The same radius is used for x and y, so a cornerRadius of 0 draws a plain rectangle.
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
            if (cornerTopRadius || cornerLeftRadius || cornerTopLeftRadius || cornerTopRightRadius) {
                // square off the corners that are not named
                RectF r = drawRect;
                float c = cornerRadius;
                // Each patch is cornerRadius square and uses the same shader, so it paints the
                // image over that corner's curve and makes the corner square. The top-left corner
                // stays round if cornerTopRadius, cornerLeftRadius or cornerTopLeftRadius is set.
                if (!(cornerTopRadius || cornerLeftRadius || cornerTopLeftRadius)) canvas.drawRect(r.left, r.top, r.left + c, r.top + c, bitmapPaint);
                if (!(cornerTopRadius || cornerTopRightRadius)) canvas.drawRect(r.right - c, r.top, r.right, r.top + c, bitmapPaint);
                if (!cornerLeftRadius) canvas.drawRect(r.left, r.bottom - c, r.left + c, r.bottom, bitmapPaint);
                // The bottom-right patch has no condition, so it is drawn whenever any corner flag
                // is set.
                canvas.drawRect(r.right - c, r.bottom - c, r.right, r.bottom, bitmapPaint);
            }
            if (borderWidth > 0) canvas.drawRoundRect(border, cornerRadius, cornerRadius, borderPaint);
        }
    }

    @Override
    public boolean isStateful() {
        // Only a colour list with state variants makes the view pass state changes on to this
        // drawable.
        return borderColors.isStateful();
    }

    @Override
    public boolean onStateChange(int[] state) {
        // States that the list does not match get 0, a fully transparent border.
        int color = borderColors.getColorForState(state, 0);
        // Returning false when the colour is unchanged tells the caller that no redraw is needed.
        if (borderPaint.getColor() == color) return false;
        borderPaint.setColor(color);
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners and ovals leave transparent pixels, so this is reported whatever the
        // bitmap holds.
        return PixelFormat.TRANSLUCENT;
    }
}
