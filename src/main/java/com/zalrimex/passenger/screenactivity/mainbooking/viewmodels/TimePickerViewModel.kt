/*
 * Holds two picked date-times as BehaviorSubjects and checks whether a combined date falls within
 * a window from 30 seconds ago to 48 hours ahead.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime

class TimePickerViewModel(firstTime: DateTime, secondTime: DateTime, val mode:TimeMode = TimeMode.Normal) {
    /**
     * The now() default is replaced at once by init, so subscribers never see it.
     */
    val firstCategoryDateTime = BehaviorSubject.createDefault(DateTime.now())
    val secondCategoryDateTime = BehaviorSubject.createDefault(DateTime.now())

    init {
        firstCategoryDateTime.onNext(firstTime)
        secondCategoryDateTime.onNext(secondTime)
    }

    fun clear() {
        firstCategoryDateTime.onComplete()
        secondCategoryDateTime.onComplete()
    }

    fun inThePast(combinedDate: DateTime):Boolean = combinedDate.isBefore(DateTime.now().minusSeconds(30))

    fun overRange(combinedDate: DateTime):Boolean = combinedDate.isAfter(DateTime.now().plusHours(48))

    /**
     * The bounds are inclusive because isBefore and isAfter are strict. At 10:00:00, 09:59:30 is
     * valid, 09:59:00 is not, and exactly 48 hours ahead still passes.
     */
    fun isPickedDateValid(combinedDate: DateTime):Boolean {
        return !inThePast(combinedDate) && !overRange(combinedDate)
    }
}
