/*
 * Attaches debounced click listeners to the driver-cancel activity's cancel and book-again
 * buttons, and detaches them on unbind. Unlike the reminder binding, it has no view fields to
 * fill, so only the two listener views are tracked.
 */
package com.zalrimex.passenger.screenactivity.drivercancel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class DriverCancelActivity_ViewBinding implements Unbinder {
  private DriverCancelActivity target;

  /**
   * Held only so unbind can remove the listener; view2131230852 holds the book-again button.
   */
  private View view2131230901;

  private View view2131230852;

  @UiThread
  public DriverCancelActivity_ViewBinding(DriverCancelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverCancelActivity_ViewBinding(final DriverCancelActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks this view, the error raised names the handler method.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancel'");
    view2131230901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.book_again_button, "method 'onBookAgain'");
    view2131230852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverCancelActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131230901.setOnClickListener(null);
    view2131230901 = null;
    view2131230852.setOnClickListener(null);
    view2131230852 = null;
  }
}
