/*
 * Shows an inline form where the user types the amount debited from their card, sends it for
 * verification, and reacts to the attempt counts the server returns. Injected services are filled
 * in at construction, before the layout is inflated. Rx subscriptions are set up on each attach
 * and tied to the view's attachment by AutoDispose, and the view model is cleared on detach. A tap
 * formats the entered amount and calls the verify endpoint: success refreshes the stored account
 * and removes the view, while a business error is parsed into CardVerificationInfo and pushed to
 * cardObserver. The loading and card streams then decide whether to relabel or hide the verify
 * button, hand off to retryAction, or remove the view.
 */
package com.zalrimex.passenger.util.ui

import android.content.Context
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.zalrimex.passenger.R
import com.zalrimex.passenger.model.CardVerificationInfo
import com.zalrimex.passenger.model.MicroDebitRequest
import com.zalrimex.passenger.repository.UserRepository
import com.zalrimex.passenger.service.passengerapi.PassengerApiResponse
import com.zalrimex.passenger.service.passengerapi.PassengerApiService
import com.zalrimex.passenger.util.network.BusinessException
import com.zalrimex.passenger.util.rx.bindEnable
import com.zalrimex.passenger.util.rx.dismissKeyboard
import com.zalrimex.passenger.util.rx.showKeyboard
import com.zalrimex.passenger.util.rx.tap
import com.zalrimex.passenger.util.rx.toggleView
import com.zalrimex.passenger.util.stringhelper.SpannableStringExtension
import com.jakewharton.rxbinding2.widget.RxTextView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers

import java.lang.reflect.Type

import javax.inject.Inject

import timber.log.Timber

/**
 * viewModel carries the shared streams (loading, input validity, card info) and the card being
 * verified; retryAction receives the latest card info when no attempts remain but retries do.
 */
class MicroDebitVerifyView(context: Context,
                           val viewModel: DebitVerifyViewModel,
                           private val retryAction: (cardVerificationInfo: CardVerificationInfo) -> Unit) :
    ConstraintLayout(context) {

    @Inject
    lateinit var gsonBuilder: GsonBuilder

    @Inject
    lateinit var passengerApiService: PassengerApiService

    @Inject
    lateinit var userRepository: UserRepository

    init {
        (context.applicationContext as com.zalrimex.passenger.Application).objectGraph.inject(this)
        initialiseLayout()
    }

    /**
     * Inflates the layout into this view and raises the keyboard on the amount field so the user
     * can type at once.
     */
    private fun initialiseLayout() {
        inflate(context, R.layout.micro_debit_verify_view, this)
        val verifyEditText = findViewById<TextInputEditText>(R.id.verifyEditText)

        verifyEditText.showKeyboard()
    }

    /**
     * Bindings are made here rather than in init so that AutoDispose's view scope, which ends on
     * detach, covers them; each re-attach binds again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindData()
        bindActions()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resets the shared view model once the view leaves the window.
        viewModel.clear()
    }

    private fun bindActions() {
        findViewById<Button>(R.id.verifyButton).tap(this, {
            viewModel.isLoading.onNext(true)

            // The text is trimmed before parsing; validInput, set from the numeric pattern in
            // bindData, drives the button's enabled state.
            val parsedDouble = java.lang.Double.parseDouble(
                findViewById<TextInputEditText>(R.id.verifyEditText).text?.trim().toString())

            // Always sends exactly two decimals with a dot, whatever the device locale: 1.5
            // becomes "1.50" and 3 becomes "3.00".
            var requestBody =
                MicroDebitRequest(String.format(java.util.Locale.US, "%.2f", parsedDouble))

            // The card must be set on the view model before the tap or the !! throws. doFinally
            // drops the loading flag after the subscriber's callbacks have run, so on a business
            // error the loading handler in bindData can read the card info that
            // handleBusinessException has just pushed.
            passengerApiService.verifyMicroDeposit(requestBody,
                    viewModel.card!!.paymentMethodReference)
                .doFinally { viewModel.isLoading.onNext(false) }
                .doOnComplete {
                    // After a successful verification the account is fetched again and stored, and
                    // only then does the view remove itself; a failure of this fetch is only
                    // logged and leaves the view in place.
                    passengerApiService.getAccount()
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(
                            AutoDispose.autoDisposable(
                                ViewScopeProvider.from(
                                    this
                                )
                            )
                        )
                        .subscribe(
                            { account ->
                                userRepository.putAccount(account)
                                dismiss()
                            },
                            { Timber.d(it) }
                        )
                }
                .`as`(
                    AutoDispose.autoDisposable(
                        ViewScopeProvider.from(
                            this
                        )
                    )
                )
                .subscribe(
                    {},
                    {
                        // Only BusinessException errors update the card info; any other failure
                        // ends here, with loading turned off by doFinally.
                        if (it is BusinessException) {
                            handleBusinessException(it)
                        }
                    }
                )

        })
    }

    /**
     * The raw error body is parsed as a PassengerApiResponse wrapping CardVerificationInfo; the
     * TypeToken keeps the generic argument that a plain class literal would lose. When data is
     * null nothing is emitted, so the attempt counts stay as they were.
     */
    internal fun handleBusinessException(businessException: BusinessException) {
        val responseType: Type =
            object : TypeToken<PassengerApiResponse<CardVerificationInfo>?>() {}.type

        val fromJson: PassengerApiResponse<CardVerificationInfo> =
            gsonBuilder.create()
                .fromJson(businessException.rawResponse, responseType)

        fromJson.data?.let {
            viewModel.cardObserver.onNext(it)
        }
    }

    private fun bindData() {
        val verifyButton = findViewById<Button>(R.id.verifyButton)

        // Enables the verify button from validInput, which the text-change binding below updates.
        verifyButton.bindEnable(this, viewModel.validInput)

        // Bind loading to loading view
        viewModel.isLoading
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    ViewScopeProvider.from(
                        this
                    )
                )
            )
            .subscribe(
                {
                    findViewById<LoadingView>(R.id.loadingView).toggleView(it)

                    // While loading, the loading view is shown and the button hidden. When loading
                    // ends, the latest card info decides: the button returns only if attempts
                    // remain, and unless exactly 2 remain its label shows the count, e.g. 1 gives
                    // "verify again" with "(1 attempt remaining)". Without card info, or with a
                    // null count, the button is not toggled back.
                    if (it) {
                        findViewById<Button>(R.id.verifyButton).toggleView(false)
                    } else {
                        viewModel.cardObserver.value?.let {
                            it.run {

                                val remainingAttempts = this.remainingAttempts
                                val remainingRetries = this.remainingRetries

                                if (remainingAttempts != null && remainingRetries != null) {
                                    val remainingAttemptsInt = remainingAttempts.toInt()
                                    val remainingRetriesInt = remainingRetries.toInt()

                                    findViewById<Button>(R.id.verifyButton).toggleView(
                                        remainingAttemptsInt > 0
                                    )
                                    if (remainingAttemptsInt != 2) {
                                        findViewById<Button>(R.id.verifyButton).text =
                                            SpannableStringExtension.titlesForActionButton(
                                                "verify again",
                                                "($remainingAttemptsInt attempt remaining)"
                                            )
                                    }
                                }
                            }
                        }
                    }
                },
                { Timber.d(it) }
            )

        // Bind card observer
        viewModel.cardObserver
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    ViewScopeProvider.from(
                        this
                    )
                )
            )
            .subscribe(
                {
                    // Every card emission rewrites the description with the card number from the
                    // view model.
                    findViewById<TextView>(R.id.verifyDescriptionText).text =
                        "We've debited an amount from \n${viewModel.card?.cardNumber}, please enter the debit amount to verify"

                    val remainingAttempts = it.remainingAttempts
                    val remainingRetries = it.remainingRetries

                    // With both counts at zero nothing is left, so the view closes without calling
                    // retryAction.
                    if (remainingAttempts != null && remainingAttempts == 0 &&
                        remainingRetries != null && remainingRetries == 0
                    ) {
                        dismiss()
                        return@subscribe
                    }

                    if (remainingAttempts != null && remainingRetries != null) {
                        val remainingAttemptsInt = remainingAttempts.toInt()
                        val remainingRetriesInt = remainingRetries.toInt()

                        // No attempts but retries left, e.g. attempts 0 and retries 2: retryAction
                        // gets the card info, then this view closes. Any other combination keeps
                        // the view open.
                        if (remainingAttemptsInt == 0 && remainingRetriesInt > 0) {
                            retryAction.invoke(it)
                            dismiss()
                        }
                    }
                },
                { Timber.d(it) }
            )

        // Binding on verify edit text
        RxTextView.textChanges(findViewById(R.id.verifyEditText))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    ViewScopeProvider.from(
                        this
                    )
                )
            )
            .subscribe(
                {
                    // Accepts an optional minus sign, digits, and an optional fraction with at
                    // least one digit: "12" and "-3.40" pass, while "1.", ".5" and an empty field
                    // do not.
                    viewModel.validInput.onNext("-?\\d+(\\.\\d+)?".toRegex().matches(it.toString()))
                },
                { Timber.d(it) }
            )
    }

    /**
     * The parent must be a RelativeLayout or the cast throws; removing the view detaches it, which
     * ends its subscriptions and clears the view model.
     */
    internal fun dismiss() {
        findViewById<TextInputEditText>(R.id.verifyEditText).dismissKeyboard()
        (parent as RelativeLayout).removeView(this)

    }
}
