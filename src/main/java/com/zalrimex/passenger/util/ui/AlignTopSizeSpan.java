/*
 * Scales text by a proportion and shifts its baseline so the scaled glyphs stay aligned to the top
 * of the surrounding text; measuring applies the same change as drawing.
 */
package com.zalrimex.passenger.util.ui;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A span used to change text size while keeping it aligned to the top.
 */
public class AlignTopSizeSpan extends MetricAffectingSpan {

    private final float proportion;

    public AlignTopSizeSpan(float proportion) {
        super();
        this.proportion = proportion;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Uses the size before scaling. Example: size 40, descent 10, proportion 0.5 gives a shift
        // of 30 × -0.5 = -15, raising the text, then size 20.
        textPaint.baselineShift += (textPaint.getTextSize() - textPaint.descent())
                * (proportion - 1f);
        textPaint.setTextSize(proportion * textPaint.getTextSize());
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        updateDrawState(textPaint);
    }
}
