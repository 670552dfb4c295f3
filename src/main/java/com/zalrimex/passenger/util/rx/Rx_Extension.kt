/*
 * Binds Android views to RxJava streams whose subscriptions AutoDispose ends when a given view
 * detaches or a lifecycle owner is destroyed. Click streams are throttled and delivered as
 * TapEvent values. Boolean, string and int streams drop consecutive duplicates, move to the main
 * thread, and then set enabled state, visibility, text and text color. Small helpers also toggle
 * visibility and show or hide the soft keyboard.
 */
package com.zalrimex.passenger.util.rx

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.jakewharton.rxbinding2.view.RxView
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Only the first click in each throttle window passes, so with the default 400 ms two taps 150 ms
 * apart fire the subscriber once; the subscription ends when viewScopeProvider detaches.
 */
fun View.tap(viewScopeProvider: View, subscriber: (event: TapEvent) -> Unit, throttleDuration: Long = 400L) {
    RxView.clicks(this).throttleFirst(throttleDuration, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(viewScopeProvider)))
            .subscribe(
                    {
                        subscriber.invoke(TapEvent(this))
                    },
                    {
                        // An error ends the click stream, so the subscriber gets one last TapEvent
                        // carrying the throwable and no taps after it.
                        subscriber.invoke(TapEvent(this, it))
                        Timber.d(it)
                    }
            )
}

/**
 * Same throttled tap handling as the view-scoped variant, but the subscription lasts until the
 * owner reaches ON_DESTROY.
 */
fun View.tap(lifeCycleOwner: LifecycleOwner, subscriber: (event: TapEvent) -> Unit, throttleDuration: Long = 400L) {
    RxView.clicks(this).throttleFirst(throttleDuration, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifeCycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(
                    {
                        subscriber.invoke(TapEvent(this))
                    },
                    {
                        subscriber.invoke(TapEvent(this, it))
                        Timber.d(it)
                    }
            )
}

fun View.bindEnable(viewScopeProvider: View, source: Observable<Boolean>) {
    // Because of distinctUntilChanged, the sequence true, true, false sets the flag only twice.
    source.distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(viewScopeProvider)))
            .subscribe(
                    { isEnabled = it },
                    { Timber.d(it) }
            )
}

fun View.bindVisibility(viewScopeProvider: View, source: Observable<Boolean>, reversed: Boolean = false) {
    source.distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(viewScopeProvider)))
            .subscribe(
                    { this.toggleView(if (reversed) !it else it) },
                    { Timber.d(it) }
            )
}

fun TextView.bindValue(viewScopeProvider: View, source: Observable<String>) {
    source.distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(viewScopeProvider)))
            .subscribe(
                    { text = it },
                    { Timber.d(it) }
            )
}

fun TextView.bindTextColor(viewScopeProvider: View, source: Observable<Int>) {
    source.distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(viewScopeProvider)))
            .subscribe(
                    { this.setTextColor(resources.getColor(it)) },
                    { Timber.d(it) }
            )
}

/**
 * Forwards source into this subject without switching threads, so values arrive on the source's
 * thread; a source error is passed on and terminates the subject.
 */
fun <T> BehaviorSubject<T>.bindValueWith(viewScopeProvider: View, source: Observable<T>) {
    source.distinctUntilChanged()
            .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(viewScopeProvider)))
            .subscribe(
                    { value ->
                        this.onNext(value)
                    },
                    { error ->
                        this.onError(error)
                    })
}


fun View.toggleView(shouldShow: Boolean) {
    // GONE takes the view out of layout, unlike toggleVisibility, which keeps its space with
    // INVISIBLE.
    visibility = if (shouldShow) View.VISIBLE else View.GONE
}

fun View.toggleVisibility(shouldShow: Boolean) {
    visibility = if (shouldShow) View.VISIBLE else View.INVISIBLE
}

fun EditText.showKeyboard() {
    // Focus and the keyboard request wait 300 ms; if the input method service is not an
    // InputMethodManager, the safe cast gives null and nothing is shown.
    this.postDelayed({
        this.requestFocus()
        val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as? InputMethodManager
        imm?.showSoftInput(this, 0)
    }, 300)
}

fun EditText.dismissKeyboard() {
    val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE)
            as? InputMethodManager
    imm?.hideSoftInputFromWindow(this.windowToken, 0)
}
