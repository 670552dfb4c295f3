/*
 * Binds PreferredDriversActivity's three view fields, which is what ButterKnife.bind(this) in the
 * activity relies on. The constructors look up each required view in the source view and assign
 * it, and unbind later clears the fields and marks the binding as used up.
 */
package com.zalrimex.passenger.screenactivity.setting.preferreddriver;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class PreferredDriversActivity_ViewBinding implements Unbinder {
  private PreferredDriversActivity target;

  @UiThread
  public PreferredDriversActivity_ViewBinding(PreferredDriversActivity target) {
    // Uses the window's decor view as the root for the lookups, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreferredDriversActivity_ViewBinding(PreferredDriversActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TopActionBarView; the description string
    // names the field in that error.
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.preferredDriverListView = Utils.findRequiredViewAsType(source, R.id.preferred_driver_list, "field 'preferredDriverListView'", ListView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.preferred_driver_empty_text_view, "field 'emptyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferredDriversActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.preferredDriverListView = null;
    target.emptyTextView = null;
  }
}
