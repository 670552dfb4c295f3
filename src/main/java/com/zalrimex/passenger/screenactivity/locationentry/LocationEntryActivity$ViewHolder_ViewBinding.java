/*
 * Fills the three row views of a location result holder from the row layout by resource id and
 * clears them again on unbind. If a view is missing or has the wrong type, binding stops with an
 * error.
 */
package com.zalrimex.passenger.screenactivity.locationentry;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class LocationEntryActivity$ViewHolder_ViewBinding implements Unbinder {
  private LocationEntryActivity.ViewHolder target;

  @UiThread public LocationEntryActivity$ViewHolder_ViewBinding(LocationEntryActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the given class, and the quoted
    // text names the field in that error.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.pin = Utils.findRequiredViewAsType(source, R.id.address_pin, "field 'pin'", ImageView.class);
  }

  @Override @CallSuper public void unbind() {
    LocationEntryActivity.ViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descriptionTextView = null;
    target.pin = null;
  }
}
