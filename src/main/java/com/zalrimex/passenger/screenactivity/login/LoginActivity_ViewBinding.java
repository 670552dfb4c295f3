/*
 * Looks up LoginActivity's four view fields in the given root and clears them again on unbind().
 * RegisterActivity_ViewBinding extends this class and binds its extra fields after calling this
 * constructor.
 */
package com.zalrimex.passenger.screenactivity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form uses the window's decor view as the root, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, naming the field in
    // the message.
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.mobileNumberField = Utils.findRequiredViewAsType(source, R.id.mobile_number_field, "field 'mobileNumberField'", EditText.class);
    target.verificationCodeDescription = Utils.findRequiredViewAsType(source, R.id.verification_code_description, "field 'verificationCodeDescription'", TextView.class);
    target.verificationCodeField = Utils.findRequiredViewAsType(source, R.id.verification_code_field, "field 'verificationCodeField'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled before the fields, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.mobileNumberField = null;
    target.verificationCodeDescription = null;
    target.verificationCodeField = null;
  }
}
