package com.zalrimex.passenger.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalrimex.passenger.R;

/**
 * A CircleView draws a filled circle or arc.
 * Fill color and angles are taken from XML; the radius follows the screen width.
 */
public class CircleView extends View {
    private Paint circlePaint;
    private RectF circleArc;

    // Attributes
    private int circleRadius;
    private int circleFillColor;
    private int circleStartAngle;
    private int circleEndAngle;

    /**
     * @param context the platform context of the device
     * @param attrs the attributes as assigned in xml
     */
    public CircleView (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Applies attributes assigned to the view in xml
     * @param attrs the attributes as assigned in xml
     */
    public void init(AttributeSet attrs){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.circleview);
        // The XML radius is overwritten in onMeasure by the screen-based radius.
        circleRadius = a.getInteger(R.styleable.circleview_circleRadius, 0);
        // 0xFFFFFF has zero alpha, so the default fill is fully transparent.
        circleFillColor = a.getColor(R.styleable.circleview_fillColor, 0xFFFFFF);
        circleStartAngle = a.getInteger(R.styleable.circleview_startAngle, 0);
        // This value is passed to drawArc as the sweep, not an end angle. 360 gives a full circle.
        circleEndAngle = a.getInteger(R.styleable.circleview_endAngle, 360);
        a.recycle();
    }

    /**
     * circleArc is created in onMeasure, so drawing relies on a prior measure pass.
     */
    protected void onDraw(Canvas canvas) {
        // Together with the box 2px smaller than the view, this leaves a 1px margin on every side
        // for the anti-aliased edge.
        canvas.translate(1, 1);
        circlePaint.setColor(circleFillColor);

        // Arc:
        // circleArc = rectangle bounding the arc that creates our circle
        // circleStartAngle = angle at which the arc starts
        // circleEndAngle = sweep angle of the arc
        // true includes the center, drawing a filled wedge
        // circlePaint = the paint object to be used
        canvas.drawArc(circleArc,
                circleStartAngle,
                circleEndAngle,
                true,
                circlePaint);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the width of the screen
        int dens = getContext().getResources().getDisplayMetrics().widthPixels;

        // Set radius of our circle to be 1/6th the width of the screen
        circleRadius = (int)(dens / 6);

        // Create new rectangle to hold arc
        // X coordinate of the arc box will be placed at 0, y placed at the top of the view 0
        // x size will be that of the circle radius * 2 less 2, as radius is half of the width
        // y size will be the same as the X size
        int circleSize = (circleRadius * 2)-2;
        // For example, a 1080px-wide screen gives radius 180, a 360px view and a 358px arc box.
        circleArc = new RectF(0, 0, circleSize, circleSize);

        // The view is measured as the circle's diameter, ignoring the measure specs
        setMeasuredDimension(circleRadius * 2, circleRadius * 2);
    }

    /**
     * Before the first measure this returns the XML value.
     */
    public float getCircleRadius(){
        return circleRadius;
    }
}
