/*
 * Finds the arrived icon and the status label inside a TripInProgressDriverArrivingView and
 * assigns them to its fields, then clears those fields on unbind. Passing the view as its own
 * source means the lookups search its inflated layout.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class TripInProgressDriverArrivingView_ViewBinding implements Unbinder {
  private TripInProgressDriverArrivingView target;

  @UiThread
  public TripInProgressDriverArrivingView_ViewBinding(TripInProgressDriverArrivingView target) {
    this(target, target);
  }

  @UiThread
  public TripInProgressDriverArrivingView_ViewBinding(TripInProgressDriverArrivingView target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class. A
    // layout change therefore fails here rather than as a later null field.
    target.driverArrivedIcon = Utils.findRequiredViewAsType(source, R.id.driver_arrived_icon, "field 'driverArrivedIcon'", ImageView.class);
    target.driverStatusTextView = Utils.findRequiredViewAsType(source, R.id.driver_arrived_label, "field 'driverStatusTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripInProgressDriverArrivingView target = this.target;
    // Copying target into a local and clearing the field first makes a repeated unbind throw while
    // the fields are still cleared through the local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driverArrivedIcon = null;
    target.driverStatusTextView = null;
  }
}
