/*
 * Sets the preselection view's action bar and employer list fields from views found by id, and
 * clears both on unbind; no click listeners are involved.
 */
package com.zalrimex.passenger.screenactivity.creditcard;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class ExpenseManagementPreSelectionView_ViewBinding implements Unbinder {
  private ExpenseManagementPreSelectionView target;

  @UiThread
  public ExpenseManagementPreSelectionView_ViewBinding(ExpenseManagementPreSelectionView target) {
    // The view searches its own children, so both ids must be inside its inflated layout.
    this(target, target);
  }

  @UiThread
  public ExpenseManagementPreSelectionView_ViewBinding(ExpenseManagementPreSelectionView target, View source) {
    this.target = target;

    // Either id missing, or a view of another class at it, makes construction throw.
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.employerListLayout = Utils.findRequiredViewAsType(source, R.id.expense_management_employer_list, "field 'employerListLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpenseManagementPreSelectionView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topActionBarView = null;
    target.employerListLayout = null;
  }
}
