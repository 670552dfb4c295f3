/*
 * Connects a TripInProgressNotInCabView to its layout. The constructor stores the action bar in
 * the view's field and sends clicks on the cancel and book-again buttons to onCancel and
 * onBookAgain. It keeps both buttons so unbind can remove their listeners. Unbind clears
 * everything and throws if called a second time.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.notincab;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class TripInProgressNotInCabView_ViewBinding implements Unbinder {
  private TripInProgressNotInCabView target;

  private View view2131230901;

  private View view2131230852;

  @UiThread
  public TripInProgressNotInCabView_ViewBinding(TripInProgressNotInCabView target) {
    // The view is its own search root, so ids resolve among its children; a missing id makes the
    // required lookup throw.
    this(target, target);
  }

  @UiThread
  public TripInProgressNotInCabView_ViewBinding(final TripInProgressNotInCabView target,
      View source) {
    this.target = target;

    View view;
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancel'");
    view2131230901 = view;
    // Debouncing works alongside the view's own inProgress guard by filtering out clicks that come
    // too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.book_again_button, "method 'onBookAgain'");
    view2131230852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripInProgressNotInCabView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;

    view2131230901.setOnClickListener(null);
    view2131230901 = null;
    view2131230852.setOnClickListener(null);
    view2131230852 = null;
  }
}
