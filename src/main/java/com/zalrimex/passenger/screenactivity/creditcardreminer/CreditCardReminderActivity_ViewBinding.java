/*
 * Points the reminder activity's two layout fields at views found under a source view and attaches
 * its two click handlers. Unbind reverses this, and it may run only once. The one-argument
 * constructor uses the window's decor view as the source.
 */
package com.zalrimex.passenger.screenactivity.creditcardreminer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class CreditCardReminderActivity_ViewBinding implements Unbinder {
  private CreditCardReminderActivity target;

  /**
   * Kept only so unbind can remove the add-card listener; view2131230902 does the same for the
   * cancel button.
   */
  private View view2131230807;

  private View view2131230902;

  @UiThread
  public CreditCardReminderActivity_ViewBinding(CreditCardReminderActivity target) {
    // Searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditCardReminderActivity_ViewBinding(final CreditCardReminderActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or is of
    // another type.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.reminder_layout, "field 'reminderLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_a_credit_card, "method 'onAddCreditCardButtonClicked'");
    view2131230807 = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap does not
    // start two add flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCreditCardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_reminder_button, "method 'onCancelReminder'");
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelReminder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardReminderActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.reminderLayout = null;

    // Removing the listeners drops the hold the anonymous handlers keep on the activity.
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
  }
}
