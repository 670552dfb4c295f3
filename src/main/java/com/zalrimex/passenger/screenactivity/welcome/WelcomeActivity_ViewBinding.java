/*
 * Connects WelcomeActivity's view fields and click handlers to the views in its layout, and undoes
 * both on unbind. The one-argument constructor searches the activity window's decor view. Each of
 * the three clickable views is kept in a field so unbind can remove its listener. Clicks go
 * through DebouncingOnClickListener, which suppresses rapid repeat clicks before calling the
 * activity's handler.
 */
package com.zalrimex.passenger.screenactivity.welcome;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.LoadingView;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Holds the add_credit_card view; it has a click handler but no matching field in the activity.
   */
  private View view2131230808;

  /**
   * Holds the submit button view so unbind can remove its listener.
   */
  private View view2131231613;

  /**
   * Holds the add_promo_code view so unbind can remove its listener.
   */
  private View view2131230809;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // The decor view is the window's root, so lookups only succeed after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.promoCodeEditText = Utils.findRequiredViewAsType(source, R.id.welcome_promo_code_edit_text, "field 'promoCodeEditText'", EditText.class);
    target.creditBalanceView = Utils.findRequiredView(source, R.id.welcome_credit_balance_view, "field 'creditBalanceView'");
    target.promoCodeEditView = Utils.findRequiredView(source, R.id.welcome_promo_code_edit_view, "field 'promoCodeEditView'");
    // One lookup serves both the field and the click method; the description names both, so a
    // missing id reports each use.
    view = Utils.findRequiredView(source, R.id.add_promo_code, "field 'promoCodeButton' and method 'onAddPromoCodeButtonClicked'");
    // castView throws if the view found is not a Button.
    target.promoCodeButton = Utils.castView(view, R.id.add_promo_code, "field 'promoCodeButton'", Button.class);
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPromoCodeButtonClicked();
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.welcome_promo_code_submit_button, "field 'submitPromoCodeButton' and method 'onPromoCodeSubmit'");
    target.submitPromoCodeButton = Utils.castView(view, R.id.welcome_promo_code_submit_button, "field 'submitPromoCodeButton'", Button.class);
    view2131231613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoCodeSubmit();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_for_submit_promocode_in_welcome, "field 'loadingView'", LoadingView.class);
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    // Only a listener is attached here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.add_credit_card, "method 'onAddCreditCardButtonClicked'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCreditCardButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promoCodeEditText = null;
    target.creditBalanceView = null;
    target.promoCodeEditView = null;
    target.promoCodeButton = null;
    target.rootLayout = null;
    target.submitPromoCodeButton = null;
    target.loadingView = null;
    target.topActionBarView = null;

    // The anonymous listeners capture the activity, so removing them drops the views' references
    // to it.
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
    view2131231613.setOnClickListener(null);
    view2131231613 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
  }
}
