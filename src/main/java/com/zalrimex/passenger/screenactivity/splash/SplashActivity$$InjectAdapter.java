/*
 * Dagger binding that creates and fills a SplashActivity. attach asks the Linker for a binding for
 * each injected field, plus the members binding of BaseActivity. getDependencies reports all six
 * as members-injection dependencies. injectMembers copies each binding's value into the activity's
 * package-visible fields and then hands the object to the supertype binding. get builds the
 * activity with its no-arg constructor and injects it at once. attach has to run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package com.zalrimex.passenger.screenactivity.splash;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SplashActivity$$InjectAdapter extends Binding<SplashActivity> {
  private Binding<Bus> bus;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<UserRepository> userRepository;
  private Binding<ScreenNavigator> screenNavigator;
  private Binding<Environment> environment;
  private Binding<BaseActivity> supertype;

  public SplashActivity$$InjectAdapter() {
    // The provide key is the plain class name and the members key carries the "members/" prefix;
    // the singleton flag is false, so every get call builds a new activity.
    super("com.zalrimex.passenger.screenactivity.splash.SplashActivity", "members/com.zalrimex.passenger.screenactivity.splash.SplashActivity", false, SplashActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SplashActivity.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", SplashActivity.class, getClass().getClassLoader());
    userRepository = (Binding<UserRepository>) linker.requestBinding("com.zalrimex.passenger.repository.UserRepository", SplashActivity.class, getClass().getClassLoader());
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", SplashActivity.class, getClass().getClassLoader());
    environment = (Binding<Environment>) linker.requestBinding("com.zalrimex.passenger.environment.Environment", SplashActivity.class, getClass().getClassLoader());
    // BaseActivity is requested through its "members/" key as a library binding that need not
    // declare injections of its own, so only its field injection is reused here.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BaseActivity", SplashActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(userRepository);
    injectMembersBindings.add(screenNavigator);
    injectMembersBindings.add(environment);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SplashActivity get() {
    SplashActivity result = new SplashActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SplashActivity object) {
    // Each get call asks the matching binding for a value, so the scoping of Bus, the
    // repositories, the navigator and Environment decides whether the activity shares instances
    // with other screens.
    object.bus = bus.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.userRepository = userRepository.get();
    object.screenNavigator = screenNavigator.get();
    object.environment = environment.get();
    // The superclass fields are filled last, through BaseActivity's own binding, so both this
    // class's fields and the inherited ones are set once injectMembers returns.
    supertype.injectMembers(object);
  }
}
