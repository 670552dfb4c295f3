/*
 * Wires the activity's annotated view fields and its two click handlers to views found under a
 * root view, and undoes all of it in unbind. Each button gets a ButterKnife debouncing listener
 * that forwards to the matching activity method. The two view fields keep the clicked views so
 * unbind can detach their listeners.
 */
package com.zalrimex.passenger.screenactivity.profiles;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class ProfileSelectionActivity_ViewBinding implements Unbinder {
  private ProfileSelectionActivity target;

  /**
   * Holds the personal-profile button so unbind can remove its listener.
   */
  private View view2131298313;

  /**
   * Holds the business-profile button so unbind can remove its listener.
   */
  private View view2131297124;

  @UiThread
  public ProfileSelectionActivity_ViewBinding(ProfileSelectionActivity target) {
    // Uses the window's decor view as root, so the layout must already be set; the activity binds
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileSelectionActivity_ViewBinding(final ProfileSelectionActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent from the layout, naming the field or method
    // in the message.
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.profileButtonsView = Utils.findRequiredView(source, R.id.profile_buttons_layout, "field 'profileButtonsView'");
    target.emailEntryView = Utils.findRequiredView(source, R.id.business_email_entry_layout, "field 'emailEntryView'");
    target.businessEmailEditText = Utils.findRequiredViewAsType(source, R.id.business_email_address_field, "field 'businessEmailEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.personal_profile_button, "method 'onPersonalProfileButtonClicked'");
    view2131298313 = view;
    // The debouncing listener filters rapid repeated taps before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalProfileButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_profile_button, "method 'onBusinessProfileButtonClicked'");
    view2131297124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBusinessProfileButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileSelectionActivity target = this.target;
    // target is nulled before anything else, so a second unbind fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.profileButtonsView = null;
    target.emailEntryView = null;
    target.businessEmailEditText = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    view2131298313.setOnClickListener(null);
    view2131298313 = null;
    view2131297124.setOnClickListener(null);
    view2131297124 = null;
  }
}
