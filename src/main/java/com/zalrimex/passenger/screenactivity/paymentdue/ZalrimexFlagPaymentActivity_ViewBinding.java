/*
 * Fills ZalrimexFlagPaymentActivity's topActionBarView and paymentOptionsListView from the layout
 * and sends payment-list item clicks to onPaymentOptionClicked with the clicked position. Each id
 * must be present with the expected view type, or construction throws. unbind clears the
 * activity's fields and the list's listener and may run only once.
 */
package com.zalrimex.passenger.screenactivity.paymentdue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class ZalrimexFlagPaymentActivity_ViewBinding implements Unbinder {
  private ZalrimexFlagPaymentActivity target;

  private View paymentOptionsView;

  @UiThread
  public ZalrimexFlagPaymentActivity_ViewBinding(ZalrimexFlagPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZalrimexFlagPaymentActivity_ViewBinding(final ZalrimexFlagPaymentActivity target,
      View source) {
    this.target = target;

    View view;
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    // One lookup serves both the field and the item handler, so the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.payment_options, "field 'paymentOptionsListView' and method 'onPaymentOptionClicked'");
    // castView throws if the view with this id is not a ListView.
    target.paymentOptionsListView = Utils.castView(view, R.id.payment_options, "field 'paymentOptionsListView'", ListView.class);
    paymentOptionsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the clicked row view and its id are ignored.
        target.onPaymentOptionClicked(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable after the field is nulled, so its view fields can
    // still be cleared below.
    ZalrimexFlagPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.paymentOptionsListView = null;

    ((AdapterView<?>) paymentOptionsView).setOnItemClickListener(null);
    paymentOptionsView = null;
  }
}
