/*
 * Dagger members-injection adapter for the reminder presenter. attach looks up bindings for the
 * three injected services and for the parent presenter's members, and getDependencies reports
 * them. injectMembers copies the resolved values into the presenter's fields and then injects the
 * inherited ones. There is no provide key, so the graph never builds the presenter; it only fills
 * an existing instance.
 */
package com.zalrimex.passenger.screenactivity.creditcardreminer;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.creditcard.BaseCreditCardActionPresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CreditCardReminderPresenter$$InjectAdapter extends Binding<CreditCardReminderPresenter> {
  private Binding<ScreenNavigator> screenNavigator;

  private Binding<PassengerApiService> passengerApiService;

  private Binding<UserRepository> userRepository;

  private Binding<BaseCreditCardActionPresenter> supertype;

  public CreditCardReminderPresenter$$InjectAdapter() {
    // A null provide key with a members key means this binding only injects an instance made
    // elsewhere, here by the activity's constructor call; false marks it as not a singleton.
    super(null, "members/com.zalrimex.passenger.screenactivity.creditcardreminer.CreditCardReminderPresenter", false, CreditCardReminderPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", CreditCardReminderPresenter.class, getClass().getClassLoader());
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", CreditCardReminderPresenter.class, getClass().getClassLoader());
    userRepository = (Binding<UserRepository>) linker.requestBinding("com.zalrimex.passenger.repository.UserRepository", CreditCardReminderPresenter.class, getClass().getClassLoader());
    // The supertype is requested by its members key, so the parent presenter's fields are filled
    // by that type's own binding.
    supertype = (Binding<BaseCreditCardActionPresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.creditcard.BaseCreditCardActionPresenter", CreditCardReminderPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
    // The first set stays empty because nothing is passed to a constructor; every dependency feeds
    // field injection.
    injectMembers.add(screenNavigator);
    injectMembers.add(passengerApiService);
    injectMembers.add(userRepository);
    injectMembers.add(supertype);
  }

  @Override
  public void injectMembers(CreditCardReminderPresenter object) {
    // Each get() relies on attach having run first, since these bindings are null until then.
    object.screenNavigator = screenNavigator.get();
    object.passengerApiService = passengerApiService.get();
    object.userRepository = userRepository.get();
    // Runs last, so the inherited fields are set after this class's own fields.
    supertype.injectMembers(object);
  }
}
