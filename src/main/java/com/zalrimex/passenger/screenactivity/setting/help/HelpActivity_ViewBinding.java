/*
 * Binds HelpActivity's top bar and its three support text views from the given root, and nulls
 * them on unbind(); there are no listeners to detach.
 */
package com.zalrimex.passenger.screenactivity.setting.help;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Uses the decor view as the root, so setContentView must run first, as HelpActivity does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, with the quoted field name in the message.
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.emailAddressTextView = Utils.findRequiredViewAsType(source, R.id.help_email_address_text_view, "field 'emailAddressTextView'", TextView.class);
    target.phoneSupportTextView = Utils.findRequiredViewAsType(source, R.id.help_phone_support_text_view, "field 'phoneSupportTextView'", TextView.class);
    target.lostPropertyTextView = Utils.findRequiredViewAsType(source, R.id.help_lost_property_text_view, "field 'lostPropertyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // Nulling target before the fields makes a repeated unbind() fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.emailAddressTextView = null;
    target.phoneSupportTextView = null;
    target.lostPropertyTextView = null;
  }
}
