/*
 * Choice whose label is a plain string and whose optional icon is a ready Drawable. render sets
 * the text and, when an icon is given, places it at the start of the label with padding. Equality
 * and hashing use only value, so two choices with different text but equal values count as the
 * same entry in the adapter's selected set.
 */
package com.zalrimex.passenger.chooser;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zalrimex.passenger.util.ui.PixelConverter;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class NonResourceChoice<T> implements Choice<T> {

    private final String text;
    private final transient Drawable icon;
    private T value;

    public NonResourceChoice(T value, String text) {
        this(value, text, null);
    }

    public NonResourceChoice(T value, String text, Drawable icon) {
        this.value = value;
        this.text = text;
        this.icon = icon;
    }

    @Override
    public void render(Context context, ChoiceArrayAdapter.ViewHolder viewHolder) {
        viewHolder.choiceLabelTextView.setText(text);
        if (icon != null) {
            viewHolder.choiceLabelTextView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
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

        NonResourceChoice<?> that = (NonResourceChoice<?>) o;

        // A null value equals only another null value. The getClass check above keeps a
        // NonResourceChoice from equalling a ResourceChoice that holds the same value.
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
        .append("text", text)
        .append("icon", icon)
        .append("value", value)
        .toString();
    }
}
