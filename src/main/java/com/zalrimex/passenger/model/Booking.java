/*
 * A mutable record of one passenger trip booking: pickup and destination addresses, passenger,
 * payment options, lifecycle status, driver, messages and cancellation data. A Booking is first
 * assembled through the nested Builder, whose build() hands itself to the package-private
 * constructor; that constructor copies only the creation-time fields, and everything else starts
 * null or false until a setter fills it. The passenger is held as a two-entry string map,
 * converted from an Account on the way in and rebuilt on the way out by two static transformers
 * that share the key constants. Three predicates at the end classify the booking from its type,
 * status and requested pickup type.
 */
package com.zalrimex.passenger.model;

import com.atomicleopard.expressive.ETransformer;
import com.atomicleopard.expressive.Expressive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.joda.time.DateTime;

public class Booking {

    /**
     * Flight data is held by reference only and takes no part in equals, hashCode or toString.
     */
    public FlightInfo getArrivalFlight() {
        return arrivalFlight;
    }

    public void setArrivalFlight(FlightInfo arrivalFlight) {
        this.arrivalFlight = arrivalFlight;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setRequestedPickupDateTime(DateTime requestedPickupDateTime) {
        this.requestedPickupDateTime = requestedPickupDateTime;
    }

    /**
     * Keeps only the account's name and mobile number, as a fresh map under FIELD_NAME and
     * FIELD_MOBILE_NUMBER; any other Account state is dropped, and a null account throws
     * NullPointerException because the transformer calls getName() on it.
     */
    public void setPassenger(Account passenger) {
        this.passenger = AccountToMap.from(passenger);
    }

    public void setGpsPosition(Coordinates gpsPosition) {
        this.gpsPosition = gpsPosition;
    }

    /**
     * Collects creation-time values. Unset references stay null, except passenger, which starts as
     * an empty map, and paymentOptions, which starts as an empty list; so a booking built without
     * passenger() returns null from getPassenger(), while getPaymentOptions() returns an empty
     * list.
     */
    public static final class Builder {
        private int bidAmount = 0;
        private boolean showMobileNumber;
        private BookingType bookingType;
        private Map<String, String> passenger = new HashMap<>();
        private List<PaymentOption> paymentOptions = new ArrayList<>();
        private DateTime requestedPickupDateTime;
        private String additionalInfo;
        private Coordinates gpsPosition;
        private Address pickupLocation;
        private Address destinationLocation;
        private String serviceType;
        private String vehicleType;
        /**
         * Unlike paymentOptions this starts null, so a booking built without vehicleOptionTypes()
         * has a null list.
         */
        private List<VehicleOptionInfo> vehicleOptionTypes;

        public Builder() {
            // Use defaults
        }

        public Builder serviceType(String serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public Builder vehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
            return this;
        }
		/**
		 * Stores the caller's list itself, so later changes to that list show through in every
		 * Booking built from this builder.
		 */
		public Builder vehicleOptionTypes(List<VehicleOptionInfo> vehicleOptionTypes) {
            this.vehicleOptionTypes = vehicleOptionTypes;
            return this;
        }		

        public Builder gpsPosition(Coordinates position) {
            this.gpsPosition = position;
            return this;
        }

        public Builder pickupLocation(Address pickupLocation) {
            this.pickupLocation = pickupLocation;
            return this;
        }

        public Builder requestedPickupDateTime(DateTime requestedPickupDateTime) {
            this.requestedPickupDateTime = requestedPickupDateTime;
            return this;
        }


        public Builder destinationLocation(Address destinationLocation) {
            this.destinationLocation = destinationLocation;
            return this;
        }

        public Builder bidAmount(int bidAmount) {
            this.bidAmount = bidAmount;
            return this;
        }

        public Builder showMobileNumber(boolean showMobileNumber) {
            this.showMobileNumber = showMobileNumber;
            return this;
        }

        public Builder bookingType(BookingType bookingType) {
            this.bookingType = bookingType;
            return this;
        }

        /**
         * Converts the account immediately, so later changes to the Account object do not reach
         * the builder; calling this again replaces the whole map.
         */
        public Builder passenger(Account passenger) {
            this.passenger = AccountToMap.from(passenger);
            return this;
        }

        public Builder paymentOptions(List<PaymentOption> paymentOptions) {
            this.paymentOptions = paymentOptions;
            return this;
        }

        public Builder additionalInfo(String additionalInfo) {
            this.additionalInfo = additionalInfo;
            return this;
        }

        /**
         * Each call makes a new Booking, but every booking built from one builder holds the same
         * passenger map and lists by reference; mutating one booking's payment options changes the
         * others too.
         */
        public Booking build() {
            return new Booking(this);
        }
    }

    /**
     * Keys shared by AccountToMap and MapToAccount; if they drift apart, getPassenger returns null
     * for every booking.
     */
    private static final String FIELD_NAME = "name";
    private static final String FIELD_MOBILE_NUMBER = "mobileNumber";
    private final BookingType bookingType;
    private Coordinates gpsPosition;
    private final Address pickupLocation;
    private DateTime requestedPickupDateTime;
    private DateTime confirmationRequiredAfterDateTime;
    private DateTime expectedPickupDateTime;
    /**
     * Left null by the constructor. isBookingInActiveState dereferences it, so it must be set
     * before that method runs, or before isCurrentBooking runs on a BOOKING-type booking.
     */
    private BookingStatus status;
    /**
     * Holds the passenger as name and mobile-number entries rather than as an Account; equals,
     * hashCode and toString all work on this map.
     */
    private Map<String, String> passenger;
    private final Address destinationLocation;
    private final List<PaymentOption> paymentOptions;
    private String additionalInfo;
    private String bookingReference;
    private Control control;
    private Driver driver;
    private TripProgressInfo progress;
    private BigDecimal meterAmount;
    private List<CancellationReason> cancellationReasons;
    private Receipt receipt;
    /**
     * Null until setMessages or addOrUpdateMessage supplies a list.
     */
    private List<Message> messages;
    private PaidWith paidWith;
    /**
     * Starts false and is shown by toString, but is not part of equals or hashCode.
     */
    private boolean expressPay = false;
    private boolean clickAndCollect;

    private String orderNumber;

    /**
     * Builds a new Account on each call, so two calls return equal data in different objects. It
     * returns null when either key is absent, as with the builder's empty default map.
     */
    public Account getPassenger() {
        return MapToAccount.from(passenger);
    }

    /**
     * Returns the stored list itself; changes made through it alter this booking's equality and
     * hash.
     */
    public List<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }

    public BookingStatus getStatus() {
        return status;
    }

    public void setStatus(BookingStatus status) {
        this.status = status;
    }

    public Driver getDriver() {
        return driver;
    }

    public BigDecimal getMeterAmount() {
        return meterAmount;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public Control getControl() {
        return control;
    }

    public boolean isClickAndCollect() {
        return clickAndCollect;
    }

    public void setClickAndCollect(boolean clickAndCollect) {
        this.clickAndCollect = clickAndCollect;
    }

    /**
     * Requires messages to be non-null first, through setMessages or addOrUpdateMessage, or add
     * throws NullPointerException. Unlike addOrUpdateMessage it appends without checking message
     * references, so duplicates can accumulate.
     */
    public void addMessage(final Message message) {
        messages.add(message);
    }

    public DateTime getExpectedPickupDateTime() {
        return expectedPickupDateTime;
    }
    public void setExpectedPickupDateTime(DateTime date) {
        expectedPickupDateTime = date;
    }
    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
	/**
	 * Not set by the Builder; it is only filled here after construction.
	 */
	public List<AvailableService> getAvailableServices() {
        return availableServices;
    }

    public void setAvailableServices(List<AvailableService> services) {
        this.availableServices = services;
    }
	
	 public List<VehicleOptionInfo> getVehicleOptionTypes() {
        return vehicleOptionTypes;
    }

    public void setVehicleOptionTypes(List<VehicleOptionInfo> vehicleOptionTypes) {
        this.vehicleOptionTypes = vehicleOptionTypes;
    }

    private List<AvailableService> availableServices;
    private String serviceType;
    private String vehicleType;
    private List<VehicleOptionInfo> vehicleOptionTypes;
    private CancellationPenalty cancellationPenalty;
    private List<RouteOptionInfo> routeOptions;
    private Cancellation cancellation;
    private DateTime completedDateTime;
    private RequestedPickupType requestedPickupType;
    private String rebookReference;
    private String tripReason;
	
    private AllocationType allocationType;
    private FlightInfo arrivalFlight;

    private TripPayment passengerTripPayment;

    /**
     * Shown by toString but left out of equals and hashCode.
     */
    public TripPayment getPassengerTripPayment() {
        return passengerTripPayment;
    }

    public void setPassengerTripPayment(TripPayment tripPayment) {
        this.passengerTripPayment = tripPayment;
    }

    public String getTripReason() {
        return tripReason;
    }

    public void setTripReason(String tripReason) {
        this.tripReason = tripReason;
    }

    public CancellationPenalty getCancellationPenalty() {
        return cancellationPenalty;
    }
    public void setCancellationPenalty(CancellationPenalty cp) {
        this.cancellationPenalty = cp;
    }

    public List<RouteOptionInfo> getRouteOptions() {
        return routeOptions;
    }

    public void setRouteOptions(List<RouteOptionInfo> routeOptions) {
        this.routeOptions = routeOptions;
    }


    public AllocationType getAllocationType() {
        return allocationType;
    }

    public void setAllocationType(AllocationType allocationType) {
        this.allocationType = allocationType;
    }


    public PaidWith getPaidWith() {
        return paidWith;
    }

    public void setPaidWith(PaidWith paidWith) {
        this.paidWith = paidWith;
    }

    /**
     * Returns the live list, or null before one is set; addOrUpdateMessage mutates this same
     * instance.
     */
    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public List<CancellationReason> getCancellationReasons() {
        return cancellationReasons;
    }

    public String getBookingReference() {
        return bookingReference;
    }

    public Coordinates getGpsPosition() {
        return gpsPosition;
    }

    public TripProgressInfo getProgress() {
        return progress;
    }

    public void setProgress(TripProgressInfo progress) {
        this.progress = progress;
    }

    public DateTime getConfirmationRequiredAfterDateTime() {
        return confirmationRequiredAfterDateTime;
    }

    public void setConfirmationRequiredAfterDateTime(DateTime confirmationRequiredAfterDateTime) {
        this.confirmationRequiredAfterDateTime = confirmationRequiredAfterDateTime;
    }

    public DateTime getRequestedPickupDateTime() {
        return requestedPickupDateTime;
    }

    /**
     * Copies the builder's references without copying the lists or map. Every field not listed
     * here keeps its default, so status, messages, driver and the other lifecycle fields start
     * null, and expressPay starts false.
     */
    Booking(Builder builder) {
        this.gpsPosition = builder.gpsPosition;
        this.pickupLocation = builder.pickupLocation;
        this.destinationLocation = builder.destinationLocation;
        this.bookingType = builder.bookingType;
        this.passenger = builder.passenger;
        this.paymentOptions = builder.paymentOptions;
        this.requestedPickupDateTime = builder.requestedPickupDateTime;
        this.additionalInfo = builder.additionalInfo;
        this.serviceType = builder.serviceType;
        this.vehicleType = builder.vehicleType;
		this.vehicleOptionTypes = builder.vehicleOptionTypes;
    }

    public Address getPickupLocation() {
        return pickupLocation;
    }

    public Address getDestinationLocation() {
        return destinationLocation;
    }

    public boolean isExpressPay() {
        return expressPay;
    }

    public BookingType getBookingType() {
        return bookingType;
    }

    /**
     * Produces the two-entry map from alternating key and value arguments, reading the account's
     * name and mobile number in that order.
     */
    private static ETransformer<Account, Map<String, String>> AccountToMap = new ETransformer<Account, Map<String, String>>() {

        @Override
        public Map<String, String> from(Account source) {
            return Expressive.map(FIELD_NAME, source.getName(),
                    FIELD_MOBILE_NUMBER, source.getMobileNumber());
        }
    };

    private static ETransformer<Map<String, String>, Account> MapToAccount = new ETransformer<Map<String, String>, Account>() {

        @Override
        public Account from(Map<String, String> source) {
            // Both keys must be present; a map holding only the name yields null rather than a
            // partial Account. A key mapped to a null value still passes the check.
            if (source.containsKey(FIELD_NAME) && source.containsKey(FIELD_MOBILE_NUMBER))
                return new Account(source.get(FIELD_NAME), source.get(FIELD_MOBILE_NUMBER));
            else return null;
        }

    };

    public void setCancellation(Cancellation cancellation) {
        this.cancellation = cancellation;
    }

    public Cancellation getCancellation() {
        return cancellation;
    }

    public void setCompletedDateTime(DateTime completedDateTime) {
        this.completedDateTime = completedDateTime;
    }

    public DateTime getCompletedDateTime() {
        return completedDateTime;
    }

    public void setRequestedPickupType(RequestedPickupType requestedPickupType) {
        this.requestedPickupType = requestedPickupType;
    }

    public RequestedPickupType getRequestedPickupType() {
        return requestedPickupType;
    }

    public void setRebookReference(String rebookReference) {
        this.rebookReference = rebookReference;
    }

    public String getRebookReference() {
        return rebookReference;
    }

    /**
     * Compares 30 fields. Seven fields are left out of the check: expressPay, clickAndCollect,
     * passengerTripPayment, serviceType, vehicleType, arrivalFlight and orderNumber. Two bookings
     * that differ only in those compare equal. Any field added here must also be added to hashCode
     * to keep the equals and hashCode contract.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // Booking.
        if (o == null || getClass() != o.getClass()) return false;

        Booking booking = (Booking) o;

        if (additionalInfo != null ? !additionalInfo.equals(booking.additionalInfo) : booking.additionalInfo != null)
            return false;
        if (progress != null ? !progress.equals(booking.progress) : booking.progress != null) return false;
        if (bookingReference != null ? !bookingReference.equals(booking.bookingReference) : booking.bookingReference != null)
            return false;
        // Compared by reference with !=, as are paidWith and status, whereas allocationType and
        // requestedPickupType below go through null-safe equals.
        if (bookingType != booking.bookingType) return false;
        if (cancellationReasons != null ? !cancellationReasons.equals(booking.cancellationReasons) : booking.cancellationReasons != null)
            return false;
        if (control != null ? !control.equals(booking.control) : booking.control != null) return false;
        if (destinationLocation != null ? !destinationLocation.equals(booking.destinationLocation) : booking.destinationLocation != null)
            return false;
        if (driver != null ? !driver.equals(booking.driver) : booking.driver != null) return false;
        if (gpsPosition != null ? !gpsPosition.equals(booking.gpsPosition) : booking.gpsPosition != null) return false;
        if (messages != null ? !messages.equals(booking.messages) : booking.messages != null) return false;
        if (meterAmount != null ? !meterAmount.equals(booking.meterAmount) : booking.meterAmount != null) return false;
        if (paidWith != booking.paidWith) return false;
        if (passenger != null ? !passenger.equals(booking.passenger) : booking.passenger != null) return false;
        if (paymentOptions != null ? !paymentOptions.equals(booking.paymentOptions) : booking.paymentOptions != null)
            return false;
        if (pickupLocation != null ? !pickupLocation.equals(booking.pickupLocation) : booking.pickupLocation != null)
            return false;
        if (receipt != null ? !receipt.equals(booking.receipt) : booking.receipt != null) return false;
        if (requestedPickupDateTime != null ? !requestedPickupDateTime.equals(booking.requestedPickupDateTime) : booking.requestedPickupDateTime != null)
            return false;
        if (expectedPickupDateTime != null ? !expectedPickupDateTime.equals(booking.expectedPickupDateTime) : booking.expectedPickupDateTime != null)
            return false;
        if (status != booking.status) return false;
        if (availableServices != null ? !availableServices.equals(booking.availableServices) : booking.availableServices != null)
            return false;
	     if (vehicleOptionTypes != null ? !vehicleOptionTypes.equals(booking.vehicleOptionTypes) : booking.vehicleOptionTypes != null)
            return false;
        if (cancellationPenalty != null ? !cancellationPenalty.equals(booking.cancellationPenalty) : booking.cancellationPenalty != null)
            return false;
        if (routeOptions != null ? !routeOptions.equals(booking.routeOptions) : booking.routeOptions != null)
            return false;

        if (allocationType != null ? !allocationType.equals(booking.allocationType) : booking.allocationType != null)
            return false;
        if (requestedPickupType != null ? !requestedPickupType.equals(booking.requestedPickupType) : booking.requestedPickupType != null)
            return false;
        if (confirmationRequiredAfterDateTime != null ? !confirmationRequiredAfterDateTime.equals(booking.confirmationRequiredAfterDateTime) : booking.confirmationRequiredAfterDateTime != null)
            return false;
        if (cancellation != null ? !cancellation.equals(booking.cancellation) : booking.cancellation != null)
            return false;
        if (completedDateTime != null ? !completedDateTime.equals(booking.completedDateTime) : booking.completedDateTime != null)
            return false;
        if (rebookReference != null ? !rebookReference.equals(booking.rebookReference) : booking.rebookReference != null)
            return false;
        if (tripReason != null ? !tripReason.equals(booking.tripReason) : booking.tripReason != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = gpsPosition != null ? gpsPosition.hashCode() : 0;
        result = 31 * result + (pickupLocation != null ? pickupLocation.hashCode() : 0);
        result = 31 * result + (destinationLocation != null ? destinationLocation.hashCode() : 0);
        result = 31 * result + (bookingType != null ? bookingType.hashCode() : 0);
        result = 31 * result + (requestedPickupDateTime != null ? requestedPickupDateTime.hashCode() : 0);
        result = 31 * result + (expectedPickupDateTime != null ? expectedPickupDateTime.hashCode() : 0);
        result = 31 * result + (passenger != null ? passenger.hashCode() : 0);
        result = 31 * result + (paymentOptions != null ? paymentOptions.hashCode() : 0);
        result = 31 * result + (additionalInfo != null ? additionalInfo.hashCode() : 0);
        result = 31 * result + (bookingReference != null ? bookingReference.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (control != null ? control.hashCode() : 0);
        result = 31 * result + (driver != null ? driver.hashCode() : 0);
        result = 31 * result + (progress != null ? progress.hashCode() : 0);
        result = 31 * result + (meterAmount != null ? meterAmount.hashCode() : 0);
        result = 31 * result + (cancellationReasons != null ? cancellationReasons.hashCode() : 0);
        result = 31 * result + (receipt != null ? receipt.hashCode() : 0);
        result = 31 * result + (messages != null ? messages.hashCode() : 0);
        result = 31 * result + (paidWith != null ? paidWith.hashCode() : 0);
        result = 31 * result + (availableServices != null ? availableServices.hashCode() : 0);
		result = 31 * result + (vehicleOptionTypes != null ? vehicleOptionTypes.hashCode() : 0);
        result = 31 * result + (cancellationPenalty != null ? cancellationPenalty.hashCode() : 0);
        result = 31 * result + (routeOptions != null ? routeOptions.hashCode() : 0);

        result = 31 * result + (allocationType != null ? allocationType.hashCode() : 0);
        result = 31 * result + (confirmationRequiredAfterDateTime != null ? confirmationRequiredAfterDateTime.hashCode() : 0);
        result = 31 * result + (cancellation != null ? cancellation.hashCode() : 0);
        result = 31 * result + (completedDateTime != null ? completedDateTime.hashCode() : 0);
        result = 31 * result + (requestedPickupType != null ? requestedPickupType.hashCode() : 0);
        result = 31 * result + (rebookReference != null ? rebookReference.hashCode() : 0);
        result = 31 * result + (tripReason != null ? tripReason.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field except clickAndCollect, arrivalFlight and orderNumber. The passenger
        // appears as its map, so the name and mobile number show in the text.
        return new ToStringBuilder(this)
                .append("gpsPosition", gpsPosition)
                .append("pickupLocation", pickupLocation)
                .append("destinationLocation", destinationLocation)
                .append("bookingType", bookingType)
                .append("requestedPickupDateTime", requestedPickupDateTime)
                .append("expectedPickupDateTime", expectedPickupDateTime)
                .append("passenger", passenger)
                .append("paymentOptions", paymentOptions)
                .append("additionalInfo", additionalInfo)
                .append("expressPay", expressPay)
                .append("bookingReference", bookingReference)
                .append("status", status)
                .append("control", control)
                .append("driver", driver)
                .append("progress", progress)
                .append("meterAmount", meterAmount)
                .append("cancellationReasons", cancellationReasons)
                .append("receipt", receipt)
                .append("messages", messages)
                .append("cancellationPenalty", cancellationPenalty)
                .append("paidWith", paidWith)
                .append("passengerTripPayment", passengerTripPayment)
                .append("serviceType", serviceType)
                .append("vehicleType", vehicleType)
                .append("availableServices", availableServices)
                .append("vehicleOptionTypes",vehicleOptionTypes)
                .append("routeOptions", routeOptions)

                .append("allocationType", allocationType)
                .append("confirmationRequiredAfterDateTime", confirmationRequiredAfterDateTime)
                .append("cancellation", cancellation)
                .append("completedDateTime", completedDateTime)
                .append("requestedPickupType", requestedPickupType)
                .append("rebookReference", rebookReference)
                .append("tripReason", tripReason)
                .toString();
    }

    // Replaces every message with the same reference, otherwise appends; returns whether one was replaced
    public boolean addOrUpdateMessage(final Message message) {
        // Example: given messages with references r1 and r2, a message with r2 overwrites index 1,
        // leaves the size at 2 and returns true; a message with r3 is appended, the size becomes
        // 3, and the method returns false.
        boolean alreadyContains = false;
        if(messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                // The loop does not stop at the first match, so every entry sharing the reference
                // is overwritten. A stored message with a null reference throws
                // NullPointerException here, because equals is called on it.
                if (getMessages().get(i).getMessageReference().equals(message.getMessageReference())) {
                    messages.set(i, message);
                    alreadyContains = true;
                }
            }
        }

        // Creates the list only when none exists, so the append below always has a target. A
        // caller's list already set here keeps being used as is.
        if(getMessages() == null)
            messages = new ArrayList<>();
        if(!alreadyContains) {
            messages.add(message);
        }
        return alreadyContains;
    }

    /**
     * Because && binds tighter than ||, this reads: BOOKING type and either active state, or NOW
     * pickup together with an end status, AWAITING_ALLOCATION, ABANDONED or BLOCKED. Example: a
     * BOOKING with pickup type NOW and status AWAITING_ALLOCATION is current whatever that
     * status's order, while the same booking with a null pickup type is current only if its status
     * is active. Any other booking type returns false before status is read.
     */
    public boolean isCurrentBooking() {
        return (bookingType == BookingType.BOOKING &&
                (isBookingInActiveState()
                        || requestedPickupType == RequestedPickupType.NOW &&
                                (isBookingInEndStatus()
                                        || status == BookingStatus.AWAITING_ALLOCATION
                                        || status == BookingStatus.ABANDONED
                                        || status == BookingStatus.BLOCKED)

                ));
    }

    /**
     * Counts every status whose order() is at or above EN_ROUTE_TO_PICKUP's. Status is
     * dereferenced before bookingType is tested, so a null status throws NullPointerException even
     * for other booking types.
     */
    public boolean isBookingInActiveState() {
        return  ((status.order() >= BookingStatus.EN_ROUTE_TO_PICKUP.order()) &&
                bookingType == BookingType.BOOKING);
    }

    /**
     * Uses only reference comparisons, so a null status gives false instead of throwing; any
     * booking type other than BOOKING is never in an end status.
     */
    public boolean isBookingInEndStatus() {
        return bookingType == BookingType.BOOKING &&
                (status == BookingStatus.PAID ||
                status == BookingStatus.COMPLETED ||
                status == BookingStatus.CANCELLED ||
                status == BookingStatus.EXPIRED);
    }

    /**
     * Like arrivalFlight, the order number is left out of equals, hashCode and toString.
     */
    public String getOrderNumber() {
        return orderNumber;
    }
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
