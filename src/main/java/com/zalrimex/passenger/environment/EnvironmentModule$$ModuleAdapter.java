/*
 * Hands EnvironmentModule to Dagger's linker. The adapter creates the module and contributes one
 * Environment binding keyed by class name. That binding resolves Application and
 * SharedPreferencesRepository from elsewhere in the graph, then calls provideEnvironment.
 */
package com.zalrimex.passenger.environment;

import android.app.Application;

import com.zalrimex.passenger.repository.SharedPreferencesRepository;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for EnvironmentModule.
 */
public final class EnvironmentModule$$ModuleAdapter extends ModuleAdapter<EnvironmentModule> {
  /**
   * All empty: the module injects no classes, sets no statics and includes no other modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public EnvironmentModule$$ModuleAdapter() {
    // complete=false: Application and SharedPreferencesRepository come from ApplicationModule.
    super(EnvironmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public EnvironmentModule newModule() {
    return new EnvironmentModule();
  }

  @Override
  public void getBindings(BindingsGroup map, EnvironmentModule module) {
    // The key is the fully qualified class name, which is how the linker matches requests for
    // Environment.
    map.contributeProvidesBinding("com.zalrimex.passenger.environment.Environment", new ProvideEnvironmentProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Environment>} which was generated from {@code @Provides Environment EnvironmentModule.provideEnvironment(Application, SharedPreferencesRepository)}.
   */
  public static final class ProvideEnvironmentProvidesAdapter extends ProvidesBinding<Environment> {
    private final EnvironmentModule module;
    private Binding<Application> application;
    private Binding<SharedPreferencesRepository> sharedPreferencesRepository;

    public ProvideEnvironmentProvidesAdapter(EnvironmentModule module) {
      // true marks the binding as singleton, matching @Singleton on provideEnvironment.
      super("com.zalrimex.passenger.environment.Environment", true, "com.zalrimex.passenger.environment.EnvironmentModule", "provideEnvironment");
      this.module = module;
      // Marks the binding as library, matching library = true on the module.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Run by the linker before get. Both keys must be provided by another module in the graph.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", EnvironmentModule.class, getClass().getClassLoader());
      sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", EnvironmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(application);
      get.add(sharedPreferencesRepository);
    }

    @Override
    public Environment get() {
      // Each call passes the two bindings' current values, and the singleton flag lets the graph
      // reuse the first result.
      return module.provideEnvironment(application.get(), sharedPreferencesRepository.get());
    }
  }
}
