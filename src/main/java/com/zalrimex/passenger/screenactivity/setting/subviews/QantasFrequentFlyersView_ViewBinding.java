/*
 * Finds the target view's last-name and membership-number edit texts and its top action bar under
 * a source view, and assigns them to the target's fields. It also sends taps on the save button to
 * the target's onSaveButtonClicked through a debouncing listener. Each lookup is required, so a
 * layout missing any of these ids fails in the constructor. unbind undoes this once, clearing the
 * three fields and removing the save button's listener.
 */
package com.zalrimex.passenger.screenactivity.setting.subviews;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class QantasFrequentFlyersView_ViewBinding implements Unbinder {
  private QantasFrequentFlyersView target;

  private View view2131231579;

  @UiThread
  public QantasFrequentFlyersView_ViewBinding(QantasFrequentFlyersView target) {
    // With a single argument, the target itself is the root searched for every id.
    this(target, target);
  }

  @UiThread
  public QantasFrequentFlyersView_ViewBinding(final QantasFrequentFlyersView target,
                                              View source) {
    this.target = target;

    View view;
    target.lastNameTextView = Utils.findRequiredViewAsType(source, R.id.view_qantas_frequeny_flyer_last_name_edit_text, "field 'lastNameTextView'", EditText.class);
    target.membershipNumberTextView = Utils.findRequiredViewAsType(source, R.id.view_qantas_frequeny_flyer_membership_number_edit_text, "field 'membershipNumberTextView'", EditText.class);
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    view = Utils.findRequiredView(source, R.id.view_qantas_frequent_flyer_save_button, "method 'onSaveButtonClicked'");
    // Keeps the save button so unbind can later remove the listener from the same view.
    view2131231579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QantasFrequentFlyersView target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastNameTextView = null;
    target.membershipNumberTextView = null;
    target.topActionBarView = null;

    // Removing the listener drops the anonymous listener's reference to the target view as well as
    // the button reference.
    view2131231579.setOnClickListener(null);
    view2131231579 = null;
  }
}
