/*
 * Runs the booking screen: a Google map with pickup and drop-off markers and route polylines, plus
 * a booking panel, all driven by one BookingViewModel built in onCreate. onCreate builds the view
 * model after injection, subscribes to its streams (flow, fare quotes, loading, routes, note, map
 * position, error) and registers click handlers, and only then calls initialise. Each flow change
 * reshapes the panel and the main action button. Picking a route moves the flow to ReadyToBook,
 * and the camera going idle after a user drag starts a landmark search. Sub-screens report back
 * through onActivityResult, keyed by SubScreenRequestType ordinals, and every subscription is
 * disposed at ON_DESTROY.
 */
@file:Suppress("DEPRECATION_ERROR") // autoDisposable: AutoDispose 1.4.0 keeps it, deprecated at ERROR level, beside its new name autoDispose
package com.zalrimex.passenger.screenactivity.mainbooking

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.common.base.Optional
import com.google.gson.GsonBuilder
import com.google.maps.android.PolyUtil
import com.google.maps.android.ui.IconGenerator
import com.zalrimex.passenger.R
import com.zalrimex.passenger.ScreenNavigator
import com.zalrimex.passenger.actionbar.MenuAction
import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.model.Coordinates
import com.zalrimex.passenger.model.PaymentOption
import com.zalrimex.passenger.model.RouteOptionInfo
import com.zalrimex.passenger.repository.SharedPreferencesRepository
import com.zalrimex.passenger.repository.UserRepository
import com.zalrimex.passenger.screenactivity.BaseActivity
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView
import com.zalrimex.passenger.screenactivity.book.AddNoteView
import com.zalrimex.passenger.screenactivity.book.SelectPreferablePaymentOptionView
import com.zalrimex.passenger.screenactivity.clickandcollect.BookingConfirmView
import com.zalrimex.passenger.screenactivity.locationentry.LocationEntryActivity
import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.AttributeButton
import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.GlowingAnimationHolderView
import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.RoutesViewModel
import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.SelectButton
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.ActionType
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.BookingFlow
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.BookingViewModel
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.DateTimeSelectionSheet
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.SubScreenRequestType
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.TimeMode
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.TimePickerViewModel
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.TravelPolicyError
import com.zalrimex.passenger.service.location.LocationService
import com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService
import com.zalrimex.passenger.service.notification.NotificationService
import com.zalrimex.passenger.service.passengerapi.PassengerApiService
import com.zalrimex.passenger.util.rx.tap
import com.zalrimex.passenger.util.stringhelper.SpannableStringExtension
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDisposable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_main_booking.*
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Listens to its own map's camera events through the two listener interfaces, which initialiseMap
 * registers once the map is ready.
 */
class MainBookingActivity : BaseActivity(), GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {

    // camera / map / location settings
    internal val zoomLevel = 18f
    /**
     * Set only by onCameraMoveStarted for user gestures and cleared in onCameraIdle after a
     * search. Camera moves made in code, such as moveCameraToPosition or the route-bounds
     * animation, therefore never start a landmark search. It stays true across idles in other
     * flows until the flow returns to SelectingFromAddress or ConfirmingAddressAndProfile.
     */
    private var didUserMoveMap = false

    // view
    private var bookingPanelVisible = true

    // routes
    private val routePolylines: ArrayList<Polyline> = ArrayList()
    /**
     * Holds the endless width animation of the selected route. clearRoutes and onDestroy cancel it
     * so it does not keep running on a polyline that has been removed.
     */
    private var routeAnimator: ObjectAnimator? = null
    /**
     * Used for the selected route, or for every option when none is selected. The secondary width
     * is for the alternatives drawn beside a selected route.
     */
    private val primaryPolyLineWidth: Float = 12f
    private val secondaryPolyLineWidth: Float = 4f

    // pickup marker
    internal var pickupLocationMarker: Marker? = null
    /**
     * Replaced on each RequestingFare by drawPickupAndDropOffMarkers, which removes the old marker
     * first.
     */
    private var dropOffMarker: Marker? = null

    // injected
    @Inject
    lateinit var apiService: PassengerApiService
    @Inject
    lateinit var locationService: LocationService
    @Inject
    lateinit var notificationService: NotificationService
    @Inject
    lateinit var googleMapsApiService: GoogleMapsApiService
    @Inject
    lateinit var gsonBuilder: GsonBuilder
    @Inject
    lateinit var sharedPreferencesRepository: SharedPreferencesRepository
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var screenNavigator: ScreenNavigator

    // map
    lateinit var map: GoogleMap
    /**
     * map is set only inside the getMapAsync callback. Anything that touches it before then, such
     * as camera moves, polylines, markers or onCameraIdle, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Created and tinted only once the map is ready, in the same callback as map.
     */
    private lateinit var iconGenerator: IconGenerator

    // model
    lateinit var bookingViewModel: BookingViewModel

    /**
     * The order matters: the layout must be inflated before the synthetic view references are
     * used, and the injected fields must be filled before the view model is constructed. Observers
     * are attached before initialise runs, so whatever initialise publishes is already being
     * watched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_main_booking)

        // Fills the @Inject lateinit fields. The BookingViewModel constructor below reads them, so
        // this call must come first.
        setupDagger()

        // Both flags only check that the extra is present; its value is never read.
        val rebook: Boolean = intent.hasExtra("zalrimex.booking.rebook")
        val clickAndCollect: Boolean = intent.hasExtra("zalrimex.booking.click_collect")
        // The routes panel's view model is shared with BookingViewModel. Route choices made in the
        // panel reach the booking, and the same routes stream drives drawRoutesOnMap.
        val routesViewModel: RoutesViewModel = routsPanel.viewModel

        bookingViewModel = BookingViewModel(apiService, locationService, googleMapsApiService, gsonBuilder, userRepository, sharedPreferencesRepository, screenNavigator, rebook, clickAndCollect, routesViewModel)

        // Binds the panel to the detail view model, which owns the pickup time, linked flight,
        // fare quote and pickup landmark used throughout this class.
        bookingPanelLayout.viewModel = bookingViewModel.bookingDetailViewModel

        configureActionBar()
        initialiseMap()

        observeBookings()
        observeMap()
        observeError()

        registerActions()

        // Runs after every observer is subscribed, so the first flow, loading state and positions
        // it produces are shown on screen.
        bookingViewModel.initialise()

        // A rebook hides the centre pin and shrinks the panel. onCameraIdle and
        // moveCameraToLastKnownLocation also return early for a rebook, so the map never replaces
        // the rebooked addresses.
        if (bookingViewModel.isRebook) {
            defaultPassengerLocationPin.visibility = GONE
            bookingPanelLayout.showMinimumComponent()
        }

    }

    /**
     * Cancels the endless animator before the view model is cleared and the activity is torn down.
     */
    override fun onDestroy() {
        routeAnimator?.cancel()
        bookingViewModel.clear()
        super.onDestroy()
    }

    /**
     * The cancel button disables itself on the first tap, so a second tap cannot navigate twice. A
     * rebook goes back to the landing screen; otherwise the screen slides out to the right.
     */
    private fun configureActionBar() {
        val cancelButton = MenuAction(getString(R.string.bookview_cancel_button))
        cancelButton.setListener(object : MenuAction.OnMenuActionClickListener {
            override fun onMenuActionClicked() {
                cancelButton.enabled = false
                if (!bookingViewModel.isRebook) {
                    screenNavigator.goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT, this@MainBookingActivity)
                } else {
                    screenNavigator.resetToLandingScreen()
                }
            }
        })

        topActionBar.actionBarViewModel.setHasUp(false).setSecondaryAction(cancelButton)
    }

    /**
     * Subscribes to the booking view model's streams. All UI work runs on the main thread, while
     * the fare quote is committed on the IO scheduler.
     */
    private fun observeBookings() {

        bookingViewModel
            .currentFlow
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe(Consumer { newFlow ->

                val previousFlow = bookingViewModel.previousFlow
                // The panel receives both the previous and the new flow, so it can animate the
                // change between them rather than only show the end state.
                bookingPanelLayout.updateView(previousFlow, newFlow)
                mainActionButton.visibility = if (bookingViewModel.mainActionVisibility()) View.VISIBLE else View.GONE

                when (newFlow) {
                    BookingFlow.SelectingDateTime -> showTimeSheet()

                    // While the address is being confirmed, the centre pin marks the pickup, so
                    // the placed marker is removed. The pin is shown again only when coming back
                    // from SelectingToAddress.
                    BookingFlow.ConfirmingAddressAndProfile -> {
                        pickupLocationMarker?.remove()
                        mainActionButton.text = SpannableStringExtension.titlesForActionButton("Confirm", "Pick-up location")
                        if (previousFlow == BookingFlow.SelectingToAddress) {
                            defaultPassengerLocationPin.visibility = VISIBLE
                        }
                    }

                    BookingFlow.FareUpdated -> {
                        // A fare back within the panel's 300 ms transition: end it first, or its
                        // end hides the routes again.
                        TransitionManager.endTransitions(layoutContainer)
                        routsPanel.visibility = VISIBLE
                    }

                    // Starting a fare request drops the old routes and draws markers from
                    // currentFare. It then collapses the panel and hides the routes panel until
                    // FareUpdated shows it again.
                    BookingFlow.RequestingFare -> {
                        clearRoutes()
                        drawPickupAndDropOffMarkers()
                        changeBookingPanelVisibility(false)
                        routsPanel.visibility = GONE
                    }

                    BookingFlow.ReadyToBook -> {

                        // Without a current fare this returns from the whole consumer and leaves
                        // the button text as it was.
                        val booking = bookingViewModel.currentFare.value ?: return@Consumer

                        // Click-and-collect bookings get a single-line Confirm title with no time.
                        if (bookingViewModel.clickAndCollect) {
                            mainActionButton.text = SpannableStringExtension.titlesForActionButton("Confirm")
                            return@Consumer
                        }

                        // Unwraps the Optional flight to null when it is absent; the same unwrap
                        // is repeated in showTimeSheet and flightActions.
                        val flight = bookingViewModel.bookingDetailViewModel.linkedFlight.value?.let { if (it.isPresent) it.get() else null }
                        // With a linked flight, the subtitle comes from flightBufferDisplay using
                        // the arrival time and the pickup time. Otherwise it is the formatted
                        // pickup date and time.
                        val titleTime = flight?.let { flightBufferDisplay(it.expectedArrivalTime, booking.requestedPickupDateTime) } ?:
                                formatFullDateTime(booking.requestedPickupDateTime, true)

                        mainActionButton.text = SpannableStringExtension.titlesForActionButton("Book a cab", titleTime)

                    }
                    else -> {
                    }
                }

            }, Consumer { Timber.e(it) })

        // Observed on the IO scheduler, so commitAction with GetFare runs off the main thread for
        // each quote.
        bookingViewModel
            .bookingDetailViewModel.fareQuoteObservable
            .observeOn(Schedulers.io())
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe({ bookingData -> bookingViewModel.commitAction(bookingData, ActionType.GetFare) }, { Timber.e(it) })

        // While loading, the views are disabled and the action bar shows its loading state. Both
        // are restored when false arrives.
        bookingViewModel
            .isLoading
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe({ isLoading ->
                setViewEnable(!isLoading)
                topActionBar.actionBarViewModel.setLoading(isLoading)
            }, { Timber.e(it) })

        // The pair holds the list of route options first and the selected route second. The map is
        // redrawn first, and then the flow becomes ReadyToBook if a route is selected or
        // SelectingRoute if not.
        routsPanel
            .viewModel
            .routes
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe({
                drawRoutesOnMap(it)
                if (it.second != null) {
                    bookingViewModel.updateFlow(BookingFlow.ReadyToBook)
                } else {
                    bookingViewModel.updateFlow(BookingFlow.SelectingRoute)
                }
            }, { Timber.e(it) })

        // An empty note shows the not-added icon; any other text shows the added icon.
        bookingViewModel
            .bookingNote
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe({ note ->
                addNoteButton.setImageResource(if(note.isEmpty()) R.drawable.note_not_added else R.drawable.note_added)
            }, { Timber.e(it) })

    }

    /**
     * With a linked flight and no pickup time yet, the second picker argument is arrival plus 30
     * minutes; in every other case it is now. For example, arrival 14:00 with no pickup time gives
     * TimePickerViewModel(14:00, 14:30, Duration). Without a flight, both arguments are now and
     * the default mode is used.
     */
    private fun showTimeSheet() {

        val flight = bookingViewModel.bookingDetailViewModel.linkedFlight.value?.let { if (it.isPresent) it.get() else null }
        val pickupTime = bookingViewModel.bookingDetailViewModel.requestedPickupTime.value
        val maxTime = if (flight != null && pickupTime == null) {
            flight.expectedArrivalTime.plusMinutes(30)
        } else DateTime.now()

        val viewModel = if (flight != null) {
            TimePickerViewModel(flight.expectedArrivalTime, maxTime, TimeMode.Duration)
        } else TimePickerViewModel(maxTime, maxTime)

        // The chosen date is pushed into requestedPickupTime, and the glow on the time button is
        // dismissed.
        DateTimeSelectionSheet(this, viewModel) { date ->
            bookingViewModel.bookingDetailViewModel.requestedPickupTime.onNext(date)
            GlowingAnimationHolderView.dismissAnimationIn(bookingPanelLayout.findViewById<SelectButton>(R.id.timeButton))
        }.show()

    }

    /**
     * Camera moves requested by the view model are followed only while a pickup address is being
     * chosen or confirmed. Positions published in other flows are dropped, so the route-bounds
     * view is not overridden.
     */
    private fun observeMap() {

        bookingViewModel
            .mapDetailViewModel
            .mapPosition
            .filter {
                // The flow is read when each position arrives, not when the subscription is made.
                bookingViewModel.currentFlow.value == BookingFlow.SelectingFromAddress || bookingViewModel.currentFlow.value == BookingFlow.ConfirmingAddressAndProfile
            }
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe({ newPos ->
                moveCameraToPosition(newPos)
            }, { Timber.e(it) })

    }

    /**
     * Any error reopens the booking panel, whatever the error is; the error itself is not shown
     * here.
     */
    private fun observeError() {
        bookingViewModel
            .error
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe({ changeBookingPanelVisibility(true) }, { Timber.e(it) })
    }

    /**
     * Wires every control. The address buttons open LocationEntryActivity with the enum ordinal as
     * the request code, so onActivityResult can tell which address came back.
     */
    @SuppressLint("MissingPermission")
    private fun registerActions() {

        bookingPanelLayout.findViewById<SelectButton>(R.id.fromButton).setOnClickListener {
            val args = HashMap<String, String>()
            // The from and to requests pass different argument keys, address.from and
            // address.select, each with the enum name as its value.
            args["address.from"] = SubScreenRequestType.FromAddress.name
            screenNavigator.navigateToScreenAndWaitForResult(this, LocationEntryActivity::class.java as Class<Activity>, args, SubScreenRequestType.FromAddress.ordinal)
        }

        bookingPanelLayout.findViewById<SelectButton>(R.id.toButton).setOnClickListener {
            val args = HashMap<String, String>()
            args["address.select"] = SubScreenRequestType.ToAddress.name
            screenNavigator.navigateToScreenAndWaitForResult(this, LocationEntryActivity::class.java as Class<Activity>, args, SubScreenRequestType.ToAddress.ordinal)
        }

        bookingPanelLayout.findViewById<SelectButton>(R.id.timeButton).setOnClickListener {
            showTimeSheet()
        }

        // Only clicks whose second flag is true open the payment option sheet, which is added on
        // top of layoutContainer.
        routsPanel.findViewById<AttributeButton>(R.id.selectedPaymentButton).viewModel
            .clickAction
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.second }
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe({
                layoutContainer.addView(SelectPreferablePaymentOptionView(this, BaseTransitionView.TransitionAnimation.ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM, bookingViewModel))
            }, { Timber.e(it) })

        // The note and payment views are overlays added to layoutContainer, each sharing
        // bookingViewModel.
        locateMeButton.setOnClickListener(MyLocationClickListener(this))

        addNoteButton.setOnClickListener {
            val addNoteView =
                AddNoteView(this, BaseTransitionView.TransitionAnimation.ENTER_FROM_BOTTOM_EXIST_TO_BOTTOM, bookingViewModel)
            layoutContainer.addView(addNoteView)
        }

        // Taps on the main action go through BookingTapHandler, which receives this activity.
        mainActionButton.tap(this, BookingTapHandler(this))

        // Toggles the panel using the stored bookingPanelVisible, not the current layout state.
        drawerButton.setOnClickListener {
            changeBookingPanelVisibility(!bookingPanelVisible)
        }

        flightActions()

    }

    /**
     * Removing a flight publishes absent, which the ReadyToBook title and the time sheet read as
     * no flight.
     */
    private fun flightActions() {

        bookingPanelLayout.findViewById<TextView>(R.id.removeFlightButton).setOnClickListener {
            bookingViewModel.bookingDetailViewModel.linkedFlight.onNext(Optional.absent())
        }

        bookingPanelLayout.findViewById<TextView>(R.id.flightButton).setOnClickListener {

            val flight = bookingViewModel.bookingDetailViewModel.linkedFlight.value?.let { if (it.isPresent) it.get() else null }
            // A flight search starts only when a pickup airport landmark is known; otherwise the
            // tap does nothing.
            val airportLandmark = bookingViewModel.bookingDetailViewModel.pickupLocationViewModel.airportLandmark.value?.get()

            airportLandmark?.let {

                // The terminal, flight number and flight identifier may each be null when nothing
                // has been chosen yet. The result returns under the FlightSearch ordinal.
                val intent = FlightDetailActivity.flightSearchIntent(
                    Intent(this, FlightDetailActivity::class.java),
                    it.airport.code,
                    it.selectedTerminal?.code,
                    flight?.flightNumber,
                    flight?.flightIdentifier
                )

                startActivityForResult(intent, SubScreenRequestType.FlightSearch.ordinal)

            }

        }

    }

    /**
     * Runs the payment, compliance and trip-reason checks one after another, each receiving the
     * booking emitted by the one before. The first error ends the chain, and the later checks are
     * not run.
     */
    internal fun validateBooking(booking: Booking, selectedPaymentOption: PaymentOption): Single<Booking> {
        return validatePaymentMethod(booking, selectedPaymentOption)
            .flatMap { validateComplianceMode(it, selectedPaymentOption) }
            .flatMap { validateTripReasonMode(it, selectedPaymentOption) }
    }

    private fun validatePaymentMethod(booking: Booking, selectedPaymentOption: PaymentOption): Single<Booking> {
        // Fails with TravelPolicyError.Unexpected if there is no routes value yet or no route is
        // selected, before the payment validator is created.
        val (_, selectedRoute) = bookingViewModel.mapDetailViewModel.routesViewModel.routes.value ?: return Single.error(TravelPolicyError.Unexpected)
        return if (selectedRoute != null) {
            Single.create(PaymentMethodValidator(this, selectedPaymentOption, booking))
        } else Single.error(TravelPolicyError.Unexpected)
    }

    private fun validateComplianceMode(booking: Booking, selectedPaymentOption: PaymentOption): Single<Booking> {
        return Single.create(ComplianceModeValidator(this, selectedPaymentOption, booking))
    }

    private fun validateTripReasonMode(booking: Booking, selectedPaymentOption: PaymentOption): Single<Booking> {
        return Single.create(TripReasonValidator(this, selectedPaymentOption, booking))
    }

    /**
     * Works on a clone of the current constraints, so only the panel anchor, the overlay and the
     * drawer button change. When shown, the panel's top sits 20 below the action bar. When hidden,
     * its bottom is tied to the action bar's bottom, moving it up out of view. The change animates
     * over 300 ms, which is the transition the FareUpdated branch ends early.
     */
    private fun changeBookingPanelVisibility(show: Boolean) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(layoutContainer)


        constraintSet.setVisibility(drawerButton.id, VISIBLE)

        bookingPanelVisible = show
        constraintSet.setVisibility(overlayView.id, if (bookingPanelVisible) VISIBLE else View.GONE)

        drawerButton.setImageResource(if (bookingPanelVisible) R.drawable.arrow_up else R.drawable.arrow_down)

        if (show) {
            constraintSet.clear(bookingPanelLayout.id, ConstraintSet.BOTTOM)
            constraintSet.connect(bookingPanelLayout.id, ConstraintSet.TOP, topActionBar.id, ConstraintSet.BOTTOM, 20)
        } else {
            constraintSet.clear(bookingPanelLayout.id, ConstraintSet.TOP)
            constraintSet.connect(bookingPanelLayout.id, ConstraintSet.BOTTOM, topActionBar.id, ConstraintSet.BOTTOM)
        }

        TransitionManager.beginDelayedTransition(layoutContainer, AutoTransition().setDuration(300))
        constraintSet.applyTo(layoutContainer)
    }

    /**
     * The cast throws if the map fragment is missing from the layout. Everything that needs the
     * map is set up inside the async callback.
     */
    private fun initialiseMap() {
        mapFragment = supportFragmentManager.findFragmentById(R.id.view_main_book_map_view) as SupportMapFragment

        mapFragment.getMapAsync { googleMap ->

            MapsInitializer.initialize(this)

            Timber.d("google map is ready")

            map = googleMap
            map.isMyLocationEnabled = false
            // Listeners are registered only here, so camera callbacks cannot arrive before map is
            // assigned.
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))
            map.setOnCameraIdleListener(this)
            map.setOnCameraMoveStartedListener(this)

            map.uiSettings.isIndoorLevelPickerEnabled = false

            iconGenerator = IconGenerator(this)
            iconGenerator.setColor(resources.getColor(R.color.white_background_with_transparent))

            // Runs only once the map exists, because it ends in a camera move.
            moveCameraToLastKnownLocation()

        }
    }

    /**
     * A search runs only after the first location fix, never for a rebook, and only after a user
     * drag in the two pickup flows. Example: a drag during SelectingRoute leaves the flag set, so
     * the next idle after returning to SelectingFromAddress searches.
     */
    override fun onCameraIdle() {
        if (!bookingViewModel.mapDetailViewModel.hasInitialLocation) {
            return
        }

        if (bookingViewModel.isRebook) {
            return
        }

        if (didUserMoveMap) {
            if (bookingViewModel.currentFlow.value != BookingFlow.SelectingFromAddress && bookingViewModel.currentFlow.value != BookingFlow.ConfirmingAddressAndProfile) {
                return
            }
            Timber.d("onCameraIdle, landmark search using location :%s", map.cameraPosition.target)
            // Searches at the camera centre, which is where the centre pin points.
            bookingViewModel.landmarkSearchUsing(Coordinates(map.cameraPosition.target))
            didUserMoveMap = false
        }
    }

    /**
     * Only gestures count. Animation and API moves leave the flag unchanged.
     */
    override fun onCameraMoveStarted(reason: Int) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            didUserMoveMap = true
        }
    }

    /**
     * Marks the initial location as known, which opens the onCameraIdle gate. It then searches at
     * that fix and moves the camera there at zoomLevel. Because that move is made in code, it does
     * not start a second search.
     */
    internal fun moveCameraToLastKnownLocation() {
        if (bookingViewModel.isRebook) {
            return
        }

        bookingViewModel.mapDetailViewModel
            .currentPosition()
            .map { Coordinates(LatLng(it.latitude, it.longitude)) }
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            .subscribe({ coordinates ->
                Timber.d("last known location %s", coordinates)
                bookingViewModel.mapDetailViewModel.hasInitialLocation = true
                bookingViewModel.landmarkSearchUsing(coordinates)
                moveCameraToPosition(coordinates, zoomLevel)
            }, { Timber.e(it) })
    }

    /**
     * Converts to LatLng and defers to the private overload; zoom defaults to zoomLevel, 18.
     */
    internal fun moveCameraToPosition(coordinates: Coordinates, zoom: Float = zoomLevel) {
        moveCameraToPosition(LatLng(coordinates.latitude, coordinates.longitude), zoom)
    }

    private fun moveCameraToPosition(latlng: LatLng, zoom: Float = zoomLevel) {
        val position = CameraPosition.Builder().target(latlng).zoom(zoom).build()
        map.moveCamera(CameraUpdateFactory.newCameraPosition(position))
    }

    /**
     * With a route selected, up to the first two options are drawn thin in fixed colours, then the
     * selected route is drawn thick in its type colour and animated. With no selection, every
     * non-null option is drawn thick in its type colour. The camera then fits all drawn points
     * with 80 px padding.
     */
    @Suppress("NestedBlockDepth")
    private fun drawRoutesOnMap(routes: Pair<List<RouteOptionInfo?>?, RouteOptionInfo?>) {
        clearRoutes()
        val (_, selectedRoute) = routes

        if (selectedRoute != null) {

            routes.first?.apply {
                if (isNotEmpty()) {
                    this.getOrNull(0)?.let {
                        routePolylines.add(map.addPolyline(getPolyline(it, false, resources.getColor(R.color.rolling_stone))))
                    }
                }

                if (size > 1) {
                    this.getOrNull(1)?.let {
                        routePolylines.add(map.addPolyline(getPolyline(it, false, resources.getColor(R.color.charade))))
                    }
                }
            }

            val polyline = map.addPolyline(getPolyline(selectedRoute, true, getColourForRoute(selectedRoute.type, resources)))

            // With one value given, the animator starts from the polyline's current width. It
            // narrows from 12 to 1.5 over 2 s, then widens back, and repeats until cancelled.
            val anim = ObjectAnimator.ofPropertyValuesHolder(polyline, PropertyValuesHolder.ofFloat("width", 1.5f))

            anim.duration = 2000
            anim.repeatCount = ObjectAnimator.INFINITE
            anim.repeatMode = ValueAnimator.REVERSE

            anim.start()
            routeAnimator = anim

            routePolylines.add(polyline)

        } else {

            routes.first?.let {
                it.map { route ->
                    route?.let { it1 ->
                        routePolylines.add(map.addPolyline(getPolyline(it1, true, getColourForRoute(route.type, resources))))
                    }
                }
            }
        }

        val builder = LatLngBounds.builder()

        for (route in routePolylines) {
            for (point in route.points) {
                builder.include(point)
            }
        }

        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 80))

    }

    /**
     * Cancels the animator before removing the polylines, then empties the list, so the bounds in
     * drawRoutesOnMap cover only the new routes.
     */
    private fun clearRoutes() {
        routeAnimator?.cancel()
        routeAnimator = null
        for (polyline in routePolylines) {
            polyline.remove()
        }

        routePolylines.clear()
    }

    /**
     * Only the first route segment's encoded path is decoded and drawn.
     */
    private fun getPolyline(route: RouteOptionInfo, biggerWidth: Boolean, routeColour: Int): PolylineOptions {
        val encodedPath = route.routeSegments[0].path
        val pathAsList = PolyUtil.decode(encodedPath)
        return PolylineOptions().clickable(false)
            .addAll(pathAsList)
            .width(if (biggerWidth) {
                primaryPolyLineWidth
            } else {
                secondaryPolyLineWidth
            }).color(routeColour)
    }

    /**
     * The old markers are removed first, so repeated fare requests do not stack pins. New ones are
     * placed only when currentFare has a value.
     */
    private fun drawPickupAndDropOffMarkers() {
        pickupLocationMarker?.remove()
        dropOffMarker?.remove()

        bookingViewModel.currentFare.value?.let {
            val pickupLocationLatLng = LatLng(it.pickupLocation.coordinates.latitude, it.pickupLocation.coordinates.longitude)
            pickupLocationMarker = map.addMarker(makeMarker(pickupLocationLatLng, R.drawable.passenger_pin))

            val destinationLatLng = LatLng(it.destinationLocation.coordinates.latitude, it.destinationLocation.coordinates.longitude)
            dropOffMarker = map.addMarker(makeMarker(destinationLatLng, R.drawable.destination_pin))
        }

    }

    internal fun makeMarker(latlng: LatLng, drawable: Int): MarkerOptions {
        return MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromResource(drawable))
    }

    /**
     * Results that are not OK, have no data or no result string are ignored. The request code, an
     * enum ordinal, then picks the handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (data == null) {
            return
        }

        data.extras?.let {
            val result = it.getString("result")
            if (result != null) {
                if (requestCode == SubScreenRequestType.FromAddress.ordinal || requestCode == SubScreenRequestType.ToAddress.ordinal) {

                    // The request code is passed on so the view model knows whether the address is
                    // the pickup or the destination.
                    bookingViewModel.makeAddressFromSearch(result, requestCode)

                } else if (requestCode == SubScreenRequestType.FlightSearch.ordinal) {
                    bookingViewModel.handleLinkedFlight(result)
                } else if (requestCode == SubScreenRequestType.UploadReceipt.ordinal) {
                    // A receipt upload stores the result as the order number and then slides in
                    // the booking confirmation view.
                    bookingViewModel.orderNumber = result

                    val animation = BaseTransitionView.TransitionAnimation.ENTER_FROM_RIGHT_EXIST_TO_RIGHT
                    val bookingConfirmView = BookingConfirmView(this, bookingViewModel, animation)
                    layoutContainer.addView(bookingConfirmView)
                }
            }
        }

    }

    /**
     * Implementers expose this activity through the activity property.
     */
    interface BookingPaymentListener { val activity: MainBookingActivity }

}
