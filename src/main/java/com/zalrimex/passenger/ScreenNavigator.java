/*
 * Turns screen changes into Android activity launches, each with a chosen enter or exit animation.
 * navigateToScreen does the real work: it builds the Intent, copies string extras, optionally
 * clears the task stack, starts the activity (for a result or not) and then applies the
 * transition. The other navigate and reset methods are fixed-argument shortcuts onto it.
 * navigateScreenByBooking maps a booking's status, and sometimes its type or pickup type, to a
 * target screen, and skips the move when that screen is already current. The Application supplies
 * the current screen, and the preferences repository is used to clear the stored current booking.
 */
package com.zalrimex.passenger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingType;
import com.zalrimex.passenger.model.CancellationReasonType;
import com.zalrimex.passenger.model.RequestedPickupType;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.bookingcomplete.BookingCompletedActivity;
import com.zalrimex.passenger.screenactivity.bookingexpire.BookingExpiredActivity;
import com.zalrimex.passenger.screenactivity.drivercancel.DriverCancelActivity;
import com.zalrimex.passenger.screenactivity.findingcab.FindingCabActivity;
import com.zalrimex.passenger.screenactivity.landing.LandingActivity;
import com.zalrimex.passenger.screenactivity.passengernoshow.PassengerNoShowActivity;
import com.zalrimex.passenger.screenactivity.paymentdue.ZalrimexFlagPaymentActivity;
import com.zalrimex.passenger.screenactivity.tripinprogress.TripInProgressActivity;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

@SuppressWarnings("unused")
public class ScreenNavigator {

    /**
     * Source of the currently shown screen; the reset and booking-driven methods navigate from it
     * rather than from a passed-in activity.
     */
    private final Application application;
    /**
     * Only written by navigateScreenByBooking, to drop the stored current booking when a
     * later-pickup booking returns to landing.
     */
    private final SharedPreferencesRepository sharedPreferencesRepository;
    /**
     * Passed as the request code when no result is wanted; resetToLandingScreen still starts for
     * result with it, so any onActivityResult there sees 9999.
     */
    public static final int NON_REQUEST_CODE = 9999;

    public ScreenNavigator(Application application, SharedPreferencesRepository sharedPreferencesRepository) {
        this.application = application;
        this.sharedPreferencesRepository = sharedPreferencesRepository;
    }

    /**
     * Central launcher: callers choose stack clearing, result waiting and animation explicitly,
     * and requestCode only matters when shouldWaitResult is true.
     */
    public void navigateToScreen(final BaseActivity currentScreen,
                                  final Class navigateToScreenActivity,
                                  final HashMap<String, String> data,
                                  boolean shouldCleanExistingScreenStack,
                                  TRANSITION_IN_DIRECTION transitionDirection,
                                  boolean shouldWaitResult,
                                  int requestCode) {


        final Intent navigateToScreenIntent = new Intent(currentScreen, navigateToScreenActivity);
        // A null map means no extras; each entry becomes a String extra, so a receiver reads, for
        // example, the key booking.reference with getStringExtra.
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                navigateToScreenIntent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        // NEW_TASK together with CLEAR_TASK empties the current task so the target becomes its
        // only activity, which is how the reset methods keep Back from returning to earlier
        // screens.
        if (shouldCleanExistingScreenStack) {
            navigateToScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // Started for result, the target's result returns to currentScreen's onActivityResult with
        // the given requestCode.
        if (shouldWaitResult) {
            currentScreen.startActivityForResult(navigateToScreenIntent, requestCode);
        } else {
            currentScreen.startActivity(navigateToScreenIntent);
        }

        // apply the transition animation
        switch (transitionDirection) {
            // The transition is set after the start call because overridePendingTransition applies
            // to the most recent startActivity or finish.
            case SLIDE_IN_FROM_RIGHT_AND_EXISTING_VIEW_NO_MOVEMENT:
                currentScreen.overridePendingTransition(R.anim.view_slide_in_from_right_animation, R.anim.view_no_movement_transition_animation);
                break;
            case SLIDE_IN_FROM_BOTTOM_AND_EXISTING_VIEW_NO_MOVEMENT:
                currentScreen.overridePendingTransition(R.anim.view_slide_in_from_bottom_animation, R.anim.view_no_movement_transition_animation);
                break;
            case SLIDE_IN_FROM_LEFT_AND_EXISTING_VIEW_SIDE_TO_RIGHT:
                currentScreen.overridePendingTransition(R.anim.view_slide_in_from_right_animation, R.anim.view_slide_out_to_left_animation);
                break;
            case SLIDE_DOWN_FROM_TOP_AND_EXISTING_VIEW_NO_MOVEMENT:
                currentScreen.overridePendingTransition(R.anim.view_slide_in_from_top_animation, R.anim.view_no_movement_transition_animation);
                break;
            case IN_SCREEN_FADE_IN_AND_OUT_SCREEN_FADE_OUT:
            // NONE has no case of its own, so it falls to default and gets the fade pair, like any
            // value not listed.
            default:
                currentScreen.overridePendingTransition(R.anim.view_fade_in_animation, R.anim.view_fade_out_animation);
                break;
        }
    }

    /**
     * Plain forward move: no extras, stack kept, slide in from the right, no result.
     */
    public void navigateScreen(final BaseActivity currentScreen, final Class navigateToScreenActivity) {
        navigateToScreen(currentScreen, navigateToScreenActivity, null, false, TRANSITION_IN_DIRECTION.SLIDE_IN_FROM_RIGHT_AND_EXISTING_VIEW_NO_MOVEMENT, false, NON_REQUEST_CODE);
    }

    /**
     * Same launch as the two-argument form; finishing after the start removes the current screen
     * from the back stack when asked.
     */
    public void navigateScreen(final BaseActivity currentScreen, final Class navigateToScreenActivity, boolean shouldFinishCurrentScreen) {
        navigateToScreen(currentScreen, navigateToScreenActivity, null, false, TRANSITION_IN_DIRECTION.SLIDE_IN_FROM_RIGHT_AND_EXISTING_VIEW_NO_MOVEMENT, false, NON_REQUEST_CODE);

        if (shouldFinishCurrentScreen)
            currentScreen.finish();

    }

    /**
     * Goes back by starting a fresh instance of the given screen rather than returning to an
     * existing one; the current screen slides out to the right over a still view and is finished.
     */
    public void goBackToPreviousScreenWithNewInstanceAndTransitionAnimation(final BaseActivity currentScreen, final Class navigateToScreenActivity) {
        final Intent previousScreenIntent = new Intent(currentScreen, navigateToScreenActivity);
        currentScreen.startActivity(previousScreenIntent);
        currentScreen.overridePendingTransition(R.anim.view_no_movement_transition_animation, R.anim.view_slide_out_to_right_animation);
        currentScreen.finish();
    }

    public void goBackToPreviousScreen(TRANSITION_OUT_DIRECTION transitionDirection, BaseActivity baseActivity) {
        // Does nothing for a null activity or one that is both finishing and already destroyed; an
        // activity in only one of those states is still finished.
        if (baseActivity == null || (baseActivity.isFinishing() && baseActivity.isDestroyed())) {
            return;
        }

        baseActivity.finish();

        // The exit animation is applied through the screen the Application reports as current at
        // this point, after the finish call; NONE adds no override.
        switch (transitionDirection) {
            case SLIDE_OUT_TO_RIGHT:
                application.getCurrentScreen().overridePendingTransition(R.anim.view_no_movement_transition_animation, R.anim.view_slide_out_to_right_animation);
                break;
            case SLIDE_OUT_TO_BOTTOM:
                application.getCurrentScreen().overridePendingTransition(R.anim.view_no_movement_transition_animation, R.anim.view_slide_out_to_bottom_animation);
                break;
            case NONE:
                break;
        }
    }

    /**
     * Replaces the launch screen with the landing screen using a fade, and finishes the launcher
     * so Back does not return to it.
     */
    public void gotoLandingScreenOnApplicationStartup(final BaseActivity currentScreen) {

        final Intent navigateToScreenIntent = new Intent(currentScreen, LandingActivity.class);
        currentScreen.startActivity(navigateToScreenIntent);
        currentScreen.overridePendingTransition(R.anim.view_fade_in_animation, R.anim.view_fade_out_animation);
        currentScreen.finish();
    }

    /**
     * Clears the whole task and restarts at the landing screen from whichever screen is current,
     * starting it for result with NON_REQUEST_CODE.
     */
    public void resetToLandingScreen() {
        navigateToScreen(application.getCurrentScreen(), LandingActivity.class, null, true, TRANSITION_IN_DIRECTION.SLIDE_IN_FROM_LEFT_AND_EXISTING_VIEW_SIDE_TO_RIGHT, true, NON_REQUEST_CODE);
    }

    /**
     * Same reset, with each map entry delivered to the landing screen as a string extra.
     */
    public void resetToLandingScreenWithData(HashMap<String, String> data) {
        navigateToScreen(application.getCurrentScreen(), LandingActivity.class, data, true, TRANSITION_IN_DIRECTION.SLIDE_IN_FROM_LEFT_AND_EXISTING_VIEW_SIDE_TO_RIGHT, true, NON_REQUEST_CODE);
    }

    /**
     * Forward slide with the caller's requestCode, so the result comes back to currentScreen.
     */
    public void navigateToScreenAndWaitForResult(final BaseActivity currentScreen,
                                                 final Class navigateToScreenActivity, HashMap<String, String> data, int requestCode) {
        navigateToScreen(currentScreen, navigateToScreenActivity, data, false, TRANSITION_IN_DIRECTION.SLIDE_IN_FROM_RIGHT_AND_EXISTING_VIEW_NO_MOVEMENT, true, requestCode);
    }

    public void navigateToScreenWithData(final BaseActivity currentScreen,
                                         final Class navigateToScreenActivity,
                                         final HashMap<String, String> data) {
        navigateToScreen(currentScreen, navigateToScreenActivity, data, false, TRANSITION_IN_DIRECTION.SLIDE_IN_FROM_RIGHT_AND_EXISTING_VIEW_NO_MOVEMENT, false, NON_REQUEST_CODE);

    }

    /**
     * Picks the screen for the booking's status; every target gets the booking reference under the
     * extra key booking.reference. Each branch checks the current screen first, so repeated calls
     * with an unchanged status do not stack copies of the target while it is current.
     */
    public void navigateScreenByBooking(Booking booking) {
        final BaseActivity currentScreen = application.getCurrentScreen();

        final HashMap<String, String> data = new HashMap<>();
        data.put("booking.reference", booking.getBookingReference());

        switch (booking.getStatus()) {

            // All trip statuses share one target; when TripInProgressActivity is already current
            // nothing happens.
            case EN_ROUTE_TO_PICKUP:
            case APPROACHING_PICKUP:
            case ARRIVED_AT_PICKUP:
            case EN_ROUTE_TO_DESTINATION:
            case APPROACHING_DESTINATION:


                if (currentScreen instanceof FindingCabActivity) {
                    // if the last screen was finding taxi screen
                    final FindingCabActivity findingTaxiScreen = (FindingCabActivity) currentScreen;
                    // The launch waits until the outro animation ends and then uses the screen
                    // captured at the start of this method, even if another screen has become
                    // current meanwhile.
                    findingTaxiScreen.playOutro(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) { // wait for the transition animation to complete in the matched taxi animation before finish the screen
                            Timber.d("Finished circle expand animation, applying fade out mask");
                            navigateToScreen(currentScreen, TripInProgressActivity.class, data, false, TRANSITION_IN_DIRECTION.IN_SCREEN_FADE_IN_AND_OUT_SCREEN_FADE_OUT, false, NON_REQUEST_CODE);
                        }
                    });
                } else if (!(currentScreen instanceof TripInProgressActivity)) { // means current screen is not finding taxi screen, so lets skip the play out tro.
                    Timber.d("current screen is not finding taxi screen, so lets skip the play out tro.");
                    navigateToScreen(currentScreen, TripInProgressActivity.class, data, false, TRANSITION_IN_DIRECTION.IN_SCREEN_FADE_IN_AND_OUT_SCREEN_FADE_OUT, false, NON_REQUEST_CODE);
                }
                break;
            case PAYMENT_DUE:
                // HAIL bookings go to the flag payment screen and BOOKING bookings to the trip
                // screen; other booking types, or the matching screen being current, leave things
                // unchanged. Example: a HAIL booking while already on ZalrimexFlagPaymentActivity
                // fails the first test and also the BOOKING test, so nothing is launched.
                if (!(currentScreen instanceof ZalrimexFlagPaymentActivity) && booking.getBookingType() == BookingType.HAIL) {

                    navigateToScreenWithData(application.getCurrentScreen(), ZalrimexFlagPaymentActivity.class, data);
                } else if (!(currentScreen instanceof TripInProgressActivity) && booking.getBookingType() == BookingType.BOOKING) {
                    Timber.d("current screen is not finding taxi screen, so lets skip the play out tro.");
                    navigateToScreen(currentScreen, TripInProgressActivity.class, data, false, TRANSITION_IN_DIRECTION.IN_SCREEN_FADE_IN_AND_OUT_SCREEN_FADE_OUT, false, NON_REQUEST_CODE);
                }
                break;

            case AWAITING_ALLOCATION:
            case ABANDONED:
            case BLOCKED:
                // Immediate pickups go to the finding-cab screen. Later pickups return to landing
                // and the stored current booking is set to null, but only when landing is not
                // already current; any other pickup type does nothing.
                if (!(currentScreen instanceof FindingCabActivity) && booking.getRequestedPickupType() == RequestedPickupType.NOW) {

                    navigateToScreenWithData(application.getCurrentScreen(), FindingCabActivity.class, data);
                } else if (!(currentScreen instanceof LandingActivity) && booking.getRequestedPickupType() == RequestedPickupType.LATER) {
                    resetToLandingScreen();
                    sharedPreferencesRepository.putObject(SharedPreferencesKeys.CURRENT_BOOKING, null);
                }
                break;
            // Paid and completed both end on the same completion screen.
            case PAID:
            case COMPLETED:
                if (!(currentScreen instanceof BookingCompletedActivity)) {

                    navigateToScreenWithData(application.getCurrentScreen(), BookingCompletedActivity.class, data);
                }
                break;
            case EXPIRED:
                if (!(currentScreen instanceof BookingExpiredActivity)) {

                    navigateToScreenWithData(application.getCurrentScreen(), BookingExpiredActivity.class, data);
                }
                break;
            case CANCELLED:
                // Without a cancellation record no screen change is made.
                if (booking.getCancellation() != null) {
                    // A NO_SHOW reason leads to the passenger no-show screen, and any other reason
                    // leads to driver cancel. Each is skipped while its own screen is
                    // current.
                    if (booking.getCancellation().getReasonCode() == CancellationReasonType.NO_SHOW) {
                        if (!(currentScreen instanceof PassengerNoShowActivity)) {
                            navigateToScreenWithData(application.getCurrentScreen(), PassengerNoShowActivity.class, data);
                        }
                    } else if (!(currentScreen instanceof DriverCancelActivity)) {
                        navigateToScreenWithData(application.getCurrentScreen(), DriverCancelActivity.class, data);
                    }
                }
                break;
            // A NO_SHOW status reaches the same screen as a cancellation whose reason is NO_SHOW.
            case NO_SHOW:
                if (!(currentScreen instanceof PassengerNoShowActivity)) {
                    navigateToScreenWithData(application.getCurrentScreen(), PassengerNoShowActivity.class, data);
                }
                break;
            // Any other status leaves the current screen as it is.
            default:
        }
    }

    /**
     * Entry transitions used by navigateToScreen; NONE has no dedicated handling there and yields
     * the fade.
     */
    public enum TRANSITION_IN_DIRECTION {
        SLIDE_IN_FROM_RIGHT_AND_EXISTING_VIEW_NO_MOVEMENT,
        SLIDE_IN_FROM_BOTTOM_AND_EXISTING_VIEW_NO_MOVEMENT,
        SLIDE_IN_FROM_LEFT_AND_EXISTING_VIEW_SIDE_TO_RIGHT,
        NONE,
        IN_SCREEN_FADE_IN_AND_OUT_SCREEN_FADE_OUT,
        SLIDE_DOWN_FROM_TOP_AND_EXISTING_VIEW_NO_MOVEMENT
    }

    /**
     * Exit transitions for goBackToPreviousScreen; NONE skips the override.
     */
    public enum TRANSITION_OUT_DIRECTION {
        SLIDE_OUT_TO_RIGHT,
        SLIDE_OUT_TO_BOTTOM,
        NONE
    }
}
