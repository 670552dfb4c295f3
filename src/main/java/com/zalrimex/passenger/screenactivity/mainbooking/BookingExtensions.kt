/*
 * Top-level helpers that turn booking times into display text and route types into colours.
 * formatBookingTime picks flightBufferDisplay when the booking has an arrival flight and
 * formatFullDateTime otherwise. Both paths end in formatFullDateTime, which calls formatDate for
 * the date part. Relative wording such as "Now" is computed against DateTime.now() at call time,
 * so the same booking can format differently from one call to the next.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.content.res.Resources

import com.zalrimex.passenger.R
import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.model.RouteType
import com.zalrimex.passenger.util.DateTimeHelper
import com.zalrimex.passenger.util.Ordinal

import org.joda.time.DateTime
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatterBuilder

/**
 * Gives "Today" only when favourToday is set and the date is today; any other date gets an ordinal
 * day and short month text.
 */
fun formatDate(date: DateTime, favourToday: Boolean = false):String{
    val dateString = if(DateTimeHelper.isToday(date) && favourToday)
        "Today"
    else
    // 1st Jan
        DateTimeFormatterBuilder()
                .appendLiteral(Ordinal.toOrdinal(date.dayOfMonth))
                .appendLiteral(' ')
                .appendMonthOfYearShortText()
                .toFormatter().print(date)

    return dateString
}

fun formatTime(time: DateTime): String{
    val current = DateTime.now()

    // Both bounds are exclusive, so only times strictly inside now minus five to now plus five
    // minutes read as "Now".
    return if(time.isAfter(current.minusMinutes(5)) && time.isBefore(current.plusMinutes(5)))
        "Now"
    else
        DateTimeFormat.forPattern("h:mma").print(time) // 3:00PM
}

fun formatFullDateTime(pickupTime: DateTime, favourRelativeTime: Boolean = false):String{
    if(favourRelativeTime){
        val current = DateTime.now()

        if(pickupTime.isAfter(current.minusMinutes(5)) && pickupTime.isBefore(current.plusMinutes(5)))
            return "Now"

        // This check runs only after the "Now" window fails, so a pickup 20 minutes ahead gives
        // "In 20 minutes".
        if(pickupTime.isAfter(current) && pickupTime.isBefore(current.plusHours(1))){
            val duration = Minutes.minutesBetween(current, pickupTime)
            return "In ${duration.minutes} minutes"
        }
    }
    // With favourRelativeTime set, a pickup later today reads like "3:00PM Today".
    return "${DateTimeFormat.forPattern("h:mma").print(pickupTime)} ${formatDate(pickupTime, favourRelativeTime)}"
}

fun formatBookingTime(booking:Booking):String{
    // When there is an arrival flight, the pickup is described relative to landing instead.
    return if(booking.arrivalFlight == null){
        formatFullDateTime(booking.requestedPickupDateTime)
    }else{
        flightBufferDisplay(booking.arrivalFlight.expectedArrivalTime, booking.requestedPickupDateTime)
    }
}

/**
 * Route types without a case here keep the white default.
 */
fun getColourForRoute(routeType:RouteType, resources: Resources) : Int{
    var colour = resources.getColor(R.color.white)
    when(routeType) {
        RouteType.RECOMMENDED -> colour = resources.getColor(R.color.route_recommended)
        RouteType.CHEAPEST -> colour = resources.getColor(R.color.route_cheapest)
        RouteType.FASTEST -> colour = resources.getColor(R.color.route_fastest)
        else -> {}
    }
    return colour
}

fun flightBufferDisplay(flightArrivalTime:DateTime, requestedPickupTime:DateTime?) : String{
    // A missing pickup time yields an empty string.
    if (requestedPickupTime == null)
        return ""
    // Whole minutes from landing to pickup. For example, 45 gives "45 mins", 120 gives "2 hours"
    // and 150 gives "2 hours, 30 minutes". A pickup before landing gives a negative count and
    // takes the first branch.
    val duration = Minutes.minutesBetween(flightArrivalTime, requestedPickupTime)
    val minutes = duration.minutes
    if(minutes < 60){
        return "${formatFullDateTime(requestedPickupTime, false)} ($minutes mins after landing)"
    }
    else{
        val extraMinutes = minutes % 60
        if (extraMinutes == 0)
            return "${formatFullDateTime(requestedPickupTime, false)} (${minutes / 60} hours after landing)"
        return "${formatFullDateTime(requestedPickupTime, false)} (${minutes / 60} hours, $extraMinutes minutes after landing)"
    }
}
