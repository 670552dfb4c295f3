/*
 * Connects the oculus portal overlay and the not-in-cab button inside a
 * TripInProgressTripUnderwayView to its handler methods, and detaches those listeners on unbind.
 * Each required view is found in source, kept in a field for unbind, and given a debouncing
 * listener.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class TripInProgressTripUnderwayView_ViewBinding implements Unbinder {
  private TripInProgressTripUnderwayView target;

  private View view7f080221;

  private View view7f080213;

  @UiThread
  public TripInProgressTripUnderwayView_ViewBinding(TripInProgressTripUnderwayView target) {
    this(target, target);
  }

  @UiThread
  public TripInProgressTripUnderwayView_ViewBinding(final TripInProgressTripUnderwayView target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.oculus_portal_overlay, "method 'onClickOculusPortal'");
    view7f080221 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClickOculusPortal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOculusPortal();
      }
    });
    // The lookup throws if the button is missing, and its message names onNotInCabButtonClicked.
    view = Utils.findRequiredView(source, R.id.not_in_cab_button, "method 'onNotInCabButtonClicked'");
    view7f080213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotInCabButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the anonymous listeners' references to the target view.
    view7f080221.setOnClickListener(null);
    view7f080221 = null;
    view7f080213.setOnClickListener(null);
    view7f080213 = null;
  }
}
