/*
 * Fills a payment-method row holder with the icon, name, credit, container and fare views found in
 * one inflated row, and clears those references on unbind. The holder's constructor calls
 * ButterKnife.bind, which reaches this class. Each lookup is required, so a row layout that lacks
 * any of these IDs, or holds a view of another type there, fails at bind time with an exception
 * naming the field.
 */
package com.zalrimex.passenger.screenactivity.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class SelectPreferablePaymentOptionView$PaymentMethodListItemViewHolder_ViewBinding implements Unbinder {
  private SelectPreferablePaymentOptionView.PaymentMethodListItemViewHolder target;

  @UiThread
  public SelectPreferablePaymentOptionView$PaymentMethodListItemViewHolder_ViewBinding(SelectPreferablePaymentOptionView.PaymentMethodListItemViewHolder target,
      View source) {
    this.target = target;

    target.cardIcon = Utils.findRequiredViewAsType(source, R.id.card_icon, "field 'cardIcon'", ImageView.class);
    target.paymentMethodDisplayName = Utils.findRequiredViewAsType(source, R.id.payment_method_display_name, "field 'paymentMethodDisplayName'", TextView.class);
    target.creditAmountTextView = Utils.findRequiredViewAsType(source, R.id.zalrimex_credit_amount_text_view, "field 'creditAmountTextView'", TextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.payment_method_item_main_layout, "field 'containerLayout'", LinearLayout.class);
    target.totalFareTextView = Utils.findRequiredViewAsType(source, R.id.total_fare_text_view, "field 'totalFareTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPreferablePaymentOptionView.PaymentMethodListItemViewHolder target = this.target;
    // A second unbind throws because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder let go of the row's views.
    target.cardIcon = null;
    target.paymentMethodDisplayName = null;
    target.creditAmountTextView = null;
    target.containerLayout = null;
    target.totalFareTextView = null;
  }
}
