/*
 * Binds the landing screen's views to fields of a LandingActivity and connects four debounced
 * click listeners to its handler methods; unbind undoes all of it. The constructor looks up each
 * view by resource id under a root view and casts it where the field has a specific type. It also
 * keeps each clickable view so unbind can detach its listener later. unbind may succeed only once:
 * it clears the target first, so a second call throws IllegalStateException.
 */
package com.zalrimex.passenger.screenactivity.landing;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrimex.passenger.R;

public class LandingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings have already been cleared.
   */
  private LandingActivity target;

  private View corporateLinkClickView;

  private View hailButtonClickView;

  private View clickAndCollectClickView;

  /**
   * The configure button has no field on the activity, so this is the only reference through which
   * its listener can be removed.
   */
  private View configureButtonClickView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the activity's whole
   * view tree.
   */
  @UiThread
  public LandingActivity_ViewBinding(LandingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LandingActivity_ViewBinding(final LandingActivity target, View source) {
    this.target = target;

    View view;
    target.versionAndEnvironmentTextView = Utils.findRequiredViewAsType(source, R.id.version_and_environment, "field 'versionAndEnvironmentTextView'", TextView.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    view = Utils.findRequiredView(source, R.id.corporate_link, "field 'corporatePayLinkTextView' and method 'onCorporatePay'");
    target.corporatePayLinkTextView = Utils.castView(view, R.id.corporate_link, "field 'corporatePayLinkTextView'", TextView.class);
    corporateLinkClickView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before it re-arms, so
    // a fast double tap calls onCorporatePay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCorporatePay();
      }
    });
    target.expressPayImageView = Utils.findRequiredViewAsType(source, R.id.expresspay_img, "field 'expressPayImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hail_button, "field 'hailButton' and method 'onHailClicked'");
    target.hailButton = Utils.castView(view, R.id.hail_button, "field 'hailButton'", RelativeLayout.class);
    hailButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHailClicked();
      }
    });
    target.bookingCarouselView = Utils.findRequiredViewAsType(source, R.id.booking_carousel, "field 'bookingCarouselView'", BookingCarouselView.class);
    target.splashLogoImageView = Utils.findRequiredViewAsType(source, R.id.splash_logo_imageView, "field 'splashLogoImageView'", ImageView.class);
    target.animationHolderView = Utils.findRequiredView(source, R.id.animation_holder_view, "field 'animationHolderView'");
    target.bookTextView = Utils.findRequiredViewAsType(source, R.id.book_text_view, "field 'bookTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clickAndCollectTextView, "field 'clickAndCollectView' and method 'onClickAndCollectButton'");
    target.clickAndCollectView = Utils.castView(view, R.id.clickAndCollectTextView, "field 'clickAndCollectView'", ImageView.class);
    clickAndCollectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAndCollectButton();
      }
    });
    // Only a click handler is bound here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.configure_button, "method 'onConfigureClicked'");
    configureButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfigureClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the activity's fields still be nulled after this.target is cleared.
    LandingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionAndEnvironmentTextView = null;
    target.content = null;
    target.corporatePayLinkTextView = null;
    target.expressPayImageView = null;
    target.hailButton = null;
    target.bookingCarouselView = null;
    target.splashLogoImageView = null;
    target.animationHolderView = null;
    target.bookTextView = null;
    target.clickAndCollectView = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // into the activity after unbinding.
    corporateLinkClickView.setOnClickListener(null);
    corporateLinkClickView = null;
    hailButtonClickView.setOnClickListener(null);
    hailButtonClickView = null;
    clickAndCollectClickView.setOnClickListener(null);
    clickAndCollectClickView = null;
    configureButtonClickView.setOnClickListener(null);
    configureButtonClickView = null;
  }
}
