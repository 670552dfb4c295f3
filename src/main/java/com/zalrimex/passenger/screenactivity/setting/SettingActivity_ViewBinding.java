/*
 * Wires SettingActivity's view fields and tap handlers to views found under a source view, and
 * undoes that wiring in unbind. The constructor looks up each id, stores the view into the
 * activity's field where one exists, and attaches a DebouncingOnClickListener that calls the
 * matching handler. Four rows (promo code, trip history, refer friend, preferred drivers) have a
 * handler but no activity field and are held only here. The ten Click fields keep every view that
 * got a listener so unbind can detach it. unbind works once; a second call throws.
 */
package com.zalrimex.passenger.screenactivity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;
import com.zalrimex.passenger.util.ui.TopActionBarView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled in unbind; a null value marks the bindings as already
   * cleared.
   */
  private SettingActivity target;

  /**
   * Views that received click listeners, kept only so unbind can remove each listener.
   */
  private View myDetailsClick;
  private View paymentDetailsClick;
  private View termsAndConditionsClick;
  private View helpClick;
  private View signOutClick;
  private View qantasFrequentFlyerClick;
  private View promoCodeClick;
  private View tripHistoryClick;
  private View referFriendClick;
  private View preferredDriversClick;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binds against the window's decor view, the top of the whole window hierarchy, so every id in
    // the content layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Looks the id up under source and casts it, throwing instead of leaving the field null if the
    // view is missing or has the wrong type. The description string only feeds that error message.
    target.topActionBarView = Utils.findRequiredViewAsType(source, R.id.top_action_bar_view, "field 'topActionBarView'", TopActionBarView.class);
    // Lookup and cast are split here because the same view both fills a field and receives a
    // listener; it is also saved in myDetailsClick for unbind.
    view = Utils.findRequiredView(source, R.id.myDetails_textView, "field 'myDetailsTextView' and method 'onMyDetailsTextViewClick'");
    target.myDetailsTextView = Utils.castView(view, R.id.myDetails_textView, "field 'myDetailsTextView'", TextView.class);
    myDetailsClick = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyDetailsTextViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.paymentDetails_textView, "field 'paymentDetailsTextView' and method 'onPaymentDetailsTextViewClick'");
    target.paymentDetailsTextView = Utils.castView(view, R.id.paymentDetails_textView, "field 'paymentDetailsTextView'", TextView.class);
    paymentDetailsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentDetailsTextViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.termsAndConditions_textView, "field 'termsAndConditionsTextView' and method 'onTermsAndConditionsTextViewClick'");
    target.termsAndConditionsTextView = Utils.castView(view, R.id.termsAndConditions_textView, "field 'termsAndConditionsTextView'", TextView.class);
    termsAndConditionsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditionsTextViewClick();
      }
    });
    // The help id fills the field named contactTextView while its click calls onHelpTextViewClick;
    // both names refer to this one view.
    view = Utils.findRequiredView(source, R.id.help_textView, "field 'contactTextView' and method 'onHelpTextViewClick'");
    target.contactTextView = Utils.castView(view, R.id.help_textView, "field 'contactTextView'", TextView.class);
    helpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpTextViewClick();
      }
    });
    // A listener is attached even though the activity hides this row right after binding.
    view = Utils.findRequiredView(source, R.id.signOut_textView, "field 'signOutTextView' and method 'onSignOutTextViewClick'");
    target.signOutTextView = Utils.castView(view, R.id.signOut_textView, "field 'signOutTextView'", TextView.class);
    signOutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignOutTextViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_settings_qantas_frequent_flyer_reward_program_textView, "field 'qantasFrequentFlyerTextView' and method 'onQantasFrequentFlyerTextViewClicked'");
    target.qantasFrequentFlyerTextView = Utils.castView(view, R.id.view_settings_qantas_frequent_flyer_reward_program_textView, "field 'qantasFrequentFlyerTextView'", TextView.class);
    qantasFrequentFlyerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQantasFrequentFlyerTextViewClicked();
      }
    });
    // Display-only views: their fields are filled but no listener is attached, so unbind only
    // nulls these fields.
    target.versionInfoTextView = Utils.findRequiredViewAsType(source, R.id.view_settings_version_info_text_view, "field 'versionInfoTextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    // From here on, views have handlers but no activity field, so the description names only the
    // method and no cast is needed.
    view = Utils.findRequiredView(source, R.id.promoCode_textView, "method 'onPromoCodeTextViewClick'");
    promoCodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoCodeTextViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tripHistory_textView, "method 'onTripHistoryTextViewClick'");
    tripHistoryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTripHistoryTextViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.referFriend_textView, "method 'onReferFriendTextViewClick'");
    referFriendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReferFriendTextViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_settings_option_preferred_driver_text_view, "method 'onPreferredDriversTextViewClicked'");
    preferredDriversClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreferredDriversTextViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the field is nulled, so the statements below can still clear the
    // activity's fields.
    SettingActivity target = this.target;
    // Guards against a second call: after the first unbind, target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the activity holds, including the fields shared with clickable
    // rows.
    target.topActionBarView = null;
    target.myDetailsTextView = null;
    target.paymentDetailsTextView = null;
    target.termsAndConditionsTextView = null;
    target.contactTextView = null;
    target.signOutTextView = null;
    target.qantasFrequentFlyerTextView = null;
    target.versionInfoTextView = null;
    target.rootLayout = null;

    // Each listener is removed before its view reference is dropped; the anonymous listeners
    // capture target, so leaving them attached would keep the activity reachable from the views.
    myDetailsClick.setOnClickListener(null);
    myDetailsClick = null;
    paymentDetailsClick.setOnClickListener(null);
    paymentDetailsClick = null;
    termsAndConditionsClick.setOnClickListener(null);
    termsAndConditionsClick = null;
    helpClick.setOnClickListener(null);
    helpClick = null;
    signOutClick.setOnClickListener(null);
    signOutClick = null;
    qantasFrequentFlyerClick.setOnClickListener(null);
    qantasFrequentFlyerClick = null;
    promoCodeClick.setOnClickListener(null);
    promoCodeClick = null;
    tripHistoryClick.setOnClickListener(null);
    tripHistoryClick = null;
    referFriendClick.setOnClickListener(null);
    referFriendClick = null;
    preferredDriversClick.setOnClickListener(null);
    preferredDriversClick = null;
  }
}
