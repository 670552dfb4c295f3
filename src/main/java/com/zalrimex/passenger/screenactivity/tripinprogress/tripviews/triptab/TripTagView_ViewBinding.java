/*
 * Fills TripTagView's two bound fields by looking up their ids in a source view, and sets them
 * back to null on unbind. The one-argument constructor uses the target itself as the source.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.triptab;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class TripTagView_ViewBinding implements Unbinder {
  private TripTagView target;

  @UiThread
  public TripTagView_ViewBinding(TripTagView target) {
    this(target, target);
  }

  @UiThread
  public TripTagView_ViewBinding(TripTagView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in its message.
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.reasonEditText = Utils.findRequiredViewAsType(source, R.id.trip_reason, "field 'reasonEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripTagView target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.reasonEditText = null;
  }
}
