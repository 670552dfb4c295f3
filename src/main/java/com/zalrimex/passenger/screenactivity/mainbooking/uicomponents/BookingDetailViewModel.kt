/*
 * Holds the booking form's inputs and quote results as RxJava BehaviorSubjects, so each new
 * subscriber gets the latest value at once. fareQuoteObservable combines six inputs into a Booking
 * quote request. populateQuoteResponse feeds a quote response back, narrowing it to the selected
 * service and vehicle type to publish what can be chosen next. updateConnectedFlight records a
 * flight and can move the pickup address to the arrival terminal, which in turn produces a new
 * quote request. clear completes the subjects it lists, after which they emit nothing new.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.uicomponents

import com.google.common.base.Optional
import com.zalrimex.passenger.model.Address
import com.zalrimex.passenger.model.AvailableService
import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.model.BookingType
import com.zalrimex.passenger.model.FlightInfo
import com.zalrimex.passenger.model.VehicleOptionInfo
import com.zalrimex.passenger.model.VehicleTypeInfo
import com.zalrimex.passenger.screenactivity.mainbooking.ConnectedFlight
import com.zalrimex.passenger.screenactivity.mainbooking.formatFullDateTime
import io.reactivex.Observable
import io.reactivex.functions.Function6
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime

class BookingDetailViewModel {
    val pickupLocationViewModel = PickupLocationViewModel()
    val toAddress: BehaviorSubject<Address> = BehaviorSubject.create()
    val isSearchingAddress: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val requestedPickupTime: BehaviorSubject<DateTime> = BehaviorSubject.create()
    val selectedVehicleType = BehaviorSubject.createDefault(VehicleTypeInfo.defaultVehicleType())
    /**
     * Private, so code outside this class cannot publish a different service; it is only read
     * here, by the quote stream and the response lookup.
     */
    private val selectedServiceType = BehaviorSubject.createDefault(AvailableService.defaultService())
    val selectedVehicleOptions: BehaviorSubject<List<VehicleOptionInfo>> = BehaviorSubject.createDefault(ArrayList())
    val availableVehicleTypes = BehaviorSubject.create<List<VehicleTypeInfo>>()
    val availableVehicleOptions = BehaviorSubject.create<List<VehicleOptionInfo>>()
    val availableServices = BehaviorSubject.create<List<AvailableService>>()
    /**
     * Starts as absent so subscribers immediately see "no flight" rather than waiting for a first
     * value.
     */
    val linkedFlight = BehaviorSubject.createDefault<Optional<FlightInfo>>(Optional.absent())

    /**
     * A completed BehaviorSubject ignores later onNext calls and gives new subscribers only the
     * completion, so the view model cannot be reused after this. linkedFlight and the pickup view
     * model's subjects are not completed here.
     */
    fun clear() {
        toAddress.onComplete()
        isSearchingAddress.onComplete()
        requestedPickupTime.onComplete()
        selectedVehicleType.onComplete()
        selectedServiceType.onComplete()
        selectedVehicleOptions.onComplete()
        availableVehicleTypes.onComplete()
        availableVehicleOptions.onComplete()
        availableServices.onComplete()
    }

    // Builds a fresh quote request whenever any of the booking inputs changes
    val fareQuoteObservable = Observable.combineLatest(
        pickupLocationViewModel.address,
        toAddress,
        requestedPickupTime,
        selectedServiceType,
        selectedVehicleType,
        selectedVehicleOptions, Function6{
            // combineLatest emits only after all six sources have a value; the pickup address,
            // toAddress and requestedPickupTime start empty, so nothing is built until each is
            // set. After that, any single change rebuilds the request from the latest values of
            // all six, and distinctUntilChanged drops a request equal to the one before it.
            pickupLocation: Address, toLocation: Address, time: DateTime, service: AvailableService,
            vehicle: VehicleTypeInfo, options: List<VehicleOptionInfo> ->
        Booking.Builder()
            .bookingType(BookingType.BOOKING)
            .pickupLocation(pickupLocation)
            .destinationLocation(toLocation)
            .requestedPickupDateTime(time)
            .serviceType(service.serviceType.name)
            .vehicleType(vehicle.vehicleType)
            .vehicleOptionTypes(options)
            .showMobileNumber(true)
            .build()
    }).distinctUntilChanged()

    /**
     * Checks exactly the three inputs that have no default, the ones that hold back
     * fareQuoteObservable; the other three inputs start with a default value.
     */
    fun isFulFilled()
        = pickupLocationViewModel.address.value != null &&
                toAddress.value != null &&
                requestedPickupTime.value != null

    fun displayRequestedPickupTime(bookedTime: DateTime) = formatFullDateTime(bookedTime, true)

    fun populateQuoteResponse(booking: Booking) {
        booking.availableServices?.let {
            // Published before the lookups below, so the list still updates if a lookup finds nothing.
            availableServices.onNext(it.toList())
        }
        booking.availableServices?.let {
            // Nothing further is published when the selected service is not in the
            // response.
            val currentService = it.firstOrNull{ service ->
                service.serviceType == selectedServiceType.value?.serviceType
            } ?: return
            // Published even when the selected vehicle type turns out to be missing below.
            val vehicles = currentService.vehicleTypes.toList()
            availableVehicleTypes.onNext(vehicles)
            // Options are not published when the selected vehicle type is absent from the current service.
            val currentType =  vehicles.firstOrNull {
                // Matched on vehicleType alone. For example, if the selected service is B and B
                // offers vehicle types X and Y while X is selected, X's options are published; if
                // neither matches, the options keep their previous value.
                it.vehicleType == selectedVehicleType.value?.vehicleType } ?: return
            availableVehicleOptions.onNext(currentType.options.toList())
        }
    }

    /**
     * The flight is always published first. The pickup moves only when both an arrival terminal
     * and an airport landmark are present. selectedTerminal is set on the landmark object already
     * in the subject, so no new Optional is emitted; only the address onNext that follows notifies
     * subscribers and re-runs fareQuoteObservable.
     */
    fun updateConnectedFlight(connectedFlight: ConnectedFlight) {
        linkedFlight.onNext(Optional.of(connectedFlight.flight))
        val location = pickupLocationViewModel.airportLandmark.value?.get()
        val terminal = connectedFlight.arrivalTerminal
        if (terminal != null && location != null) {
            location.selectedTerminal = terminal
            pickupLocationViewModel.address.onNext(terminal.address)
        }
    }
}
