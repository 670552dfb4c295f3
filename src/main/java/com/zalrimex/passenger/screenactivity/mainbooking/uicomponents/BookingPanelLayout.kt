/*
 * Binds a booking panel of pickup, destination, time, flight, service and vehicle buttons to a
 * shared BookingDetailViewModel and feeds user toggles back into it. Each time the view attaches,
 * bindData subscribes to view-model streams and updates the child button view-models on the main
 * thread. Click streams from the vehicle type and option buttons write the chosen type and options
 * back into the view model. A linked flight moves the requested pickup time, and that change
 * returns through the pickup-time subscription to relabel the time button. updateView shows, hides
 * and animates sections as the booking flow moves from step to step.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.uicomponents

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.Slide
import androidx.transition.TransitionManager

import com.google.common.base.Optional
import com.zalrimex.passenger.R
import com.zalrimex.passenger.model.VehicleOptionInfo
import com.zalrimex.passenger.model.VehicleType
import com.zalrimex.passenger.model.VehicleTypeInfo
import com.zalrimex.passenger.screenactivity.mainbooking.flightBufferDisplay
import com.zalrimex.passenger.screenactivity.mainbooking.formatFullDateTime
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.BookingFlow
import com.zalrimex.passenger.util.stringhelper.SpannableStringExtension
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

import kotlin.Pair

import org.joda.time.DateTime

import timber.log.Timber

class BookingPanelLayout : ConstraintLayout {

  constructor(context: Context) : super(context) {
    initialiseLayout()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    initialiseLayout()
  }

  /**
   * Must be assigned before the view is attached, because onAttachedToWindow reads it at once; an
   * unassigned lateinit property throws on first access.
   */
  lateinit var viewModel: BookingDetailViewModel

  /**
   * Duration in milliseconds of the Slide transitions in resetViewsVisibility and
   * animateToShowView.
   */
  private val animationDuration = 300L

  /**
   * Called from both constructors after the super call; property initializers such as
   * originalLayoutConstraintSet have already run by then, so the clone below has an object to
   * write into.
   */
  private fun initialiseLayout() {
    inflate(context, R.layout.booking_panel_container_view, this)
    // Stores the constraints declared in the layout resource, not the live ones, so later
    // visibility changes do not alter this copy.
    originalLayoutConstraintSet.clone(context, R.layout.booking_panel_container_view)
    // Sets the time label before any pickup time arrives; the requestedPickupTime subscription
    // replaces it later.
    findViewById<SelectButton>(R.id.timeButton).viewModel.primaryTextObservable.onNext("Now")
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    bindData()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Runs on every detach; bindData resubscribes on the next attach, so the view model must
    // accept being used again after clear().
    viewModel.clear()
  }

  private val originalLayoutConstraintSet = ConstraintSet()

  /**
   * Every subscription here is tied to ViewScopeProvider and ends when the view detaches, so
   * calling this once per attach does not stack duplicate observers.
   */
  private fun bindData() {

    observePickupAddressViewModel()

    viewModel.toAddress
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe({ address ->
          findViewById<SelectButton>(R.id.toButton).viewModel
              .populateContent(
                  primaryText = address.fullAddress,
                  secondaryText = address.suburbOrStateAsString)
        }, {
          Timber.d(it)
        })

    viewModel.requestedPickupTime
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe(
            {
              // Reads the current flight rather than waiting for a flight emission, so the label
              // reflects whichever flight is linked when the time changes.
              val linkedFlight = viewModel.linkedFlight.value?.orNull()

              if (linkedFlight != null) {
                // Formats from the subject's current value instead of the emitted item; both hold
                // the same time when the emission comes from onNext.
                val arrivalTime = flightBufferDisplay(linkedFlight.expectedArrivalTime, viewModel.requestedPickupTime.value)
                findViewById<SelectButton>(R.id.timeButton).viewModel.primaryTextObservable.onNext(
                    arrivalTime)
              } else {
                findViewById<SelectButton>(R.id.timeButton).viewModel.primaryTextObservable.onNext(
                    viewModel.displayRequestedPickupTime(it))
              }

            },
            {
              Timber.d(it)
            })

    viewModel.availableServices
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe(
            {
              // The first service is shown as selected and as a non-toggle button, so the user
              // cannot switch it off.
              val defaultService = it[0]
              findViewById<AttributeButton>(R.id.serviceButton)
                  .viewModel
                  .populateContent(
                      item = defaultService,
                      isSelected = true,
                      isToggleButton = false)
            },
            {
              Timber.d(it)
            })

    viewModel.availableVehicleTypes
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe(
            {
              Timber.d("vehicle types $it")

              // let's assume 2 value for now
              val availableVehicleTypes = it.filter {
                // Drops the entry whose type matches the ANY enum name, ignoring case, so only
                // concrete types fill the two toggle buttons.
                !(it.vehicleType.equals(VehicleType.ANY.name, true))
              }

              // May be null before any type is chosen, and then neither button starts selected.
              val selectedVehicleType = viewModel.selectedVehicleType
                  .value?.vehicleType

              // Takes the first two remaining types by position; entries past the second are never
              // shown.
              val defaultVehicleType = availableVehicleTypes[0]
              val secondVehicelType = availableVehicleTypes[1]

              findViewById<AttributeButton>(R.id.vehicleTypeOne)
                  .viewModel.populateContent(
                      item = defaultVehicleType,
                      isSelected = defaultVehicleType.vehicleType == selectedVehicleType,
                      isToggleButton = true)
              findViewById<AttributeButton>(R.id.vehicleTypeTwo)
                  .viewModel.populateContent(
                      item = secondVehicelType,
                      isSelected = secondVehicelType.vehicleType == selectedVehicleType,
                      isToggleButton = true)

            },
            {
              Timber.d(it)
            })

    viewModel.availableVehicleOptions
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe(
            {
              Timber.d("vehicle options $it")

              val availableVehicleOptions = it.filter {
                // Options are filtered against the literal "ANY", ignoring case, unlike the enum
                // name used for vehicle types.
                !(it.optionType.equals("ANY", true))
              }

              // let's assume 2 value for now
              val defaultVehicleOption = availableVehicleOptions[0]
              val secondVehicleOption = availableVehicleOptions[1]

              // May be null, and the ?: false below then shows both options as off.
              val selectedVehicleOptions = viewModel.selectedVehicleOptions.value

              findViewById<AttributeButton>(R.id.vehicleOptionOne)
                  .viewModel.populateContent(
                      item = defaultVehicleOption,
                      isSelected = selectedVehicleOptions
                          ?.any {
                            // Option matching ignores case, while vehicle type matching above uses
                            // exact equality.
                            it.optionType.equals(defaultVehicleOption.optionType, true)
                          } ?: false,
                      isToggleButton = true)
              findViewById<AttributeButton>(R.id.vehicleOptionTwo)
                  .viewModel.populateContent(
                      item = secondVehicleOption,
                      isSelected = selectedVehicleOptions
                          ?.any {
                            it.optionType.equals(secondVehicleOption.optionType, true)
                          } ?: false,
                      isToggleButton = true)

            },
            {
              Timber.d(it)
            })

    // selecting one vehicle type deselects the other; deselecting falls back to the default type
    findViewById<AttributeButton>(R.id.vehicleTypeOne)
        .viewModel.clickAction
        .observeOn(AndroidSchedulers.mainThread())
        .map {
          // Each click emits the button's item and its new selected state; a failed cast leaves
          // vtInfo null, and the lookup then finds nothing.
          val vtInfo = it.first as? VehicleTypeInfo

          // For example, turning vehicleTypeOne on clears vehicleTypeTwo and looks up the matching
          // entry in the unfiltered list, ANY included; turning it off emits the default type.
          if (it.second) {
            findViewById<AttributeButton>(R.id.vehicleTypeTwo)
                .viewModel.isSelected.onNext(!it.second)
            // The lookup returns null when nothing matches or the list has not arrived, and the
            // subscriber then skips the update.
            viewModel.availableVehicleTypes.value?.firstOrNull {
              it.vehicleType.equals(vtInfo?.vehicleType, true)
            }
          } else {
            VehicleTypeInfo.defaultVehicleType()
          }
        }
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe(
            {
              if (it != null)
                viewModel.selectedVehicleType.onNext(it)
            },
            {
              Timber.d(it)
            })

    findViewById<AttributeButton>(R.id.vehicleTypeTwo)
        .viewModel.clickAction
        .observeOn(AndroidSchedulers.mainThread())
        .map {
          val vtInfo = it.first as? VehicleTypeInfo
          // Mirrors the vehicleTypeOne handler with the two buttons swapped.
          if (it.second) {
            findViewById<AttributeButton>(R.id.vehicleTypeOne)
                .viewModel.isSelected.onNext(!it.second)
            viewModel.availableVehicleTypes.value?.firstOrNull {
              it.vehicleType.equals(vtInfo?.vehicleType, true)
            }
          } else {
            VehicleTypeInfo.defaultVehicleType()
          }
        }
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe(
            {
              if (it != null)
                viewModel.selectedVehicleType.onNext(it)
            },
            {
              Timber.d(it)
            })

    // the selected vehicle options are built from the toggle state of both option buttons
    Observables.combineLatest(
        findViewById<AttributeButton>(R.id.vehicleOptionOne)
            .viewModel.clickAction,
        findViewById<AttributeButton>(R.id.vehicleOptionTwo)
            .viewModel.clickAction,
        { optionOne: Pair<Any?, Boolean>, optionTwo: Pair<Any?, Boolean> ->
          val list = ArrayList<VehicleOptionInfo>()
          val option1 = optionOne.first as? VehicleOptionInfo
          val option2 = optionTwo.first as? VehicleOptionInfo

          // For example, option one on and option two off gives a one-item list holding the entry
          // from availableVehicleOptions that matches option one's type.
          if (optionOne.second) {
            viewModel.availableVehicleOptions.value
                ?.firstOrNull {
                  it.optionType.equals(option1?.optionType, true)
                }?.let {
                  list.add(it)
                }
          }
          if (optionTwo.second) {
            viewModel.availableVehicleOptions.value
                ?.firstOrNull {
                  it.optionType.equals(option2?.optionType, true)
                }?.let {
                  list.add(it)
                }
          }

          // A fresh list on each emission; distinctUntilChanged compares lists by their contents,
          // so clicks that rebuild the same selection are not sent on.
          list
        })
        .observeOn(Schedulers.io())
        .distinctUntilChanged()
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe(
            {
              // This runs on the io scheduler, so observers of selectedVehicleOptions are called
              // off the main thread.
              viewModel.selectedVehicleOptions.onNext(it)
            },
            {
              Timber.e(it)
            })
  }

  private fun observePickupAddressViewModel() {
    viewModel.isSearchingAddress
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe(
            {
              // Shows a loading state on the pickup button while an address search is running.
              findViewById<SelectButton>(R.id.fromButton).viewModel
                  .isLoading.onNext(it)
            },
            {
              Timber.d(it)
            }
        )

    viewModel.pickupLocationViewModel.address
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe({ address ->
          findViewById<SelectButton>(R.id.fromButton).viewModel
              .populateContent(
                  primaryText = address.fullAddress,
                  secondaryText = address.suburbOrStateAsString)
        }, {
          Timber.d(it)
        })

    viewModel.pickupLocationViewModel.airportLandmark
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe({
          val airportLandmark = it.orNull()
          // Each landmark emission clears the linked flight, even when a landmark is present, so a
          // pickup change drops any flight chosen earlier.
          viewModel.linkedFlight.onNext(Optional.absent())
          if (airportLandmark != null) {
            // The flight button appears only for an airport pickup; with no landmark both flight
            // buttons are hidden.
            findViewById<TextView>(R.id.flightButton).visibility = View.VISIBLE
          } else {
            findViewById<TextView>(R.id.flightButton).visibility = View.GONE
            findViewById<TextView>(R.id.removeFlightButton).visibility = View.GONE
          }
        }, {
          Timber.d(it)
        })

    viewModel.linkedFlight
        .distinctUntilChanged { t1, t2 ->
          val t1Id = t1.orNull()?.flightIdentifier
          val t2Id = t2.orNull()?.flightIdentifier
          t1Id == t2Id
        }
        .observeOn(AndroidSchedulers.mainThread())
        .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
        .subscribe({
          val flight = it.orNull()
          if (flight != null) {
            findViewById<TextView>(R.id.removeFlightButton).visibility = View.VISIBLE
            findViewById<TextView>(R.id.flightButton).setTextColor(resources.getColor(R.color.black))

            // pickup is 30 minutes after the flight lands
            if (viewModel.requestedPickupTime.value != null) {
              // For example, a flight due at 14:10 moves pickup to 14:40; this emission comes back
              // through the requestedPickupTime subscription, which labels the time with
              // flightBufferDisplay.
              viewModel.requestedPickupTime.onNext(flight.expectedArrivalTime.plusMinutes(30))
            } else {
              // With no requested time yet, only the label changes and requestedPickupTime stays
              // empty.
              val details = "${formatFullDateTime(flight.expectedArrivalTime)} (30 minutes after landing)"
              findViewById<SelectButton>(R.id.timeButton).viewModel.primaryTextObservable.onNext(details)
            }
          } else {
            findViewById<TextView>(R.id.removeFlightButton).visibility = View.GONE
            findViewById<TextView>(R.id.flightButton).setTextColor(resources.getColor(R.color.brand_blue))

            if (viewModel.requestedPickupTime.value != null) {
              // Unlinking a flight sets pickup back to now, but only when a time had been
              // requested.
              viewModel.requestedPickupTime.onNext(DateTime.now())
            }
          }

          // Set after both branches so the label matches the flight state just handled.
          findViewById<TextView>(R.id.flightButton).text = getFlightButtonText()

        }, {
          Timber.d(it)
        })
  }

  /**
   * fromFlow matters only for ConfirmingAddressAndProfile; other target flows act on toFlow alone.
   */
  fun updateView(fromFlow: BookingFlow?, toFlow: BookingFlow) {
    when (toFlow) {
      BookingFlow.SelectingToAddress -> {
        GlowingAnimationHolderView.showAnimationIn(findViewById<SelectButton>(R.id.toButton), 10, 1000)
        // Shows the destination button together with the pickup container it sits beneath, then
        // slides it in.
        animateToShowView(findViewById<SelectButton>(R.id.toButton),
            underView = findViewById<ConstraintLayout>(R.id.pickupAddressContainer))
      }
      BookingFlow.SelectingDateTime -> {
        GlowingAnimationHolderView.dismissAnimationIn(findViewById<SelectButton>(R.id.toButton))
        GlowingAnimationHolderView.showAnimationIn(findViewById<SelectButton>(R.id.timeButton), 10, 1000)
        animateToShowView(findViewById<SelectButton>(R.id.timeButton),
            underView = findViewById<SelectButton>(R.id.toButton))
      }
      BookingFlow.ConfirmingAddressAndProfile -> {
        GlowingAnimationHolderView.dismissAnimationIn(findViewById<SelectButton>(R.id.toButton))
        // The panel collapses only when leaving destination selection; reaching this step from any
        // other flow keeps the current visibility.
        if (fromFlow == BookingFlow.SelectingToAddress) resetViewsVisibility()
      }
      BookingFlow.FareUpdated -> {
        // Shown without a transition, unlike the address and time buttons.
        findViewById<ConstraintLayout>(R.id.availableServicesContainer).visibility = VISIBLE
        findViewById<ConstraintLayout>(R.id.vehicleAttributeOptionLayout).visibility = VISIBLE
      }
      else -> {
        Timber.d("ignore flow $toFlow animation")
      }
    }
  }

  /**
   * Hides the destination, time, service and vehicle sections and leaves the pickup container
   * visible.
   */
  private fun resetViewsVisibility() {
    findViewById<SelectButton>(R.id.toButton).visibility = GONE
    findViewById<SelectButton>(R.id.timeButton).visibility = GONE
    findViewById<ConstraintLayout>(R.id.availableServicesContainer).visibility = GONE
    findViewById<ConstraintLayout>(R.id.vehicleAttributeOptionLayout).visibility = GONE

    val slide = Slide()
    slide.duration = animationDuration
    TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.selectionPanelLayout),
        slide)
  }

  /**
   * Both views are made visible so the new button never appears without the one above it.
   */
  private fun animateToShowView(showingView: View, underView: View) {
    underView.visibility = View.VISIBLE
    showingView.visibility = View.VISIBLE

    val slide = Slide()
    slide.duration = animationDuration
    TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.selectionPanelLayout),
        slide)

  }

  /**
   * Makes the pickup, destination and time buttons visible at once, with no transition.
   */
  fun showMinimumComponent() {
    findViewById<ConstraintLayout>(R.id.pickupAddressContainer).visibility = VISIBLE
    findViewById<SelectButton>(R.id.toButton).visibility = VISIBLE
    findViewById<SelectButton>(R.id.timeButton).visibility = VISIBLE
  }

  /**
   * Called after every linked-flight change to label the flight button; it shows the flight number
   * and arrival time with an arrival icon, or an add prompt with an add icon.
   */
  fun getFlightButtonText(): SpannableStringBuilder {
    val flight = viewModel.linkedFlight.value?.orNull()
    return if (flight != null) {
      SpannableStringExtension.textWithIcon(resources,
          "${flight.flightNumber} at ${formatFullDateTime(flight.expectedArrivalTime)}",
          resources.getString(R.string.font_icon_flight_arrival))
    } else {
      SpannableStringExtension.textWithIcon(resources,
          "Add connected flight here", resources.getString(R.string.font_icon_add))
    }
  }
}
