/*
 * Wires a BookButtonViewHolder's two view fields to children of its item view and clears them
 * again on unbind. The constructor stores the holder and looks up each field by id in the given
 * source view. unbind works only once: a second call finds the stored holder already cleared and
 * throws.
 */
package com.zalrimex.passenger.screenactivity.landing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class BookingCarouselAdapter$BookButtonViewHolder_ViewBinding implements Unbinder {
  private BookingCarouselAdapter.BookButtonViewHolder target;

  @UiThread
  public BookingCarouselAdapter$BookButtonViewHolder_ViewBinding(
      BookingCarouselAdapter.BookButtonViewHolder target, View source) {
    this.target = target;

    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field in that error.
    target.makeBookingView = Utils.findRequiredView(source, R.id.make_booking, "field 'makeBookingView'");
    target.bookingLimitReachedView = Utils.findRequiredView(source, R.id.booking_limit_reached, "field 'bookingLimitReachedView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingCarouselAdapter.BookButtonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.makeBookingView = null;
    target.bookingLimitReachedView = null;
  }
}
