/*
 * Holds the pickup address and an optional airport landmark as BehaviorSubjects. populate sets
 * both together and uses the landmark's own address whenever a landmark is given. clear completes
 * both, after which neither emits again.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.uicomponents

import com.google.common.base.Optional
import com.zalrimex.passenger.model.Address
import com.zalrimex.passenger.model.AirportLandmark
import io.reactivex.subjects.BehaviorSubject

class PickupLocationViewModel {
    /**
     * Starts empty, which holds back BookingDetailViewModel's quote stream until a pickup is set.
     */
    val address: BehaviorSubject<Address> = BehaviorSubject.create()
    val airportLandmark: BehaviorSubject<Optional<AirportLandmark>> = BehaviorSubject.createDefault(Optional.absent())

    fun clear() {
        address.onComplete()
        airportLandmark.onComplete()
    }

    /**
     * When a landmark is given, the address argument is ignored.
     */
    fun populate(address: Address, landmark: AirportLandmark?) {
        if (landmark != null) {
            airportLandmark.onNext(Optional.of(landmark))
            this.address.onNext(landmark.address)
        } else {
            airportLandmark.onNext(Optional.absent())
            this.address.onNext(address)
        }
    }
}
