/*
 * Dagger binding that builds GoogleMapsApiService by constructor injection. attach looks up the
 * GoogleMapsApiClient binding through the linker, and getDependencies reports it so the graph can
 * check it. get then creates a new service from that client on every call, so attach must run
 * before get.
 */
package com.zalrimex.passenger.service.mapsapi;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GoogleMapsApiService$$InjectAdapter extends Binding<GoogleMapsApiService> {
  private Binding<GoogleMapsApiClient> apiClient;

  public GoogleMapsApiService$$InjectAdapter() {
    super("com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService", "members/com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService", false, GoogleMapsApiService.class);
  }

  @Override
  public void attach(Linker linker) {
    apiClient = (Binding<GoogleMapsApiClient>) linker.requestBinding("com.zalrimex.passenger.service.mapsapi.GoogleMapsApiClient", GoogleMapsApiService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(apiClient);
  }

  @Override
  public GoogleMapsApiService get() {
    return new GoogleMapsApiService(apiClient.get());
  }

}
