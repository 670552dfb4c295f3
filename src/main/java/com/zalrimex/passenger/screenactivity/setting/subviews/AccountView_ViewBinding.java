/*
 * Looks up the account screen's action bar and three edit texts in a source view and assigns them
 * to the target's fields, then clears them again on unbind. Each lookup is required, so a layout
 * that lacks one of these ids fails during binding rather than later.
 */
package com.zalrimex.passenger.screenactivity.setting.subviews;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class AccountView_ViewBinding implements Unbinder {
  private AccountView target;

  @UiThread
  public AccountView_ViewBinding(AccountView target) {
    // Uses the target view itself as the root for the lookups.
    this(target, target);
  }

  @UiThread
  public AccountView_ViewBinding(AccountView target, View source) {
    this.target = target;

    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_field, "field 'nameEditText'", EditText.class);
    target.mobileNumberEditText = Utils.findRequiredViewAsType(source, R.id.mobile_number_field, "field 'mobileNumberEditText'", EditText.class);
    target.emailAddressEditText = Utils.findRequiredViewAsType(source, R.id.email_address_field, "field 'emailAddressEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountView target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.nameEditText = null;
    target.mobileNumberEditText = null;
    target.emailAddressEditText = null;
  }
}
