/*
 * Pairs a card with its verification info and exposes three Rx subjects; clear completes all of
 * them, after which further emissions are dropped.
 */
package com.zalrimex.passenger.util.ui

import com.zalrimex.passenger.model.CardVerificationInfo
import com.zalrimex.passenger.model.CreditCard

import io.reactivex.subjects.BehaviorSubject

data class DebitVerifyViewModel(val card: CreditCard, val cardVerificationInfo: CardVerificationInfo) {
  val cardObserver = BehaviorSubject.createDefault<CardVerificationInfo>(cardVerificationInfo)
  val isLoading = BehaviorSubject.createDefault<Boolean>(false)
  /**
   * No default value, so subscribers wait for the first emission.
   */
  val validInput = BehaviorSubject.create<Boolean>()

  fun clear() {
    cardObserver.onComplete()
    isLoading.onComplete()
    validInput.onComplete()
  }
}
