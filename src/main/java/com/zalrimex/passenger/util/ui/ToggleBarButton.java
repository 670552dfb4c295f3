package com.zalrimex.passenger.util.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatButton;

import com.bindroid.ValueConverter;

/**
 * A Button that is dimmed when disabled and shows its icon above its text
 */
public class ToggleBarButton extends AppCompatButton {

    public ToggleBarButton(Context context) {
        super(context);
    }

    public ToggleBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleBarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled shows at half opacity, and each call overrides any alpha set elsewhere.
        setAlpha(enabled ? 1f : .5f);
    }

    public void setIcon(@DrawableRes int drawableRes) {
        // Puts the icon above the text at its intrinsic size and clears any left, right or bottom
        // drawables.
        setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(drawableRes), null, null);
    }

    /**
     * A custom value converter for binding the icon between two different drawables,
     * using isActive() to determine which to use
     */
    public static abstract class IconValueConverter extends ValueConverter {

        int activeDrawableResId, nonActiveDrawableResId;

        /**
         * Note the argument order: non-active id first, then active id.
         */
        public IconValueConverter(int nonActiveId, int activeId) {
            this.nonActiveDrawableResId = nonActiveId;
            this.activeDrawableResId = activeId;
        }

        @Override
        public Object convertToTarget(Object sourceValue, Class<?> targetClass) {
            // Returns the resource id, not a drawable. sourceValue is ignored, and only isActive()
            // decides which id is used.
            return isActive() ? activeDrawableResId : nonActiveDrawableResId;
        }

        public abstract boolean isActive();
    }
}
