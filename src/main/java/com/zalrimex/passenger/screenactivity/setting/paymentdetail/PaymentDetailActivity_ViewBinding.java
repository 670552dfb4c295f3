/*
 * Binds PaymentDetailActivity's top bar, card list and root layout, and sends clicks on the
 * add-card button to onAddCardClicked. unbind() nulls the fields and detaches that click listener.
 */
package com.zalrimex.passenger.screenactivity.setting.paymentdetail;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class PaymentDetailActivity_ViewBinding implements Unbinder {
  private PaymentDetailActivity target;

  /**
   * Held only so that unbind() can remove the listener, since the button has no field on the
   * activity.
   */
  private View addCardClick;

  @UiThread
  public PaymentDetailActivity_ViewBinding(PaymentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentDetailActivity_ViewBinding(final PaymentDetailActivity target, View source) {
    this.target = target;

    View view;
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.cardListView = Utils.findRequiredViewAsType(source, R.id.payment_detail_card_list, "field 'cardListView'", ListView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    // The add button is looked up only for its click; a missing id throws with the method name in
    // the message.
    view = Utils.findRequiredView(source, R.id.payment_detail_add_card, "method 'onAddCardClicked'");
    addCardClick = view;
    // ButterKnife's debouncing listener ignores taps that arrive before the first one has been
    // handled and the main thread has moved on, so a quick double tap starts the add flow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCardClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentDetailActivity target = this.target;
    // target is nulled first, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.cardListView = null;
    target.rootLayout = null;

    addCardClick.setOnClickListener(null);
    addCardClick = null;
  }
}
