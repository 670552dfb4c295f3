/*
 * ButterKnife binder for SplashActivity. The constructor finds the environment menu button, the
 * action button layout, the version text view and the join and login buttons under a root view. It
 * stores the first three in the activity's fields and wires click listeners to the activity's
 * handlers. Each clickable view is also kept here so unbind can remove its listener. unbind works
 * once, and a second call throws.
 */
package com.zalrimex.passenger.screenactivity.splash;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View view2131230811;

  private View view2131230842;

  private View view2131230848;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // The one-argument form uses the window's decor view as the root, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.environment_menu, "field 'environmentMenuButton' and method 'onEnvironmentButtonChangeButtonClick'");
    target.environmentMenuButton = Utils.castView(view, R.id.environment_menu, "field 'environmentMenuButton'", ImageButton.class);
    view2131230842 = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap opens one bottom sheet instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnvironmentButtonChangeButtonClick();
      }
    });
    target.actionButtonsLayout = Utils.findRequiredViewAsType(source, R.id.action_buttons, "field 'actionButtonsLayout'", LinearLayout.class);
    target.versionEnvironmentTextView = Utils.findRequiredViewAsType(source, R.id.version_and_environment, "field 'versionEnvironmentTextView'", TextView.class);
    // The join and login buttons have a click handler but no field, so only the view is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.join_button, "method 'onJoinButtonClick'");
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginButton'");
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views are released, so any later unbind call fails the null
    // check above instead of running twice.
    this.target = null;

    target.environmentMenuButton = null;
    target.actionButtonsLayout = null;
    target.versionEnvironmentTextView = null;

    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
  }
}
