/*
 * Lets Dagger fill WelcomePresenter's four @Inject fields and those of its
 * BaseCreditCardActionPresenter superclass. attach asks the Linker for one binding per field by
 * key, and getDependencies reports all of them as members-injection dependencies. injectMembers
 * copies each binding's instance into the presenter, then passes the same object to the superclass
 * binding. attach must run before injectMembers, because the binding fields are null until then.
 */
package com.zalrimex.passenger.screenactivity.welcome;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.creditcard.BaseCreditCardActionPresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class WelcomePresenter$$InjectAdapter extends Binding<WelcomePresenter> {
  private Binding<UserRepository> userRepository;
  private Binding<PassengerApiService> passengerApiService;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<ScreenNavigator> screenNavigator;
  private Binding<BaseCreditCardActionPresenter> supertype;

  public WelcomePresenter$$InjectAdapter() {
    // A null provide key with a "members/" key means this binding injects fields of an existing
    // presenter rather than constructing one; false marks it as not a singleton.
    super(null, "members/com.zalrimex.passenger.screenactivity.welcome.WelcomePresenter", false, WelcomePresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    userRepository = (Binding<UserRepository>) linker.requestBinding("com.zalrimex.passenger.repository.UserRepository", WelcomePresenter.class, getClass().getClassLoader());
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", WelcomePresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", WelcomePresenter.class, getClass().getClassLoader());
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", WelcomePresenter.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's field injector rather than for an instance of
    // that class.
    supertype = (Binding<BaseCreditCardActionPresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.creditcard.BaseCreditCardActionPresenter", WelcomePresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userRepository);
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(screenNavigator);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(WelcomePresenter object) {
    object.userRepository = userRepository.get();
    object.passengerApiService = passengerApiService.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.screenNavigator = screenNavigator.get();
    // Superclass fields are injected last, after this class's own four.
    supertype.injectMembers(object);
  }

}
