/*
 * Shows the micro-deposit verification landing screen for one card, lets the user request
 * verification, and reports the outcome through actionConfirm. On attach, bindData ties the view
 * model's isLoading and verification subjects to the action bar loading state and the continue
 * button, and bindAction wires that button to the API call. A successful call hands the returned
 * info to the callback and animates out. A business error has its raw body parsed so new
 * verification info can relabel the button. Detaching completes the view model's subjects.
 */
package com.zalrimex.passenger.screenactivity.creditcard

import android.content.Context
import android.widget.Button

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zalrimex.passenger.Application
import com.zalrimex.passenger.R
import com.zalrimex.passenger.model.CardVerificationInfo
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView
import com.zalrimex.passenger.service.passengerapi.PassengerApiResponse
import com.zalrimex.passenger.service.passengerapi.PassengerApiService
import com.zalrimex.passenger.util.network.BusinessException
import com.zalrimex.passenger.util.rx.tap
import com.zalrimex.passenger.util.rx.toggleVisibility
import com.zalrimex.passenger.util.stringhelper.SpannableStringExtension
import com.zalrimex.passenger.util.ui.TopActionBarView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import timber.log.Timber

internal class MicroDebitVerificationLandingView(context: Context,
                                                 private val viewModel: MicroDebitLandingViewModel,
                                                 transitionAnimation: BaseTransitionView.TransitionAnimation,
                                                 private val actionConfirm: (CardVerificationInfo?) -> Unit
) : BaseTransitionView(context, transitionAnimation) {

    /**
     * Injection runs before initView so that apiService and gsonBuilder are set before any click
     * or error handler can read them.
     */
    init {
        val app = context.applicationContext as Application
        app.objectGraph.inject(this)
        initView()
    }

    @Inject
    lateinit var apiService: PassengerApiService

    @Inject
    lateinit var gsonBuilder: GsonBuilder

    override fun initView() {
        inflate(context, R.layout.view_card_verification_landing, this)
        super.initView()
        // Navigating back reports null to the caller instead of verification info.
        this.findViewById<TopActionBarView>(R.id.topActionBar).setNavigationListener({
            actionConfirm(null)
        })
    }

    private fun bindAction() {
        val button = findViewById<Button>(R.id.continueButton)
        button.tap(this, {
            // Through bindData this hides the button and shows the action bar loading state, until
            // doFinally pushes false on success, error or disposal.
            viewModel.isLoading.onNext(true)
            apiService.requestMicroDepositVerification(viewModel.card.paymentMethodReference)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { viewModel.isLoading.onNext(false) }
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe({
                    // The callback gets the returned info before the out animation starts.
                    actionConfirm(it)
                    startViewOutAnimation()
                }, {
                    Timber.d(it)
                    // Only a BusinessException updates the screen; every other error is just
                    // logged.
                    when (it) {
                        is BusinessException -> handleBusinessException(it)
                    }
                })
        })
    }

    // A business error response may carry updated verification info (e.g. remaining retries).
    private fun handleBusinessException(businessException: BusinessException) {
        val resultData = businessException.rawResponse
        // An anonymous TypeToken keeps the generic argument, so Gson builds data as
        // CardVerificationInfo rather than an erased map.
        val type = object : TypeToken<PassengerApiResponse<CardVerificationInfo>>() {}.type
        val response = gsonBuilder.create()
            .fromJson<PassengerApiResponse<CardVerificationInfo>>(resultData, type)
        // A null data field leaves the current verification value in place.
        response.data?.let { viewModel.verification.onNext(it) }
    }

    private fun bindData() {
        viewModel.isLoading
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe({
                this.findViewById<TopActionBarView>(R.id.topActionBar)
                    .actionBarViewModel
                    .setLoading(it)
                this.findViewById<Button>(R.id.continueButton)
                    .toggleVisibility(!it)
            }, { Timber.d(it) })

        viewModel.verification
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe({
                // Any remainingRetries other than 2 relabels the button; for example, 1 gives
                // "Retry" with "(1 retry remaining)".
                if (it.remainingRetries != 2) {
                    val button = this.findViewById<Button>(R.id.continueButton)
                    button.text = SpannableStringExtension.titlesForActionButton("Retry", "(${it.remainingRetries} retry remaining)")
                }
            }, { Timber.d(it) })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscriptions are made here because their AutoDispose scope is the view's attachment,
        // and the seeded verification value is replayed at once.
        bindData()
        bindAction()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Completing the subjects ends the subscriptions made in bindData.
        viewModel.clear()
    }
}
