/*
 * Drives the passenger booking screen as a step machine over BookingFlow, publishing state through
 * Rx subjects that the UI observes. Pickup and destination come from a coordinate lookup (landmark
 * API, then reverse geocoding, then local reference data), from a search sub-screen's JSON result,
 * or from a stored booking when rebooking. Each accepted address calls moveToNextFlow to advance
 * the step. Once the booking details are fulfilled, commitAction stamps the booking and either
 * requests a fare in the pickup location's time zone or creates the booking and navigates on the
 * result. Each network call is kept in its own Disposable, so a repeat call cancels the previous
 * one, and clear disposes them all and completes the subjects.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

import android.os.Handler
import android.util.Pair
import com.google.gson.GsonBuilder
import com.zalrimex.passenger.ScreenNavigator
import com.zalrimex.passenger.model.Address
import com.zalrimex.passenger.model.AirportLandmark
import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.model.Coordinates
import com.zalrimex.passenger.model.Duration
import com.zalrimex.passenger.model.Landmark
import com.zalrimex.passenger.model.ReferenceData
import com.zalrimex.passenger.model.VehicleTypeInfo
import com.zalrimex.passenger.repository.SharedPreferencesRepository
import com.zalrimex.passenger.repository.UserRepository
import com.zalrimex.passenger.screenactivity.locationentry.LocationSearchResult
import com.zalrimex.passenger.screenactivity.mainbooking.ConnectedFlight
import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.BookingDetailViewModel
import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.RoutesViewModel
import com.zalrimex.passenger.service.location.LocationService
import com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService
import com.zalrimex.passenger.service.passengerapi.PassengerApiService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.HashMap
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Seconds
import timber.log.Timber

/**
 * isRebook is read by initialise and clickAndCollect by commitAction, so both must be set before
 * those calls; routesViewModel is used only during construction, by the init block and
 * MapDetailViewModel.
 */
class BookingViewModel(
    val apiService: PassengerApiService,
    private val locationService: LocationService,
    private val googleMapsApiService: GoogleMapsApiService,
    private val gsonBuilder: GsonBuilder,
    private val userRepository: UserRepository,
    val sharedPreferencesRepository: SharedPreferencesRepository,
    private val screenNavigator: ScreenNavigator,
    var isRebook: Boolean = false,
    var clickAndCollect: Boolean = false,
    routesViewModel: RoutesViewModel) {
    
    /**
     * The cast requires a ReferenceData object to be stored under this key before construction; if
     * none is stored, construction throws.
     */
    private val referenceData: ReferenceData =
        sharedPreferencesRepository.getObject("referenceData", ReferenceData::class.java, null) as ReferenceData

    val bookingDetailViewModel = BookingDetailViewModel()

    /**
     * A BehaviorSubject, so its value can be read synchronously by moveToNextFlow, updateFlow and
     * mainActionVisibility, and new subscribers receive the current step at once.
     */
    val currentFlow = BehaviorSubject.createDefault(BookingFlow.SelectingFromAddress)

    val error = BehaviorSubject.create<Throwable>()
    /**
     * A PublishSubject, unlike the others, so a subscriber that attaches late does not receive the
     * last loading state.
     */
    val isLoading = PublishSubject.create<Boolean>()

    /**
     * Receives the booking just before its fare is requested, not the priced result.
     */
    val currentFare = BehaviorSubject.create<Booking>()
    var previousFlow: BookingFlow? = null

    /**
     * Copied onto the outgoing booking in book only when non-null; set from the stored booking
     * when rebooking.
     */
    var rebookReference: String? = null
    var orderNumber: String? = null
    var bookRequest: Disposable? = null
    private var fareRequest: Disposable? = null
    private var geocodeRequest: Disposable? = null
    private var landmarkSearchRequest: Disposable? = null

    /**
     * Properties initialise in declaration order, so the stored payment preference reaches
     * routesViewModel before MapDetailViewModel is constructed with it below.
     */
    init {
        val preferredPaymentCode = sharedPreferencesRepository.getString("preferredPaymentMethod", null)
        if (preferredPaymentCode != null) {
            routesViewModel.preferredPaymentReference.onNext(preferredPaymentCode)
        }
    }

    var mapDetailViewModel: MapDetailViewModel = MapDetailViewModel(locationService, routesViewModel)

    /**
     * Without a stored rebook booking, the rebook path does nothing at all, not even the address
     * search.
     */
    fun initialise() {
        if (!isRebook) {
            // Easy, just search address
            bookingDetailViewModel.isSearchingAddress.onNext(true)
            return
        }

        val lastBooking: Booking? = sharedPreferencesRepository.getObject("rebookBooking", Booking::class.java, null)

        lastBooking?.let {
            isLoading.onNext(true)
            // Restores pickup, destination, vehicle type, options, reference and note from the
            // saved booking, then centres the map on the old pickup.
            mapDetailViewModel.mapPosition.onNext(lastBooking.pickupLocation.coordinates)

            bookingDetailViewModel.pickupLocationViewModel.address.onNext(lastBooking.pickupLocation)
            bookingDetailViewModel.toAddress.onNext(lastBooking.destinationLocation)
            // Only the vehicle type is restored; the other VehicleTypeInfo fields keep their
            // defaults.
            val vehicleTypeInfo = VehicleTypeInfo.defaultVehicleType()
            vehicleTypeInfo.vehicleType = lastBooking.vehicleType
            bookingDetailViewModel.selectedVehicleType.onNext(vehicleTypeInfo)
            bookingDetailViewModel.selectedVehicleOptions.onNext(lastBooking.vehicleOptionTypes)

            rebookReference = lastBooking.bookingReference
            lastBooking.additionalInfo?.let {
                bookingNote.onNext(it)
            }

            // Set the pickup time to now after a short delay
            Handler().postDelayed({
                bookingDetailViewModel.requestedPickupTime.onNext(DateTime.now())
            }, 1000)
        }
    }

    /**
     * A previous lookup is disposed first, so only the latest coordinates can populate the pickup.
     * The result is packed as a Pair of (address, landmarks), with exactly one side set.
     */
    fun landmarkSearchUsing(coordinates: Coordinates) {
        landmarkSearchRequest?.dispose()
        landmarkSearchRequest = null
        bookingDetailViewModel.isSearchingAddress.onNext(true)
        landmarkSearchRequest =
            apiService.landMarkSearch(LocationType.PICKUP.name, coordinates.latitudeAsString, coordinates.longitudeAsString)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    if (it.isNotEmpty()) {
                        Observable.just(Pair(null, it))
                    } else {
                        // Only an empty landmark list falls through to Google reverse geocoding;
                        // that address goes in the first slot.
                        googleMapsApiService.reverseGeocodingByLocation(coordinates).map { result ->
                            Pair(result, null) as Pair<Address?, Array<Landmark>?>
                        }
                    }
                }
                .onErrorReturn {
                    // Catches errors from either the landmark API or the geocoding fallback and
                    // falls back to the local reference-data polygons; if no landmark matches,
                    // both slots are null.
                    val landMark = getLandmarkFrom(coordinates)
                    Pair(landMark?.address, null) as Pair<Address?, Array<Landmark>?>
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    bookingDetailViewModel.isSearchingAddress.onNext(false)
                }
                .subscribe({ result ->
                    if (result.first == null && (result.second == null || result.second!!.isEmpty())) {
                        gecode(coordinates)

                    } else if ((result.second == null || result.second!!.isEmpty()) && result.first != null) {
                        bookingDetailViewModel.pickupLocationViewModel.populate(result.first!!, null)
                        moveToNextFlow()
                    } else if (result.second != null) {
                        // If any landmark is an airport, the whole list is wrapped in an
                        // AirportLandmark with its first terminal preselected. If no entry is a
                        // terminal, first throws and the error consumer below logs it.
                        val airportLandMark = result.second!!.firstOrNull{it.isAirport}
                        airportLandMark?.let{
                            val airportLandmark = AirportLandmark(result.second!!)
                            airportLandmark.selectedTerminal = result.second!!.first { it.isTerminal }
                            bookingDetailViewModel.pickupLocationViewModel.populate(airportLandmark.address, airportLandmark)
                            mapDetailViewModel.mapPosition.onNext(airportLandmark.address.coordinates)
                        } ?: run {
                            // With no airport, the first landmark's address is used for the pickup
                            // and the map.
                            bookingDetailViewModel.pickupLocationViewModel.populate(result.second!!.first().address, null)
                            mapDetailViewModel.mapPosition.onNext(result.second!!.first().address.coordinates)
                        }

                        moveToNextFlow()
                    }
                }, {
                    Timber.d(it)
                })
    }

    /**
     * Direct reverse geocoding, with its own Disposable, so it can run while the landmark request
     * is cancelled; a successful address advances the step.
     */
    private fun gecode(coordinates: Coordinates) {
        geocodeRequest?.dispose()
        geocodeRequest = null
        bookingDetailViewModel.isSearchingAddress.onNext(true)
        geocodeRequest = googleMapsApiService.reverseGeocodingByLocation(coordinates)
            .doFinally {
                bookingDetailViewModel.isSearchingAddress.onNext(false)
            }
            .subscribe({ address ->
                bookingDetailViewModel.pickupLocationViewModel.populate(address, null)
                moveToNextFlow()
            }, {
                Timber.d(it)
            })
    }

    /**
     * Only the first landmark containing the point is considered. It is returned if its type is
     * ANY or PICKUP, ignoring case, so the list [DROPOFF, PICKUP] yields null.
     */
    private fun getLandmarkFrom(coordinates: Coordinates): Landmark? {
        val landMarks = referenceData.landmarkFilter.findLandmarksContainingCoordinates(coordinates)

        if (landMarks.isEmpty())
            return null

        val landMark = landMarks[0]
        if (landMark.locationType.equals("ANY", true) || landMark.locationType.equals("PICKUP", true))
            return landMarks[0]

        return null
    }

    /**
     * Requests are disposed before the subjects complete, so no callback is still pushing results.
     * Completed subjects ignore later onNext calls, so the instance cannot be reused afterwards.
     */
    fun clear() {
        geocodeRequest?.dispose()
        geocodeRequest = null
        fareRequest?.dispose()
        fareRequest = null
        bookRequest?.dispose()
        bookRequest = null
        landmarkSearchRequest?.dispose()
        landmarkSearchRequest = null

        currentFlow.onComplete()
        isLoading.onComplete()
        currentFare.onComplete()
        bookingNote.onComplete()
        error.onComplete()

        mapDetailViewModel.clear()
    }

    /**
     * This is the target flow to update
     */
    fun updateFlow(toFlow: BookingFlow) {
        // previousFlow is captured before emitting, so subscribers reacting to the new step can
        // read the step it came from.
        previousFlow = currentFlow.value
        currentFlow.onNext(toFlow)
    }

    /**
     * requestCode is matched against SubScreenRequestType ordinals; any other code, or a result
     * without an address, changes nothing.
     */
    fun makeAddressFromSearch(addressString: String, requestCode: Int) {
        val locationResult = gsonBuilder.create().fromJson(addressString, LocationSearchResult::class.java)

        locationResult.address?.let { address ->
            if (requestCode == SubScreenRequestType.FromAddress.ordinal) {
                // The pickup keeps any airport landmark from the search result. The step advances
                // before the map moves.
                bookingDetailViewModel.pickupLocationViewModel.populate(address, locationResult.airportLandmark)
                moveToNextFlow()
                mapDetailViewModel.mapPosition.onNext(address.coordinates)
                return
            }

            if (requestCode == SubScreenRequestType.ToAddress.ordinal) {
                bookingDetailViewModel.toAddress.onNext(address)
                moveToNextFlow()
                return
            }
        }
    }

    fun handleLinkedFlight(payload: String) {
        // If parsing yields null, nothing happens. Otherwise the flight is stored and the map is
        // re-centred on the current pickup, if one is known.
        val linkedFlightResult = gsonBuilder.create().fromJson(payload, ConnectedFlight::class.java)

        linkedFlightResult?.let { linkedFlight ->
            bookingDetailViewModel.updateConnectedFlight(linkedFlight)
            val coordinates = bookingDetailViewModel.pickupLocationViewModel.address.value?.coordinates
            coordinates?.let {
                mapDetailViewModel.mapPosition.onNext(it)
            }
            return
        }
    }

    fun mainActionVisibility() : Boolean {
        // True only in the two steps where the booking can be acted on.
        return currentFlow.value == BookingFlow.ConfirmingAddressAndProfile || currentFlow.value == BookingFlow.ReadyToBook
    }

    /**
     * Does nothing once the booking details are fulfilled, so a completed booking is never pushed
     * back to an earlier step.
     */
    private fun moveToNextFlow() {
        if (bookingDetailViewModel.isFulFilled()) {
            return
        }

        // Trace: a pickup chosen in SelectingFromAddress with no destination gives
        // ConfirmingAddressAndProfile. Choosing a destination there gives SelectingToAddress, and
        // the next call from SelectingToAddress gives SelectingDateTime. Other steps leave endFlow
        // at None, so no update happens.
        var endFlow = BookingFlow.None
        when (currentFlow.value) {
            BookingFlow.SelectingFromAddress,
            BookingFlow.ConfirmingAddressAndProfile -> {
                endFlow = if (bookingDetailViewModel.toAddress.value == null) {
                    BookingFlow.ConfirmingAddressAndProfile
                } else {
                    BookingFlow.SelectingToAddress
                }
            }

            BookingFlow.SelectingToAddress -> {
                endFlow = if (bookingDetailViewModel.toAddress.value != null) {
                    BookingFlow.SelectingDateTime
                } else {
                    BookingFlow.ConfirmingAddressAndProfile
                }
            }
            else -> {}
        }

        if (endFlow != BookingFlow.None) {
            updateFlow(endFlow)
        }
    }

    fun commitAction(fromBooking: Booking, action: ActionType) {
        // Mutates the caller's booking in place with the last known position, the account and the
        // click-and-collect flag before dispatching.
        fromBooking.gpsPosition = Coordinates.from(locationService.lastKnownLocation)
        fromBooking.passenger = userRepository.account
        fromBooking.setClickAndCollect(clickAndCollect)

        when (action) {
            ActionType.GetFare -> getFare(fromBooking)
            ActionType.Book -> book(fromBooking)
        }
    }

    /**
     * The request only goes out when the details are fulfilled; an earlier fare request is
     * cancelled. On failure the error is published and the step stays at RequestingFare.
     */
    private fun getFare(fromBooking: Booking) {
        if (!bookingDetailViewModel.isFulFilled()) {
            return
        }

        fareRequest?.dispose()
        fareRequest = null

        currentFare.onNext(fromBooking)
        isLoading.onNext(true)
        updateFlow(BookingFlow.RequestingFare)

        // Make sure the booking time is set based on the pickup location timezone
        fareRequest = googleMapsApiService.getTimezone(fromBooking.pickupLocation.coordinates)
            .flatMap { timeZone ->
                val adjustedDateTime = if (fromBooking.requestedPickupDateTime.isAfterNow) {
                    fromBooking.requestedPickupDateTime
                } else {
                    DateTime.now()
                }
                // withZoneRetainFields keeps the wall-clock fields and swaps the zone, so 14:00 on
                // the device becomes 14:00 in the pickup's zone, a different instant, before the
                // estimate is requested.
                fromBooking.requestedPickupDateTime = adjustedDateTime.withZoneRetainFields(DateTimeZone.forTimeZone(timeZone))
                apiService.getEstimateBookingFare(fromBooking)
            }
            .doFinally {
                isLoading.onNext(false)
            }
            .subscribe({ fareBooking ->
                bookingDetailViewModel.populateQuoteResponse(fareBooking)
                mapDetailViewModel.populateRoutesAndPaymentOption(fareBooking)
                updateFlow(BookingFlow.FareUpdated)
            }, {
                error.onNext(it)
                Timber.d(it)
            })
    }

    /**
     * Like getFare, book returns silently unless the details are fulfilled, and it cancels any
     * earlier booking request.
     */
    private fun book(fromBooking: Booking) {
        if (!bookingDetailViewModel.isFulFilled()) {
            return
        }

        bookRequest?.dispose()
        bookRequest = null
        isLoading.onNext(true)

        bookingDetailViewModel.linkedFlight.value?.let {
            val flightInfo = if (it.isPresent) it.get() else null
            flightInfo?.let { flightInfo ->
                val secondsBetweenTimes = Seconds.secondsBetween(flightInfo.expectedArrivalTime, fromBooking.requestedPickupDateTime)
                flightInfo.arrivalBuffer = Duration(secondsBetweenTimes.seconds)
                fromBooking.arrivalFlight = flightInfo
            }
        }

        // The note, rebook reference and order number are copied only when set, so existing values
        // on the booking are not overwritten with null.
        bookingNote.value?.let { fromBooking.additionalInfo = it }
        rebookReference?.let { fromBooking.rebookReference = it }
        orderNumber?.let { fromBooking.orderNumber = it }

        bookRequest = apiService.createBooking(fromBooking)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                isLoading.onNext(false)
            }
            .subscribe({ createdBooking ->
                handleBookingTransition(createdBooking)
            }, {
                error.onNext(it)
            })

    }

    /**
     * A current booking is saved under currentBooking, merged into the booking list, and opens the
     * screen chosen for it. Any other result returns to the landing screen with a flag under the
     * on-book notification key.
     */
    private fun handleBookingTransition(createdBooking: Booking) {
        if (createdBooking.isCurrentBooking) {
            sharedPreferencesRepository.putObject("currentBooking", createdBooking)
            apiService.updateBookingInTheList(createdBooking)
            screenNavigator.navigateScreenByBooking(createdBooking)

        } else {
            val payload = HashMap<String, String>()
            payload["booking.notification.on_book"] = "shouldShow"
            screenNavigator.resetToLandingScreenWithData(payload)
        }
    }

    /**
     * Declared last but still initialised during construction, so it exists before initialise,
     * book or clear can run.
     */
    val bookingNote = BehaviorSubject.create<String>()
}
