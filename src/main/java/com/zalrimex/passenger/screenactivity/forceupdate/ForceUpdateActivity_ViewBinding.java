/*
 * Wires the force-update button's click to ForceUpdateActivity.onUpdateButtonClick and removes
 * that listener on unbind; the activity gets no view fields.
 */
package com.zalrimex.passenger.screenactivity.forceupdate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class ForceUpdateActivity_ViewBinding implements Unbinder {
  private ForceUpdateActivity target;

  private View updateButton;

  @UiThread
  public ForceUpdateActivity_ViewBinding(ForceUpdateActivity target) {
    // An activity is not a View, so the lookup starts from its window's decor view, which must
    // already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForceUpdateActivity_ViewBinding(final ForceUpdateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.force_update_button, "method 'onUpdateButtonClick'");
    updateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // There are no target fields to null here, so target only guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    updateButton.setOnClickListener(null);
    updateButton = null;
  }
}
