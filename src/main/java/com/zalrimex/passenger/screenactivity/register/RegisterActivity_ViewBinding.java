/*
 * Adds RegisterActivity's name and email fields on top of the LoginActivity binding. The base
 * constructor binds the shared fields first, and unbind() clears this class's fields before
 * delegating.
 */
package com.zalrimex.passenger.screenactivity.register;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.login.LoginActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends LoginActivity_ViewBinding {
  /**
   * A separate reference from the base class's private one; each unbind() checks its own.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.nameField = Utils.findRequiredViewAsType(source, R.id.name_field, "field 'nameField'", EditText.class);
    target.emailAddressField = Utils.findRequiredViewAsType(source, R.id.email_address_field, "field 'emailAddressField'", EditText.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameField = null;
    target.emailAddressField = null;

    // Clears the log-in fields and the base class's target.
    super.unbind();
  }
}
