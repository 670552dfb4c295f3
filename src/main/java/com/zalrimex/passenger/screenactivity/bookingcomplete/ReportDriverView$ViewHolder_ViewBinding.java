/*
 * Connects ReportDriverView.ViewHolder to a row view. It assigns the title and description
 * TextViews from the given source view. unbind nulls those fields and can only run once.
 */
package com.zalrimex.passenger.screenactivity.bookingcomplete;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class ReportDriverView$ViewHolder_ViewBinding implements Unbinder {
  private ReportDriverView.ViewHolder target;

  @UiThread
  public ReportDriverView$ViewHolder_ViewBinding(ReportDriverView.ViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view is not a TextView.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDriverView.ViewHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}
