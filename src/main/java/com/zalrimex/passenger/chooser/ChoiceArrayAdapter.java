/*
 * List adapter that shows Choice items in item_choice rows and swaps the text and background
 * colours of any row whose choice is selected. getView reuses rows through a ViewHolder stored in
 * the view tag, lets the choice render its label and icon, then applies the colours. Selection is
 * matched with the choices' equals and hashCode, which both Choice classes base on value alone.
 */
package com.zalrimex.passenger.chooser;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrimex.passenger.R;

import java.util.HashSet;
import java.util.Set;

public class ChoiceArrayAdapter extends ArrayAdapter<Choice<?>> {

    public static final int LAYOUT = R.layout.item_choice;

    private Set<Choice<?>> selected = new HashSet<>();

    public ChoiceArrayAdapter(Context context) {
        super(context, LAYOUT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the root layout params of item_choice are not applied to the
            // inflated row.
            convertView = LayoutInflater.from(context).inflate(LAYOUT, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Choice<?> choice = getItem(position);
        choice.render(context, viewHolder);
        Resources resources = context.getResources();
        // Both branches set colours because a recycled row keeps whatever colours it had for the
        // choice it showed last.
        if (selected.contains(choice)) {
            viewHolder.choiceLabelTextView.setBackgroundColor(resources.getColor(R.color.dark_text));
            viewHolder.choiceLabelTextView.setTextColor(resources.getColor(R.color.white));
        } else {
            viewHolder.choiceLabelTextView.setBackgroundColor(resources.getColor(R.color.white));
            viewHolder.choiceLabelTextView.setTextColor(resources.getColor(R.color.dark_text));
        }
        return convertView;
    }

    /**
     * Null is ignored. Only select triggers a redraw; after unselect or unselectAll, visible rows
     * keep their colours until the caller calls notifyDataSetChanged.
     */
    public void select(Choice<?> choice) {
        if (choice != null) {
            selected.add(choice);
            notifyDataSetChanged();
        }
    }

    public void unselect(Choice<?> choice) {
        selected.remove(choice);
    }

    public void unselectAll() {
        selected.clear();
    }

    static class ViewHolder {
        @BindView(R.id.text) TextView choiceLabelTextView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
