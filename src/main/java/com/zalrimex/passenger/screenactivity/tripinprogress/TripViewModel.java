package com.zalrimex.passenger.screenactivity.tripinprogress;

import com.bindroid.trackable.TrackableBoolean;
import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.BookingStatus;
import com.zalrimex.passenger.model.Coordinates;
import com.zalrimex.passenger.model.Message;
import com.zalrimex.passenger.model.MessageSender;
import com.zalrimex.passenger.util.ui.OculusView;

import com.atomicleopard.expressive.Expressive;

import org.joda.time.DateTime;

import java.util.List;

/**
 * State of the trip-in-progress screen. TripInProgressPresenter sets it; TripInProgressActivity and
 * its panels bind to the getters by name. The panel, button and pin flags are worked out from the
 * booking status, the oculus mode and the driver-found intro.
 */
public class TripViewModel {

    private TrackableField<Booking> booking = new TrackableField<>();
    private TrackableField<DateTime> dateAccepted = new TrackableField<>();
    private TrackableField<OculusView.Mode> oculusMode = new TrackableField<>();
    private TrackableBoolean driverFound = new TrackableBoolean(false);
    private TrackableBoolean playedDriverFoundIntro = new TrackableBoolean(false);
    private TrackableField<Float> driverProgress = new TrackableField<>(0f);
    private TrackableBoolean cancelConfirmButtonVisible = new TrackableBoolean(true);
    private TrackableBoolean driverEnroutePinVisible = new TrackableBoolean(false);
    private TrackableBoolean tripProgressPinVisible = new TrackableBoolean(false);
    private TrackableBoolean shouldShowAddress = new TrackableBoolean(true);
    private TrackableField<Integer> unreadMessageCount = new TrackableField<>(0);
    private TrackableField<List<Coordinates>> mapBounds = new TrackableField<>();
    private TrackableBoolean animateMapMovements = new TrackableBoolean(false);
    private TrackableField<Coordinates> cabPosition = new TrackableField<>();
    private TrackableField<Coordinates> userPosition = new TrackableField<>();
    private TrackableField<Coordinates> destinationPosition = new TrackableField<>();
    private TrackableField<String> route = new TrackableField<>();
    private TrackableField<DateTime> estimatedPickupTime = new TrackableField<>();
    private TrackableField<DateTime> estimatedArrivalTime = new TrackableField<>();
    private TrackableField<Integer> minutesUntilPickup = new TrackableField<>(0);
    private TrackableField<Integer> minutesToDestination = new TrackableField<>(0);

    public Booking getBooking() {
        return booking.get();
    }

    /**
     * The first booking seen on its way to pickup marks the time the driver accepted, from which
     * the pickup progress is measured.
     */
    public void setBooking(Booking booking) {
        if (dateAccepted.get() == null && booking != null && booking.getStatus() == BookingStatus.EN_ROUTE_TO_PICKUP) {
            dateAccepted.set(DateTime.now());
        }
        this.booking.set(booking);
    }

    public BookingStatus getBookingStatus() {
        Booking current = booking.get();
        return current == null ? null : current.getStatus();
    }

    public DateTime getDateAccepted() {
        return dateAccepted.get();
    }

    public OculusView.Mode getOculusMode() {
        return oculusMode.get();
    }

    public void setOculusMode(OculusView.Mode mode) {
        oculusMode.set(mode);
    }

    /**
     * FLASH draws at the closed size, so it counts as closed.
     */
    public boolean getOculusIsClosed() {
        OculusView.Mode mode = oculusMode.get();
        return mode == null || mode == OculusView.Mode.CLOSED || mode == OculusView.Mode.FLASH;
    }

    public boolean getDriverFound() {
        return driverFound.get();
    }

    public void setDriverFound(boolean found) {
        driverFound.set(found);
    }

    public boolean getPlayedDriverFoundIntro() {
        return playedDriverFoundIntro.get();
    }

    public void setPlayedDriverFoundIntro(boolean played) {
        playedDriverFoundIntro.set(played);
    }

    /**
     * The panels show inside the open oculus, one for each leg of the trip, once the driver-found
     * intro is over.
     */
    public boolean getDriverEnroute() {
        return isPanelShown(BookingStatus.EN_ROUTE_TO_PICKUP);
    }

    public boolean getDriverArriving() {
        return isPanelShown(BookingStatus.APPROACHING_PICKUP, BookingStatus.ARRIVED_AT_PICKUP);
    }

    public boolean getTripUnderway() {
        return isPanelShown(BookingStatus.EN_ROUTE_TO_DESTINATION, BookingStatus.APPROACHING_DESTINATION, BookingStatus.PAYMENT_DUE);
    }

    private boolean isPanelShown(BookingStatus... statuses) {
        if (driverFound.get() || getOculusIsClosed()) {
            return false;
        }
        BookingStatus status = getBookingStatus();
        for (BookingStatus each : statuses) {
            if (status == each) {
                return true;
            }
        }
        return false;
    }

    public float getDriverProgress() {
        return driverProgress.get();
    }

    public void setDriverProgress(float progress) {
        driverProgress.set(progress);
    }

    public boolean getTripIsCancellable() {
        BookingStatus status = getBookingStatus();
        return status != null && status.cancellable();
    }

    public void setCancelConfirmButtonVisible(boolean visible) {
        cancelConfirmButtonVisible.set(visible);
    }

    /**
     * Hidden while an overlay is shown and once the trip can no longer be cancelled.
     */
    public boolean getCancelButtonVisible() {
        return cancelConfirmButtonVisible.get() && getTripIsCancellable();
    }

    public boolean getDriverEnroutePinVisible() {
        return driverEnroutePinVisible.get();
    }

    public void setDriverEnroutePinVisible(boolean visible) {
        driverEnroutePinVisible.set(visible);
    }

    public boolean getTripProgressPinVisible() {
        return tripProgressPinVisible.get();
    }

    public void setTripProgressPinVisible(boolean visible) {
        tripProgressPinVisible.set(visible);
    }

    public boolean getShouldShowAddress() {
        return shouldShowAddress.get();
    }

    public void setShouldShowAddress(boolean show) {
        shouldShowAddress.set(show);
    }

    /**
     * The passenger is collected once the cab heads for the destination.
     */
    public boolean getBeforeCollected() {
        BookingStatus status = getBookingStatus();
        return status != null && status.order() < BookingStatus.EN_ROUTE_TO_DESTINATION.order();
    }

    /**
     * True until the driver approaches the pickup, from when the oculus is full.
     */
    public boolean getBeforeArriving() {
        BookingStatus status = getBookingStatus();
        return status != null && status.order() < BookingStatus.APPROACHING_PICKUP.order();
    }

    /**
     * After collection the passenger rides in the cab, so only the cab is pinned.
     */
    public boolean getShowUserPin() {
        return getBeforeCollected();
    }

    /**
     * Counts the driver's messages in the booking not yet acknowledged.
     */
    public void readMessages() {
        int unread = 0;
        Booking current = booking.get();
        if (current != null && current.getMessages() != null) {
            for (Message message : current.getMessages()) {
                if (message.getSentBy() == MessageSender.DRIVER && message.getAcknowledged() == null) {
                    unread++;
                }
            }
        }
        unreadMessageCount.set(unread);
    }

    /**
     * Puts an acknowledged message in place of its earlier copy in the booking and counts again.
     */
    public void updateMessageList(Message message) {
        Booking current = booking.get();
        if (current != null && message != null) {
            current.addOrUpdateMessage(message);
            readMessages();
        }
    }

    public boolean getUnreadMessageCountVisible() {
        return unreadMessageCount.get() > 0;
    }

    public String getTotalUnreadMessageCount() {
        return String.valueOf(unreadMessageCount.get());
    }

    /**
     * Until the presenter frames the map, it is centred on the pickup.
     */
    public List<Coordinates> getMapBounds() {
        Booking current = booking.get();
        return mapBounds.get() != null || current == null ? mapBounds.get() : Expressive.list(current.getPickupLocation().getCoordinates());
    }

    public void setMapBounds(List<Coordinates> bounds) {
        mapBounds.set(bounds);
    }

    public boolean getAnimateMapMovements() {
        return animateMapMovements.get();
    }

    public void setAnimateMapMovements(boolean animate) {
        animateMapMovements.set(animate);
    }

    /**
     * Until the first progress report, the cab is where the booking's driver was last seen.
     */
    public Coordinates getCabPosition() {
        Booking current = booking.get();
        return cabPosition.get() != null || current == null || current.getDriver() == null ? cabPosition.get() : current.getDriver().getGpsPosition();
    }

    public void setCabPosition(Coordinates position) {
        cabPosition.set(position);
    }

    public Coordinates getUserPosition() {
        return userPosition.get();
    }

    public void setUserPosition(Coordinates position) {
        userPosition.set(position);
    }

    public Coordinates getDestinationPosition() {
        return destinationPosition.get();
    }

    public void setDestinationPosition(Coordinates position) {
        destinationPosition.set(position);
    }

    /**
     * The route as an encoded polyline.
     */
    public String getRoute() {
        return route.get();
    }

    public void setRoute(String encodedPath) {
        route.set(encodedPath);
    }

    public DateTime getEstimatedPickupTime() {
        return estimatedPickupTime.get();
    }

    public void setEstimatedPickupTime(DateTime time) {
        estimatedPickupTime.set(time);
    }

    public int getMinutesUntilPickup() {
        return minutesUntilPickup.get();
    }

    public void setMinutesUntilPickup(int minutes) {
        minutesUntilPickup.set(minutes);
    }

    public int getMinutesToDestination() {
        return minutesToDestination.get();
    }

    /**
     * Also moves the estimated arrival at the destination to that many minutes from now.
     */
    public void setMinutesToDestination(int minutes) {
        minutesToDestination.set(minutes);
        estimatedArrivalTime.set(DateTime.now().plusMinutes(minutes));
    }

    public DateTime getEstimatedArrivalTime() {
        return estimatedArrivalTime.get();
    }
}
