/*
 * Connects a TripInProgressConfirmCancelView to its layout. The constructor finds the action bar
 * and four buttons by id, stores the bar in the view's field and routes each button's clicks to
 * the matching handler on the view. It keeps the button references so unbind can detach them. The
 * layout must already be added to the view when this is built, and unbind may run only once.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.confirmcancel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class TripInProgressConfirmCancelView_ViewBinding implements Unbinder {
  private TripInProgressConfirmCancelView target;

  private View view2131231619;

  private View view2131231247;

  private View view2131231470;

  private View view2131230893;

  @UiThread
  public TripInProgressConfirmCancelView_ViewBinding(TripInProgressConfirmCancelView target) {
    // Uses the view itself as the search root, so ids are looked up among its own children.
    this(target, target);
  }

  @UiThread
  public TripInProgressConfirmCancelView_ViewBinding(final TripInProgressConfirmCancelView target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type; the quoted
    // description names the field or method in that error.
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.view_passenger_cancel_top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    view = Utils.findRequiredView(source, R.id.yes_button, "method 'onCancelButton'");
    view2131231619 = view;
    // The debouncing listener ignores clicks that follow too closely on an earlier one, so a quick
    // double tap cannot, for example, request a cancellation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_button, "method 'OnNoClicked'");
    view2131231247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnNoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_button, "method 'onTextButtonClicked'");
    view2131231470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_button, "method 'onContactTextViewClick'");
    view2131230893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactTextViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripInProgressConfirmCancelView target = this.target;
    // Nulling the target first makes a second unbind fail fast with this exception instead of
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;

    // Removing the listeners releases the anonymous listener objects, each of which holds a
    // reference to the target view.
    view2131231619.setOnClickListener(null);
    view2131231619 = null;
    view2131231247.setOnClickListener(null);
    view2131231247 = null;
    view2131231470.setOnClickListener(null);
    view2131231470 = null;
    view2131230893.setOnClickListener(null);
    view2131230893 = null;
  }
}
