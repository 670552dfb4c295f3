/*
 * Entry screen for click-and-collect. Tapping Continue opens the main booking screen with a
 * click-and-collect flag and finishes this activity. The top bar's back action slides back out to
 * the right.
 */
package com.zalrimex.passenger.screenactivity.clickandcollect

import android.os.Bundle

import com.zalrimex.passenger.R
import com.zalrimex.passenger.ScreenNavigator
import com.zalrimex.passenger.screenactivity.BaseActivity
import com.zalrimex.passenger.screenactivity.BasePresenter
import com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity
import com.zalrimex.passenger.util.rx.tap
import com.zalrimex.passenger.util.stringhelper.SpannableStringExtension

import kotlinx.android.synthetic.main.view_click_and_collect_landing.*

class ClickAndCollectLandingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.view_click_and_collect_landing)
        // The presenter must be assigned before registerActions, because both listeners reach the
        // navigator through it.
        presenter = BasePresenter(application, this)
        registerActions()
        continueButton.text = SpannableStringExtension.titlesForActionButton("Continue")
    }

    private fun registerActions() {
        continueButton.tap(this, {
            val data = hashMapOf("zalrimex.booking.click_collect" to "CLICK_AND_COLLECT")
            presenter.screenNavigator.navigateToScreenWithData(this, MainBookingActivity::class.java, data)
            // Finishing here keeps this screen off the back stack once booking has started.
            finish()
        })
        topActionBar.setNavigationListener {
            presenter.screenNavigator.goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT, this)
        }
    }
}
