/*
 * Shows a list of route options as stacked buttons and lets the rider pick one, along with the
 * fare and payment option for the preferred payment reference. Callers push routes and the
 * reference into the view model. Once the view is attached, the panel rebuilds the buttons,
 * refreshes fares and fills the payment button from those streams. The panel and the view model
 * share state through the routeButtons list and the routes subject, which carries a pair of
 * unselected-or-all routes and the selected route. Detaching clears the buttons and completes
 * every subject.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.uicomponents

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zalrimex.passenger.R
import com.zalrimex.passenger.model.RouteOptionInfo
import com.zalrimex.passenger.screenactivity.mainbooking.viewmodels.AttributeButtonViewModel
import com.uber.autodispose.android.ViewScopeProvider
import com.uber.autodispose.autoDispose
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.routes_payment_container_view.view.*
import timber.log.Timber

class RoutesPanel : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initialiseLayout()
    }

    /**
     * Both constructors inflate the layout, so the synthetic child views exist before
     * onAttachedToWindow binds to them.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialiseLayout()
    }

    /**
     * Each panel owns one view model, and outside code feeds it through availableRoutes and
     * preferredPaymentReference.
     */
    val viewModel: RoutesViewModel = RoutesViewModel()

    /**
     * Holds the buttons in the same order as the routes and as the children of routesContainer.
     * The selection logic reads isSelected from these buttons rather than from the views.
     */
    private val routeButtons = arrayListOf<AttributeButton>()

    private fun initialiseLayout() {
        inflate(context, R.layout.routes_payment_container_view, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscriptions made here are tied to the view scope, so they are disposed when the view
        // detaches and made again on the next attach.
        bindData()

        // route reveal button
        revealAllRouteButton.setOnClickListener {
            resumeUnselectedRoute()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        routeButtons.clear()
        // Completed subjects emit nothing more, so the view model accepts no further routes or
        // payment data after this call.
        viewModel.clear()
    }

    /** binding viewModel data **/

    private fun bindData() {
        // availableRoutes is a BehaviorSubject, so a list set before attach is replayed on
        // subscribe and builds the buttons straight away.
        viewModel.availableRoutes
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(ViewScopeProvider.from(this))
            .subscribe({
                addRouteViews(it)
            }, {
                Timber.d(it)
            })

        viewModel.preferredPaymentReference
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(ViewScopeProvider.from(this))
            .subscribe({
                // A change of payment reference only rewrites fare text on the existing buttons
                // and the selected payment. It does not rebuild the buttons.
                updateRouteFare()
            }, {
                Timber.d(it)
            })

        viewModel.selectedPaymentOption
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(ViewScopeProvider.from(this))
            .subscribe({
                selectedPaymentButton.viewModel.populateContent(it, true, true)
            }, {
                Timber.d(it)
            })

    }

    /** route management **/

    private fun addRouteViews(routes: List<RouteOptionInfo>) {
        // clear existing views and data
        routesContainer.removeAllViews()
        routeButtons.clear()

        // Tracks the last added button so that each new one can be chained below it.
        var previousButton: AttributeButton? = null
        routes.forEach {
            // A single route starts selected. With two or more, every button, the last one
            // included, is a toggle.
            val routeButton = AttributeButton(
                context,
                AttributeButtonViewModel(
                    it,
                    AttributeButtonStyle.labelsOnly,
                    isSelected = routes.size == 1,
                    isToggleButton = routes.size > 1
                )
            )

            // ConstraintSet.connect works by view id, so every button needs a unique id before it
            // is constrained.
            routeButton.id = View.generateViewId()
            routeButton.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            routesContainer.addView(routeButton)
            routeButtons.add(routeButton)

            // update initial fare text
            val paymentOption = it.getPreferredPaymentOption(viewModel.preferredPaymentReference.value)
            paymentOption?.let {
                // The template puts a dollar sign before the amount, so a totalDue of 12.5 shows
                // as "$12.5". Routes without a matching option keep their third text unset.
                routeButton.viewModel.thirdText.onNext("$${it.totalDue}")
            }

            // The first button has no top link and sits at the container top. Each later button's
            // top is linked to the previous bottom with a margin of 25. Cloning first keeps the
            // links made on earlier passes.
            if (previousButton != null) {
                val constraint = ConstraintSet()
                constraint.clone(routesContainer)
                constraint.connect(routeButton.id, ConstraintSet.TOP, previousButton!!.id, ConstraintSet.BOTTOM, 25)
                constraint.applyTo(routesContainer)
            }

            previousButton = routeButton
        }

        // handle setting routes / selected route accordingly
        if (routes.size == 1) {
            revealAllRouteButton.visibility = View.GONE
            selectedPaymentButton.visibility = View.VISIBLE

            val routeOption = routes[0]
            // With one route there is nothing to choose, so the pair carries no unselected list
            // and that route as the selection.
            viewModel.routes.onNext(Pair(null, routeOption))
            showPaymentOptionOf(routeOption)
        } else {
            revealAllRouteButton.visibility = View.GONE
            selectedPaymentButton.visibility = View.GONE
            // With several routes, every route is published as unselected and no payment button
            // shows until one is tapped.
            viewModel.routes.onNext(Pair(routes, null))

            registerRouteOptionAction()
        }
    }

    private fun registerRouteOptionAction() {
        // Click handling is only wired when there is more than one button, matching the toggle
        // flag set when the buttons were built.
        if (routeButtons.size <= 1) return

        // Only emissions whose second value is true are handled; deselect clicks return early.
        // Other selected buttons whose route differs from the tapped one are turned off. For
        // example, with routes A, B and C, B selected and C tapped, B becomes unselected.
        routeButtons.forEach { button ->
            button.viewModel.clickAction
                .observeOn(AndroidSchedulers.mainThread())
                .autoDispose(ViewScopeProvider.from(this))
                .subscribe({ pair ->
                    if (pair.second.not()) return@subscribe

                    // deselect all other buttons
                    routeButtons
                        .filter { it.viewModel.isSelected.value == true }
                        .filter { (it.viewModel.associatedAttribute as? RouteOptionInfo) != pair.first }
                        .onEach { it.viewModel.isSelected.onNext(false) }

                    Timber.d("click action attributed: ${pair.first}  selected: ${pair.second}")

                    // do button / view state changes
                    handleRouteButtonSelectedState()
                }, {
                    Timber.d(it)
                })
        }
    }

    private fun handleRouteButtonSelectedState() {
        // get selected button if present
        val selectedButton = routeButtons.find { it.viewModel.isSelected.value == true }
        val unselectedButtons = routeButtons.filter { it.viewModel.isSelected.value != true }

        val selectedRouteOption = selectedButton?.viewModel?.associatedAttribute as? RouteOptionInfo

        if (selectedButton != null) {
            // reveal button / payment option
            revealAllRouteButton.visibility = View.VISIBLE
            selectedPaymentButton.visibility = View.VISIBLE

            selectedButton.visibility = View.VISIBLE
            // The shown button is made unselectable. resumeUnselectedRoute makes every button
            // selectable again when the rider taps the reveal button.
            selectedButton.viewModel.selectable.onNext(false)

            selectedRouteOption?.let { showPaymentOptionOf(it) }

            // publish the unselected routes and the selected route
            viewModel.routes.onNext(
                Pair(
                    unselectedButtons.map { it.viewModel.associatedAttribute as? RouteOptionInfo },
                    selectedRouteOption
                )
            )

            // hide the unselected buttons
            unselectedButtons.onEach {
                it.visibility = View.GONE
            }

        } else {
            // When no button is selected, the panel returns to the full list instead of leaving a
            // half-hidden state.
            resumeUnselectedRoute()
        }
    }

    /*** user events ***/

    private fun resumeUnselectedRoute() {
        // disable selection view setup
        revealAllRouteButton.visibility = View.GONE
        selectedPaymentButton.visibility = View.GONE

        // Every button is reset, so a previously chosen route is also cleared and shown again.
        routeButtons.forEach {
            it.viewModel.isSelected.onNext(false)
            it.viewModel.selectable.onNext(true)
            it.visibility = View.VISIBLE
        }

        // publish all available routes with no selected route
        viewModel.routes.onNext(Pair(viewModel.availableRoutes.value, null))
    }

    /*** data management ***/

    private fun updateRouteFare() {
        // update route fare
        routeButtons.onEach { button ->
            val routeOption = button.viewModel.associatedAttribute as? RouteOptionInfo
            // Buttons whose attribute is not a RouteOptionInfo are skipped. A route with no option
            // for the reference gets an empty fare text.
            routeOption?.let { option ->
                val paymentOption = option.getPreferredPaymentOption(viewModel.preferredPaymentReference.value)
                button.viewModel.thirdText.onNext(paymentOption?.let { "$${it.totalDue}" } ?: "")
            }
        }

        // if a selected route is present
        viewModel.routes.value?.second?.let { showPaymentOptionOf(it) }
    }

    /**
     * Publishes the route's option for the preferred payment reference and shows the payment
     * button, or hides the button when the route has none, since a subject takes no null.
     */
    private fun showPaymentOptionOf(route: RouteOptionInfo) {
        val paymentOption = route.getPreferredPaymentOption(viewModel.preferredPaymentReference.value)
        if (paymentOption != null) {
            viewModel.selectedPaymentOption.onNext(paymentOption)
        }
        // The button is hidden when the route has no option for the reference, even if an earlier
        // option is still held by selectedPaymentOption.
        selectedPaymentButton.visibility = if (paymentOption != null) View.VISIBLE else View.GONE
    }
}
