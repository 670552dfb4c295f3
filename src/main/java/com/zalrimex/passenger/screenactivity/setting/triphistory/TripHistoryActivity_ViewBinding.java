/*
 * Butter Knife binder for TripHistoryActivity. The constructor looks up four views by ID in the
 * given root and assigns them to the activity's fields. unbind nulls those fields and releases the
 * activity, so the views are not held after teardown.
 */
package com.zalrimex.passenger.screenactivity.setting.triphistory;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class TripHistoryActivity_ViewBinding implements Unbinder {
  private TripHistoryActivity target;

  @UiThread
  public TripHistoryActivity_ViewBinding(TripHistoryActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripHistoryActivity_ViewBinding(TripHistoryActivity target, View source) {
    this.target = target;

    // Throws if the ID is not found or the view is not a WebView. The quoted text names the field
    // in the error message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.tripHistory_web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.tripHistory_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.myTripsTextView = Utils.findRequiredViewAsType(source, R.id.tripHistory_my_trips_text_view, "field 'myTripsTextView'", TextView.class);
    target.actionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'actionBarView'", TopActionBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripHistoryActivity target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.myTripsTextView = null;
    target.actionBarView = null;
  }
}
