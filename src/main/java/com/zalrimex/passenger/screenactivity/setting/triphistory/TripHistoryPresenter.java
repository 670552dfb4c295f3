/*
 * Drives back navigation and classifies the current page of the trip history WebView, using state
 * shared through TripHistoryViewModel. URLs are compared with the original history URL: the list
 * is that URL or that URL plus "#/trips", and a receipt starts with that URL plus "#/trip/". On
 * back, the list or an unrecorded URL switches soft input back to pan and leaves the screen. A
 * receipt reloads the list with fresh auth headers, and any other page steps back in the WebView.
 */
package com.zalrimex.passenger.screenactivity.setting.triphistory;

import android.view.WindowManager;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.event.SoftInputModeChangeRequiredEvent;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class TripHistoryPresenter extends BasePresenter
{
    @Inject
    ScreenNavigator screenNavigator;

    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;

    @Inject
    Bus bus;

    @Inject
    PassengerApiService passengerApiService;

    private ActionBarViewModel actionBarViewModel;
    private TripHistoryViewModel viewModel;

    public TripHistoryPresenter(Application application)
    {
        super(application);
    }

    public TripHistoryPresenter(Application app, BaseActivity view)
    {
        super(app, view);
    }

    /**
     * Only this constructor sets viewModel; with the other two the classification methods return
     * false.
     */
    public TripHistoryPresenter(Application app, BaseActivity view, TripHistoryViewModel viewModel)
    {
        super(app, view);
        this.viewModel = viewModel;
        // Asks for resize mode while the screen is open; both exit paths post pan mode before
        // leaving.
        bus.post(new SoftInputModeChangeRequiredEvent(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE));
    }

    public void handleBackForTripHistory()
    {
        if (isWebViewUrlPointingToTripList())
        {
            // Press back on TripList, return to the previous screen
            bus.post(new SoftInputModeChangeRequiredEvent(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN));

            screenNavigator.goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT,
                    getBaseActivity());
            return;
        }

        if (viewModel.getCurrentUrl() == null)
        {
            /* Return back to the previous screen */
            bus.post(new SoftInputModeChangeRequiredEvent(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN));

            screenNavigator.goBackToPreviousScreen(ScreenNavigator.TRANSITION_OUT_DIRECTION.SLIDE_OUT_TO_RIGHT,
                    getBaseActivity());
        }
        else
        {
            if (isWebViewUrlPointingToTripReceipt())
            {
                /* Reload TripHistory URL */
                registerAsync(passengerApiService.getHttpHeaderWithAccessToken()
                        .subscribe((headers) -> viewModel.getWebView().loadUrl(viewModel.getOriginalUrl(), headers),
                                (throwable) -> {
                                    // If header retrieval fails, the error is logged and the
                                    // WebView goes back one entry instead.
                                    Timber.d(throwable);
                                    viewModel.getWebView().goBack();
                                }));
            }
            else
            {
                viewModel.getWebView().goBack();
            }
        }
    }

    public boolean isWebViewUrlPointingToTripList()
    {
        // All three values must be present; otherwise the page is not counted as the list.
        if (viewModel != null && viewModel.getWebView() != null && viewModel.getCurrentUrl() != null)
        {
            if (viewModel.getCurrentUrl().equals(viewModel.getOriginalUrl() + "#/trips") ||
                    viewModel.getCurrentUrl().equals(viewModel.getOriginalUrl()))
            {
                return true;
            }
        }
        return false;
    }

    public boolean isWebViewUrlPointingToTripReceipt()
    {
        if ((viewModel != null) && (StringUtils.isNotEmpty(viewModel.getCurrentUrl())) && viewModel.getWebView() != null)
        {
            // "#/trips" does not match "#/trip/", because the character after "trip" is "s", so a
            // list URL never counts as a receipt.
            return viewModel.getCurrentUrl().startsWith(viewModel.getOriginalUrl() + "#/trip/");
        }
        return false;
    }

    void getHttpHeaderWithAccessToken()
    {
        // The subscription goes through registerAsync. On success the base activity is cast to
        // TripHistoryActivity, so this presenter must be attached to that activity. On failure the
        // error is only logged and no page is loaded.
        registerAsync(passengerApiService.getHttpHeaderWithAccessToken()
                .subscribe((headers) -> ((TripHistoryActivity) this.getBaseActivity()).loadReceiptWithToken(headers),
                        Timber::d));
    }

    public String getPassengerReference()
    {
        // Returns null when no "passengerReference" value is stored.
        return sharedPreferencesRepository.getString("passengerReference",
                null);
    }
}
