/*
 * Rx mapping step that turns each Android Location into the app's Coordinates through
 * Coordinates.from.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.location.Location
import com.zalrimex.passenger.model.Coordinates
import io.reactivex.functions.Function

internal object LocationToCoordinates : Function<Location, Coordinates> {
    override fun apply(t: Location): Coordinates {
        return Coordinates.from(t)
    }
}
