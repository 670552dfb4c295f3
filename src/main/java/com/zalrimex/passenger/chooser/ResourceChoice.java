/*
 * Choice whose label and optional icon are Android resource ids, resolved against the context
 * passed to render. An icon id of zero means no icon, which is what the two-argument constructor
 * sets. Equality and hashing use only value, and the exact-class check means a ResourceChoice
 * never equals a NonResourceChoice.
 */
package com.zalrimex.passenger.chooser;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.zalrimex.passenger.util.ui.PixelConverter;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ResourceChoice<T> implements Choice<T> {

    private final int text;
    private final int icon;
    private T value;

    public ResourceChoice(T value, @StringRes int text) {
        this(value, text, 0);
    }

    public ResourceChoice(T value, @StringRes int text, @DrawableRes int icon) {
        this.value = value;
        this.text = text;
        this.icon = icon;
    }

    @Override
    public void render(Context context, ChoiceArrayAdapter.ViewHolder viewHolder) {
        // getString throws Resources.NotFoundException when the context cannot resolve the id.
        viewHolder.choiceLabelTextView.setText(context.getString(text));
        // Zero is never a valid resource id, so it marks a choice without an icon.
        if (icon != 0) {
            viewHolder.choiceLabelTextView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            viewHolder.choiceLabelTextView.setCompoundDrawablePadding(PixelConverter.toPx(context, ICON_PADDING_DP));
        }
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourceChoice<?> that = (ResourceChoice<?>) o;

        // A null value equals only another null value, so two choices with null values match
        // whatever their text or icon.
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
        .append("value", value)
        .append("text", text)
        .append("icon", icon)
        .toString();
    }
}
