/*
 * Dagger members-injection adapter for BookingCompletedPresenter. It only fills fields on an
 * existing object and never constructs one. attach must run first; it resolves bindings by key for
 * the API service, the preferences repository, the screen navigator and the BasePresenter members.
 * getDependencies reports all four as members-injection dependencies, because no constructor is
 * injected. injectMembers copies the three values into the presenter's package-visible fields and
 * then lets the BasePresenter binding inject the inherited fields.
 */
package com.zalrimex.passenger.screenactivity.bookingcomplete;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BookingCompletedPresenter$$InjectAdapter extends Binding<BookingCompletedPresenter> {
  private Binding<PassengerApiService> passengerApiService;

  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;

  private Binding<ScreenNavigator> screenNavigator;

  private Binding<BasePresenter> supertype;

  public BookingCompletedPresenter$$InjectAdapter() {
    // The key has the "members/" prefix and the provide key is null, so this binding can inject
    // fields but cannot supply new instances; false marks it as not a singleton.
    super(null, "members/com.zalrimex.passenger.screenactivity.bookingcomplete.BookingCompletedPresenter", false, BookingCompletedPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", BookingCompletedPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", BookingCompletedPresenter.class, getClass().getClassLoader());
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", BookingCompletedPresenter.class, getClass().getClassLoader());
    // The supertype is requested by its members key, so BasePresenter's own injected fields are
    // filled through its adapter.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", BookingCompletedPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, matching a class that
    // is built by hand and only has fields injected.
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(screenNavigator);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(BookingCompletedPresenter object) {
    // Each get() call depends on attach having linked the binding; before that the binding fields
    // are null.
    object.passengerApiService = passengerApiService.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.screenNavigator = screenNavigator.get();
    // Runs after the subclass fields are set, so the inherited fields are filled on the same
    // object.
    supertype.injectMembers(object);
  }
}
