package com.zalrimex.passenger.repository;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A per-Class repository for Dagger. This extends Binding<T> so that it can be used
 * to inject T instances by the runtime.
 *
 * This is a dependency repository for the com.zalrimex.passenger.repository.UserRepository class and
 * it's superclasses to support compile-time analysis by tooling. Static
 * dependency validation is intended primarily for optimizations like Proguard.
 * This class would ideally be package-private.
 */
public final class UserRepository$$InjectAdapter extends Binding<UserRepository>  {
  private Binding<SharedPreferencesRepository> sharedPreferences;

  public UserRepository$$InjectAdapter() {
    // NOT_SINGLETON means every get() builds a new UserRepository. State lives in preferences, so
    // separate instances see the same data.
    super("com.zalrimex.passenger.repository.UserRepository", "members/com.zalrimex.passenger.repository.UserRepository", NOT_SINGLETON, UserRepository.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The repository dependency is looked up by its class-name key, so the graph must provide it.
    sharedPreferences = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", UserRepository.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // It is a constructor argument, so it goes in getBindings.
    getBindings.add(sharedPreferences);
  }

  @Override
  public UserRepository get() {
    return new UserRepository(sharedPreferences.get());
  }

}
