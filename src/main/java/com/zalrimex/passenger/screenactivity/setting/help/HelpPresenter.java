/*
 * Two paths end in the same showSupportInfo. One is a read of the stored copy that returns at
 * once; the other is a network fetch that also fills the store.
 */
package com.zalrimex.passenger.screenactivity.setting.help;

import com.zalrimex.passenger.Application;
import com.zalrimex.passenger.model.ReferenceData;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Gives HelpActivity the support contacts of the reference data stored under "referenceData"
 * (landing stores it); without a stored copy it fetches and stores it.
 */
public class HelpPresenter extends BasePresenter {

    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;

    public HelpPresenter(Application application, BaseActivity baseActivity) {
        super(application, baseActivity);
    }

    void loadSupportInfo() {
        // With a stored copy no request is made, so support details changed on the server appear
        // only after the stored copy is replaced.
        ReferenceData referenceData = sharedPreferencesRepository.getObject("referenceData", ReferenceData.class, null);
        if (referenceData != null) {
            showSupportInfo(referenceData);
            return;
        }
        // A failed fetch is only logged, and the text views stay as they are.
        registerAsync(getReferenceData().subscribe(fetched -> {
            sharedPreferencesRepository.putObject("referenceData", fetched);
            showSupportInfo(fetched);
        }, Timber::d));
    }

    private void showSupportInfo(ReferenceData referenceData) {
        // Reference data without support info leaves the screen untouched rather than clearing it.
        if (referenceData.getSupportInfo() != null) {
            ((HelpActivity) getBaseActivity()).showSupportInfo(referenceData.getSupportInfo());
        }
    }
}
