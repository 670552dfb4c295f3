/*
 * Row item for ChoiceArrayAdapter that draws itself into a ViewHolder and carries a value.
 */
package com.zalrimex.passenger.chooser;

import android.content.Context;

public interface Choice<T> {

    int ICON_PADDING_DP = 24;

    void render(Context context, ChoiceArrayAdapter.ViewHolder viewHolder);
    T getValue();
}
