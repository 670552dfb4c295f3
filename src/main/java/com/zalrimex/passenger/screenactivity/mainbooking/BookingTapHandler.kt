/*
 * Handles a tap on the booking screen according to the current booking flow step. While the
 * address is being confirmed, it moves to destination selection and swaps the default pin for a
 * pickup marker. When the booking is ready, it validates the fare and payment option and passes
 * the outcome to consumers tied to the activity lifecycle.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.google.android.gms.maps.model.LatLng
import com.zalrimex.passenger.R
import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.BookingPanelLayout
import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.RoutesPanel
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.BookingFlow
import com.zalrimex.passenger.util.rx.TapEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Acts as the tap callback through its function type and also as the BookingPaymentListener handed
 * to both consumers.
 */
internal class BookingTapHandler(override val activity: MainBookingActivity): (TapEvent) -> Unit, MainBookingActivity.BookingPaymentListener {

    override fun invoke(it: TapEvent) {
        // Any other flow value reaches the empty else branch, so the tap does nothing.
        when (activity.bookingViewModel.currentFlow.value) {
            BookingFlow.ConfirmingAddressAndProfile -> {
                // The flow changes first, and the pin swap below happens whether or not a pickup
                // address is known.
                activity.bookingViewModel.updateFlow(BookingFlow.SelectingToAddress)

                val passengerPinDefault: ImageView = activity.findViewById(R.id.defaultPassengerLocationPin)
                passengerPinDefault.visibility = View.GONE

                // Confirm Pick Up Location
                val bookingPanelLayout = activity.findViewById<BookingPanelLayout>(R.id.bookingPanelLayout)
                val address = bookingPanelLayout.viewModel.pickupLocationViewModel.address.value
                // With no pickup address, no marker is added and pickupLocationMarker keeps its
                // previous value.
                address?.let { addr ->
                    activity.pickupLocationMarker = activity.map.addMarker(activity.makeMarker(LatLng(addr.coordinates.latitude, addr.coordinates.longitude), R.drawable.passenger_pin))
                }

            }
            BookingFlow.ReadyToBook -> {

                val fare = activity.bookingViewModel.currentFare.value
                val routePanel = activity.findViewById<RoutesPanel>(R.id.routsPanel)
                val pm = routePanel.viewModel.selectedPaymentOption.value

                // Without both a fare and a payment option the tap is ignored and no validation
                // starts.
                if (fare != null && pm != null)
                    // Results are observed on the main thread so the consumers can touch views,
                    // and AutoDispose ends the subscription at ON_DESTROY so a late result never
                    // reaches a destroyed activity.
                    activity.validateBooking(fare, pm)
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(BookingConfirmConsumer(fare, pm, this), BookingValidationErrorConsumer(this))

            }
            else -> {}
        }

    }

}
