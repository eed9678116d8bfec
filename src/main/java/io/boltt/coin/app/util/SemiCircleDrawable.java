/*
 * A custom view that strokes the upper half of a circle outline in white, centred in the view,
 * with a radius a quarter of its shorter side.
 */
package io.boltt.coin.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SemiCircleDrawable extends View {
    public SemiCircleDrawable(Context context) {
        super(context);

    }

    public SemiCircleDrawable(Context context, AttributeSet attrs) {
        // The two-argument constructor lets the view be inflated from layout XML.
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float centerViewWidth = viewWidth / 2.0F;
        float centerViewHeight = viewHeight / 2.0F;
        float circleRadius = 0;

        // Example: a 400 by 200 view gives radius 50, centre (200, 100) and oval bounds (150, 50)
        // to (250, 150).
        if (viewWidth > viewHeight) {
            circleRadius = viewHeight / 4.0F;
        } else {
            circleRadius = viewWidth / 4.0F;
        }

        Path simpleTriangle = new Path();
        simpleTriangle.addCircle(centerViewWidth, centerViewHeight, circleRadius, Path.Direction.CW);

        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.FILL);

        RectF oval = new RectF();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        oval.set(centerViewWidth -circleRadius, centerViewHeight - circleRadius, centerViewWidth + circleRadius, centerViewHeight
                + circleRadius);

        // Angles run clockwise from three o'clock with y pointing down, so a start of 180 and a
        // sweep of 180 go from the left edge over the top to the right; false draws no lines to
        // the centre.
        canvas.drawArc(oval, 180, 180, false, mPaint);
    }
}
