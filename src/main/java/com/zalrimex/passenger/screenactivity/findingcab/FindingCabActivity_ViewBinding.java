/*
 * Binds FindingCabActivity's annotated view fields to views in its layout and wires the two click
 * handlers, and unbind clears them again. The one-argument constructor looks views up in the
 * activity window's decor view. Each lookup throws if the id is missing or the view has the wrong
 * type. The try-again and cancel buttons get debouncing listeners that call tryAgain and
 * onCancelTrip. Their views are kept in fields so that unbind can remove those listeners.
 */
package com.zalrimex.passenger.screenactivity.findingcab;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ExpandingCircleView;
import com.zalrimex.passenger.util.ui.BetterVideoView;

public class FindingCabActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private FindingCabActivity target;

  private View tryAgainButtonClickView;
  private View cancelTripClickView;

  @UiThread
  public FindingCabActivity_ViewBinding(FindingCabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindingCabActivity_ViewBinding(final FindingCabActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", BetterVideoView.class);
    target.bookingNumber = Utils.findRequiredViewAsType(source, R.id.booking_number, "field 'bookingNumber'", TextView.class);
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circleView'", ExpandingCircleView.class);
    // One view serves both the field and the click method, so it is fetched once and then cast.
    view = Utils.findRequiredView(source, R.id.try_again_button, "field 'tryAgainButton' and method 'tryAgain'");
    target.tryAgainButton = Utils.castView(view, R.id.try_again_button, "field 'tryAgainButton'", Button.class);
    tryAgainButtonClickView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // dispatched, so a quick double tap calls tryAgain once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgain();
      }
    });
    target.findingCab = Utils.findRequiredViewAsType(source, R.id.findingCab, "field 'findingCab'", TextView.class);
    target.extraInformationTextView = Utils.findRequiredViewAsType(source, R.id.try_again_reason, "field 'extraInformationTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_trip, "field 'cancelTripButton' and method 'onCancelTrip'");
    target.cancelTripButton = Utils.castView(view, R.id.cancel_trip, "field 'cancelTripButton'", Button.class);
    cancelTripClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelTrip();
      }
    });
    target.containerView = Utils.findRequiredViewAsType(source, R.id.finding_cab_container_view, "field 'containerView'", ImageView.class);
    // Kept as a plain View, which matches the field's type.
    target.overLayView = Utils.findRequiredView(source, R.id.overlay_view, "field 'overLayView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FindingCabActivity target = this.target;
    // Unbinding twice throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.bookingNumber = null;
    target.circleView = null;
    target.tryAgainButton = null;
    target.findingCab = null;
    target.extraInformationTextView = null;
    target.cancelTripButton = null;
    target.containerView = null;
    target.overLayView = null;

    // Removing the listeners stops the buttons from calling into the released activity.
    tryAgainButtonClickView.setOnClickListener(null);
    tryAgainButtonClickView = null;
    cancelTripClickView.setOnClickListener(null);
    cancelTripClickView = null;
  }
}
