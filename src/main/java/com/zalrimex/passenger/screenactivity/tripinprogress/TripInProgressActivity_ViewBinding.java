/*
 * Connects TripInProgressActivity's fields and click handlers to the views in its layout. The
 * constructor looks up every required view once: some are only assigned to fields, some only get a
 * click listener that calls a handler on the activity, and some get both. Each view that receives
 * a listener is also kept in a private field, so that unbind can detach all nine listeners after
 * clearing the activity's fields. The binding can be unbound only once.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.DriverPinOnRouteView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.TripInProgressDriverArrivingView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.TripInProgressDriverEnrouteView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.TripInProgressDriverFoundView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.TripInProgressPinView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.TripInProgressTripUnderwayView;
import com.zalrimex.passenger.util.ui.OculusView;

public class TripInProgressActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a binding that has already been cleared.
   */
  private TripInProgressActivity target;

  /**
   * Each of these nine fields keeps a view that was given a listener, so unbind can remove that
   * listener again.
   */
  private View cancelTripButtonClickView;
  private View oculusClickView;
  private View callDriverButtonIconClickView;
  private View messageDriverButtonViewClickView;
  private View reportDriverButtonClickView;
  private View preferDriverButtonClickView;
  private View tagTripButtonClickView;
  private View locateMeClickView;
  private View closeOcculusButtonViewClickView;

  @UiThread
  public TripInProgressActivity_ViewBinding(TripInProgressActivity target) {
    // Takes the decor view as the root, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripInProgressActivity_ViewBinding(final TripInProgressActivity target, View source) {
    this.target = target;

    // Reused for each view that is bound to both a field and a method, and to the two views bound
    // only to a method.
    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootLayout'", RelativeLayout.class);
    // The description names both the field and the method, and is used in the exception thrown
    // when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.cancel_trip_button, "field 'cancelTripButton' and method 'onCancelTripButtonClicked'");
    // castView checks that the found view is a Button and throws otherwise.
    target.cancelTripButton = Utils.castView(view, R.id.cancel_trip_button, "field 'cancelTripButton'", Button.class);
    cancelTripButtonClickView = view;
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // double tap cancels only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelTripButtonClicked();
      }
    });
    target.driverArrivingView = Utils.findRequiredViewAsType(source, R.id.driver_arriving, "field 'driverArrivingView'", TripInProgressDriverArrivingView.class);
    target.driverFoundView = Utils.findRequiredViewAsType(source, R.id.driver_found, "field 'driverFoundView'", TripInProgressDriverFoundView.class);
    target.driverEnrouteView = Utils.findRequiredViewAsType(source, R.id.driver_enroute, "field 'driverEnrouteView'", TripInProgressDriverEnrouteView.class);
    target.tripUnderwayView = Utils.findRequiredViewAsType(source, R.id.trip_underway, "field 'tripUnderwayView'", TripInProgressTripUnderwayView.class);
    target.bottomControlContainerView = Utils.findRequiredViewAsType(source, R.id.bottom_control_container, "field 'bottomControlContainerView'", RelativeLayout.class);
    // The oculus is bound like the cancel button: checked as an OculusView, stored, and routed to
    // onOculusTapped.
    view = Utils.findRequiredView(source, R.id.oculus, "field 'oculusView' and method 'onOculusTapped'");
    target.oculusView = Utils.castView(view, R.id.oculus, "field 'oculusView'", OculusView.class);
    oculusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOculusTapped();
      }
    });
    target.driverEnroutePinInfo = Utils.findRequiredViewAsType(source, R.id.driver_enroute_pin_info, "field 'driverEnroutePinInfo'", DriverPinOnRouteView.class);
    target.tripProgressPinInfo = Utils.findRequiredViewAsType(source, R.id.trip_progress_pin_info, "field 'tripProgressPinInfo'", TripInProgressPinView.class);
    view = Utils.findRequiredView(source, R.id.call_driver_button_icon, "field 'callDriverButton' and method 'onCallDriverButtonClick'");
    // Stored as a plain View without a type check, as are the message, report, prefer and tag
    // buttons below.
    target.callDriverButton = view;
    callDriverButtonIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallDriverButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_driver_button_view, "field 'messageDriverButton' and method 'onMessageDriverClicked'");
    target.messageDriverButton = view;
    messageDriverButtonViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageDriverClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_driver_button, "field 'reportDriverButton' and method 'onReportDriverButtonClicked'");
    target.reportDriverButton = view;
    reportDriverButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportDriverButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.prefer_driver_button, "field 'preferDriverButton' and method 'onPreferDriverButtonClicked'");
    target.preferDriverButton = view;
    preferDriverButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreferDriverButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_trip_button, "field 'tagTripButton' and method 'onTagTripButtonClicked'");
    target.tagTripButton = view;
    tagTripButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagTripButtonClicked();
      }
    });
    // The address container is found without a type check and gets no listener.
    target.addressContainerView = Utils.findRequiredView(source, R.id.address_layout_container, "field 'addressContainerView'");
    target.pickupTimeTextView = Utils.findRequiredViewAsType(source, R.id.pickup_time_label_text_view, "field 'pickupTimeTextView'", TextView.class);
    // Bound only to a method, so the activity holds no field for this view; locateMeClickView is
    // its only reference here.
    view = Utils.findRequiredView(source, R.id.locate_me, "method 'onLocateMeTapped'");
    locateMeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocateMeTapped();
      }
    });
    // The close button is bound only to onCloseOculusTapped, like locate_me.
    view = Utils.findRequiredView(source, R.id.close_occulus_button_view, "method 'onCloseOculusTapped'");
    closeOcculusButtonViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseOculusTapped();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripInProgressActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops the activity even if a later step throws.
    this.target = null;

    // Every view field assigned in the constructor is set back to null here.
    target.rootLayout = null;
    target.cancelTripButton = null;
    target.driverArrivingView = null;
    target.driverFoundView = null;
    target.driverEnrouteView = null;
    target.tripUnderwayView = null;
    target.bottomControlContainerView = null;
    target.oculusView = null;
    target.driverEnroutePinInfo = null;
    target.tripProgressPinInfo = null;
    target.callDriverButton = null;
    target.messageDriverButton = null;
    target.reportDriverButton = null;
    target.preferDriverButton = null;
    target.tagTripButton = null;
    target.addressContainerView = null;
    target.pickupTimeTextView = null;

    // Detaching the listeners drops the anonymous instances that hold target, so these views no
    // longer call into the activity.
    cancelTripButtonClickView.setOnClickListener(null);
    cancelTripButtonClickView = null;
    oculusClickView.setOnClickListener(null);
    oculusClickView = null;
    callDriverButtonIconClickView.setOnClickListener(null);
    callDriverButtonIconClickView = null;
    messageDriverButtonViewClickView.setOnClickListener(null);
    messageDriverButtonViewClickView = null;
    reportDriverButtonClickView.setOnClickListener(null);
    reportDriverButtonClickView = null;
    preferDriverButtonClickView.setOnClickListener(null);
    preferDriverButtonClickView = null;
    tagTripButtonClickView.setOnClickListener(null);
    tagTripButtonClickView = null;
    locateMeClickView.setOnClickListener(null);
    locateMeClickView = null;
    closeOcculusButtonViewClickView.setOnClickListener(null);
    closeOcculusButtonViewClickView = null;
  }
}
