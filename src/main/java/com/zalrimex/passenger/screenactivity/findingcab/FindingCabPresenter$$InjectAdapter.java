/*
 * Fills FindingCabPresenter's four @Inject fields through Dagger's binding graph. attach must run
 * first. It asks the Linker for the bindings of SharedPreferencesRepository, PassengerApiService,
 * Bus and ScreenNavigator, plus the members binding of BasePresenter. getDependencies reports all
 * five so the graph can be checked. injectMembers copies each provided instance into the
 * presenter, then lets the BasePresenter binding inject the superclass fields.
 */
package com.zalrimex.passenger.screenactivity.findingcab;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FindingCabPresenter$$InjectAdapter extends Binding<FindingCabPresenter> {
    private Binding<SharedPreferencesRepository> sharedPreferencesRepository;

    private Binding<PassengerApiService> passengerApiService;

    private Binding<Bus> bus;

    private Binding<ScreenNavigator> screenNavigator;

    private Binding<BasePresenter> supertype;

    public FindingCabPresenter$$InjectAdapter() {
        // There is no provide key because the presenter is built with new and only receives
        // members injection; false means it is not a singleton.
        super(null, "members/com.zalrimex.passenger.screenactivity.findingcab.FindingCabPresenter", false, com.zalrimex.passenger.screenactivity.findingcab.FindingCabPresenter.class);
    }

    @Override
    public void attach(Linker linker) {
        sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", com.zalrimex.passenger.screenactivity.findingcab.FindingCabPresenter.class, getClass().getClassLoader());
        passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", com.zalrimex.passenger.screenactivity.findingcab.FindingCabPresenter.class, getClass().getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.zalrimex.passenger.screenactivity.findingcab.FindingCabPresenter.class, getClass().getClassLoader());
        screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", com.zalrimex.passenger.screenactivity.findingcab.FindingCabPresenter.class, getClass().getClassLoader());
        // The two extra flags ask for the superclass binding without requiring it to have
        // injections, and as a library binding.
        supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", com.zalrimex.passenger.screenactivity.findingcab.FindingCabPresenter.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(sharedPreferencesRepository);
        injectMembersBindings.add(passengerApiService);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(screenNavigator);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(com.zalrimex.passenger.screenactivity.findingcab.FindingCabPresenter object) {
        // The presenter's fields are package-private, which is why this class sits in the same
        // package.
        object.sharedPreferencesRepository = sharedPreferencesRepository.get();
        object.passengerApiService = passengerApiService.get();
        object.bus = bus.get();
        object.screenNavigator = screenNavigator.get();
        // Superclass fields are injected after the presenter's own fields.
        supertype.injectMembers(object);
    }
}
