package com.zalrimex.passenger.util.gson;

import com.google.gson.GsonBuilder;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manifest of {@code @Provides} methods for GsonModule.
 */
public final class GsonModule$$ModuleAdapter extends ModuleAdapter<GsonModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public GsonModule$$ModuleAdapter() {
    // No overrides, complete and library, as in the annotation.
    super(GsonModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public GsonModule newModule() {
    return new GsonModule();
  }

  @Override
  public void getBindings(BindingsGroup map, GsonModule module) {
    map.contributeProvidesBinding("com.google.gson.GsonBuilder", new ProvideGsonBuilderProvidesAdapter(module));
  }

  /**
   * A {@code Binding<GsonBuilder>} which was generated from {@code @Provides GsonBuilder GsonModule.provideGsonBuilder()}.
   */
  public static final class ProvideGsonBuilderProvidesAdapter extends ProvidesBinding<GsonBuilder> {
    private final GsonModule module;

    public ProvideGsonBuilderProvidesAdapter(GsonModule module) {
      // false: not a singleton, so every injection gets a new builder. It has no dependencies, so
      // attach() and getDependencies() are not overridden.
      super("com.google.gson.GsonBuilder", false, "com.zalrimex.passenger.util.gson.GsonModule", "provideGsonBuilder");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public GsonBuilder get() {
      return module.provideGsonBuilder();
    }
  }
}
