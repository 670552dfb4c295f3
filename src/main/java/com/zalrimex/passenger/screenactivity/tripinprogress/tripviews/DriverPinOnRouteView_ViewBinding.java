/*
 * Connects the message and call buttons inside a DriverPinOnRouteView to its handler methods and
 * removes those listeners again on unbind. The constructor finds each required view in source,
 * keeps it in a field and attaches a debouncing listener. unbind detaches the listeners and can
 * run only once.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class DriverPinOnRouteView_ViewBinding implements Unbinder {
  private DriverPinOnRouteView target;

  private View view7f0801c6;

  private View view7f0800ae;

  @UiThread
  public DriverPinOnRouteView_ViewBinding(DriverPinOnRouteView target) {
    // The view is its own source, so the lookups search its inflated children.
    this(target, target);
  }

  @UiThread
  public DriverPinOnRouteView_ViewBinding(final DriverPinOnRouteView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message names the handler method.
    view = Utils.findRequiredView(source, R.id.message_driver_button, "method 'onMessageDriverButtonClicked'");
    view7f0801c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageDriverButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_driver_button, "method 'onCallDriverButtonClicked'");
    view7f0800ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallDriverButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind call throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0801c6.setOnClickListener(null);
    view7f0801c6 = null;
    view7f0800ae.setOnClickListener(null);
    view7f0800ae = null;
  }
}
