/*
 * Shows the payment options as a selectable list. Each row shows an icon for the payment type, a
 * name, the total due and, only when credit is positive, a credit caption. markSelected stores one
 * selected position and redraws the list; getView then styles that row with inverted colours and
 * every other row normally.
 */
package com.zalrimex.passenger.screenactivity.creditcard.online;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.PaymentOption;
import com.zalrimex.passenger.model.PaymentType;

import java.math.BigDecimal;

public class PaymentOptionsAdapter extends ArrayAdapter<PaymentOption> {

    public static final int PAYMENT_OPTION_LAYOUT = R.layout.view_payment_method_list_item;
    private final LayoutInflater layoutInflater;
    /**
     * -1 means no row is selected; it never matches a real position, so every row starts
     * unselected.
     */
    private int selectedOption = -1;

    public PaymentOptionsAdapter(Context context) {
        super(context, PAYMENT_OPTION_LAYOUT);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so each row also gets a
        // new holder attached as its tag.
        View view = setupView(position);

        if (selectedOption == position) {
            selectItem(view, setupPaymentOptionViewHolder(view, position));
        } else {
            unselectItem(view, setupPaymentOptionViewHolder(view, position));
        }

        return view;
    }

    private PaymentOptionViewHolder setupPaymentOptionViewHolder(View convertView, int position) {
        PaymentOption option = getItem(position);
        PaymentOptionViewHolder holder = new PaymentOptionViewHolder(convertView);
        convertView.setTag(holder);

        holder.icon.setImageResource(iconForOptionType(option.getType()));
        holder.name.setText(option.getDisplayName());
        // Formats the BigDecimal with its own scale, for example 12.50 shows as "$12.50" and 12.5
        // as "$12.5".
        holder.totalDue.setText(String.format("$%s", option.getTotalDue()));

        // A null credit amount sets null text here, and the visibility rule below then hides the
        // view.
        holder.creditApplied.setText(creditAppliedCaption(option.getCreditAmount()));
        // The credit caption is hidden when credit is null, zero or negative. For example, 0.00
        // hides it, while 2.50 shows "$2.50 zalrimex credit applied".
        holder.creditApplied.setVisibility(option.getCreditAmount() == null || option.getCreditAmount().doubleValue() <= 0.0 ? View.GONE : View.VISIBLE);
        return holder;
    }

    private View setupView(int position) {
        // The layout id comes from getItemViewType, which returns the row layout resource itself.
        // Passing no parent means the root layout params are not applied from a parent.
        return layoutInflater.inflate(getItemViewType(position), null);
    }

    /**
     * Only one position is kept, so selecting a row deselects the last one. notifyDataSetChanged
     * makes getView restyle every visible row.
     */
    public void markSelected(int position) {
        selectedOption = position;
        notifyDataSetChanged();
    }

    private String creditAppliedCaption(BigDecimal creditAmount) {
        return creditAmount == null ? null : String.format("$%s zalrimex credit applied", creditAmount);
    }

    private int iconForOptionType(String paymentType) {
        // Payment types that fromString cannot map fall back to the corporate account icon.
        PaymentType type = PaymentType.fromString(paymentType);
        if (type != null)
            return type.icon();
        return R.drawable.corporate_account_icon;
    }

    private void unselectItem(View view, PaymentOptionViewHolder holder) {
        Resources resources = view.getResources();
        view.setBackgroundColor(resources.getColor(R.color.white));
        holder.name.setTextColor(resources.getColor(R.color.dark_text));
        holder.totalDue.setTextColor(resources.getColor(R.color.dark_text));
        holder.creditApplied.setTextColor(resources.getColor(R.color.ghost_text_light_bg));
    }

    /**
     * Mirrors unselectItem: the dark text colour becomes the background and all three text views
     * turn white.
     */
    private void selectItem(View view, PaymentOptionViewHolder holder) {
        Resources resources = view.getResources();
        view.setBackgroundColor(resources.getColor(R.color.dark_text));
        holder.name.setTextColor(resources.getColor(R.color.white));
        holder.totalDue.setTextColor(resources.getColor(R.color.white));
        holder.creditApplied.setTextColor(resources.getColor(R.color.white));
    }

    @Override
    public int getItemViewType(int position) {
        return PAYMENT_OPTION_LAYOUT;
    }

    /**
     * Fields are filled by ButterKnife from the ids on each annotation when the constructor binds
     * it to a row view.
     */
    static class PaymentOptionViewHolder {

        @BindView(R.id.payment_option_icon)
        ImageView icon;

        @BindView(R.id.payment_option_name)
        TextView name;

        @BindView(R.id.payment_option_total_due)
        TextView totalDue;

        @BindView(R.id.payment_option_credit_applied)
        TextView creditApplied;

        PaymentOptionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
