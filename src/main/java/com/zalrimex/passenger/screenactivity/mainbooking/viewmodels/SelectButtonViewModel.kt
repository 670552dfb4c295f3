/*
 * Keeps the text and loading state of a select button in BehaviorSubjects, so each new subscriber
 * first receives the latest value. Both constructors push the starting text through
 * populateContent. clear completes all three subjects.
 */
package com.zalrimex.passenger.screenactivity.mainbooking.viewmodels

import com.zalrimex.passenger.screenactivity.mainbooking.uicomponents.SelectButtonStyle
import io.reactivex.subjects.BehaviorSubject

class SelectButtonViewModel {
    val primaryTextObservable = BehaviorSubject.create<String>()
    val secondaryTextObservable = BehaviorSubject.create<String>()
    val isLoading = BehaviorSubject.createDefault(false)
    val labelTitle: String
    private val selectButtonStyle:SelectButtonStyle

    /**
     * With no arguments, the title is empty, the style is labelsAppendedToTheRight, and both texts
     * start as "".
     */
    constructor() {
        labelTitle = ""
        selectButtonStyle = SelectButtonStyle.labelsAppendedToTheRight
        populateContent(null,null)
    }

    constructor(buttonTile: String, primaryText: String?, secondaryText: String?, selectButtonStyle: SelectButtonStyle) {
        this.selectButtonStyle = selectButtonStyle
        labelTitle = buttonTile
        populateContent(primaryText, secondaryText)
    }

    /**
     * A null text is sent as "", so subscribers always get a String.
     */
    fun populateContent (primaryText: String?, secondaryText: String?) {
        if (primaryText != null) {
            primaryTextObservable.onNext(primaryText)
        } else {
            primaryTextObservable.onNext("")
        }

        if (secondaryText != null) {
            secondaryTextObservable.onNext(secondaryText)
        } else {
            secondaryTextObservable.onNext("")
        }
    }

    /**
     * After completion, later onNext calls are ignored and subscribers are notified that the
     * stream has ended.
     */
    fun clear() {
        primaryTextObservable.onComplete()
        secondaryTextObservable.onComplete()
        isLoading.onComplete()
    }
}
