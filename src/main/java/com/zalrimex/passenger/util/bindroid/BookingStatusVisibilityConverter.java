/*
 * Shows or hides a view depending on whether the bound booking status is one of the statuses given
 * at construction. A match yields View.VISIBLE and anything else yields View.GONE.
 */
package com.zalrimex.passenger.util.bindroid;

import android.view.View;

import com.atomicleopard.expressive.Cast;
import com.bindroid.ValueConverter;
import com.zalrimex.passenger.model.BookingStatus;

import timber.log.Timber;

public class BookingStatusVisibilityConverter extends ValueConverter
{
    private BookingStatus[] bookingStatuses;

    public BookingStatusVisibilityConverter( BookingStatus... bookingStatuses )
    {
        this.bookingStatuses = bookingStatuses;
    }

    @Override
    public Object convertToTarget( Object sourceValue, Class<?> targetType )
    {
        boolean found = false;

        for( BookingStatus status : bookingStatuses )
        {
            // Statuses are compared by reference, and a source that is null or not a BookingStatus
            // casts to null. If no statuses were passed, the loop never runs and the result is
            // GONE.
            if( status == Cast.as( sourceValue, BookingStatus.class ) )
            {
                found = true;
                Timber.d( "booking status :%s", status );

                break;
            }
        }

        return !found ? View.GONE : View.VISIBLE;
    }
}
