/*
 * Shows a screen where the user looks up a flight by number, views its arrival details and returns
 * the chosen flight to the calling screen. onCreate injects dependencies and builds the view model
 * from the launching intent. It then binds three view-model streams: the searching flag, the
 * search result and the displayed flight. After that it may start a search at once. Each API
 * result goes into flightSearchResult, which picks a flight for displayedFlight, which fills the
 * detail views. The date picker and the add button read the current values of those same streams,
 * and every subscription is disposed at ON_DESTROY.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.GsonBuilder
import com.zalrimex.passenger.R
import com.zalrimex.passenger.ScreenNavigator
import com.zalrimex.passenger.model.FlightInfo
import com.zalrimex.passenger.model.FlightStatus
import com.zalrimex.passenger.screenactivity.BaseActivity
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.OptionSheetViewModel
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.OptionsButtonSheet
import com.zalrimex.passenger.service.passengerapi.PassengerApiService
import com.zalrimex.passenger.util.stringhelper.SpannableStringExtension
import com.zalrimex.passenger.util.ui.LoadingView
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import timber.log.Timber

class FlightDetailActivity : BaseActivity() {
	@Inject
	lateinit var screenNavigator: ScreenNavigator

	@Inject
	lateinit var passengerApiService: PassengerApiService

	@Inject
	lateinit var gsonBuilder: GsonBuilder

	/**
	 * Built in onCreate from the launching intent; every listener and subscription reads it, so it
	 * must exist before initialise runs.
	 */
	lateinit var viewModel: FlightDetailViewModel

	/**
	 * Shown when local validation of the query fails and also when a search returns an empty
	 * flight list.
	 */
	private val invalidFlightError = "Cannot match any flight with given flight number.\nPlease check the entered flight number"

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.view_flight_detail)
		// Must run before initialise, because searchFlight can call passengerApiService straight
		// away when the intent carries a flight number.
		setupDagger()
		viewModel = FlightDetailViewModel(intent)

		// Binds the streams before any search result can arrive, then registers the click and
		// editor listeners.
		initialise()
		registerAction()
	}

	override fun onDestroy() {
		super.onDestroy()
		hideKeyboard(findViewById<TextInputEditText>(R.id.searchEditText))
		viewModel.clear()
	}

	private fun registerAction() {
		// Back Action
		findViewById<ImageButton>(R.id.backButton).setOnClickListener {
			hideKeyboard()
			screenNavigator.goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT, this)
		}

		// SearchEditText
		findViewById<TextInputEditText>(R.id.searchEditText).setOnEditorActionListener { textView: TextView, actionId: Int, event: KeyEvent? ->
			findViewById<TextInputEditText>(R.id.searchEditText).clearFocus()
			hideKeyboard(findViewById<TextInputEditText>(R.id.searchEditText))

			val query = textView.text.toString()
			// Validation runs before the action id is checked, so any editor action on invalid
			// text shows the error, whatever the action.
			if (!viewModel.validFlightInput(query)) {
				onError(invalidFlightError)
				return@setOnEditorActionListener true
			}

			// Only the Done action starts a search; other actions on valid text just close the
			// keyboard.
			if (actionId == EditorInfo.IME_ACTION_DONE) { searchFlight(query) }
			Timber.d("query ${textView.text}  actionId: $actionId  event:  $event  ")
			return@setOnEditorActionListener true
		}

		// Open arrival option sheet
		findViewById<ConstraintLayout>(R.id.flightDateContainer).setOnClickListener {
			// Does nothing until a search result exists; the option list is built in the same
			// order as flights, so the picked index maps back to the same flight.
			viewModel.flightSearchResult.value?.let {
				val items = it.flights.map { formatFullDateTime(it.expectedArrivalTime) }
				val optionViewModel = OptionSheetViewModel(
					items,
					"Select your flight time",
					true
				)
				OptionsButtonSheet(this, optionViewModel) { flightIndex ->
					viewModel.displayedFlight.onNext(it.flights[flightIndex])
				}
			}
		}

		// Action Button Add this flight
		findViewById<TextView>(R.id.flightActionButton).setOnClickListener {
			viewModel.displayedFlight.value?.let { flight ->

				if (flight.status == FlightStatus.CANCELLED) { onError("Your flight has been cancelled."); return@let }

				// Find the arrival terminal among the returned landmarks
				viewModel.flightSearchResult.value?.let {
					// Only the first landmark flagged as a terminal is used; any others are
					// ignored.
					val terminal = it.landmarks.firstOrNull{ it.isTerminal }

					if (terminal == null) {
						// With no terminal among the landmarks, the flight is returned with a null
						// terminal and no terminal check is made.
						goBack(ConnectedFlight(flight, null))
						return@let
					}

					// Check that terminal matches viewModel terminal
					if (viewModel.terminalCode != null && viewModel.terminalCode.equals(terminal.code, true).not()) {
						val message = "Terminal does not match with expected terminal\n\n Looks like the flight arrivies at ${terminal.address.placeName} "
						val optionViewModel = OptionSheetViewModel(
								arrayListOf("Update to this terminal", "Change terminal"),
								message,
								true
						)

						OptionsButtonSheet(this, optionViewModel) {
							// Index 0 returns the flight with the found terminal. Index 1 closes
							// the screen without calling setResult.
							when (it) {
								0 -> goBack(ConnectedFlight(flight, terminal)) // Update to this terminal
								1 -> goBack() // Go back without a result
							}
						}
					} else {
						goBack(ConnectedFlight(flight, terminal))
					}
				}
			}
		}
	}

	/**
	 * A non-null result is serialised to JSON with the injected GsonBuilder and set under the
	 * "result" extra with RESULT_OK. When result is null, setResult is never called here.
	 */
	fun goBack(result: ConnectedFlight? = null) {
		if (result != null) {
			val returningIntent = Intent()
			val gson = gsonBuilder.create()
			val resultString = gson.toJson(result)
			returningIntent.putExtra("result", resultString)
			setResult(Activity.RESULT_OK, returningIntent)
		}
		hideKeyboard()
		screenNavigator.goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT, this)
	}

	/**
	 * Hides the date picker so a flight can't be chosen after an error; flightDetailContainer's
	 * visibility is left unchanged.
	 */
	private fun onError(errorMessage: String) {
		findViewById<TextView>(R.id.errorMessageTextView).visibility = View.VISIBLE
		findViewById<ConstraintLayout>(R.id.flightDateContainer).visibility = View.GONE
		findViewById<TextView>(R.id.errorMessageTextView).text = errorMessage
	}

	private fun searchFlight (searchQuery: String) {
		// The flag is set back to false in doFinally, so the loading view hides after both success
		// and failure.
		viewModel.isSearching().onNext(true)

		passengerApiService
				.flightSearch(searchQuery, viewModel.airportCode).observeOn(AndroidSchedulers.mainThread())
				.doFinally{
					viewModel.isSearching().onNext(false)
				}
				.`as`(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe( {
					viewModel.flightSearchResult.onNext(it)
				}, {
					// A failed request is only logged, so the screen keeps whatever result it
					// showed before.
					Timber.d(it)
				})
	}

	private fun initialise() {
		findViewById<TextView>(R.id.flightActionButton).text = SpannableStringExtension.textWithIcon(
			resources,
			"Add this flight to your booking",
			resources.getString(R.string.font_icon_add)
		)
		bindFlightSearchData()
		// A flight number from the intent is placed in the field and searched at once, without the
		// validFlightInput check.
		viewModel.flightNumber?.let {
			findViewById<TextInputEditText>(R.id.searchEditText).setText(it)
			searchFlight(it)
		}
	}

	private fun bindFlightSearchData() {
		viewModel.isSearching().observeOn(AndroidSchedulers.mainThread())
				.`as`(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe({
					val view = findViewById<LoadingView>(R.id.loadingViewInSearchBar)
					view.visibility  = if (it) View.VISIBLE else View.GONE
				}, {
					Timber.d(it)
				})


		viewModel.flightSearchResult.observeOn(AndroidSchedulers.mainThread())
				.`as`(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe( {
					// An empty list hides the details and shows the invalid-flight message instead
					// of choosing a flight.
					if (it.flights.isEmpty()) {
						findViewById<ConstraintLayout>(R.id.flightDetailContainer).visibility = View.GONE
						findViewById<TextView>(R.id.errorMessageTextView).visibility = View.VISIBLE
						findViewById<TextView>(R.id.errorMessageTextView).text = invalidFlightError
					} else {
						findViewById<TextView>(R.id.errorMessageTextView).visibility = View.GONE
						// Prefers the flight whose identifier matches the intent's. For flights
						// [A, B] where B matches, B is shown; with no match, or no identifier, A
						// is shown.
						viewModel.flightIdentifier?.let { flightIndenfier ->
							viewModel.displayedFlight.onNext(it.flights.firstOrNull{ it.flightIdentifier == flightIndenfier } ?: it.flights[0])
						} ?: viewModel.displayedFlight.onNext(it.flights[0])
					}
				},{
					Timber.d(it)
				})

		viewModel.displayedFlight.observeOn(AndroidSchedulers.mainThread())
				.`as`(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe({ flight ->
					TransitionManager.beginDelayedTransition(findViewById(R.id.flightDetailContainer), AutoTransition().setDuration(300L))
					findViewById<ConstraintLayout>(R.id.flightDetailContainer).visibility = View.VISIBLE
					findViewById<TextView>(R.id.flightArrivalDateTextView).text = formatDate(flight.expectedArrivalTime, true)
					findViewById<TextView>(R.id.flightArrivalTimeTextView).text = formatTime(flight.expectedArrivalTime)
					findViewById<TextView>(R.id.departureAirportTextView).text = SpannableStringExtension.textWithIcon(resources, flight.departureAirport.name, resources.getString(R.string.font_icon_flight_departure))
					findViewById<TextView>(R.id.arrivalAirportTextView).text = SpannableStringExtension.textWithIcon(resources, flight.arrivalAirport.name, resources.getString(R.string.font_icon_flight_arrival))
					// The add button is hidden when the shown flight matches the identifier from
					// the intent. Without an identifier, its visibility is not touched.
					viewModel.flightIdentifier?.let {
						findViewById<TextView>(R.id.flightActionButton).visibility = (if (it == flight.flightIdentifier) View.GONE else View.VISIBLE)
					}
					findViewById<TextView>(R.id.terminalTextView).text = flight.arrivalAirport.terminal
					findViewById<TextView>(R.id.flightNumberTextView).text = flight.flightNumber

					loadAirlineIcon(flight)
				},{
					Timber.d(it, "displayedFlight error")
				})
	}

	/**
	 * Glide loads airlineIcon into the logo view; the returned target is not used by the caller.
	 */
	private fun loadAirlineIcon(flight: FlightInfo): ViewTarget<ImageView, Drawable> =
		Glide.with(this)
			.load(flight.airlineIcon)
			.into(findViewById<ImageView>(R.id.airlineLogoImageView))


	/**
	 * These strings are the intent extra keys. The setters replace a key itself, so later calls to
	 * flightSearchIntent write under the new name.
	 */
	companion object {
		private var AirportCode = "AirportCode"
		private var FlightNumber = "FlightNumber"
		private var TerminalCode = "TerminalCode"
		private var FlightIdentifier = "FlightIdentifier"

		fun getAirportCode() = AirportCode
		fun getFlightNumber() = FlightNumber
		fun setTerminalCode(value: String) { TerminalCode = value }
		fun getTerminalCode() = TerminalCode
		fun setFlightIdentifier(value: String) { FlightIdentifier = value }
		fun getFlightIdentifier() = FlightIdentifier

		// The airport code is always written; the other extras are added only when non-null, so an
		// absent value leaves no extra at all.
		fun flightSearchIntent(intent: Intent, airportCode: String, terminalCode: String? = null,
			  flightNumber: String? = null, flightIndentifier: String? = null): Intent {
			intent.putExtra(AirportCode, airportCode)
			if (terminalCode != null) { intent.putExtra(TerminalCode, terminalCode) }
			if (flightNumber != null) { intent.putExtra(FlightNumber, flightNumber) }
			if (flightIndentifier != null) { intent.putExtra(FlightIdentifier, flightIndentifier) }
			return intent
		}
	}
}
