/*
 * Butter Knife binding that looks up the view with id text in a row and stores it in
 * ViewHolder.choiceLabelTextView, then clears that field on unbind.
 */
package com.zalrimex.passenger.chooser;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class ChoiceArrayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChoiceArrayAdapter.ViewHolder target;

  @UiThread
  public ChoiceArrayAdapter$ViewHolder_ViewBinding(ChoiceArrayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or that view is not a TextView.
    target.choiceLabelTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'choiceLabelTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceArrayAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choiceLabelTextView = null;
  }
}
