/*
 * Dagger binding that builds LocationService. attach asks the linker for the LocationManager,
 * ReactiveLocationProvider and Bus bindings, getDependencies reports those same three, and get
 * passes their current values to the constructor. attach must run before get, because get
 * dereferences the fields that attach fills.
 */
package com.zalrimex.passenger.service.location;

import android.location.LocationManager;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

public final class LocationService$$InjectAdapter extends Binding<LocationService> {
    private Binding<LocationManager> locationManager;
    private Binding<ReactiveLocationProvider> locationProvider;
    private Binding<Bus> bus;

    public LocationService$$InjectAdapter() {
        // The true flag marks this binding as a singleton; LocationService.class is recorded as
        // the type that requires it.
        super("com.zalrimex.passenger.service.location.LocationService", "members/com.zalrimex.passenger.service.location.LocationService", true, LocationService.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key is the fully qualified type name, which must match the key under which a module
        // provides that type.
        locationManager = (Binding<LocationManager>) linker.requestBinding("android.location.LocationManager", LocationService.class, getClass().getClassLoader());
        locationProvider = (Binding<ReactiveLocationProvider>) linker.requestBinding("pl.charmas.android.reactivelocation2.ReactiveLocationProvider", LocationService.class, getClass().getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LocationService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(locationManager);
        getBindings.add(locationProvider);
        getBindings.add(bus);
    }

    @Override
    public LocationService get() {
        // The argument order must match the constructor: manager, provider, then bus.
        LocationService result = new LocationService(locationManager.get(), locationProvider.get(), bus.get());
        return result;
    }
}
