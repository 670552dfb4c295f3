/*
 * Dagger members-injection adapter that fills ProfileSelectionPresenter's @Inject fields on an
 * instance built elsewhere. attach asks the linker for a binding for each injected type and for
 * BasePresenter's members. getDependencies reports them, and injectMembers copies each binding's
 * value into the presenter. attach must run first, since the binding fields stay null until then.
 * The last step hands the same object to the superclass binding so inherited fields are filled
 * too.
 */
package com.zalrimex.passenger.screenactivity.profiles;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ProfileSelectionPresenter$$InjectAdapter extends Binding<ProfileSelectionPresenter> {
  private Binding<PassengerApiService> passengerApiService;

  private Binding<ScreenNavigator> screenNavigator;

  private Binding<UserRepository> userRepository;

  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;

  private Binding<BasePresenter> supertype;

  public ProfileSelectionPresenter$$InjectAdapter() {
    // A null provide key means this adapter cannot construct a presenter, only inject one; false
    // marks it as not a singleton.
    super(null, "members/com.zalrimex.passenger.screenactivity.profiles.ProfileSelectionPresenter", false, ProfileSelectionPresenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", ProfileSelectionPresenter.class, getClass().getClassLoader());
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", ProfileSelectionPresenter.class, getClass().getClassLoader());
    userRepository = (Binding<UserRepository>) linker.requestBinding("com.zalrimex.passenger.repository.UserRepository", ProfileSelectionPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", ProfileSelectionPresenter.class, getClass().getClassLoader());
    // Uses the superclass's members key, so it injects into an existing object instead of
    // providing a new one.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", ProfileSelectionPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members set and none into the get set, because the adapter never
    // constructs the presenter itself.
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(screenNavigator);
    injectMembersBindings.add(userRepository);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ProfileSelectionPresenter object) {
    object.passengerApiService = passengerApiService.get();
    object.screenNavigator = screenNavigator.get();
    object.userRepository = userRepository.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    // Fields declared in BasePresenter are filled by that class's own binding on the same object.
    supertype.injectMembers(object);
  }
}
