/*
 * Connects the no-show screen's cancel and book-again buttons to PassengerNoShowActivity's
 * onCancel and onBookAgain through ButterKnife's debouncing click listeners. It keeps both found
 * views so unbind can detach their listeners and drop every reference. The one-argument
 * constructor searches the activity's decor view, and unbind may run only once because a second
 * call throws.
 */
package com.zalrimex.passenger.screenactivity.passengernoshow;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class PassengerNoShowActivity_ViewBinding implements Unbinder {
  private PassengerNoShowActivity target;

  private View cancelButton;

  private View bookAgainButton;

  @UiThread
  public PassengerNoShowActivity_ViewBinding(PassengerNoShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassengerNoShowActivity_ViewBinding(final PassengerNoShowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under the source view, and the description names
    // the bound method in that error.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancel'");
    cancelButton = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.book_again_button, "method 'onBookAgain'");
    bookAgainButton = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeat call fail the check above.
    target = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    bookAgainButton.setOnClickListener(null);
    bookAgainButton = null;
  }
}
