/*
 * Finds the refer-a-friend view's top action bar under a source view and assigns it to the
 * target's field. It sends taps on the Facebook, Twitter, email and SMS buttons to the matching
 * handlers through debouncing listeners. Every lookup is required, so a layout lacking any of
 * these ids fails in the constructor. unbind, allowed once, clears the field and removes all four
 * listeners.
 */
package com.zalrimex.passenger.screenactivity.setting.subviews;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class ReferFriendView_ViewBinding implements Unbinder {
  private ReferFriendView target;

  /**
   * Each of the four button fields is kept so unbind can remove that button's listener.
   */
  private View view2131231036;

  private View view2131231531;

  private View view2131231018;

  private View view2131231423;

  @UiThread
  public ReferFriendView_ViewBinding(ReferFriendView target) {
    // The target itself is the root searched for every id.
    this(target, target);
  }

  @UiThread
  public ReferFriendView_ViewBinding(final ReferFriendView target, View source) {
    this.target = target;

    // This one local is reused for each button, and the fields hold the separate references.
    View view;
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    view = Utils.findRequiredView(source, R.id.facebook_button, "method 'onReferThroughFacebookClick'");
    view2131231036 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not start two
    // shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReferThroughFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_button, "method 'onReferThroughTwitterClick'");
    view2131231531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReferThroughTwitterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_button, "method 'onReferThroughEmailClick'");
    view2131231018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReferThroughEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_button, "method 'onReferThroughSmsClick'");
    view2131231423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReferThroughSmsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferFriendView target = this.target;
    // Repeating unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;

    // Removing each listener drops its reference to the target view.
    view2131231036.setOnClickListener(null);
    view2131231036 = null;
    view2131231531.setOnClickListener(null);
    view2131231531 = null;
    view2131231018.setOnClickListener(null);
    view2131231018 = null;
    view2131231423.setOnClickListener(null);
    view2131231423 = null;
  }
}
