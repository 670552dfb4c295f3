/*
 * Looks up the child views of an AlertNotificationView by id, stores them in that view's fields,
 * and sends clicks on both the notification bar and the close button to its onCloseButtonClicked.
 * The constructor must run before those fields are read. unbind later nulls every field and
 * detaches both click listeners, and it may be called only once.
 */
package com.zalrimex.passenger.notification;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class AlertNotificationView_ViewBinding implements Unbinder {
  private AlertNotificationView target;

  /**
   * Kept beside the target only so unbind can detach this view's click listener.
   */
  private View notificationBarView;

  private View closeButtonView;

  @UiThread
  public AlertNotificationView_ViewBinding(AlertNotificationView target) {
    // The view itself is the root that is searched for its children.
    this(target, target);
  }

  @UiThread
  public AlertNotificationView_ViewBinding(final AlertNotificationView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent under source, and the message names the field and the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.notification_bar, "field 'notificationBar' and method 'onCloseButtonClicked'");
    target.notificationBar = view;
    notificationBarView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // it, so one burst of taps runs the close handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseButtonClicked();
      }
    });
    target.notificationTextView = Utils.findRequiredViewAsType(source, R.id.notification_text, "field 'notificationTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onCloseButtonClicked'");
    // The type is checked in a separate step, so a view of the wrong class is reported against the
    // close_button field rather than failing as a bare cast.
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", ImageButton.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseButtonClicked();
      }
    });
    target.maskView = Utils.findRequiredView(source, R.id.modal_mask, "field 'maskView'");
    target.notificationTitleTextView = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'notificationTitleTextView'", TextView.class);
    target.bottomLineView = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLineView'");
    target.notificationIcon = Utils.findRequiredViewAsType(source, R.id.notification_icon, "field 'notificationIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertNotificationView target = this.target;
    // A second unbind finds target already null and throws instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationBar = null;
    target.notificationTextView = null;
    target.closeButton = null;
    target.maskView = null;
    target.notificationTitleTextView = null;
    target.bottomLineView = null;
    target.notificationIcon = null;

    notificationBarView.setOnClickListener(null);
    notificationBarView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
