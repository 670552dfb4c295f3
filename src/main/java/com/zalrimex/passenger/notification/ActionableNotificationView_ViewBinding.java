/*
 * Connects ActionableNotificationView's annotated fields and click handlers to the views in its
 * layout, and undoes that connection on unbind. The constructor looks up each view by id under the
 * source root, assigns it to the target's field, and installs debounced click listeners on the
 * image and the close button. unbind nulls those fields and listeners so the binding no longer
 * holds the view hierarchy.
 */
package com.zalrimex.passenger.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class ActionableNotificationView_ViewBinding implements Unbinder {
  private ActionableNotificationView target;

  private View notificationImageClickView;
  private View closeButtonView;

  @UiThread
  public ActionableNotificationView_ViewBinding(ActionableNotificationView target) {
    // Uses the target view itself as the root under which ids are searched.
    this(target, target);
  }

  @UiThread
  public ActionableNotificationView_ViewBinding(final ActionableNotificationView target, View source) {
    this.target = target;

    View view;
    // If the id is absent from the layout, findRequiredView throws an IllegalStateException naming
    // the field, so a missing view fails at bind time.
    target.maskView = Utils.findRequiredView(source, R.id.modal_mask, "field 'maskView'");
    target.notificationContentView = Utils.findRequiredViewAsType(source, R.id.notification_content_view, "field 'notificationContentView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.notification_image_view, "field 'notificationImageView' and method 'onNotificationImageClicked'");
    target.notificationImageView = Utils.castView(view, R.id.notification_image_view, "field 'notificationImageView'", ImageView.class);
    // Kept so unbind can remove its listener. The image view is both a bound field and a click
    // source.
    notificationImageClickView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has processed the
    // current click, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotificationImageClicked();
      }
    });
    target.imageLoadingProgressIndicator = Utils.findRequiredViewAsType(source, R.id.loading_progress_spinner, "field 'imageLoadingProgressIndicator'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.close_image_button, "method 'onCloseButtonClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionableNotificationView target = this.target;
    // Guards against unbinding twice: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maskView = null;
    target.notificationContentView = null;
    target.notificationImageView = null;
    target.imageLoadingProgressIndicator = null;

    notificationImageClickView.setOnClickListener(null);
    notificationImageClickView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
