/*
 * Connects ZalrimexFlagActivity's fields to the views of its layout and sends taps on the booking
 * list to the activity. Binding happens when an instance is constructed, and unbind() reverses it
 * once. The list view is both a field and a click source. Its view is therefore also held here, so
 * the item listener can be removed after the activity's field has been nulled.
 */
package com.zalrimex.passenger.screenactivity.ingogoflag;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class ZalrimexFlagActivity_ViewBinding implements Unbinder {
  private ZalrimexFlagActivity target;

  /**
   * Kept apart from the activity's field so that unbind() can still reach the list to clear its
   * item listener.
   */
  private View discoverableBookingsView;

  @UiThread
  public ZalrimexFlagActivity_ViewBinding(ZalrimexFlagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZalrimexFlagActivity_ViewBinding(final ZalrimexFlagActivity target, View source) {
    this.target = target;

    View view;
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.searchingLayout = Utils.findRequiredView(source, R.id.searching_layout, "field 'searchingLayout'");
    target.noResultInfoTextView = Utils.findRequiredViewAsType(source, R.id.no_result_info, "field 'noResultInfoTextView'", TextView.class);
    // Throws when the layout has no view with this id; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.discoverable_bookings, "field 'discoverableBookingsListView' and method 'onFlagBookingClicked'");
    target.discoverableBookingsListView = Utils.castView(view, R.id.discoverable_bookings, "field 'discoverableBookingsListView'", ListView.class);
    discoverableBookingsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is passed on; the clicked view and the row id are dropped.
        target.onFlagBookingClicked(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZalrimexFlagActivity target = this.target;
    // Nulling target first makes a second unbind() fail here instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.searchingLayout = null;
    target.noResultInfoTextView = null;
    target.discoverableBookingsListView = null;

    ((AdapterView<?>) discoverableBookingsView).setOnItemClickListener(null);
    discoverableBookingsView = null;
  }
}
