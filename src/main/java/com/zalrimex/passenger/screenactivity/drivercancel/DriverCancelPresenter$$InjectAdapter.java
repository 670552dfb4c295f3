/*
 * Dagger adapter that fills the driver-cancel presenter's navigator and preferences repository,
 * then passes the same instance to the base presenter's members binding. The activity creates the
 * presenter; the graph does not.
 */
package com.zalrimex.passenger.screenactivity.drivercancel;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DriverCancelPresenter$$InjectAdapter extends Binding<DriverCancelPresenter> {
  private Binding<ScreenNavigator> screenNavigator;

  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;

  private Binding<BasePresenter> supertype;

  public DriverCancelPresenter$$InjectAdapter() {
    super(null, "members/com.zalrimex.passenger.screenactivity.drivercancel.DriverCancelPresenter", false, DriverCancelPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names; the supertype uses a members key because it only
    // injects fields.
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", DriverCancelPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", DriverCancelPresenter.class, getClass().getClassLoader());
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", DriverCancelPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
    injectMembers.add(screenNavigator);
    injectMembers.add(sharedPreferencesRepository);
    injectMembers.add(supertype);
  }

  @Override
  public void injectMembers(DriverCancelPresenter object) {
    // Field assignment depends on attach having run; the supertype is injected last.
    object.screenNavigator = screenNavigator.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    supertype.injectMembers(object);
  }
}
