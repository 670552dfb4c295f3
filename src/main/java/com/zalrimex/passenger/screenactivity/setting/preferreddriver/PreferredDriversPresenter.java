package com.zalrimex.passenger.screenactivity.setting.preferreddriver;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.model.Account;
import com.zalrimex.passenger.model.PreferredDriver;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Preferred drivers: adds the driver of a trip, and lists or removes the passenger's preferred
 * drivers. The list is the one the account carries, fetched again after every change.
 */
public class PreferredDriversPresenter extends BasePresenter {

    @Inject
    PassengerApiService passengerApiService;
    @Inject
    UserRepository userRepository;

    public PreferredDriversPresenter(Application application, BaseActivity baseActivity) {
        super(application, baseActivity);
    }

    /**
     * Shows the stored account's list at once, then the server's. A failed fetch is only logged.
     */
    void loadPreferredDrivers() {
        Account storedAccount = userRepository.getAccount();
        if (storedAccount != null) {
            showPreferredDrivers(storedAccount);
        }
        registerAsync(passengerApiService.getAccount()
                .subscribe(account -> {
                    userRepository.putAccount(account);
                    showPreferredDrivers(account);
                }, Timber::d));
    }

    private void showPreferredDrivers(Account account) {
        ((PreferredDriversActivity) getBaseActivity()).showPreferredDrivers(account.getPreferredDrivers());
    }

    /**
     * POST {ref}/preferredDriver. The trip screens pass only the driver's references, so no
     * booking reference is sent. The list is loaded whether the driver was added or refused (e.g.
     * a driver who is already preferred).
     */
    void addPreferredDriver(String driverReference, String driverProfileReference) {
        ((PreferredDriversActivity) getBaseActivity()).setLoading(true);
        registerAsync(passengerApiService.addPreferredDriver(driverReference, driverProfileReference, null)
                .doFinally(() -> ((PreferredDriversActivity) getBaseActivity()).setLoading(false))
                .subscribe(preferredDriver -> loadPreferredDrivers(), throwable -> {
                    Timber.d(throwable);
                    loadPreferredDrivers();
                }));
    }

    /**
     * DELETE {ref}/preferredDriver/{preferredDriverReference}. A failure leaves the list as it is.
     */
    void removePreferredDriver(PreferredDriver preferredDriver) {
        ((PreferredDriversActivity) getBaseActivity()).setLoading(true);
        registerAsync(passengerApiService.removePreferredDriver(preferredDriver.getPreferredDriverReference())
                .doFinally(() -> ((PreferredDriversActivity) getBaseActivity()).setLoading(false))
                .subscribe(removed -> loadPreferredDrivers(), Timber::d));
    }
}
