/*
 * Wires a BookingViewHolder's accepted-state layout and pickup-time text to children of its item
 * view, and releases them on unbind. Each lookup also checks the found view's type, so these ids
 * must point at a LinearLayout and a TextView. The stored holder acts as the bound flag: unbind
 * clears it first, and any later unbind throws.
 */
package com.zalrimex.passenger.screenactivity.landing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class BookingCarouselAdapter$BookingViewHolder_ViewBinding implements Unbinder {
  private BookingCarouselAdapter.BookingViewHolder target;

  @UiThread
  public BookingCarouselAdapter$BookingViewHolder_ViewBinding(
      BookingCarouselAdapter.BookingViewHolder target, View source) {
    this.target = target;

    target.accpetedLayout = Utils.findRequiredViewAsType(source, R.id.booking_accepted, "field 'accpetedLayout'", LinearLayout.class);
    target.pickupDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.pickup_date_time, "field 'pickupDateTimeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingCarouselAdapter.BookingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accpetedLayout = null;
    target.pickupDateTimeTextView = null;
  }
}
