/*
 * Shows the passenger landing screen: a hail button, optional express-pay and click-and-collect
 * entries, and a carousel of upcoming bookings bound to a LandingViewModel. onCreate binds the
 * views and builds the view model and a LandingPresenter that receives this activity. It then
 * binds the carousel's adapter to the model's bookings and asks the presenter for status, which is
 * asked again on every resume. Clicks go straight to the presenter. A one-time intro animation
 * scales the splash holder and fades in the book text. When bookings exist, it then slides the
 * hail button up and the carousel in from the right.
 */
package com.zalrimex.passenger.screenactivity.landing;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bindroid.ValueConverter;
import com.bindroid.trackable.TrackableCollection;
import com.bindroid.ui.UiBinder;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.ui.AnimationListenerAdapter;

import timber.log.Timber;

public class LandingActivity extends BaseActivity {

    @BindView(R.id.book_text_view)
    TextView bookTextView;

    @BindView(R.id.splash_logo_imageView)
    ImageView splashLogoImageView;

    @BindView(R.id.content)
    View content;

    @BindView(R.id.animation_holder_view)
    View animationHolderView;

    @BindView(R.id.corporate_link)
    TextView corporatePayLinkTextView;

    @BindView(R.id.expresspay_img)
    ImageView expressPayImageView;

    @BindView(R.id.booking_carousel)
    BookingCarouselView bookingCarouselView;

    @BindView(R.id.hail_button)
    RelativeLayout hailButton;

    @BindView(R.id.clickAndCollectTextView)
    ImageView clickAndCollectView;

    @BindView(R.id.version_and_environment)
    TextView versionAndEnvironmentTextView;

    private LandingViewModel viewModel;
    private LandingPresenter presenter;

    /**
     * Guards startLandingAnimation so the intro plays at most once per activity instance; later
     * calls only refresh the layout.
     */
    private boolean hasShownAnimation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_landing);
        ButterKnife.bind(this);

        viewModel = new LandingViewModel();

        // Only the presence of the extra matters here, not its value.
        boolean isFromNotification = getIntent().getStringExtra("booking.notification.on_book") != null;

        presenter = new LandingPresenter((Application) getApplication(), this, viewModel, isFromNotification);

        Timber.d("Landing Activity...");

        configureBindings();

        displayVersionAndEnvironmentInfoIfDebugBuild();
        // Status is requested here and again in onResume, which also runs after the first
        // onCreate, so the first start asks twice.
        presenter.getStatus();

        // Paired with the unregister in onDestroy, so the presenter stays subscribed for the whole
        // activity lifetime, not only while the screen is visible.
        presenter.registerEventBus(true);
    }

    @Override
    protected void onResume() {
        if (presenter != null) {
            presenter.getStatus();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.registerEventBus(false);
        super.onDestroy();
    }

    private void configureBindings() {
        // Binds the carousel's Adapter property to the view model's Bookings property; the
        // converter turns the bookings collection into a new BookingCarouselAdapter.
        UiBinder.bind(this, R.id.booking_carousel, "Adapter", viewModel, "Bookings", new BookingCarouselAdapterConverter());
    }

    private class BookingCarouselAdapterConverter extends ValueConverter {
        @Override
        public Object convertToTarget(Object sourceValue, Class<?> targetType) {
            // The book-button callback does nothing, since this adapter never creates a
            // book-button cell.
            return new BookingCarouselAdapter((TrackableCollection<Booking>) sourceValue, new BookingCarouselAdapter.OnBookButtonClickListener() {
                @Override
                public void onBookButtonClicked() {
                }
            }, new BookingCarouselAdapter.OnBookingClickListener() {
                @Override
                public void onBookingClicked(Booking booking) {
                    // A bubble click opens the detail for that booking, looked up by its
                    // reference.
                    presenter.seeFutureBookingDetail(booking.getBookingReference());
                }
            });
        }
    }

    private void displayVersionAndEnvironmentInfoIfDebugBuild() {
        Environment environment = presenter.getEnvironment();

        // The label is hidden unconditionally; its text still combines the fixed version string
        // with the environment name.
        versionAndEnvironmentTextView.setVisibility(View.GONE);
        versionAndEnvironmentTextView.setText("4.6.8 - " + environment.getName());
    }

    /**
     * Adding a rule with the value 0 removes it. The two branches therefore switch the hail button
     * between top-aligned with the carousel shown, and centred with the carousel gone. A null or
     * empty bookings list counts as no bookings.
     */
    public void updateLayoutByBookings() {
        RelativeLayout.LayoutParams hailButtonParams = (RelativeLayout.LayoutParams) hailButton.getLayoutParams();
        if (viewModel.getBookings() != null && viewModel.getBookings().size() > 0) {
            hailButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            hailButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            bookingCarouselView.setVisibility(View.VISIBLE);
        } else {
            hailButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            hailButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            bookingCarouselView.setVisibility(View.GONE);
        }
        // The layout params were changed in place, so a new layout pass is needed for the rules to
        // take effect.
        hailButton.requestLayout();
    }

    /**
     * Jumps straight to the end state of the intro, with content fully opaque and the splash
     * pieces removed.
     */
    public void setLayoutVisibilityWhenNoLandingAnimationIsNeeded() {
        // display hail, config used to be visible the animation is not showing, the other layout is gone
        content.setAlpha(1);
        animationHolderView.setVisibility(View.GONE);
        splashLogoImageView.setVisibility(View.GONE);
        bookTextView.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the space taken by the corporate link and image, so the
     * layout does not shift.
     */
    public void updateExpressPayVisibility(boolean isExpressPay) {
        if (isExpressPay) {
            corporatePayLinkTextView.setVisibility(View.VISIBLE);
            expressPayImageView.setVisibility(View.VISIBLE);
        } else {
            corporatePayLinkTextView.setVisibility(View.INVISIBLE);
            expressPayImageView.setVisibility(View.INVISIBLE);
        }

    }

    public void clickAndCollectVisibility(boolean visible) {
        // Unlike express pay, hiding here uses GONE, so the layout closes up.
        clickAndCollectView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.settings_img)
    public void onConfigureClicked() {
        presenter.goToSetting();
    }

    @OnClick(R.id.hail_button)
    public void onHailClicked() {
        presenter.book();
    }

    @OnClick(R.id.corporate_link)
    public void onCorporatePay() {
        presenter.showDiscoverableCorporatePayment();
    }

    @OnClick(R.id.clickAndCollectTextView)
    public void onClickAndCollectButton() {
        presenter.goToCCBooking();
    }

    /**
     * Each call first fixes the layout for the current bookings; the intro itself runs only on the
     * first call.
     */
    protected void startLandingAnimation() {
        updateLayoutByBookings();
        if (hasShownAnimation == false) {
            hasShownAnimation = true;

            AnimationSet animationSet = new AnimationSet(true);

            // All steps share one AnimationSet, scale about the view's centre and are placed in
            // time by start offsets. The pulse runs 0–400 ms up to 1.1 and the vanish 400–900 ms
            // down to 0.2. Then come expand 900–1150 ms, bounce 1150–1300 ms, back 1300–1400 ms,
            // final 1400–1480 ms and settle 1450–1500 ms.
            ScaleAnimation pulseAnimation = new ScaleAnimation(
                    1.0f, 1.1f, 1.0f, 1.1f
                    , Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);

            pulseAnimation.setDuration(400);
            pulseAnimation.setFillAfter(true);

            ScaleAnimation vanishAnimation = new ScaleAnimation(
                    1.0f, 0.2f, 1.0f, 0.2f
                    , Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);

            // 4.545 is about 1 / (1.1 × 0.2) = 1 / 0.22, the factor that undoes the pulse and
            // vanish scales combined; likewise 0.8 × 1.25 = 1 for bounce and back.
            ScaleAnimation expandAnimation = new ScaleAnimation(
                    1.0f, 4.545f, 1.0f, 4.545f
                    , Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);

            ScaleAnimation bounceAnimation = new ScaleAnimation(
                    1.0f, 0.8f, 1.0f, 0.8f
                    , Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);

            ScaleAnimation backAnimation = new ScaleAnimation(
                    1.0f, 1.25f, 1.0f, 1.25f
                    , Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);

            ScaleAnimation finalAnimation = new ScaleAnimation(
                    1.0f, 0.95f, 1.0f, 0.95f
                    , Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);

            ScaleAnimation settleAnimation = new ScaleAnimation(
                    1.0f, 1.05f, 1.0f, 1.05f
                    , Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);

            vanishAnimation.setDuration(500);
            vanishAnimation.setFillAfter(true);
            vanishAnimation.setStartOffset(400);

            expandAnimation.setDuration(250);
            expandAnimation.setStartOffset(900);

            bounceAnimation.setDuration(150);
            bounceAnimation.setStartOffset(1150);

            backAnimation.setDuration(100);
            backAnimation.setStartOffset(1300);

            finalAnimation.setDuration(80);
            finalAnimation.setStartOffset(1400);

            settleAnimation.setDuration(50);
            settleAnimation.setStartOffset(1450);

            animationSet.addAnimation(vanishAnimation);
            animationSet.addAnimation(pulseAnimation);
            animationSet.addAnimation(expandAnimation);
            animationSet.addAnimation(bounceAnimation);
            animationSet.addAnimation(backAnimation);
            animationSet.addAnimation(finalAnimation);
            animationSet.addAnimation(settleAnimation);

            // With fill-after off, the holder does not keep the final scale once the set ends;
            // onAnimationEnd hides it in any case.
            animationSet.setFillAfter(false);

            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // The splash logo fades over 500 ms from the moment the set starts and is
                    // removed once it has faded.
                    final Animation fadeOutAnimation = AnimationUtils.loadAnimation(LandingActivity.this, R.anim.fade_out);
                    fadeOutAnimation.setDuration(500);
                    fadeOutAnimation.setAnimationListener(new AnimationListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            splashLogoImageView.setVisibility(View.GONE);
                        }
                    });

                    splashLogoImageView.startAnimation(fadeOutAnimation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Content is shown and the holder and book text are hidden before the booking
                    // slide-up begins.
                    content.setVisibility(View.VISIBLE);
                    bookTextView.setVisibility(View.INVISIBLE);
                    animationHolderView.setVisibility(View.INVISIBLE);

                    LandingActivity.this.startBookBubbleSlideUpAnimationIfAdvanceBookingExist();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });


            animationHolderView.startAnimation(animationSet);


            // Starts at 1100 ms and lasts 400 ms, so it ends at 1500 ms, together with the settle
            // step that ends the set.
            Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            fadeAnimation.setDuration(400);
            fadeAnimation.setStartOffset(1100);
            fadeAnimation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    content.setVisibility(View.VISIBLE);
                    bookTextView.setVisibility(View.INVISIBLE);
                }


            });

            bookTextView.startAnimation(fadeAnimation);
        }
    }

    /**
     * Runs only when bookings exist. The carousel is hidden and the hail button slides over 300 ms
     * from a quarter of the parent's height below its place. Only when that slide ends does the
     * carousel slide in.
     */
    private void startBookBubbleSlideUpAnimationIfAdvanceBookingExist() {
        if (viewModel.getBookings() != null && viewModel.getBookings().size() > 0) {
            bookingCarouselView.setVisibility(View.INVISIBLE);
            TranslateAnimation hailAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.25f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            hailAnimation.setDuration(300);
            hailAnimation.setFillAfter(true);
            hailAnimation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    LandingActivity.this.startFutureBookingSlideInAnimation();
                }
            });

            hailButton.setAnimation(hailAnimation);
        }

    }

    private void startFutureBookingSlideInAnimation() {

        // The carousel slides in from the right over 1000 ms and is set visible only in the end
        // callback.
        Animation futureBookingAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        futureBookingAnimation.setDuration(1000);
        futureBookingAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                bookingCarouselView.setVisibility(View.VISIBLE);
            }
        });

        bookingCarouselView.setAnimation(futureBookingAnimation);

    }

}
