package com.zalrimex.passenger.repository;

import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A per-Class repository for Dagger. This extends Binding<T> so that it can be used
 * to inject T instances by the runtime.
 *
 * This is a dependency repository for the com.zalrimex.passenger.repository.SharedPreferencesRepository class and
 * it's superclasses to support compile-time analysis by tooling. Static
 * dependency validation is intended primarily for optimizations like Proguard.
 * This class would ideally be package-private.
 */
public final class SharedPreferencesRepository$$InjectAdapter extends Binding<SharedPreferencesRepository>  {
  private Binding<GsonBuilder> gsonBuilder;
  private Binding<SharedPreferences> sharedPreferences;

  public SharedPreferencesRepository$$InjectAdapter() {
    // NOT_SINGLETON means every get() builds a new repository. The stored data lives in the
    // SharedPreferences binding it wraps.
    super("com.zalrimex.passenger.repository.SharedPreferencesRepository", "members/com.zalrimex.passenger.repository.SharedPreferencesRepository", NOT_SINGLETON, SharedPreferencesRepository.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Both dependencies are looked up by fully qualified class-name keys. The graph must provide a
    // GsonBuilder and a SharedPreferences.
    gsonBuilder = (Binding<GsonBuilder>) linker.requestBinding("com.google.gson.GsonBuilder", SharedPreferencesRepository.class, getClass().getClassLoader());
    sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", SharedPreferencesRepository.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are constructor arguments, so they go in getBindings. No fields are injected, so
    // injectMembersBindings stays empty.
    getBindings.add(gsonBuilder);
    getBindings.add(sharedPreferences);
  }

  @Override
  public SharedPreferencesRepository get() {
    // The argument order must match the constructor: GsonBuilder first, then SharedPreferences.
    return new SharedPreferencesRepository(gsonBuilder.get(), sharedPreferences.get());
  }

}
