/*
 * Attaches ReportDriverView's feedback text field and top action bar to the matching views under a
 * source view, and detaches them on unbind so the view no longer holds them.
 */
package com.zalrimex.passenger.screenactivity.bookingcomplete;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class ReportDriverView_ViewBinding implements Unbinder {
  private ReportDriverView target;

  @UiThread
  public ReportDriverView_ViewBinding(ReportDriverView target) {
    // The view itself is the source, so both ids are looked up among its own children.
    this(target, target);
  }

  @UiThread
  public ReportDriverView_ViewBinding(ReportDriverView target, View source) {
    this.target = target;

    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", EditText.class);
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDriverView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedback = null;
    target.topActionBarView = null;
  }
}
