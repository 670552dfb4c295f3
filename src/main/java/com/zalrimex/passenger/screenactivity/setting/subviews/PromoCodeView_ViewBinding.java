/*
 * Wires the promo code screen's views into the target's fields and routes their events to its
 * methods: editor actions and focus changes on the code field, and clicks on the submit button.
 * The field and button views are also kept here so that unbind can detach their listeners after
 * clearing the target's fields. Every lookup is required and cast to the field's type, so a
 * missing view or one of the wrong type fails at binding time.
 */
package com.zalrimex.passenger.screenactivity.setting.subviews;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.LoadingView;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class PromoCodeView_ViewBinding implements Unbinder {
  private PromoCodeView target;

  private View promoCodeEditTextView;

  private View submitPromoCodeButtonView;

  @UiThread
  public PromoCodeView_ViewBinding(PromoCodeView target) {
    this(target, target);
  }

  @UiThread
  public PromoCodeView_ViewBinding(final PromoCodeView target, View source) {
    this.target = target;

    View view;
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    // One lookup serves the field and both listener methods, so the message names all three.
    view = Utils.findRequiredView(source, R.id.promo_code_edit_text, "field 'promoCodeEditText', method 'onPromoCodeEditorAction', and method 'onPromoCodeFieldClicked'");
    target.promoCodeEditText = Utils.castView(view, R.id.promo_code_edit_text, "field 'promoCodeEditText'", EditText.class);
    promoCodeEditTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Returns the target's result, so true consumes the action and false leaves it to the
        // default handling.
        return target.onPromoCodeEditorAction(p1, p2);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPromoCodeFieldClicked(p1);
      }
    });
    target.zalrimexCreditBalanceView = Utils.findRequiredView(source, R.id.zalrimex_credit_balance_view, "field 'zalrimexCreditBalanceView'");
    view = Utils.findRequiredView(source, R.id.promo_code_submit_button, "field 'submitPromoCodeButton' and method 'onPromoCodeSubmit'");
    target.submitPromoCodeButton = Utils.castView(view, R.id.promo_code_submit_button, "field 'submitPromoCodeButton'", Button.class);
    submitPromoCodeButtonView = view;
    // The debouncing listener drops a click that follows another too closely, which limits
    // duplicate submissions from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoCodeSubmit();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.promocode_loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoCodeView target = this.target;
    // Calling unbind twice throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.promoCodeEditText = null;
    target.zalrimexCreditBalanceView = null;
    target.submitPromoCodeButton = null;
    target.loadingView = null;

    ((TextView) promoCodeEditTextView).setOnEditorActionListener(null);
    // The listeners are removed so the views no longer call into the target after its fields are
    // cleared.
    promoCodeEditTextView.setOnFocusChangeListener(null);
    promoCodeEditTextView = null;
    submitPromoCodeButtonView.setOnClickListener(null);
    submitPromoCodeButtonView = null;
  }
}
