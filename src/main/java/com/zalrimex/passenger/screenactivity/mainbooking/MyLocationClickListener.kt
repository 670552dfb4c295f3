/*
 * Handles taps on the my-location control. While booking details are not fulfilled, it only moves
 * the camera to the last known location. Otherwise it turns on the map's location layer and moves
 * the camera to the position the map view model emits, at the activity's zoom level.
 */
package com.zalrimex.passenger.screenactivity.mainbooking

import android.view.View
import androidx.lifecycle.Lifecycle
import com.zalrimex.passenger.model.Coordinates
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class MyLocationClickListener(private val activity: MainBookingActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!activity.bookingViewModel.bookingDetailViewModel.isFulFilled()) {
            activity.moveCameraToLastKnownLocation()
            return
        }

        activity.map.isMyLocationEnabled = true
        // Results are observed on the main thread because they move the map, and the subscription
        // is disposed at ON_DESTROY.
        activity.bookingViewModel.mapDetailViewModel.currentPosition()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
            .subscribe(Consumer { location -> activity.moveCameraToPosition(Coordinates.from(location), activity.zoomLevel) }, Consumer { error -> Timber.d(error, "Error getting last known location")
            })
    }
}
