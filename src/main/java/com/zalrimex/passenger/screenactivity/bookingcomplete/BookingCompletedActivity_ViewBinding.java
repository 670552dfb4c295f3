/*
 * Wires BookingCompletedActivity to its layout. The constructor looks up the root container and
 * the four buttons, stores the container on the activity and gives each button a click listener
 * that calls the matching activity method. The button views are kept in fields so unbind can
 * detach their listeners and release the views and the activity.
 */
package com.zalrimex.passenger.screenactivity.bookingcomplete;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class BookingCompletedActivity_ViewBinding implements Unbinder {
  private BookingCompletedActivity target;

  private View startAgainButtonView;

  private View reportDriverButtonView;

  private View preferDriverButtonView;

  private View tagButtonView;

  @UiThread
  public BookingCompletedActivity_ViewBinding(BookingCompletedActivity target) {
    // With no explicit source, views are looked up under the window's decor view, so this must run
    // after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingCompletedActivity_ViewBinding(final BookingCompletedActivity target, View source) {
    this.target = target;

    View view;
    // The view must exist with this id and be a RelativeLayout, or the lookup throws; the quoted
    // field name goes into that error message.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'containerView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.start_again_button, "method 'onStartAgainButtonClicked'");
    startAgainButtonView = view;
    // DebouncingOnClickListener ignores a second click that arrives too soon after the first, so a
    // double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartAgainButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_driver_button, "method 'onReportDriverButtonClicked'");
    reportDriverButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportDriverButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.prefer_driver_button, "method 'onPreferDriverButtonClicked'");
    preferDriverButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreferDriverButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_button, "method 'onTagButtonClicked'");
    tagButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingCompletedActivity target = this.target;
    // A second unbind fails fast instead of clearing already null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so a later unbind call hits the check above.
    this.target = null;

    target.containerView = null;

    // Removing each listener breaks the link from the button back to the activity through the
    // anonymous listener.
    startAgainButtonView.setOnClickListener(null);
    startAgainButtonView = null;
    reportDriverButtonView.setOnClickListener(null);
    reportDriverButtonView = null;
    preferDriverButtonView.setOnClickListener(null);
    preferDriverButtonView = null;
    tagButtonView.setOnClickListener(null);
    tagButtonView = null;
  }
}
