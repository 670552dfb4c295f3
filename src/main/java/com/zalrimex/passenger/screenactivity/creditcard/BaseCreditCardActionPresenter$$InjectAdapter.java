package com.zalrimex.passenger.screenactivity.creditcard;

import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link BaseCreditCardActionPresenter}'s {@code @Inject} annotated fields
 * and its inherited members.
 *
 * <p>This binding does not directly inject the inherited members. That is the responsibility of
 * the binding for the immediate super class.
 */
public final class BaseCreditCardActionPresenter$$InjectAdapter extends Binding<BaseCreditCardActionPresenter> {
  private Binding<PassengerApiService> apiService;
  private Binding<UserRepository> userRepository;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<GsonBuilder> gsonBuilder;
  private Binding<BasePresenter> supertype;

  public BaseCreditCardActionPresenter$$InjectAdapter() {
    // The provide key is null because this binding only injects members of an existing instance
    // and never constructs one. The binding is not a singleton.
    super(null, "members/com.zalrimex.passenger.screenactivity.creditcard.BaseCreditCardActionPresenter", false, BaseCreditCardActionPresenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names and must match the keys the module provides.
    apiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", BaseCreditCardActionPresenter.class, getClass().getClassLoader());
    userRepository = (Binding<UserRepository>) linker.requestBinding("com.zalrimex.passenger.repository.UserRepository", BaseCreditCardActionPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", BaseCreditCardActionPresenter.class, getClass().getClassLoader());
    gsonBuilder = (Binding<GsonBuilder>) linker.requestBinding("com.google.gson.GsonBuilder", BaseCreditCardActionPresenter.class, getClass().getClassLoader());
    // The trailing false and true mean BasePresenter need not have injectable members and is
    // treated as a library binding.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", BaseCreditCardActionPresenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies for scoping, circular dependency and
   * application object graph verification.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a members-injection dependency, because this class is not constructed
    // through injection.
    injectMembersBindings.add(apiService);
    injectMembersBindings.add(userRepository);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(gsonBuilder);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override
  public void injectMembers(BaseCreditCardActionPresenter object) {
    // attach() must have run first, or these bindings are null. This class's own fields are set
    // before the supertype binding injects BasePresenter's members.
    object.apiService = apiService.get();
    object.userRepository = userRepository.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.gsonBuilder = gsonBuilder.get();
    supertype.injectMembers(object);
  }

}
