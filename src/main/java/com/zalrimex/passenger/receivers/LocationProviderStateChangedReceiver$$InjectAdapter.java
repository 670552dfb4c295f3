package com.zalrimex.passenger.receivers;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A per-Class repository for Dagger. This extends Binding<T> so that it can be used
 * to inject T instances by the runtime.
 *
 * This is a dependency repository for the com.zalrimex.passenger.receivers.LocationProviderStateChangedReceiver class and
 * it's superclasses to support compile-time analysis by tooling. Static
 * dependency validation is intended primarily for optimizations like Proguard.
 * This class would ideally be package-private.
 */
public final class LocationProviderStateChangedReceiver$$InjectAdapter extends Binding<LocationProviderStateChangedReceiver>  {
  private Binding<Bus> bus;

  public LocationProviderStateChangedReceiver$$InjectAdapter() {
    // NOT_SINGLETON means every get() builds a new receiver. The second key is the
    // members-injection key, used when the system creates the instance.
    super("com.zalrimex.passenger.receivers.LocationProviderStateChangedReceiver", "members/com.zalrimex.passenger.receivers.LocationProviderStateChangedReceiver", NOT_SINGLETON, LocationProviderStateChangedReceiver.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The Bus dependency is looked up by its class-name key, so the graph must provide a Bus
    // binding.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LocationProviderStateChangedReceiver.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The bus is a field dependency rather than a constructor one, so it belongs in
    // injectMembersBindings.
    injectMembersBindings.add(bus);
  }

  @Override
  public LocationProviderStateChangedReceiver get() {
    // The receiver has only a no-argument constructor, so its fields are filled after
    // construction.
    LocationProviderStateChangedReceiver result = new LocationProviderStateChangedReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LocationProviderStateChangedReceiver object) {
    object.bus = bus.get();
  }

}
