/*
 * Connects the expired screen's two buttons to the activity. The constructor finds each required
 * view, keeps it in a field and gives it a debouncing click listener that calls onCancel or
 * onBookAgain. unbind removes both listeners and drops every reference.
 */
package com.zalrimex.passenger.screenactivity.bookingexpire;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class BookingExpiredActivity_ViewBinding implements Unbinder {
  private BookingExpiredActivity target;

  private View view2131231034;

  private View view2131231033;

  @UiThread
  public BookingExpiredActivity_ViewBinding(BookingExpiredActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingExpiredActivity_ViewBinding(final BookingExpiredActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not in the source hierarchy, so a layout without this
    // button breaks binding right away.
    view = Utils.findRequiredView(source, R.id.expiry_no_need_button, "method 'onCancel'");
    view2131231034 = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so a double tap does not run
    // onCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.expiry_book_again_button, "method 'onBookAgain'");
    view2131231033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBookAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target marks the bindings as cleared, so a second unbind call throws instead of
    // touching the null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231034.setOnClickListener(null);
    view2131231034 = null;
    view2131231033.setOnClickListener(null);
    view2131231033 = null;
  }
}
