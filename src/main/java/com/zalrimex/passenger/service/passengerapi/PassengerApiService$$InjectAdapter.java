/*
 * Builds PassengerApiService for Dagger 1 from nine other bindings. attach must run first, because
 * it looks up one binding per constructor parameter and stores it in a field. getDependencies
 * reports those same bindings to the graph. get then asks each one for an instance and passes them
 * to the constructor in declaration order.
 */
package com.zalrimex.passenger.service.passengerapi;

import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.notification.NotificationService;
import com.zalrimex.passenger.service.socketmessageackowledgeservice.SocketMessageAcknowledgeApi;
import com.zalrimex.passenger.util.DeviceManager;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<PassengerApiService>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the constructor {@link PassengerApiService#PassengerApiService}
 * <li>Copying other elements as declared.
 * </ul>
 */
public final class PassengerApiService$$InjectAdapter extends Binding<PassengerApiService> {
  /**
   * These nine fields each map to one constructor parameter of PassengerApiService. They stay null
   * until attach runs, so calling get or getDependencies before linking would fail with a
   * NullPointerException.
   */
  private Binding<PassengerApiClient> client;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<Bus> bus;
  private Binding<NotificationService> notificationService;
  private Binding<LocationService> locationService;
  private Binding<DeviceManager> deviceManager;
  private Binding<SocketMessageAcknowledgeApi> socketMessageAcknowledgeApi;
  private Binding<Environment> environment;
  private Binding<GsonBuilder> gsonBuilder;

  public PassengerApiService$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, true to mark the binding as a
    // singleton (matching @Singleton on the class), and the class that requires the binding.
    super("com.zalrimex.passenger.service.passengerapi.PassengerApiService", "members/com.zalrimex.passenger.service.passengerapi.PassengerApiService", true, PassengerApiService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Each key is the dependency's fully qualified class name with no qualifier, so it must equal
    // the key under which a module or adapter provides that type.
    client = (Binding<PassengerApiClient>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiClient", PassengerApiService.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", PassengerApiService.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PassengerApiService.class, getClass().getClassLoader());
    notificationService = (Binding<NotificationService>) linker.requestBinding("com.zalrimex.passenger.service.notification.NotificationService", PassengerApiService.class, getClass().getClassLoader());
    locationService = (Binding<LocationService>) linker.requestBinding("com.zalrimex.passenger.service.location.LocationService", PassengerApiService.class, getClass().getClassLoader());
    deviceManager = (Binding<DeviceManager>) linker.requestBinding("com.zalrimex.passenger.util.DeviceManager", PassengerApiService.class, getClass().getClassLoader());
    socketMessageAcknowledgeApi = (Binding<SocketMessageAcknowledgeApi>) linker.requestBinding("com.zalrimex.passenger.service.socketmessageackowledgeservice.SocketMessageAcknowledgeApi", PassengerApiService.class, getClass().getClassLoader());
    environment = (Binding<Environment>) linker.requestBinding("com.zalrimex.passenger.environment.Environment", PassengerApiService.class, getClass().getClassLoader());
    gsonBuilder = (Binding<GsonBuilder>) linker.requestBinding("com.google.gson.GsonBuilder", PassengerApiService.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All nine are constructor dependencies, so only getBindings is filled. injectMembersBindings
    // stays empty because PassengerApiService has no injected fields or methods.
    getBindings.add(client);
    getBindings.add(sharedPreferencesRepository);
    getBindings.add(bus);
    getBindings.add(notificationService);
    getBindings.add(locationService);
    getBindings.add(deviceManager);
    getBindings.add(socketMessageAcknowledgeApi);
    getBindings.add(environment);
    getBindings.add(gsonBuilder);
  }

  /**
   * Returns the fully provisioned instance of {@code PassengerApiService}.
   */
  @Override
  public PassengerApiService get() {
    // The argument order must follow the constructor's parameter order. Each binding's get
    // supplies that dependency's instance at this moment.
    PassengerApiService result = new PassengerApiService(client.get(), sharedPreferencesRepository.get(), bus.get(), notificationService.get(), locationService.get(), deviceManager.get(), socketMessageAcknowledgeApi.get(), environment.get(), gsonBuilder.get());
    return result;
  }

}
