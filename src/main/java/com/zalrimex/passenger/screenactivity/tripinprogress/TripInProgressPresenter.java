/*
 * Drives the trip-in-progress screen by turning server booking state into TripViewModel values:
 * map positions and bounds, ETA and progress, oculus panel mode and pin visibility. It also runs
 * the passenger actions of messaging, calling, cancelling, rebooking, tagging and reporting. A
 * booking first arrives through initWithCurrentBooking and later through Otto @Subscribe handlers.
 * A trip-progress event with a different status is copied and re-posted as a BookingUpdateEvent,
 * so status changes go through onBookingUpdate, while progress-only changes feed
 * updateProgressAndUI directly. Overlay views are added to a root RelativeLayout and report back
 * through lifecycle callbacks that toggle shouldHandleBackPress and the cancel button.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress;

import android.Manifest;
import android.location.Location;
import android.widget.RelativeLayout;

import bolts.Continuation;

import com.atomicleopard.expressive.Expressive;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.event.BookingChatMessageEvent;
import com.zalrimex.passenger.event.BookingUpdateEvent;
import com.zalrimex.passenger.event.TripProgressInfoEvent;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.model.CancellationReason;
import com.zalrimex.passenger.model.Coordinates;
import com.zalrimex.passenger.model.Driver;
import com.zalrimex.passenger.model.Duration;
import com.zalrimex.passenger.model.Feedback;
import com.zalrimex.passenger.model.Message;
import com.zalrimex.passenger.model.MessageSender;
import com.zalrimex.passenger.model.RouteOptionInfo;
import com.zalrimex.passenger.model.TripProgressInfo;
import com.zalrimex.passenger.model.TripReason;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.bookingcomplete.ReportDriverView;
import com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity;
import com.zalrimex.passenger.screenactivity.passengercancel.PassengerCancelBookingActivity;
import com.zalrimex.passenger.screenactivity.setting.preferreddriver.PreferredDriversActivity;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.confirmcancel.TripInProgressConfirmCancelView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.messagedriver.MessageDriverViewModel;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.messagedriver.TripInProgressMessageView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.notincab.TripInProgressNotInCabView;
import com.zalrimex.passenger.screenactivity.tripinprogress.tripviews.triptab.TripTagView;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService;
import com.zalrimex.passenger.service.notification.NotificationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.zalrimex.passenger.util.DelayTimer;
import com.zalrimex.passenger.util.SoundPlayer;
import com.zalrimex.passenger.util.ui.OculusView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.math.NumberUtils;
import org.joda.time.DateTime;
import org.joda.time.Period;

import timber.log.Timber;

import static com.zalrimex.passenger.model.BookingStatus.APPROACHING_DESTINATION;
import static com.zalrimex.passenger.model.BookingStatus.APPROACHING_PICKUP;
import static com.zalrimex.passenger.model.BookingStatus.ARRIVED_AT_PICKUP;
import static com.zalrimex.passenger.model.BookingStatus.EN_ROUTE_TO_DESTINATION;
import static com.zalrimex.passenger.model.BookingStatus.EN_ROUTE_TO_PICKUP;
import static com.zalrimex.passenger.model.BookingStatus.PAYMENT_DUE;

/**
 * The not-in-cab, trip-tag and cancel-confirmation overlays report load and dismissal through this
 * interface; the message view gets its own callback instead.
 */
public class TripInProgressPresenter extends BasePresenter implements BaseTransitionView.ViewLifeCycleCallback {

    /**
     * Length of the driver-found intro, after which onDriverFound marks the intro as played and
     * closes the oculus.
     */
    private static final int THREE_SECONDS = 3 * 1000;

    @Inject
    PassengerApiService passengerApiService;
    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;
    @Inject
    ScreenNavigator screenNavigator;
    @Inject
    LocationService locationService;
    @Inject
    GoogleMapsApiService mapsApiService;
    @Inject
    Bus bus;
    @Inject
    GsonBuilder gsonBuilder;
    @Inject
    NotificationService notificationService;

    /**
     * Holds the booking that nearly every method reads; many handlers call getBooking() without a
     * null check, so they rely on a booking having already been set.
     */
    TripViewModel viewModel;
    MessageDriverViewModel messageDriverModel;

    /**
     * Non-null only between goToMessageDriverView and that view's onViewDismissed, and
     * onBookingChatMessageReceived uses it to decide whether to acknowledge driver messages at
     * once.
     */
    private TripInProgressMessageView messageView;

    /**
     * Handle for the continuous passenger-location upload; while it is non-null and not disposed,
     * checkShouldTriggerPassengerPositionUpdateFromDriverPosition will not start a second stream.
     */
    private Disposable locationUpdateSubscription;
    /**
     * handleBackButton acts only while this is true; each overlay sets it to false when it loads.
     */
    private boolean shouldHandleBackPress = true;

    public TripInProgressPresenter(Application application, BaseActivity baseActivity, TripViewModel viewModel) {
        super(application, baseActivity);
        this.viewModel = viewModel;

    }

    /**
     * A null reference does nothing, and a null task result leaves the view untouched; the
     * continuation runs only when the getCurrentBooking task succeeds.
     */
    void initWithCurrentBooking(final String bookingRef) {
        if (bookingRef != null) {
            getCurrentBooking(bookingRef).onSuccess((Continuation<Booking, Object>) task -> {
                if (task.getResult() != null) {
                    viewModel.setBooking(task.getResult());
                    initViewFromViewModel();
                    ((TripInProgressActivity) getBaseActivity()).renderUI();
                }
                return null;
            });
        }

    }

    void initViewFromViewModel() {
        if (viewModel.getBooking() == null) {
            return;
        }

        // Requesting FULL first lets setOculusState flag the driver-found intro before progress
        // and onDriverFound read the mode.
        setOculusState(viewModel.getBooking(), OculusView.Mode.FULL);

        updateProgressAndUI();

        // Plays the driver-found sound and schedules the end of the intro every time the view is
        // initialised.
        onDriverFound();

        viewModel.readMessages();


        // Picks the location-upload mode: APPROACHING_PICKUP uploads now, EN_ROUTE_TO_PICKUP waits
        // until the device is near the driver, and any other status stops uploads.
        if (viewModel.getBooking().getStatus() == BookingStatus.APPROACHING_PICKUP) {
            startUpdatingPassengerLocation();
        } else if (viewModel.getBooking().getStatus() == EN_ROUTE_TO_PICKUP
                && viewModel.getBooking() != null && viewModel.getBooking().getDriver() != null) {
            checkShouldTriggerPassengerPositionUpdateFromDriverPosition(viewModel.getBooking().getDriver().getGpsPosition());
        } else {
            stopUpdateLocation();
        }
    }

    /**
     * Goes on only when no upload is running, a driver position is known and the booking is still
     * EN_ROUTE_TO_PICKUP. Each device location that getUpdatedLocation emits is then compared with
     * the driver's position.
     */
    private void checkShouldTriggerPassengerPositionUpdateFromDriverPosition(final Coordinates driverPosition) {
        final TripInProgressPresenter self = this;
        if (locationUpdateSubscription != null && !locationUpdateSubscription.isDisposed()) {
            return;
        } else if (driverPosition == null) {
            return;
        }

        final Booking booking = viewModel.getBooking();
        if (booking == null || booking.getStatus() != BookingStatus.EN_ROUTE_TO_PICKUP) {
            return;
        }

        registerAsync(locationService.getUpdatedLocation().subscribe(deviceLocation -> {
            Location driverLocation = locationService.transformLocationFromCoordinate(driverPosition);
            if (driverLocation != null &&
                    deviceLocation.distanceTo(driverLocation) <= 400F) {
                self.startUpdatingPassengerLocation();
            }
        }, Timber::d));
    }


    private void updateProgressAndUI() {
        float progress = calculateProgress();

        // Progress is written only when positive, so a 0 from calculateProgress (no ETA, or a
        // status before en route) keeps the earlier bar value.
        if (progress > 0) {
            viewModel.setDriverProgress(progress);
        }

        // On the way to the destination, both markers take the driver's position because the
        // passenger rides with the driver. Before pickup, the cab and pickup positions are set
        // separately and the pickup ETA is refreshed.
        if (viewModel.getBooking().getStatus() == BookingStatus.EN_ROUTE_TO_DESTINATION
                || viewModel.getBooking().getStatus() == BookingStatus.APPROACHING_DESTINATION
                || viewModel.getBooking().getStatus() == BookingStatus.PAYMENT_DUE) {

            if (viewModel.getBooking().getProgress() != null &&
                    viewModel.getBooking().getProgress().getDriverPosition() != null) {
                updateUserAndCabPosition(viewModel.getBooking().getProgress().getDriverPosition(),
                        viewModel.getBooking().getProgress().getDriverPosition());
                final Duration eta = viewModel.getBooking().getProgress().getEta();
                if (eta != null) {
                    viewModel.setMinutesToDestination(eta.getDurationInMins());
                }
            }

        } else {
            updateCabPosition(viewModel.getBooking());
            updateUserPosition(viewModel.getBooking());
            updateEstimatedPickupTime(viewModel.getBooking());


        }
        // The destination marker is refreshed in every status.
        updateDestinationPostition(viewModel.getBooking());


        // Re-applying the current mode lets setOculusState end the driver-found intro state once
        // it has played.
        setOculusState(viewModel.getBooking(), viewModel.getOculusMode());

    }

    @Subscribe
    public void onBookingUpdate(BookingUpdateEvent bookingUpdateEvent) {
        Timber.d("Received booking update event");

        // Updates are ignored until a booking is held. A COMPLETED booking is never stored; it
        // only dismisses notices.
        final Booking previousBooking = viewModel.getBooking();
        Booking currentBooking = bookingUpdateEvent.getBooking();

        if (currentBooking != null && currentBooking.getStatus() != BookingStatus.COMPLETED && previousBooking != null) {
            viewModel.setBooking(currentBooking);

            // Any status change closes the oculus and re-frames the map around the driver.
            if (previousBooking.getStatus() != currentBooking.getStatus()) {
                viewModel.setOculusMode(OculusView.Mode.CLOSED);
                centerMapOnDriver(true);
            }

            // play alert only when the driver starts approaching pickup
            if (shouldPlayDriverArrivingIntro(previousBooking, currentBooking)) {
                onDriverArriving();
            }

            updateProgressAndUI();

            // Uploads start only on the EN_ROUTE_TO_PICKUP to APPROACHING_PICKUP transition. A
            // repeated APPROACHING_PICKUP update leaves a running upload alone, and any other
            // status stops it.
            if (currentBooking.getStatus() == APPROACHING_PICKUP && previousBooking.getStatus() == EN_ROUTE_TO_PICKUP) {
                startUpdatingPassengerLocation();
            } else if (currentBooking.getStatus() != APPROACHING_PICKUP) {
                stopUpdateLocation();
            }
            if(currentBooking.getStatus() == APPROACHING_DESTINATION || currentBooking.getStatus() == EN_ROUTE_TO_DESTINATION) {
                notificationService.dismissAnyNoticeNotificationView();
            }
        } else if(currentBooking != null && currentBooking.getStatus() == BookingStatus.COMPLETED) {
        	Timber.d("stop gdm polling");
            notificationService.dismissAnyNoticeNotificationView();


        }

    }

    @Subscribe
    public void onTripProgressInfoUpdateReceived(TripProgressInfoEvent tripProgressInfoEvent) {
        TripProgressInfo tripProgressInfo = tripProgressInfoEvent.getTripProgressInfo();
        if (tripProgressInfo != null && viewModel.getBooking() != null) {
            Timber.d(" Received Trip Progress info update  current status : %s incoming status:%s ", viewModel.getBooking().getStatus(),
                    tripProgressInfo.getStatus());


            /*
            check if incoming status not equal current then replace booking status and post Booking Update event
             */
            if (tripProgressInfo.getStatus() != null && viewModel.getBooking().getStatus() != tripProgressInfo.getStatus() &&
                    viewModel.getBooking().getBookingReference().equals(tripProgressInfo.getBookingReference())) {
                Booking clonedBooking = viewModel.getBooking();
                Gson gson = gsonBuilder.create();
                // The Gson round trip makes a deep copy. If the held booking were changed in
                // place, onBookingUpdate would see the same status on its previous and new booking
                // and skip its status-change branch.
                clonedBooking = gson.fromJson(gson.toJson(clonedBooking), Booking.class);
                clonedBooking.setStatus(tripProgressInfo.getStatus());
                clonedBooking.setProgress(tripProgressInfo);
                BookingUpdateEvent event = new BookingUpdateEvent(clonedBooking);
                bus.post(event);
            } else {

                /* set progress for booking and then update */
                viewModel.getBooking().setProgress(tripProgressInfo);
                updateProgressAndUI();

                if (viewModel.getOculusMode() == OculusView.Mode.CLOSED) {
                    centerMapOnDriver(true);
                }
            }
            // Runs for every progress event so the 400 m proximity check can start uploads once
            // the driver gets close.
            checkShouldTriggerPassengerPositionUpdateFromDriverPosition(tripProgressInfo.getDriverPosition());
        }

    }

    /**
     * Disposes any earlier stream first so only one handle exists. flatMap lets uploads for
     * successive locations overlap. The subscription is not passed to registerAsync, so only
     * stopUpdateLocation ends it.
     */
    private void startUpdatingPassengerLocation() {
        Timber.d("start updating passenger location...");
        stopUpdateLocation();
        final TripInProgressPresenter self = this;
        locationUpdateSubscription = locationService
                .getContinuousLocationUpdates()
                .flatMap(location -> self.passengerApiService.updatePassengerCurrentLocation(location))
                .subscribe(aVoid -> {
                    Timber.d("Passenger location updated");
                }, Timber::d);
    }

    /**
     * Does nothing when no upload exists. Nulling the field lets a later proximity check start a
     * fresh stream.
     */
    void stopUpdateLocation() {
        if (locationUpdateSubscription != null) {
            Timber.d("stop update location...");
            locationUpdateSubscription.dispose();
            locationUpdateSubscription = null;
        }
    }

    @Subscribe
    public void onBookingChatMessageReceived(BookingChatMessageEvent messageEvent) {
        Timber.d("on receive message from driver...");
        final Message message = messageEvent.getMessage();

        // Driver messages are acknowledged immediately only while the message view is visible.
        if (messageView != null && messageView.isShown() && message.getSentBy() == MessageSender.DRIVER) {
            acknowledgeMessage(messageEvent.getMessage());
        }

        // The message is merged into the held booking, the chat model is pointed at that booking,
        // and readMessages recounts.
        viewModel.getBooking().addOrUpdateMessage(message);

        if (messageDriverModel == null) {
            messageDriverModel = new MessageDriverViewModel();
        }
        messageDriverModel.setBooking(viewModel.getBooking());
        viewModel.readMessages();

    }


    void setOculusOpen(boolean isOpen) {
        // Maps true to OPEN and false to CLOSED; CLOSED also hides both map pins in
        // setOculusState.
        setOculusState(viewModel.getBooking(), isOpen ? OculusView.Mode.OPEN : OculusView.Mode.CLOSED);
    }

    void cancelTrip(RelativeLayout rootView) {
        goToPassengerCancelConfirmationView(rootView);
    }

    void onUserMarkerClicked() {
    }

    void openOcculus() {
        BookingStatus status = viewModel.getBookingStatus();

        // From ARRIVED_AT_PICKUP onward, by BookingStatus.order(), the panel opens FULL; earlier
        // or unknown statuses open it to OPEN.
        setOculusState(viewModel.getBooking(),
                status != null && status.order() >= ARRIVED_AT_PICKUP.order() ?
                        OculusView.Mode.FULL : OculusView.Mode.OPEN);

    }

    void locateMe() {
        final TripInProgressPresenter self = this;
        // Frames the map first on the updated location and then again on a high-accuracy fix,
        // adding the driver to the bounds each time when coordinates are known.
        Observable<Location> locationUpdates = locationService.getUpdatedLocation()
                .flatMap(location -> {
                    self.updateLocation(location);
                    return self.locationService.getHighAccuracyCurrentLocation();
                });

        registerAsync(locationUpdates.subscribe(location -> self.updateLocation(location),
                Timber::d));
    }

    void onCabMarkerClicked() {
        BookingStatus status;
        status = this.viewModel.getBooking().getStatus();
        // Pickup-phase statuses toggle the en-route pin and trip statuses toggle the progress pin;
        // any other status changes nothing.
        if (status == EN_ROUTE_TO_PICKUP || status == APPROACHING_PICKUP || status == ARRIVED_AT_PICKUP) {
            viewModel.setDriverEnroutePinVisible(!viewModel.getDriverEnroutePinVisible());
        } else if (status == EN_ROUTE_TO_DESTINATION || status == APPROACHING_DESTINATION || status == PAYMENT_DUE) {
            viewModel.setTripProgressPinVisible(!viewModel.getTripProgressPinVisible());
        }
    }

    void updateUserPosition(Booking booking) {
        if (booking != null && booking.getPickupLocation() != null) {
            double lat = NumberUtils.toDouble(booking.getPickupLocation().getLatitude());
            double lng = NumberUtils.toDouble(booking.getPickupLocation().getLongitude());
            viewModel.setUserPosition(new Coordinates(lat, lng));
        }
    }

    private void updateDestinationPostition(Booking booking) {
        if (booking != null && booking.getDestinationLocation() != null) {
            // Uses the same conversion as the pickup position, applied to the destination.
            double lat = NumberUtils.toDouble(booking.getDestinationLocation().getLatitude());
            double lng = NumberUtils.toDouble(booking.getDestinationLocation().getLongitude());
            viewModel.setDestinationPosition(new Coordinates(lat, lng));
        }
    }

    /**
     * Returns a percentage from 0 to 100. Statuses from APPROACHING_PICKUP onward give 100. Before
     * that, only EN_ROUTE_TO_PICKUP with progress and an acceptance date is computed, and
     * everything else gives 0. For example, with an ETA of 600 s accepted 150 s ago, the result is
     * 25, unless the stored progress is already higher.
     */
    float calculateProgress() {

        Booking booking = viewModel.getBooking();
        float result = 100;
        if (booking != null) {
            if (booking.getStatus().order() < BookingStatus.APPROACHING_PICKUP.order()) {
                if (booking.getStatus() == EN_ROUTE_TO_PICKUP &&
                        booking.getProgress() != null &&
                        viewModel.getDateAccepted() != null) {
                    Duration estimated = booking.getProgress().getEta();
                    if (estimated == null)
                        return 0;
                    else {
                        int estimatedTimeUntilPickup = estimated.getSeconds();
                        if (estimatedTimeUntilPickup > 0) {
                            // Whole seconds since acceptance; capping this at the ETA keeps the
                            // ratio at or below 100.
                            int elapsed = (int) ((DateTime.now().getMillis() - viewModel.getDateAccepted().getMillis()) / 1000);
                            elapsed = Math.min(elapsed, estimatedTimeUntilPickup);
                            float progress = ((float) elapsed / (float) estimatedTimeUntilPickup) * 100;

                            Timber.d("estimatedTimeUntilPickup = " + estimatedTimeUntilPickup + " elapsed = " + elapsed + " progress = " + progress + " old = " + viewModel.getDriverProgress());
                            // Taking the max keeps the bar from moving backwards when a later ETA
                            // grows.
                            result = Math.max(progress, viewModel.getDriverProgress());
                        } else {
                            result = 0;
                        }
                    }
                } else
                    result = 0;
            }
        } else
            result = 0;


        Timber.d("Progress update: " + result + "%");
        return result;
    }

    /**
     * Without a driver position the map is left as it is.
     */
    void centerMapOnDriver(boolean animate) {
        Booking booking = viewModel.getBooking();

        if (booking == null || booking.getProgress() == null || booking.getProgress().getDriverPosition() == null) {
            return;
        }
        Coordinates driverPosition = booking.getProgress().getDriverPosition();

        Coordinates target;
        // The target is the pickup point before EN_ROUTE_TO_DESTINATION and the destination from
        // then on.
        if (booking.getStatus().order() < BookingStatus.EN_ROUTE_TO_DESTINATION.order()) {
            target = booking.getPickupLocation().getCoordinates();
        } else {
            target = booking.getDestinationLocation().getCoordinates();
        }

        // Mirrors the target through the driver so the driver sits at the centre of the bounds.
        // For example, a driver at (10,20) with a target at (11,22) gives (9,18), and the midpoint
        // is (10,20).
        Coordinates extendedTarget = new Coordinates(driverPosition.getLatitude() + (driverPosition.getLatitude() - target.getLatitude()),
                driverPosition.getLongitude() + (driverPosition.getLongitude() - target.getLongitude()));

        viewModel.setAnimateMapMovements(animate);
        viewModel.setMapBounds(Expressive.list(new Coordinates[]{target, extendedTarget}));
    }

    private void onDriverFound() {
        Timber.d("onDriverFound");
        // Plays the driver-found sound and re-applies the current mode. After three seconds it
        // marks the intro as played and closes the oculus.
        SoundPlayer.play(getBaseActivity(), R.raw.driver_found);


        setOculusState(viewModel.getBooking(), viewModel.getOculusMode());
        new DelayTimer(THREE_SECONDS) {
            @Override
            public void onFinish() {
                viewModel.setPlayedDriverFoundIntro(true);
                setOculusOpen(false);
            }
        }.start();

    }

    private void onDriverArriving() {
        // Plays the arrival sound and re-applies the current oculus mode.
        SoundPlayer.play(getBaseActivity(), R.raw.driver_arriving);

        setOculusState(viewModel.getBooking(), viewModel.getOculusMode());
    }

    private void updateCabPosition(Booking booking) {
        // Leaves the cab marker unchanged when no driver position has been reported.
        if (booking != null && booking.getProgress() != null && booking.getProgress().getDriverPosition() != null)
            viewModel.setCabPosition(booking.getProgress().getDriverPosition());
    }

    private void updateUserAndCabPosition(Coordinates user, Coordinates cab) {
        viewModel.setCabPosition(cab);
        viewModel.setUserPosition(user);
    }

    private void updateEstimatedPickupTime(Booking booking) {
        if (booking.getProgress() != null
                && booking.getProgress().getEta() != null) {
            // The pickup time is now plus the ETA seconds. The minutes shown are never below 1, so
            // an ETA of 30 s gives a period of 0 minutes but displays 1.
            viewModel.setEstimatedPickupTime(new DateTime(DateTime.now().getMillis() + booking.getProgress().getEta().getSeconds() * 1000));
            viewModel.setMinutesUntilPickup(Math.max(new Period(DateTime.now(), viewModel.getEstimatedPickupTime()).getMinutes(), 1));
        }
    }

    private void setOculusState(Booking booking, OculusView.Mode mode) {

        // For animations don't change mode.
        if (booking != null) {
            // A FULL request while EN_ROUTE_TO_PICKUP with the intro unplayed keeps the current
            // mode and raises the driver-found and address flags. Any other request marks the
            // intro played and applies the mode, so the first such call ends the intro.
            boolean isClosed = (mode == OculusView.Mode.CLOSED);
            boolean driverFoundIntro = (mode == OculusView.Mode.FULL
                    && booking.getStatus() == EN_ROUTE_TO_PICKUP
                    && !viewModel.getPlayedDriverFoundIntro());

            if (driverFoundIntro) {
                Timber.d("driver Found intro");
                viewModel.setDriverFound(true);
                viewModel.setShouldShowAddress(true);
            } else {
                viewModel.setPlayedDriverFoundIntro(true);
                viewModel.setDriverFound(false);
                viewModel.setOculusMode(mode);
            }

            // Closing hides both map pins whichever branch ran above.
            if (isClosed) {
                viewModel.setDriverEnroutePinVisible(false);
                viewModel.setTripProgressPinVisible(false);
            }
        }
    }

    private boolean shouldPlayDriverArrivingIntro(Booking booking, Booking newBooking) {
        // True only on entering APPROACHING_PICKUP from another status or from no booking.
        return newBooking.getStatus() == APPROACHING_PICKUP && (booking == null || booking.getStatus() != APPROACHING_PICKUP);
    }

    private void updateLocation(Location location) {
        if (location != null) {
            // The bounds hold the device location plus the driver's current coordinates when both
            // are known, so the map fits both.
            List<Coordinates> bounds = Expressive.list(Coordinates.from(location));
            if (viewModel.getBooking() != null) {
                Driver driver = viewModel.getBooking().getDriver();
                if (driver != null && driver.getCurrentLatitude() != null && driver.getCurrentLongitude() != null) {
                    bounds.add(new Coordinates(driver.getCurrentLatitude(), driver.getCurrentLongitude()));
                }
            }
            viewModel.setMapBounds(bounds);
        }
    }


    public void getRouteInfo() {
        if (viewModel.getBooking() != null)
            registerAsync(
                    passengerApiService.getRouteInfo(viewModel.getBooking().getBookingReference()).subscribe(booking -> {
                        // Only the path of the first segment of the first route option is kept,
                        // and empty or missing lists leave the route unchanged.
                        if (booking.getRouteOptions() != null && booking.getRouteOptions().size() > 0) {
                            RouteOptionInfo optionInfo = booking.getRouteOptions().get(0);
                            if (optionInfo != null && optionInfo.getRouteSegments() != null && optionInfo.getRouteSegments().size() > 0) {
                                String path = optionInfo.getRouteSegments().get(0).getPath();
                                viewModel.setRoute(path);
                            }
                        }
                    }, Timber::e));
    }


    void callDriver() {
        final TripInProgressPresenter self = this;

        // A denied CALL_PHONE permission gives an empty stream, so nothing happens. When granted,
        // the returned booking's driver supplies the intent started on the base activity.
        registerAsync(
            requestPermission(Manifest.permission.CALL_PHONE)
            .flatMap(granted -> {
                if (granted) {
                    return self.passengerApiService.getMobileNumberToCallDriver(self.viewModel.getBooking().getBookingReference());
                }
                return Observable.empty();
            })
            .subscribe(booking -> {

                self.getBaseActivity().startActivity(booking.getDriver().getCallIntent());

            }, e -> Timber.d(e))
        );
    }

    /**
     * Both actions cancel with the first reason code and the current status name, then remove the
     * booking from the list. Cancel resets to the landing screen, and rebook reopens booking.
     */
    void goToNotInCab(final RelativeLayout rootView) {
            /* create and add notInCabView to the root layout */
        TripInProgressNotInCabView tripInProgressNotInCabView = new TripInProgressNotInCabView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM);
        rootView.addView(tripInProgressNotInCabView);
        tripInProgressNotInCabView.setNotInCabActionCallback(new TripInProgressNotInCabView.NotInCabActionCallback() {
            @Override
            public void reportNotInCabAndCancel() {
                final TripInProgressPresenter self = TripInProgressPresenter.this;
                self.registerAsync(
                    self.passengerApiService.cancelBooking(self.viewModel.getBooking().getBookingReference(),
                            getOnlyReasonCode(), self.viewModel.getBooking().getStatus().name())
                    .subscribe(() -> {
                        self.passengerApiService.removeBookingInTheList(self.viewModel.getBooking().getBookingReference());
                        self.screenNavigator.resetToLandingScreen();
                    },e -> Timber.d(e))
                );
            }

            @Override
            public void reportNotInCabAndRebook() {
                final TripInProgressPresenter self = TripInProgressPresenter.this;
                self.registerAsync(
                        self.passengerApiService.cancelBooking(
                                self.viewModel.getBooking().getBookingReference(),
                                getOnlyReasonCode(), self.viewModel.getBooking().getStatus().name())
                        .subscribe(() -> {
                            self.passengerApiService.removeBookingInTheList(self.viewModel.getBooking().getBookingReference());
                            // The booking is stored under "rebookBooking" before
                            // MainBookingActivity opens with the rebook key, plus a
                            // click-and-collect key when that flag is set.
                            self.sharedPreferencesRepository.putObject("rebookBooking", self.viewModel.getBooking());
                            HashMap<String, String> keys = new HashMap<String, String>() {{
                                put("zalrimex.booking.rebook", "REBOOK");
                            }};

                            if(self.viewModel.getBooking().isClickAndCollect()){
                                keys.put("zalrimex.booking.click_collect", "CLICK_AND_COLLECT");
                            }

                            self.screenNavigator.navigateToScreenWithData(self.getBaseActivity(), MainBookingActivity.class, keys);
                        }, e -> Timber.d(e))
                );

            }
        });
        tripInProgressNotInCabView.setViewLifeCycleCallback(this);

    }

    final String getOnlyReasonCode() {
        // Returns the first reason's code, or "DDC" when the list is empty; the list itself must
        // not be null.
        List<CancellationReason> reasons = viewModel.getBooking().getCancellationReasons();
        if (reasons.isEmpty()) {
            return "DDC";
        }

        return reasons.get(0).getCode();
    }

    void goToTagTripView(final RelativeLayout rootView) {
        // Submits the chosen trip reason for the held booking, and the server reply is ignored
        // apart from logging errors.
        final TripTagView tripTagView = new TripTagView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM);
        rootView.addView(tripTagView);
        tripTagView.setTripCallback(new TripTagView.TagTripCallback() {
            @Override
            public void submitReasonForTrip(TripReason tripReason) {
                final TripInProgressPresenter self = TripInProgressPresenter.this;
                self.registerAsync(
                    passengerApiService.sendTripReason(self.viewModel.getBooking().getBookingReference(), tripReason)
                    .subscribe(aVoid -> { }, Timber::d)
                );
            }
        });
        tripTagView.setViewLifeCycleCallback(this);
    }

    void goToPassengerCancelConfirmationView(final RelativeLayout rootView) {
            /* create and add passengerCancelConfirmView to the root layout */
        viewModel.setCancelConfirmButtonVisible(false);

        TripInProgressConfirmCancelView passengerCancelConfirmationView = new TripInProgressConfirmCancelView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT);
        rootView.addView(passengerCancelConfirmationView);
        passengerCancelConfirmationView.setPassengerCancelConfirmationCallback(new TripInProgressConfirmCancelView.PassengerCancelConfirmationCallback() {
            @Override
            public void onMessageDriver() {
                // Flags the message view as opened from this overlay so that closing it returns
                // here instead of restoring the cancel button.
                goToMessageDriverView(rootView, true);
            }

            @Override
            public void onCancelBooking() {
                // The cancel screen receives only the booking reference.
                HashMap<String, String> keys = new HashMap<String, String>() {{
                    put("booking.reference", viewModel.getBooking().getBookingReference());
                }};
                screenNavigator.navigateToScreenWithData(getBaseActivity(), PassengerCancelBookingActivity.class, keys);
            }

            @Override
            public void onCallDriver() {
                callDriver();

            }
        });
        passengerCancelConfirmationView.setViewLifeCycleCallback(this);

    }

    void goToMessageDriverView(RelativeLayout rootView, boolean isFromPassengerCancelConfirmScreen) {
            /* create and add messageDriverView to the root layout */
        viewModel.setCancelConfirmButtonVisible(false);

        // The chat model is reused across openings and always points at the current booking.
        if (messageDriverModel == null) {
            messageDriverModel = new MessageDriverViewModel();
        }
        messageDriverModel.setBooking(viewModel.getBooking());
        messageView = new TripInProgressMessageView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM, bus, messageDriverModel);

        rootView.addView(messageView);
        messageView.setMessageDriverCallback(new TripInProgressMessageView.MessageDriverCallback() {
            @Override
            public void sendMessage(Message message) {
                final TripInProgressPresenter self = TripInProgressPresenter.this;
                self.registerAsync(
                    self.locationService.getUpdatedLocation()
                    .flatMap(location -> {
                        // Each outgoing message is stamped with the device location, and the
                        // server's copy is added to both the booking and the chat model.
                        message.setPosition(Coordinates.from(location));
                        return self.passengerApiService.sendChatMessage(
                                self.viewModel.getBooking().getBookingReference(),
                                message);
                    })
                    .subscribe(message1 -> {
                        self.viewModel.getBooking().getMessages().add(message1);
                        self.messageDriverModel.addMessage(message1);
                    }, Timber::d)
                );
            }

            @Override
            public void acknowledgeChatMessage(Message message) {
                acknowledgeMessage(message);
            }

            @Override
            public void updateMessageCount(Booking updatedBooking) {
                // Replaces the held booking wholesale and recounts unread messages.
                viewModel.setBooking(updatedBooking);
                viewModel.readMessages();
            }
        });

        messageView.setViewLifeCycleCallback(new BaseTransitionView.ViewLifeCycleCallback() {
            @Override
            public void onViewLoaded() {
                // The view is on the bus only while shown. When opened from the cancel overlay,
                // dismissing it keeps the cancel button hidden and leaves back handling with that
                // overlay.
                shouldHandleBackPress = false;
                bus.register(messageView);
            }

            @Override
            public void onViewDismissed() {
                bus.unregister(messageView);
                viewModel.setCancelConfirmButtonVisible(!isFromPassengerCancelConfirmScreen);
                shouldHandleBackPress = !isFromPassengerCancelConfirmScreen;
                // Clearing this stops incoming driver messages from being acknowledged
                // automatically.
                messageView = null;

            }

            @Override
            public void onViewWillDismiss() {

            }
        });
        // Acknowledges the messages already in the conversation as soon as the view is built.
        messageView.acknowledgeChatMessages();
    }

    final void acknowledgeMessage(final Message message) {
        final TripInProgressPresenter self = TripInProgressPresenter.this;
        self.registerAsync(
            self.locationService.getUpdatedLocation()
            .flatMap(location -> {
                message.setPosition(Coordinates.from(location));
                return self.passengerApiService.acknowledgeChatMessage(self.viewModel.getBooking().getBookingReference(), message);
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(acknowledgedMessage -> {
                self.viewModel.updateMessageList(acknowledgedMessage);
            }, Timber::d));
    }

    @Override
    public void onViewLoaded() {
        // Called by the overlays that use this presenter as their callback, so back presses go to
        // them.
        shouldHandleBackPress = false;
    }

    @Override
    public void onViewDismissed() {
        // Dismissing any of those overlays restores the cancel button and back handling.
        viewModel.setCancelConfirmButtonVisible(true);
        shouldHandleBackPress = true;

    }

    @Override
    public void onViewWillDismiss() {

    }

    void handleBackButton(RelativeLayout containerView) {
        // Back does nothing while an overlay is shown. Otherwise it closes an open oculus first,
        // then offers cancel confirmation if the trip is cancellable, and otherwise the not-in-cab
        // view.
        if (shouldHandleBackPress) {
            if (!viewModel.getOculusIsClosed()) {
                setOculusOpen(false);
            } else if (viewModel.getTripIsCancellable()) {
                goToPassengerCancelConfirmationView(containerView);
            } else {
                goToNotInCab(containerView);
            }
        }
    }

    void goToPreferDriver() {
        // Without a known driver the preferred-drivers screen opens with an empty map.
        HashMap<String, String> keys = new HashMap<>();

        if (viewModel.getBooking() != null && viewModel.getBooking().getDriver() != null) {
            keys.put("driver.reference.to.refer", viewModel.getBooking().getDriver().getDriverReference());
            keys.put("driver.profile.reference.to.refer", viewModel.getBooking().getDriver().getDriverProfileReference());
        }

        screenNavigator.navigateToScreenWithData(getBaseActivity(), PreferredDriversActivity.class, keys);
    }

    void goToReportDriver(final RelativeLayout containerView) {
        // No lifecycle callback is set on this view, so shouldHandleBackPress stays as it was
        // while it is shown.
        ReportDriverView reportDriverView = new ReportDriverView(getBaseActivity(), BaseTransitionView.TransitionAnimation.ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM);
        containerView.addView(reportDriverView);
        reportDriverView.setReportDriverCallback(new ReportDriverView.FeedbackCallback() {
            @Override
            public void reportDriver(final Feedback feedback) {
                final TripInProgressPresenter self = TripInProgressPresenter.this;
                // Sends the feedback for the held booking, and the reply is ignored apart from
                // logging errors.
                self.registerAsync(
                    self.passengerApiService.sendFeedbackForBooking(self.viewModel.getBooking().getBookingReference(), feedback)
                    .subscribe(aVoid1 -> { }, Timber::d)
                );
            }

        });
    }
}
