/*
 * Connects PassengerCancelBookingActivity's fields to views found under a root view, and routes
 * taps on the reason list to onChoiceClicked with the tapped position; unbind undoes all of this
 * once.
 */
package com.zalrimex.passenger.screenactivity.passengercancel;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class PassengerCancelBookingActivity_ViewBinding implements Unbinder {
  private PassengerCancelBookingActivity target;

  private View choiceListClickView;

  @UiThread
  public PassengerCancelBookingActivity_ViewBinding(PassengerCancelBookingActivity target) {
    // When only the activity is given, view lookups start from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassengerCancelBookingActivity_ViewBinding(
      final PassengerCancelBookingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_booking_choice_list, "field 'choiceListView' and method 'onChoiceClicked'");
    target.choiceListView = Utils.castView(view, R.id.cancel_booking_choice_list, "field 'choiceListView'", ListView.class);
    // Kept so that unbind can detach the click listener after the field is cleared.
    choiceListClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the clicked view and row id are dropped.
        target.onChoiceClicked(p2);
      }
    });
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.view_passenger_cancel_reason_top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerCancelBookingActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choiceListView = null;
    target.topActionBarView = null;

    ((AdapterView<?>) choiceListClickView).setOnItemClickListener(null);
    choiceListClickView = null;
  }
}
