/*
 * Shows the waiting screen while a booking looks for a driver, with a looping video, a finding-cab
 * label and a cancel button, and later switches to a try-again state. onCreate creates a
 * FindingCabPresenter, which loads the booking named by the "booking.reference" extra and calls
 * initViewsWithBooking back. That method resets the views and, for AWAITING_ALLOCATION or
 * ABANDONED bookings, posts one timer on hailRetryTimerHandler. The timer fires at the booking's
 * confirmation-required time and shows the try-again state. Tapping try again goes through the
 * presenter, which calls updateBookingAndRetryHail to restart the same cycle; hailRetryRunnable
 * holds the single pending timer so it can be removed.
 */
package com.zalrimex.passenger.screenactivity.findingcab;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.util.ExpandingCircleView;
import com.zalrimex.passenger.util.ui.BetterVideoView;

import org.joda.time.DateTime;

import timber.log.Timber;

public class FindingCabActivity extends BaseActivity {

    /**
     * Background of the try-again state; onAnimationEnd compares the container colour with white
     * to tell whether the finding state has come back.
     */
    public static final int BACK_GROUND_COLOR = Color.rgb(29, 89, 158);
    @BindView(R.id.video)
    BetterVideoView videoView;
    @BindView(R.id.booking_number)
    TextView bookingNumber;
    @BindView(R.id.circle)
    ExpandingCircleView circleView;
    @BindView(R.id.try_again_button)
    Button tryAgainButton;
    @BindView(R.id.findingCab)
    TextView findingCab;
    @BindView(R.id.try_again_reason)
    TextView extraInformationTextView;
    @BindView(R.id.cancel_trip)
    Button cancelTripButton;
    @BindView(R.id.finding_cab_container_view)
    ImageView containerView;
    @BindView(R.id.overlay_view)
    View overLayView;
    private FindingCabPresenter presenter;
    /**
     * Handler() takes the Looper of the thread that builds the activity, which is the main thread,
     * so the posted runnable may touch views.
     */
    private Handler hailRetryTimerHandler = new Handler();
    /**
     * The pending try-again timer, or null when none is posted.
     */
    private Runnable hailRetryRunnable;
    /**
     * Read by playOutro; while it is false, the circle expansion runs.
     */
    private boolean hasPlayDriverAcceptedIntroAnimation = false;
    /**
     * True while the finding-cab views are shown; pauseAnimation only restores the overlay in that
     * state.
     */
    private boolean isFindingTaxiAnimationRunning = false;
    private Booking currentBooking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_finding_cab);
        ButterKnife.bind(this);
        presenter = new FindingCabPresenter((Application) getApplication(), this);
        // Loading is asynchronous; initViewsWithBooking runs later, and only if the extra is
        // present and the lookup returns a booking.
        presenter.initWithCurrentBooking(getIntent().getStringExtra("booking.reference"));
    }

    /**
     * Called back by the presenter once the booking is loaded. Hides the booking number, shows the
     * finding-cab views and starts the timer.
     */
    protected void initViewsWithBooking(Booking currentBooking) {
        this.currentBooking = currentBooking;
        bookingNumber.setVisibility(View.GONE);
        startFindingCabAnimation();
        startFindingCabAndExpiryTimers(currentBooking);
    }

    @Override
    protected void onResume() {
        // The ready listener is set again on every resume, so the overlay shown by onPause hides
        // again once the video can play.
        startVideoAnimation();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Shows the overlay again, so the video stays covered on return until onReady hides it.
        pauseAnimation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending timer so it cannot fire against the views of a destroyed activity.
        invalidateRetryTimer();
        super.onDestroy();
    }

    /**
     * Hides the overlay when the video can play and loops it. On completion it seeks to 1000 ms
     * and restarts only after the seek finishes, so each replay skips the first second.
     */
    private void startVideoAnimation() {
        videoView.setOnReadyListener(new BetterVideoView.OnReadyListener() {
            @Override
            public void onReady(MediaPlayer mediaPlayer) {
                overLayView.setVisibility(View.GONE);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                            @Override
                            public void onSeekComplete(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        mp.seekTo(1000);
                    }
                });
                mediaPlayer.start();
            }
        });
    }

    void pauseAnimation() {
        if (isFindingTaxiAnimationRunning) {
            resetOverLayView();
        }
    }

    /**
     * Restores the finding look: white container, black cancel text, video and label visible,
     * try-again hidden. The white background is what onAnimationEnd checks.
     */
    private void startFindingCabAnimation() {
        containerView.setBackgroundColor(Color.WHITE);
        cancelTripButton.setTextColor(Color.BLACK);
        showViewsAndHideTryAgainBtn(true);
    }

    private void startFindingCabAndExpiryTimers(Booking currentBooking) {
        // The previous timer is removed first, so a retry never leaves two timers posted.
        invalidateRetryTimer();
        // A null booking or any other status gets no timer and keeps the default label.
        if (currentBooking != null && (currentBooking.getStatus() == BookingStatus.AWAITING_ALLOCATION
                || currentBooking.getStatus() == BookingStatus.ABANDONED)) {
            startFindingCabTimer(currentBooking);
            updateLayoutBaseOnBookingStatus(currentBooking);
        }
    }

    /**
     * Only ABANDONED bookings get the abandoned-booking label and reason text; for other statuses
     * the texts stay as they were.
     */
    private void updateLayoutBaseOnBookingStatus(Booking currentBooking) {
        if (currentBooking != null && currentBooking.getStatus() == BookingStatus.ABANDONED) {
            extraInformationTextView.setVisibility(View.VISIBLE);
            extraInformationTextView.setTextColor(Color.BLACK);
            extraInformationTextView.setText(getString(R.string.finding_cab_view_find_another_driver));
            findingCab.setText(getString(R.string.finding_cab_view_abandoned_booking));
        }
    }

    /**
     * Needs a non-null confirmation time. Example: if that time is 45000 ms after now, the
     * runnable is posted with a 45000 ms delay. If it is now or already past (0 or less),
     * try-again shows at once and nothing is posted.
     */
    private void startFindingCabTimer(Booking currentBooking) {
        hailRetryRunnable = new Runnable() {
            @Override
            public void run() {
                // Clears the field so that a later invalidate call has nothing to remove.
                invalidateFindingCabTimer();
                showTryAgainWithAnimation();
            }
        };
        long durationUntilTransition = (currentBooking.getConfirmationRequiredAfterDateTime().getMillis() - DateTime.now().getMillis());
        Timber.d("duration for animation until transition :%s", durationUntilTransition);
        if (durationUntilTransition > 0) {
            hailRetryTimerHandler.postDelayed(hailRetryRunnable, durationUntilTransition);
        } else {
            showTryAgainWithAnimation();
        }
    }

    private void invalidateRetryTimer() {
        if (hailRetryRunnable != null) {
            hailRetryTimerHandler.removeCallbacks(hailRetryRunnable);
            hailRetryRunnable = null;
        }
    }

    /**
     * Called by the presenter after the expiry extension succeeds; restarts the finding state and
     * a fresh timer from the updated booking's confirmation time.
     */
    void updateBookingAndRetryHail(Booking updatedBooking) {
        startFindingCabAnimation();
        startFindingCabAndExpiryTimers(updatedBooking);
    }

    /**
     * true shows the finding state and false shows the try-again state. The two sets of
     * visibilities are opposites, and the running flag follows them. A null argument fails on
     * unboxing.
     */
    private void showViewsAndHideTryAgainBtn(Boolean showFindingCab) {
        if (showFindingCab) {
            videoView.setVisibility(View.VISIBLE);
            findingCab.setVisibility(View.VISIBLE);
            tryAgainButton.setVisibility(View.INVISIBLE);
            extraInformationTextView.setVisibility(View.INVISIBLE);
            isFindingTaxiAnimationRunning = true;
        } else {
            videoView.setVisibility(View.INVISIBLE);
            findingCab.setVisibility(View.INVISIBLE);
            tryAgainButton.setVisibility(View.VISIBLE);
            extraInformationTextView.setVisibility(View.VISIBLE);
            isFindingTaxiAnimationRunning = false;
        }
    }

    private void invalidateFindingCabTimer() {
        if (hailRetryRunnable != null) {
            hailRetryTimerHandler.removeCallbacks(hailRetryRunnable);
            hailRetryRunnable = null;
        }
    }

    /**
     * Switches to try-again. Hides the video and label, shows the button and reason, sets the blue
     * background, and fades the container and reason text in over 2000 ms with one shared
     * AlphaAnimation.
     */
    private void showTryAgainWithAnimation() {
        Timber.d("start showing try again animation.");
        showViewsAndHideTryAgainBtn(false);
        overLayView.setVisibility(View.GONE);
        containerView.setBackgroundColor(BACK_GROUND_COLOR);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // While fading, the button shows the finding label's current text, which is the
                // normal or the abandoned wording.
                tryAgainButton.setAlpha(1);
                tryAgainButton.setText(findingCab.getText());
                extraInformationTextView.setTextColor(Color.WHITE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The try-again texts are applied only if the background is still not white. If a
                // retry restored the white finding state during the fade, this skips and leaves
                // the finding views alone. The cast holds because setBackgroundColor installs a
                // ColorDrawable.
                if (((ColorDrawable) containerView.getBackground()).getColor() != Color.WHITE) {
                    Timber.d("on animation end for finding taxi.");
                    tryAgainButton.setText(getString(R.string.finding_cab_view_try_again));
                    cancelTripButton.setTextColor(Color.WHITE);
                    extraInformationTextView.setText(getString(R.string.finding_cab_view_cannot_find_cab_reason));
                    containerView.setBackgroundColor(BACK_GROUND_COLOR);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        containerView.startAnimation(alphaAnimation);
        extraInformationTextView.startAnimation(alphaAnimation);
    }

    void resetOverLayView() {
        overLayView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.try_again_button)
    public void tryAgain() {
        presenter.extendExpiry();
    }

    @OnClick(R.id.cancel_trip)
    public void onCancelTrip() {
        presenter.cancelTrip();
    }

    /**
     * Swaps the video for the expanding circle and passes callback to circleView.expand.
     */
    public void playOutro(Animator.AnimatorListener callback) {
        if (!hasPlayDriverAcceptedIntroAnimation) {
            videoView.setVisibility(View.GONE);
            circleView.setVisibility(View.VISIBLE);
            circleView.expand(callback);
        }
    }

    /**
     * Runs the superclass key handling; when that reports the key as handled, the trip is also
     * cancelled through the presenter.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (super.onKeyDown(keyCode, event)) {
            presenter.cancelTrip();
        }
        return false;
    }
}
