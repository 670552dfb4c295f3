/*
 * Holds the state of the online payment screen: the booking and the payment option the user
 * picked. Both sit in Bindroid TrackableFields, so bound views can react when either setter runs
 * and re-read the getters, including the confirm-button flag.
 */
package com.zalrimex.passenger.screenactivity.creditcard.online;

import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.model.Booking;
import com.zalrimex.passenger.model.PaymentOption;

import org.apache.commons.lang3.builder.ToStringBuilder;

@SuppressWarnings({"squid:S00107", "squid:S1448"})
public class PayOnlineViewModel {

    private TrackableField<Booking> booking = new TrackableField<>();
    private TrackableField<PaymentOption> selectedPaymentOption = new TrackableField<>();

    public Booking getBooking() {
        return booking.get();
    }

    public void setBooking(Booking booking) {
        this.booking.set(booking);
    }

    public PaymentOption getSelectedPaymentOption() {
        return selectedPaymentOption.get();
    }

    public void setSelectedPaymentOption(PaymentOption selectedPaymentOption) {
        this.selectedPaymentOption.set(selectedPaymentOption);
    }

    // Reads the tracked values rather than the TrackableField wrappers, so the output shows the
    // booking and option themselves.
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("booking", booking.get())
                .append("selectedPaymentOption", selectedPaymentOption.get())
                .toString();
    }

    // The confirm button is enabled as soon as any payment option is set, and disabled again if
    // the option is set back to null.
    public boolean getShouldEnableConfirmButton() {
        return selectedPaymentOption.get() != null;
    }
}
