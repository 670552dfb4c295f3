/*
 * Looks up twenty-six views of BaseCreditCardView by id and stores them in its fields, then gives
 * twelve views a click listener that calls the matching handler on the view. Five of those twelve
 * are also stored fields; the other seven exist only as click views held here. The click views are
 * kept in this object, not on the target, so unbind can remove each listener and drop the
 * reference. Construction and unbind are marked for the main thread, and unbind may run only once
 * per instance.
 */
package com.zalrimex.passenger.screenactivity.creditcard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

/**
 * Links BaseCreditCardView's fields and click handlers to the views of view_creditcard_actions.
 * Subclass bindings (AddCreditCardView_ViewBinding) call this first and unbind it last.
 */
public class BaseCreditCardView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null afterwards marks the bindings as
   * gone.
   */
  private BaseCreditCardView target;

  /**
   * Each of these twelve holds a view whose click listener this object set, so unbind can remove
   * exactly those listeners; none is reassigned before unbind.
   */
  private View businessNotLinkedClick;
  private View fraedomNotLinkedClick;
  private View fraedomEmailSubmitClick;
  private View chromeRiverNotLinkedClick;
  private View chromeRiverEmailSubmitClick;
  private View concurLinkClick;
  private View concurLinkPendingRemoveLinkClick;
  private View concurLinkedRemoveLinkClick;
  private View businessLinkSubmitClick;
  private View fraedomUnlinkClick;
  private View chromeRiverUnlinkClick;
  private View businessUnlinkClick;

  @UiThread
  public BaseCreditCardView_ViewBinding(BaseCreditCardView target) {
    // Uses the view as its own source, so every id must be found among its descendants.
    this(target, target);
  }

  @UiThread
  public BaseCreditCardView_ViewBinding(final BaseCreditCardView target, View source) {
    // Kept so unbind can clear the same target; the listeners below capture the parameter instead,
    // so clearing this field alone would not stop them.
    this.target = target;

    // Reused for each view that gets a click listener, holding it between lookup and listener
    // setup.
    View view;
    // Each required lookup throws when the id is missing or the view is of another class, so a
    // layout that drops one of these ids breaks construction rather than leaving a null field.
    target.containerScrollView = Utils.findRequiredViewAsType(source, R.id.container_scroll_view, "field 'containerScrollView'", ScrollView.class);
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    target.nicknameEditText = Utils.findRequiredViewAsType(source, R.id.nickname_field, "field 'nicknameEditText'", EditText.class);
    target.emailAddressEditText = Utils.findRequiredViewAsType(source, R.id.email_address_field, "field 'emailAddressEditText'", EditText.class);
    target.numberEditText = Utils.findRequiredViewAsType(source, R.id.number_field, "field 'numberEditText'", EditText.class);
    target.mmEditText = Utils.findRequiredViewAsType(source, R.id.mm_field, "field 'mmEditText'", EditText.class);
    target.yyEditText = Utils.findRequiredViewAsType(source, R.id.yy_field, "field 'yyEditText'", EditText.class);
    target.cvvEditText = Utils.findRequiredViewAsType(source, R.id.cvv_field, "field 'cvvEditText'", EditText.class);
    target.creditCardActionTypeDescription = Utils.findRequiredViewAsType(source, R.id.credit_card_description, "field 'creditCardActionTypeDescription'", TextView.class);
    // These section containers are typed as plain View, so any view class passes the lookup.
    target.concurNotLinkedView = Utils.findRequiredView(source, R.id.concur_not_linked_view, "field 'concurNotLinkedView'");
    target.concurLinkedView = Utils.findRequiredView(source, R.id.concur_linked_view, "field 'concurLinkedView'");
    target.concurLinkPendingView = Utils.findRequiredView(source, R.id.concur_link_pending_view, "field 'concurLinkPendingView'");
    target.enterBusinessLinkView = Utils.findRequiredView(source, R.id.enter_business_link_view, "field 'enterBusinessLinkView'");
    target.businessLinkedView = Utils.findRequiredView(source, R.id.business_linked_view, "field 'businessLinkedView'");
    // The business not-linked row is both a stored field and a click target; the same View goes
    // into both places.
    view = Utils.findRequiredView(source, R.id.business_not_linked_view, "field 'businessNotLinkedView' and method 'onBusinessLinkClicked'");
    target.businessNotLinkedView = view;
    businessNotLinkedClick = view;
    // ButterKnife's debouncing listener drops further clicks on any debounced view until the main
    // thread runs the task it posts, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured target, which stays reachable from the view for as long as
        // the listener is set.
        target.onBusinessLinkClicked();
      }
    });
    target.businessLinkCodeEditText = Utils.findRequiredViewAsType(source, R.id.item_business_link_code_field, "field 'businessLinkCodeEditText'", EditText.class);
    target.fraedomAddEmailView = Utils.findRequiredView(source, R.id.enter_fraedom_email_link_view, "field 'fraedomAddEmailView'");
    target.fraedomLinkedView = Utils.findRequiredView(source, R.id.fraedom_linked_view, "field 'fraedomLinkedView'");
    // Same field-plus-click pattern for the first email-link section's not-linked row.
    view = Utils.findRequiredView(source, R.id.fraedom_not_linked_view, "field 'fraedomNotLinkedView' and method 'onFraedomNotLinkedView'");
    target.fraedomNotLinkedView = view;
    fraedomNotLinkedClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFraedomNotLinkedView();
      }
    });
    target.fraedomEmailEditText = Utils.findRequiredViewAsType(source, R.id.fraedom_email_address_field, "field 'fraedomEmailEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.item_fraedom_email_submit_button, "field 'fraedomEmailSubmitButton' and method 'onSubmitFraedomEmailSubmitClicked'");
    // castView checks that the already-found view is a Button for the typed field, while the click
    // field keeps it as a plain View; a non-Button at this id throws.
    target.fraedomEmailSubmitButton = Utils.castView(view, R.id.item_fraedom_email_submit_button, "field 'fraedomEmailSubmitButton'", Button.class);
    fraedomEmailSubmitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitFraedomEmailSubmitClicked();
      }
    });
    // The second email-link section repeats the first: containers, not-linked row with click,
    // email field, and a Button-checked submit.
    target.chromeRiverAddEmailView = Utils.findRequiredView(source, R.id.enter_chrome_river_email_link_view, "field 'chromeRiverAddEmailView'");
    target.chromeRiverLinkedView = Utils.findRequiredView(source, R.id.chrome_river_linked_view, "field 'chromeRiverLinkedView'");
    view = Utils.findRequiredView(source, R.id.chrome_river_not_linked_view, "field 'chromeRiverNotLinkedView' and method 'onChromeRiverNotLinkedView'");
    target.chromeRiverNotLinkedView = view;
    chromeRiverNotLinkedClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChromeRiverNotLinkedView();
      }
    });
    target.chromeRiverEmailEditText = Utils.findRequiredViewAsType(source, R.id.item_enter_chrome_river_link_email_address_field, "field 'chromeRiverEmailEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.item_enter_chrome_river_link_email_submit_button, "field 'chromeRiverEmailSubmitButton' and method 'onSubmitChromeRiverEmailSubmitClicked'");
    target.chromeRiverEmailSubmitButton = Utils.castView(view, R.id.item_enter_chrome_river_link_email_submit_button, "field 'chromeRiverEmailSubmitButton'", Button.class);
    chromeRiverEmailSubmitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitChromeRiverEmailSubmitClicked();
      }
    });
    // From here on each view is found only for its click handler; the target gets no field for it,
    // so its only reference is the click field kept here.
    view = Utils.findRequiredView(source, R.id.item_concur_link_button, "method 'onConcurlinkClicked'");
    concurLinkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConcurlinkClicked();
      }
    });
    // The pending and linked states of this link section each have their own remove button and
    // handler.
    view = Utils.findRequiredView(source, R.id.concur_link_pending_remove_link_button, "method 'onConcurLinkPendingRemoveLinkClicked'");
    concurLinkPendingRemoveLinkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConcurLinkPendingRemoveLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.concur_linked_remove_link_button, "method 'onConcurLinkedRemoveLinkClicked'");
    concurLinkedRemoveLinkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConcurLinkedRemoveLinkClicked();
      }
    });
    // This submit button and the three unlink buttons below follow the same click-only pattern.
    view = Utils.findRequiredView(source, R.id.item_business_link_submit_button, "method 'onSubmitBusinessLinkClicked'");
    businessLinkSubmitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBusinessLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_fraedom_unlink_button, "method 'onFraedomUnlinkClicked'");
    fraedomUnlinkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFraedomUnlinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_creditCard_detail_reimbursment_chrome_river_unlink_button, "method 'onChromeRiverUnlinkClicked'");
    chromeRiverUnlinkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChromeRiverUnlinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_business_unlink_button, "method 'onBusinessUnlinkClicked'");
    businessUnlinkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBusinessUnlinkClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still reaches
    // the view.
    BaseCreditCardView target = this.target;
    // A second call throws here; the click fields are already null by then, and without this check
    // the listener removal would fail with a NullPointerException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every stored field on the view is set to null, including the five that are also click
    // targets.
    target.containerScrollView = null;
    target.topActionBarView = null;
    target.nicknameEditText = null;
    target.emailAddressEditText = null;
    target.numberEditText = null;
    target.mmEditText = null;
    target.yyEditText = null;
    target.cvvEditText = null;
    target.creditCardActionTypeDescription = null;
    target.concurNotLinkedView = null;
    target.concurLinkedView = null;
    target.concurLinkPendingView = null;
    target.enterBusinessLinkView = null;
    target.businessLinkedView = null;
    target.businessNotLinkedView = null;
    target.businessLinkCodeEditText = null;
    target.fraedomAddEmailView = null;
    target.fraedomLinkedView = null;
    target.fraedomNotLinkedView = null;
    target.fraedomEmailEditText = null;
    target.fraedomEmailSubmitButton = null;
    target.chromeRiverAddEmailView = null;
    target.chromeRiverLinkedView = null;
    target.chromeRiverNotLinkedView = null;
    target.chromeRiverEmailEditText = null;
    target.chromeRiverEmailSubmitButton = null;

    // Listeners are removed separately because nulling target fields does not touch them: each
    // still holds the target and would call a handler whose views are now null, and the seven
    // click-only views are reachable only through these fields.
    businessNotLinkedClick.setOnClickListener(null);
    businessNotLinkedClick = null;
    fraedomNotLinkedClick.setOnClickListener(null);
    fraedomNotLinkedClick = null;
    fraedomEmailSubmitClick.setOnClickListener(null);
    fraedomEmailSubmitClick = null;
    chromeRiverNotLinkedClick.setOnClickListener(null);
    chromeRiverNotLinkedClick = null;
    chromeRiverEmailSubmitClick.setOnClickListener(null);
    chromeRiverEmailSubmitClick = null;
    concurLinkClick.setOnClickListener(null);
    concurLinkClick = null;
    concurLinkPendingRemoveLinkClick.setOnClickListener(null);
    concurLinkPendingRemoveLinkClick = null;
    concurLinkedRemoveLinkClick.setOnClickListener(null);
    concurLinkedRemoveLinkClick = null;
    businessLinkSubmitClick.setOnClickListener(null);
    businessLinkSubmitClick = null;
    fraedomUnlinkClick.setOnClickListener(null);
    fraedomUnlinkClick = null;
    chromeRiverUnlinkClick.setOnClickListener(null);
    chromeRiverUnlinkClick = null;
    businessUnlinkClick.setOnClickListener(null);
    businessUnlinkClick = null;
  }
}
