/*
 * Looks up the payment list container and the top action bar in a
 * SelectPreferablePaymentOptionView and stores them in its fields, failing with an exception if
 * either ID is missing or of the wrong type. Unbind clears both.
 */
package com.zalrimex.passenger.screenactivity.book;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class SelectPreferablePaymentOptionView_ViewBinding implements Unbinder {
  private SelectPreferablePaymentOptionView target;

  @UiThread
  public SelectPreferablePaymentOptionView_ViewBinding(SelectPreferablePaymentOptionView target) {
    // The view serves as its own source, so the lookups search its inflated children.
    this(target, target);
  }

  @UiThread
  public SelectPreferablePaymentOptionView_ViewBinding(SelectPreferablePaymentOptionView target,
      View source) {
    this.target = target;

    target.paymentMethodListContainerLayout = Utils.findRequiredViewAsType(source, R.id.payment_method_list, "field 'paymentMethodListContainerLayout'", LinearLayout.class);
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPreferablePaymentOptionView target = this.target;
    // Throws on a second unbind, since the first one dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentMethodListContainerLayout = null;
    target.topActionBarView = null;
  }
}
