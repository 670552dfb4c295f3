/*
 * Confirmation screen for a fare held in the shared booking view model. It shows the pickup,
 * destination and time, then on confirm completes the booking and submits it. Before sending, it
 * fills in the linked flight, note, rebook reference and order number. It sends through the view
 * model's API service and keeps the pending call in viewModel.bookRequest. The loading state is
 * mirrored on both the view model and the action bar. On success it either caches and opens the
 * created current booking or returns to the landing screen.
 */
package com.zalrimex.passenger.screenactivity.clickandcollect

import android.content.Context

import com.zalrimex.passenger.Application
import com.zalrimex.passenger.R
import com.zalrimex.passenger.ScreenNavigator
import com.zalrimex.passenger.actionbar.MenuAction
import com.zalrimex.passenger.model.Booking
import com.zalrimex.passenger.model.Duration
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView
import com.zalrimex.passenger.screenactivity.mainbooking.formatBookingTime
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.BookingViewModel
import com.zalrimex.passenger.util.stringhelper.SpannableStringExtension

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.view_booking_confirm.view.*

import org.joda.time.Seconds

class BookingConfirmView(context: Context, bookingViewModel: BookingViewModel, transitionAnimation: BaseTransitionView.TransitionAnimation) : BaseTransitionView(context, transitionAnimation) {

    val viewModel: BookingViewModel = bookingViewModel

    @Inject
    lateinit var screenNavigator: ScreenNavigator

    /**
     * Injection runs before initView so screenNavigator is set before any listener wired there can
     * fire.
     */
    init {
        (context.applicationContext as Application).objectGraph.inject(this)
        initView()
    }

    override fun initView() {
        // The layout must be inflated before super.initView and the synthetic view lookups, since
        // those find children of this view.
        inflate(context, R.layout.view_booking_confirm, this)
        super.initView()
        configureActionBar()
        renderBooking()

        confirmButton.text = SpannableStringExtension.titlesForActionButton("Place booking")
        confirmButton.setOnClickListener { book() }
    }

    private fun configureActionBar() {
        val cancelButton = MenuAction("Cancel Booking").apply {
            setListener {
                // Disabling the action stops a second tap from resetting to the landing screen
                // again.
                setEnabled(false)

                screenNavigator.resetToLandingScreen()
            }
        }
        topActionBar.actionBarViewModel
                .setHasUp(false)
                .setSecondaryAction(cancelButton)
    }

    private fun renderBooking() {
        // With no fare in the view model, the fields keep whatever the layout holds.
        val booking = viewModel.currentFare.value ?: return
        from_address_street.text = booking.pickupLocation.fullAddress
        from_address_suburb.text = booking.pickupLocation.suburbOrStateAsString
        to_address_street.text = booking.destinationLocation.fullAddress
        to_address_suburb.text = booking.destinationLocation.suburbOrStateAsString
        date.text = formatBookingTime(booking)
    }

    private fun book() {
        val booking = viewModel.currentFare.value ?: return
        // Incomplete booking details make the tap do nothing, with no message shown.
        if (!viewModel.bookingDetailViewModel.isFulFilled()) return

        // Disposing any earlier request means a repeated tap drops the old subscription, so only
        // the newest call's result is handled.
        viewModel.bookRequest?.dispose()
        viewModel.bookRequest = null

        viewModel.isLoading.onNext(true)
        topActionBar.actionBarViewModel.setLoading(true)
        // The buffer is the time between the flight's expected arrival and the requested pickup
        viewModel
                .bookingDetailViewModel
                .linkedFlight
                .value
                ?.orNull()
                ?.apply {
                    // For example, an arrival at 10:00 and a pickup at 10:45 give 2700 seconds. A
                    // pickup before arrival gives a negative buffer. The flight object itself is
                    // changed in place.
                    arrivalBuffer = Duration(
                            Seconds.secondsBetween(this.expectedArrivalTime,
                                    booking.requestedPickupDateTime
                            ).seconds)
                }?.let {
                    // A booking whose linked flight is absent keeps its existing arrivalFlight.
                    booking.arrivalFlight = it
                }

        // Each optional value overwrites the booking only when present; otherwise the fare's own
        // field is left as it was.
        viewModel.bookingNote.value?.let { booking.additionalInfo = it }
        viewModel.rebookReference?.let { booking.rebookReference = it }
        viewModel.orderNumber?.let { booking.orderNumber = it }

        viewModel.bookRequest = viewModel.apiService.createBooking(booking)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    this@BookingConfirmView.viewModel.isLoading.onNext(false)
                    topActionBar.actionBarViewModel.setLoading(false)
                }
                .subscribe({
                    handleBookingTransition(it)
                }, {
                    this@BookingConfirmView.viewModel.isLoading.onNext(false)
                    topActionBar.actionBarViewModel.setLoading(false)
                })
    }

    private fun handleBookingTransition(createdBooking: Booking) {
        // A current booking is cached under "currentBooking" and merged into the booking list
        // before navigating to it. Any other booking returns to landing with the on-book
        // notification flag.
        if (createdBooking.isCurrentBooking) {
            viewModel.sharedPreferencesRepository.putObject("currentBooking", createdBooking)
            viewModel.apiService.updateBookingInTheList(createdBooking)
            screenNavigator.navigateScreenByBooking(createdBooking)
            return
        }

        val data = hashMapOf("booking.notification.on_book" to "shouldShow")
        screenNavigator.resetToLandingScreenWithData(data)
    }

}
