/*
 * Draws a filled oval in a configurable colour as its background. Every child added to it, XML
 * children included, goes into a vertical, centred LinearLayout that is itself centred in this
 * view.
 */
package com.zalrimex.passenger.util.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrimex.passenger.R;

/**
 * A view that draws standard bubbles and adds child views within the bubble.
 */
public class BubbleView extends RelativeLayout {

    // Styled attributes
    private int bubbleColor;
    // Members
    private LinearLayout contentView;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: the colour is read before the background is built, and the content view
        // exists before any child is added through addView.
        initStyledAttributes(context, attrs);
        initBackground();
        initContentView(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Redirects children into contentView; the passed params are ignored and contentView's own
        // layout params object is passed instead.
        contentView.addView(child, index, contentView.getLayoutParams());
    }

    private void initStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BubbleView);
        try {
            // Get color from resource
            ColorStateList color = array.getColorStateList(R.styleable.BubbleView_bubbleColor);
            // Falls back to the secondary_blue colour resource when the attribute is not set.
            bubbleColor = color == null ? context.getResources().getColor(R.color.secondary_blue) : color.getDefaultColor();
        } finally {
            array.recycle();
        }
    }

    private void initContentView(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 equals RelativeLayout.TRUE, which turns the centring rule on.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // Calls the parent implementation directly, so contentView is attached to this view rather
        // than routed into itself by the override.
        super.addView(contentView, -1, params);
    }

    private void initBackground() {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(bubbleColor);
        shape.getPaint().setStyle(Paint.Style.FILL);
        shape.getPaint().setAntiAlias(true);
        setBackground(shape);
    }
}
