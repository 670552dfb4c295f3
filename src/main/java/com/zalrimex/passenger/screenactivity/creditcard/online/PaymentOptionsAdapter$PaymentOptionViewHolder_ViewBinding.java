/*
 * Links a payment option row holder to its views. The constructor looks up the icon, name,
 * total-due and credit-applied views in the row by id and stores them in the holder's fields;
 * unbind nulls those fields again and may only run once per binding.
 */
package com.zalrimex.passenger.screenactivity.creditcard.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class PaymentOptionsAdapter$PaymentOptionViewHolder_ViewBinding implements Unbinder {
  private PaymentOptionsAdapter.PaymentOptionViewHolder target;

  @UiThread
  public PaymentOptionsAdapter$PaymentOptionViewHolder_ViewBinding(PaymentOptionsAdapter.PaymentOptionViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.payment_option_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.payment_option_name, "field 'name'", TextView.class);
    target.totalDue = Utils.findRequiredViewAsType(source, R.id.payment_option_total_due, "field 'totalDue'", TextView.class);
    target.creditApplied = Utils.findRequiredViewAsType(source, R.id.payment_option_credit_applied, "field 'creditApplied'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOptionsAdapter.PaymentOptionViewHolder target = this.target;
    // A second unbind call hits this check because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.totalDue = null;
    target.creditApplied = null;
  }
}
