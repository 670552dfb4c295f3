/*
 * Connects the payment view's fields to views found under a root view and routes list item clicks
 * to onPaymentOptionClicked with the clicked position. With one argument, the target itself is the
 * root. unbind reverses this once: it clears the fields and the click listener and throws if it is
 * called a second time.
 */
package com.zalrimex.passenger.screenactivity.ingogoflag;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class SelectPaymentOptionForZalrimexFlagView_ViewBinding implements Unbinder {
  private SelectPaymentOptionForZalrimexFlagView target;

  /**
   * Keeps the list view so unbind can remove the click listener it set.
   */
  private View view7f080245;

  @UiThread
  public SelectPaymentOptionForZalrimexFlagView_ViewBinding(SelectPaymentOptionForZalrimexFlagView target) {
    this(target, target);
  }

  @UiThread
  public SelectPaymentOptionForZalrimexFlagView_ViewBinding(final SelectPaymentOptionForZalrimexFlagView target,
          View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type throws at once, and the quoted text names the field in that
    // error.
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    // One lookup serves both the field and the click method, so the same view is cast into the
    // field and gets the listener.
    view = Utils.findRequiredView(source, R.id.payment_options, "field 'paymentOptionsListView' and method 'onPaymentOptionClicked'");
    target.paymentOptionsListView = Utils.castView(view, R.id.payment_options, "field 'paymentOptionsListView'", ListView.class);
    view7f080245 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onPaymentOptionClicked(position);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPaymentOptionForZalrimexFlagView target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.paymentOptionsListView = null;

    ((AdapterView<?>) view7f080245).setOnItemClickListener(null);
    view7f080245 = null;
  }
}
