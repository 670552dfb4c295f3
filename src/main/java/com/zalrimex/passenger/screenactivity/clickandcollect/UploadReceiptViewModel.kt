/*
 * Keeps screen state in BehaviorSubjects, which replay their latest value to new subscribers.
 */
package com.zalrimex.passenger.screenactivity.clickandcollect

import com.zalrimex.passenger.service.passengerapi.PassengerApiService

import io.reactivex.subjects.BehaviorSubject

data class UploadReceiptViewModel(
    val orderNumber: BehaviorSubject<String> = BehaviorSubject.create(),
    val validInput: BehaviorSubject<Boolean> = BehaviorSubject.create(),
    val isLoading: BehaviorSubject<Boolean> = BehaviorSubject.create()
) {
    /**
     * Must be assigned before any upload, or access throws.
     */
    lateinit var passengerApiService: PassengerApiService

    /**
     * Completes all three subjects, which ends their streams.
     */
    fun clear() {
        orderNumber.onComplete()
        validInput.onComplete()
        isLoading.onComplete()
    }
}
