/*
 * Adds two listeners for AddCreditCardView on top of the base card-form bindings. Editor actions
 * on the nickname field go to onNicknameEditorAction. Focus changes on the month field go to
 * onMMFocusChange. unbind removes both listeners, clears its own references and then lets the base
 * class unbind.
 */
package com.zalrimex.passenger.screenactivity.creditcard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class AddCreditCardView_ViewBinding extends BaseCreditCardView_ViewBinding {
  private AddCreditCardView target;

  private View view2131231246;

  private View view2131231189;

  @UiThread
  public AddCreditCardView_ViewBinding(AddCreditCardView target) {
    // The view is its own source, so lookups search only within its child hierarchy.
    this(target, target);
  }

  @UiThread
  public AddCreditCardView_ViewBinding(final AddCreditCardView target, View source) {
    // The base bindings are set up first, so the shared card-form fields are bound before these
    // listeners are added.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nickname_field, "method 'onNicknameEditorAction'");
    view2131231246 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The target's return value is passed back as whether the editor action was consumed.
        return target.onNicknameEditorAction(actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_field, "method 'onMMFocusChange'");
    view2131231189 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onMMFocusChange(hasFocus);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind, which would otherwise meet the null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((TextView) view2131231246).setOnEditorActionListener(null);
    view2131231246 = null;
    view2131231189.setOnFocusChangeListener(null);
    view2131231189 = null;

    // The base class is unbound last, after this class's own listeners and references are cleared.
    super.unbind();
  }
}
