/*
 * Holds a booking and a message in trackable fields, exposed through plain getters and setters.
 */
package com.zalrimex.passenger.screenactivity.creditcard.approved;

import com.bindroid.trackable.TrackableField;
import com.zalrimex.passenger.model.Booking;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class PaymentApprovedViewModel
{
    private TrackableField<Booking> booking = new TrackableField<>();
    private TrackableField<String> message = new TrackableField<>();

    public Booking getBooking()
    {
        return booking.get();
    }

    public void setBooking(Booking value)
    {
        booking.set(value);
    }

    public String getMessage()
    {
        return message.get();
    }

    public void setMessage(String value)
    {
        message.set(value);
    }


    /**
     * Only the booking is included; the message is left out of the text.
     */
    @Override
    public String toString()
    {
        return new ToStringBuilder(this).append("booking", booking.get()).toString();
    }
}
