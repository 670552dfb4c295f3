/*
 * Holds the card under verification and two Rx subjects a view observes: verification replays its
 * latest value, starting with the given info, while isLoading starts empty.
 */
package com.zalrimex.passenger.screenactivity.creditcard

import com.zalrimex.passenger.model.CardVerificationInfo
import com.zalrimex.passenger.model.CreditCard

import io.reactivex.subjects.BehaviorSubject

internal data class MicroDebitLandingViewModel(
    val card: CreditCard,
    val cardVerification: CardVerificationInfo)
{
    val verification = BehaviorSubject.createDefault<CardVerificationInfo>(cardVerification)
    val isLoading = BehaviorSubject.create<Boolean>()

    /**
     * Completing both subjects ends every subscription made on them.
     */
    fun clear() {
        verification.onComplete()
        isLoading.onComplete()
    }
}
