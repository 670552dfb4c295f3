/*
 * Lets Dagger create GooglePlayServicesUtilWrapper through its @Inject constructor. attach
 * resolves the Application binding, getDependencies reports it, and get builds the wrapper from
 * it.
 */
package com.zalrimex.passenger.android;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code com.zalrimex.passenger.android.GooglePlayServicesUtilWrapper} instances.
 */
public final class GooglePlayServicesUtilWrapper$$InjectAdapter extends Binding<GooglePlayServicesUtilWrapper> {
  private Binding<Application> application;

  public GooglePlayServicesUtilWrapper$$InjectAdapter() {
    // The false argument makes this a non-singleton binding, so every get returns a new wrapper.
    // The second key is the one used for members injection.
    super("com.zalrimex.passenger.android.GooglePlayServicesUtilWrapper", "members/com.zalrimex.passenger.android.GooglePlayServicesUtilWrapper", false, GooglePlayServicesUtilWrapper.class);
  }

  @Override 
  public void attach(Linker linker) {
    application = (Binding<Application>) linker.requestBinding("android.app.Application", GooglePlayServicesUtilWrapper.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
    get.add(application);
  }

  @Override 
  public GooglePlayServicesUtilWrapper get() {
    // application is null until attach has run, so get depends on linking having happened first.
    return new GooglePlayServicesUtilWrapper(application.get());
  }
}
