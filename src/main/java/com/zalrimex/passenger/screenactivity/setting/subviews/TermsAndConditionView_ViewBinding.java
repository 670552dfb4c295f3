/*
 * Finds the terms view's action bar, progress bar and WebView under a source view and assigns them
 * to the target's fields. It fails if any id is missing or has the wrong type. No click handlers
 * are bound, so unbind only has to null the three fields, and a second call throws.
 */
package com.zalrimex.passenger.screenactivity.setting.subviews;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class TermsAndConditionView_ViewBinding implements Unbinder {
  private TermsAndConditionView target;

  @UiThread
  public TermsAndConditionView_ViewBinding(TermsAndConditionView target) {
    // The target itself is the root searched for every id.
    this(target, target);
  }

  @UiThread
  public TermsAndConditionView_ViewBinding(TermsAndConditionView target, View source) {
    this.target = target;

    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsAndConditionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;

    target.topActionBarView = null;
    target.progressBar = null;
    target.webView = null;
  }
}
