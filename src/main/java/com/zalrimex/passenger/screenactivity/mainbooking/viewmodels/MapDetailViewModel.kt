/*
 * Backs the map detail view. It exposes the last known location from the location service and
 * holds the map position in a BehaviorSubject. It also passes a booking's route options, sorted by
 * route type, to the routes view model.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

import android.location.Location

import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.model.Coordinates
import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.RoutesViewModel
import com.zalrimex.passenger.service.location.LocationService

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.Comparator

class MapDetailViewModel (private val locationService: LocationService,
                          val routesViewModel: RoutesViewModel) {

    val mapPosition: BehaviorSubject<Coordinates> = BehaviorSubject.create()
    var hasInitialLocation = false

    fun currentPosition(): Observable<Location> {
        return this.locationService.lastKnownLocation()
    }

    fun populateRoutesAndPaymentOption(booking: Booking) {
        // Sorts the booking's own list in place by comparing route types, so the caller's booking
        // sees the new order too.
        booking.routeOptions.sortWith(Comparator { o1, o2 -> o1.type.compareTo(o2.type) })
        routesViewModel.availableRoutes.onNext(booking.routeOptions)
    }

    fun clear() {
        this.mapPosition.onComplete()
    }
}
