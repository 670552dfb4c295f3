package com.zalrimex.passenger.screenactivity.mainbooking.uicomponents

import com.zalrimex.passenger.model.PaymentOption
import com.zalrimex.passenger.model.RouteOptionInfo
import io.reactivex.subjects.BehaviorSubject

class RoutesViewModel {

    /**
     * Replays the latest route list to the panel when it attaches.
     */
    val availableRoutes: BehaviorSubject<List<RouteOptionInfo>> = BehaviorSubject.create()

    // Pair first holds the routes that are not selected (or all routes)
    // second is the selected route, if any
    val routes: BehaviorSubject<Pair<List<RouteOptionInfo?>?, RouteOptionInfo?>> = BehaviorSubject.create()

    /**
     * Fares and the selected payment option are looked up by this reference; changing it refreshes
     * every button's fare.
     */
    val preferredPaymentReference: BehaviorSubject<String> = BehaviorSubject.create()
    val selectedPaymentOption: BehaviorSubject<PaymentOption?> = BehaviorSubject.create()

    fun clear() {
        availableRoutes.onComplete()
        routes.onComplete()
        preferredPaymentReference.onComplete()
        selectedPaymentOption.onComplete()
    }
}
