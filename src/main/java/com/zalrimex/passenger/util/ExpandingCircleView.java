/*
 * Custom view that paints a circle centred on the view and animates its radius from a fixed start
 * to half the view's diagonal. Drawing goes to an offscreen white bitmap, which is rebuilt
 * whenever the size or window focus changes, and the bitmap is then copied onto the view's canvas.
 */
package com.zalrimex.passenger.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.PixelConverter;

public class ExpandingCircleView extends View {

    private final Paint circlePaint;
    private final float initialCircleRadius;

    private float circleRadius;
    private Bitmap bitmap;
    private Canvas canvas;

    public ExpandingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialCircleRadius = PixelConverter.toPx(context, 120);
        circleRadius = initialCircleRadius;
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(getResources().getColor(R.color.secondary_blue));
    }

    /**
     * ObjectAnimator in expand finds this setter through the property name "circleRadius", so
     * renaming it stops the animation.
     */
    @SuppressWarnings("unused")
    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public void expand(Animator.AnimatorListener animatorListener) {
        // Ends at expandedCircleRadius, which stays 0 until initCanvas has run with a positive
        // size.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "circleRadius",
                initialCircleRadius, expandedCircleRadius);

        animator.setDuration(500);
        animator.addListener(animatorListener);
        animator.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        initCanvas();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initCanvas();
    }

    @Override
    protected void onDraw(Canvas onCanvas) {
        canvas.drawColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, circlePaint);
        onCanvas.drawBitmap(bitmap, 0, 0, null);
    }

    private void initCanvas() {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero and no bitmap can be created, so the radius and canvas
        // are left unchanged.
        if (width <= 0 || height <= 0) {
            return;
        }
        expandedCircleRadius = calculateExpandedCircleRadius(width, height);

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    private float expandedCircleRadius;

    /**
     * Example: a 1080x1920 view gives sqrt(1080² + 1920²) / 2 ≈ 1101.4, which reaches every corner
     * from the centre.
     */
    private float calculateExpandedCircleRadius(int width, int height) {
        // Find radius of circle required to cover the diagonal of the rectangle (cover entire screen when expanded).
        return (float) Math.sqrt(height * height + width * width) / 2;
    }
}
